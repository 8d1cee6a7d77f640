package com.github.bean.app;

/**
 * Version check answer. isupgrade 1 offers an upgrade, 2 requires it; the other flags are 1 for on.
 */
public class VersionUpgradeBean {
    public String upgrade_url;
    public String upgrade_note;
    /**
     * Left at 0 when absent, which is neither 1 nor 2, so no upgrade is offered.
     */
    public int isupgrade;
    public int refresh_ver;
    public int screenshot;
    public int need_login;
    public int screenshot_flag;
}
