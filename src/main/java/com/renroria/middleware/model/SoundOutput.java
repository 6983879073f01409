package com.renroria.middleware.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Handed between the settings service and the caller as it is; the library reads none of its
 * fields, so nothing is carried.
 */
public class SoundOutput implements Parcelable {

    public static final Creator<SoundOutput> CREATOR = new Creator<SoundOutput>() {

        @Override
        public SoundOutput createFromParcel(Parcel source) {
            return new SoundOutput();
        }

        @Override
        public SoundOutput[] newArray(int size) {
            return new SoundOutput[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
