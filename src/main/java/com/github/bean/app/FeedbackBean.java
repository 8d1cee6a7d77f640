/*
 * Carries one sent feedback and its answer count; the Parcel constructor and writeToParcel move
 * its five fields in the same fixed order, so it can be passed through a Parcel.
 */
package com.github.bean.app;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One feedback the user sent, with the number of answers it got. Parcelable so it can be handed to
 * the detail screen.
 */
public class FeedbackBean implements Parcelable {
    public String id;
    public String typeName;
    public String content;
    public String createTime;
    public int answerCount;

    public FeedbackBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing the order on one
     * side only would shift every later field.
     */
    protected FeedbackBean(Parcel in) {
        id = in.readString();
        typeName = in.readString();
        content = in.readString();
        createTime = in.readString();
        answerCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(typeName);
        dest.writeString(content);
        dest.writeString(createTime);
        dest.writeInt(answerCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FeedbackBean> CREATOR = new Creator<FeedbackBean>() {
        @Override
        public FeedbackBean createFromParcel(Parcel in) {
            return new FeedbackBean(in);
        }

        @Override
        public FeedbackBean[] newArray(int size) {
            return new FeedbackBean[size];
        }
    };
}
