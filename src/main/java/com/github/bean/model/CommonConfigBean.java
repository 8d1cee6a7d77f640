package com.github.bean.model;

import java.util.List;

/**
 * Common settings the server hands back: the API domains to use and the shelf view multiple.
 */
public class CommonConfigBean {
    /**
     * Either may be absent: the list then stays null, the multiple 0.
     */
    public List<String> appDomains;
    public int userBooksViewMultiple;
}
