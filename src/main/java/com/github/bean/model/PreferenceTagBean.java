/*
 * Carries the preference-tag response between screens through an Android Parcel: the outer bean
 * writes userTags as a nested Parcelable and hotTags as a typed list, and each nested class reads
 * its fields back in the exact order it wrote them. The CREATOR of each class drives unparcelling,
 * so the four CREATORs and their Parcel constructors must stay in step with the matching
 * writeToParcel.
 */
package com.github.bean.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reading-preference tags: the tags the user chose and the hot tags to choose from. Parcelable
 * so the tag dialog can take it as an argument.
 */
public class PreferenceTagBean implements Parcelable {
    public UserTagsBean userTags;
    public List<HotTagBean> hotTags;

    /**
     * Empty constructor for building the bean field by field; the Parcel constructor is reserved
     * for CREATOR.
     */
    public PreferenceTagBean() {
    }

    protected PreferenceTagBean(Parcel in) {
        // Reads in the order writeToParcel writes, userTags first and then hotTags; the class
        // loader lets the parcel find UserTagsBean, and a userTags written as null comes back
        // null.
        userTags = in.readParcelable(UserTagsBean.class.getClassLoader());
        // createTypedArrayList gives null when writeTypedList was handed null, so an absent
        // hotTags stays absent.
        hotTags = in.createTypedArrayList(HotTagBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(userTags, flags);
        // writeTypedList stores no class names, which is why the reading side must name
        // HotTagBean.CREATOR.
        dest.writeTypedList(hotTags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PreferenceTagBean> CREATOR = new Creator<PreferenceTagBean>() {
        @Override
        public PreferenceTagBean createFromParcel(Parcel in) {
            return new PreferenceTagBean(in);
        }

        @Override
        public PreferenceTagBean[] newArray(int size) {
            return new PreferenceTagBean[size];
        }
    };

    /**
     * The user's chosen tags, wrapped so the list parcels as one nested object.
     */
    public static class UserTagsBean implements Parcelable {
        public List<TagBean> tags;

        public UserTagsBean() {
        }

        protected UserTagsBean(Parcel in) {
            // Mirror of writeToParcel below: a tags list written as null reads back as null.
            tags = in.createTypedArrayList(TagBean.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(tags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<UserTagsBean> CREATOR = new Creator<UserTagsBean>() {
            @Override
            public UserTagsBean createFromParcel(Parcel in) {
                return new UserTagsBean(in);
            }

            @Override
            public UserTagsBean[] newArray(int size) {
                return new UserTagsBean[size];
            }
        };
    }

    public static class TagBean implements Parcelable {
        public int tag_id;
        public String tag_name;

        public TagBean() {
        }

        protected TagBean(Parcel in) {
            // tag_id before tag_name, matching the write order; swapping either side would misread
            // the parcel.
            tag_id = in.readInt();
            tag_name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(tag_id);
            dest.writeString(tag_name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TagBean> CREATOR = new Creator<TagBean>() {
            @Override
            public TagBean createFromParcel(Parcel in) {
                return new TagBean(in);
            }

            @Override
            public TagBean[] newArray(int size) {
                return new TagBean[size];
            }
        };
    }

    /** A tag offered to choose; isSelected is the choice on screen. */
    public static class HotTagBean implements Parcelable {
        public int tag_id;
        public String tag_name;
        public boolean isSelected;

        public HotTagBean() {
        }

        protected HotTagBean(Parcel in) {
            tag_id = in.readInt();
            tag_name = in.readString();
            // The selection travels as the byte written below, and any nonzero byte reads back as
            // true.
            isSelected = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(tag_id);
            dest.writeString(tag_name);
            dest.writeByte((byte) (isSelected ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<HotTagBean> CREATOR = new Creator<HotTagBean>() {
            @Override
            public HotTagBean createFromParcel(Parcel in) {
                return new HotTagBean(in);
            }

            @Override
            public HotTagBean[] newArray(int size) {
                return new HotTagBean[size];
            }
        };
    }
}
