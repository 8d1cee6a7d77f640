package com.github.bean.user;

/**
 * The signed-in account's profile, as the server returns it inside {@link AccountInfo}.
 */
public class User {
    public String account_id;
    public String email;
    public String phone;
    public String nickname;
    public String avatar;
    /**
     * Kept as the text the server sends; it is not parsed here.
     */
    public String create_time;
    /** 1 male, 2 female, anything else unknown. */
    public int sex;
    /** 1 once the account has topped up. */
    public int is_paying;
    public int is_first_visit;
    /**
     * Whole-number balances, kept as two separate fields.
     */
    public int coins;
    public int bonus;
}
