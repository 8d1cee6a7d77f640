package com.github.bean.database.table;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A table row that goes into intents and bundles: it is parcelled as its JSON, the form the
 * server sends it in, so every field goes along.
 */
public abstract class ParcelableModel extends BaseModel implements Parcelable {
    private static final Gson GSON = new Gson();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole row as one JSON string; createFromParcel reads that single string back.
        dest.writeString(GSON.toJson(this));
    }

    static <T extends ParcelableModel> Creator<T> creator(Class<T> type) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                // A new object built from the JSON, so transient fields come back at their
                // defaults.
                return GSON.fromJson(source.readString(), type);
            }

            @SuppressWarnings("unchecked")
            @Override
            public T[] newArray(int size) {
                // Reflection makes an array of the real type, so the cast to T[] holds.
                return (T[]) java.lang.reflect.Array.newInstance(type, size);
            }
        };
    }
}
