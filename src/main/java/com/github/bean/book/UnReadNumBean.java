package com.github.bean.book;

/**
 * Whether the account has unread messages; above 0 means it has.
 */
public class UnReadNumBean {
    /**
     * A count, not a flag: test with > 0 rather than == 1.
     */
    public int hasUnRead;
}
