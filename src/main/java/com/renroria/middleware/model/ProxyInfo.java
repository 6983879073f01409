package com.renroria.middleware.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Handed between the settings service and the caller as it is; the library reads none of its
 * fields, so nothing is carried.
 */
public class ProxyInfo implements Parcelable {

    public static final Creator<ProxyInfo> CREATOR = new Creator<ProxyInfo>() {

        @Override
        public ProxyInfo createFromParcel(Parcel source) {
            return new ProxyInfo();
        }

        @Override
        public ProxyInfo[] newArray(int size) {
            return new ProxyInfo[size];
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
