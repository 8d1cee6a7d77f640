package com.github.bean.qianbao;

/** A book whose next chapters are bought on their own as they are read. */
public class AutoBuyBean {
    /**
     * The field names are the JSON keys; renaming one breaks its mapping.
     */
    public String book_id;
    public String title;
}
