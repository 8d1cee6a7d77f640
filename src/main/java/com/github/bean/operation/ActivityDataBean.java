package com.github.bean.operation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A marketing activity: where it shows (position 1-3), how (tipsType 0 popup, 1 float view;
 * jumpType 1 and 2 show imgUrl), how often, and the books it recommends.
 */
public class ActivityDataBean {
    public String marketingId;
    /** 1 shows the activity. */
    public int isShow;
    public int tipsType;
    public int jumpType;
    /** Seconds left from the server; turned into an elapsed-realtime deadline once loaded. */
    public long countDown;
    public int frequencyNum;
    /**
     * A list, so one activity can show in several of positions 1-3.
     */
    public List<Integer> position;
    public String copywritingTitle;
    public String copywriting;
    public String imgUrl;
    public String uri;
    /**
     * ActivityDataBean itself is not Parcelable; only these books are handed on.
     */
    public List<ActivityBookBean> bookList;

    /** A recommended book with its first chapter, handed to the recommendation pages. */
    public static class ActivityBookBean implements Parcelable {
        public String bookTitle;
        public String firstChapterTitle;
        public String firstChapterContent;

        public ActivityBookBean() {
        }

        protected ActivityBookBean(Parcel in) {
            // Read order must match writeToParcel: book title, chapter title, content.
            bookTitle = in.readString();
            firstChapterTitle = in.readString();
            // A null string is written as null and reads back null.
            firstChapterContent = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(bookTitle);
            dest.writeString(firstChapterTitle);
            dest.writeString(firstChapterContent);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ActivityBookBean> CREATOR = new Creator<ActivityBookBean>() {
            @Override
            public ActivityBookBean createFromParcel(Parcel in) {
                return new ActivityBookBean(in);
            }

            @Override
            public ActivityBookBean[] newArray(int size) {
                return new ActivityBookBean[size];
            }
        };
    }
}
