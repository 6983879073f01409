package com.renroria.middleware.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Handed between the settings service and the caller as it is; the library reads none of its
 * fields, so nothing is carried.
 */
public class RegionItem implements Parcelable {

    public static final Creator<RegionItem> CREATOR = new Creator<RegionItem>() {

        @Override
        public RegionItem createFromParcel(Parcel source) {
            return new RegionItem();
        }

        @Override
        public RegionItem[] newArray(int size) {
            return new RegionItem[size];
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
