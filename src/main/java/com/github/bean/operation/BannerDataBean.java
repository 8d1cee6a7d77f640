/*
 * Carries one banner's display and navigation data and flattens it into a Parcel so a whole list
 * of banners can be passed between screens. The Parcel constructor reads the eleven fields in
 * exactly the order writeToParcel writes them: two ints, then nine strings.
 */
package com.github.bean.operation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A splash or shelf banner. banner_type 0 opens the activity page, 1 a book, 2 a category; for a
 * book, jump_page "0" opens the detail page and anything else the reader. show_type 0 shows img,
 * otherwise book_cover. Parcelable so the splash can pass the list on.
 */
public class BannerDataBean implements Parcelable {
    public int banner_type;
    public int show_type;
    public String img;
    public String book_cover;
    public String jump_page;
    public String book_id;
    public String com_book_id;
    public String book_title;
    public String book_des;
    public String book_category;
    public String book_category_name;

    public BannerDataBean() {
    }

    protected BannerDataBean(Parcel in) {
        // Read order must match writeToParcel field for field; a new field has to go in at the
        // same position in both methods, or every later value shifts.
        banner_type = in.readInt();
        show_type = in.readInt();
        // readString gives null for a string written as null, so absent images or ids survive the
        // round trip.
        img = in.readString();
        book_cover = in.readString();
        jump_page = in.readString();
        book_id = in.readString();
        com_book_id = in.readString();
        book_title = in.readString();
        book_des = in.readString();
        book_category = in.readString();
        book_category_name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(banner_type);
        dest.writeInt(show_type);
        dest.writeString(img);
        dest.writeString(book_cover);
        dest.writeString(jump_page);
        dest.writeString(book_id);
        dest.writeString(com_book_id);
        dest.writeString(book_title);
        dest.writeString(book_des);
        dest.writeString(book_category);
        dest.writeString(book_category_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by the framework to rebuild banners from a Parcel and to size arrays for parcelled
     * lists.
     */
    public static final Creator<BannerDataBean> CREATOR = new Creator<BannerDataBean>() {
        @Override
        public BannerDataBean createFromParcel(Parcel in) {
            return new BannerDataBean(in);
        }

        @Override
        public BannerDataBean[] newArray(int size) {
            return new BannerDataBean[size];
        }
    };

    public int getBanner_type() {
        return banner_type;
    }

    public String getImg() {
        return img;
    }

    /**
     * Shown in place of img when show_type is not 0.
     */
    public String getBook_cover() {
        return book_cover;
    }

    /**
     * Kept as a string, so callers compare it with "0" by equals; any other value opens the
     * reader.
     */
    public String getJump_page() {
        return jump_page;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getBook_title() {
        return book_title;
    }

    public String getBook_des() {
        return book_des;
    }

    public String getBook_category() {
        return book_category;
    }

    public String getBook_category_name() {
        return book_category_name;
    }
}
