package com.github.bean.operation;

import com.google.gson.annotations.SerializedName;

/**
 * The data of a push message, read from the message's data map. pushType "0" opens top-up, "1" a
 * book, "2" rewards, "3" the main tabs.
 */
public class PushDataBean {
    @SerializedName("push_type")
    public String pushType;
    @SerializedName("push_id")
    public String pushId;
    @SerializedName("book_id")
    public String bookId;
    @SerializedName("push_title")
    public String title;
    /**
     * Has no SerializedName, so the data key must be exactly "language".
     */
    public String language;
}
