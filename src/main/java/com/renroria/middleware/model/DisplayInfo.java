package com.renroria.middleware.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Handed between the settings service and the caller as it is; the library reads none of its
 * fields, so nothing is carried.
 */
public class DisplayInfo implements Parcelable {

    public static final Creator<DisplayInfo> CREATOR = new Creator<DisplayInfo>() {

        @Override
        public DisplayInfo createFromParcel(Parcel source) {
            return new DisplayInfo();
        }

        @Override
        public DisplayInfo[] newArray(int size) {
            return new DisplayInfo[size];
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
