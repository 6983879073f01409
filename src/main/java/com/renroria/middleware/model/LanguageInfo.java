package com.renroria.middleware.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Handed between the settings service and the caller as it is; the library reads none of its
 * fields, so nothing is carried.
 */
public class LanguageInfo implements Parcelable {

    public static final Creator<LanguageInfo> CREATOR = new Creator<LanguageInfo>() {

        @Override
        public LanguageInfo createFromParcel(Parcel source) {
            return new LanguageInfo();
        }

        @Override
        public LanguageInfo[] newArray(int size) {
            return new LanguageInfo[size];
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
