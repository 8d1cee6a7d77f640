/*
 * Holds one bookstore module as parsed from the store response: a ModuleBean header naming the
 * module and a list of DataBean books under it. The same DataBean shape serves plain book lists,
 * banners and rankings, so which of its fields are filled depends on the kind of entry.
 */
package com.github.bean.model;

import java.util.List;

/**
 * One module of the bookstore page: its header and its books.
 */
public class BookStore {
    public ModuleBean module;
    /**
     * Books of the module in server order; Gson leaves it null if the response omits the key, so
     * check before iterating.
     */
    public List<DataBean> data;

    /**
     * Header of the module; getModule_id and getName expose two of its fields, while
     * module_type_code is read directly.
     */
    public static class ModuleBean {
        public int module_id;
        public int module_type_code;
        public String name;

        public int getModule_id() {
            return module_id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * A book as the store, banners and rankings list it. A banner entry adds img, banner_type (0
     * activity page, 1 book, 2 category) and jump_page ("0" opens the detail page).
     */
    public static class DataBean {
        public String book_id;
        public String com_book_id;
        public String title;
        public String cover;
        public String intro;
        public String img;
        public String book_category;
        public String book_category_id;
        public String category_name;
        public String rankings_type;
        public String rankings_title;
        /**
         * A string, not an int: "0" opens the detail page, so compare it with equals rather than
         * ==.
         */
        public String jump_page;
        public int banner_type;
        /** 0 ongoing, anything else completed. */
        public int finished;
        public int views_count;
        public int marketing_type;
        public int discount;

        public String getBook_id() {
            return book_id;
        }

        public String getCom_book_id() {
            return com_book_id;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getIntro() {
            return intro;
        }

        public String getImg() {
            return img;
        }

        public String getBook_category() {
            return book_category;
        }

        public String getBook_category_id() {
            return book_category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getRankings_type() {
            return rankings_type;
        }

        public String getRankings_title() {
            return rankings_title;
        }

        /**
         * Raw flag: test it against 0 for ongoing rather than against one completed value, since
         * any nonzero value counts as completed.
         */
        public int getFinished() {
            return finished;
        }

        public int getViews_count() {
            return views_count;
        }

        public int getMarketing_type() {
            return marketing_type;
        }

        public int getDiscount() {
            return discount;
        }
    }
}
