package com.renroria.middleware.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Handed between the settings service and the caller as it is; the library reads none of its
 * fields, so nothing is carried.
 */
public class TimeZoneInfo implements Parcelable {

    public static final Creator<TimeZoneInfo> CREATOR = new Creator<TimeZoneInfo>() {

        @Override
        public TimeZoneInfo createFromParcel(Parcel source) {
            return new TimeZoneInfo();
        }

        @Override
        public TimeZoneInfo[] newArray(int size) {
            return new TimeZoneInfo[size];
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
