package com.github.bean.qianbao;

/**
 * One bonus record of the wallet.
 */
public class BonusBean {
}
