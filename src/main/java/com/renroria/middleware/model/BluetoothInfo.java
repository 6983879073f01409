package com.renroria.middleware.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Handed between the settings service and the caller as it is; the library reads none of its
 * fields, so nothing is carried.
 */
public class BluetoothInfo implements Parcelable {

    public static final Creator<BluetoothInfo> CREATOR = new Creator<BluetoothInfo>() {

        @Override
        public BluetoothInfo createFromParcel(Parcel source) {
            return new BluetoothInfo();
        }

        @Override
        public BluetoothInfo[] newArray(int size) {
            return new BluetoothInfo[size];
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
