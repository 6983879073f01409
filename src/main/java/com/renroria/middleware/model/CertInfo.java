package com.renroria.middleware.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Handed between the settings service and the caller as it is; the library reads none of its
 * fields, so nothing is carried.
 */
public class CertInfo implements Parcelable {

    public static final Creator<CertInfo> CREATOR = new Creator<CertInfo>() {

        @Override
        public CertInfo createFromParcel(Parcel source) {
            return new CertInfo();
        }

        @Override
        public CertInfo[] newArray(int size) {
            return new CertInfo[size];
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
