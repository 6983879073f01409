package com.renroria.support.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An input source of the panel: its ordinal (a SourceValue constant) and its display name. Each
 * subclass fixes both in its constructor.
 */
public class SourceBean implements Parcelable {

    protected int ordinal;

    protected String name;

    public SourceBean() {
    }

    protected SourceBean(Parcel parcel) {
        ordinal = parcel.readInt();
        name = parcel.readString();
    }

    public int getOrdinal() {
        return ordinal;
    }

    public static final Creator<SourceBean> CREATOR = new Creator<SourceBean>() {

        @Override
        public SourceBean createFromParcel(Parcel source) {
            return new SourceBean(source);
        }

        @Override
        public SourceBean[] newArray(int size) {
            return new SourceBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal);
        dest.writeString(name);
    }
}
