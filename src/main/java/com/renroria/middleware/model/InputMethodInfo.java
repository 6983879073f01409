package com.renroria.middleware.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Handed between the settings service and the caller as it is; the library reads none of its
 * fields, so nothing is carried.
 */
public class InputMethodInfo implements Parcelable {

    public static final Creator<InputMethodInfo> CREATOR = new Creator<InputMethodInfo>() {

        @Override
        public InputMethodInfo createFromParcel(Parcel source) {
            return new InputMethodInfo();
        }

        @Override
        public InputMethodInfo[] newArray(int size) {
            return new InputMethodInfo[size];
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
