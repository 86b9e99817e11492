/*
 * Parcels a model as one string: writeToParcel writes Gson's JSON of the runtime object, and the
 * Creator from creator reads that string back into the given class. Each subclass declares a
 * public static CREATOR built by creator(ItsClass.class), because Android looks the Creator up by
 * that name.
 */
package com.calnenia.videoApp.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Array;

/**
 * The models that travel in intents are written to the parcel as their JSON, the form the server
 * sends them in.
 */
public abstract class JsonParcelable implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    protected static <T> Creator<T> creator(final Class<T> type) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                return new Gson().fromJson(source.readString(), type);
            }

            @Override
            @SuppressWarnings("unchecked")
            public T[] newArray(int size) {
                return (T[]) Array.newInstance(type, size);
            }
        };
    }
}
