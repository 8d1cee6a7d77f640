package com.github.bean.model;

/**
 * A genre on the genres page, by tag or by book category depending on the mode.
 */
public class CategoryItem {
    /**
     * Which id applies depends on the page mode; read only that one.
     */
    public String tag_category_id;
    public String name;
    public String book_category_id;
    public String book_category;
    public String background;

    public String getTag_category_id() {
        return tag_category_id;
    }

    public String getName() {
        return name;
    }

    public String getBook_category_id() {
        return book_category_id;
    }

    public String getBook_category() {
        return book_category;
    }
}
