package com.renroria.middleware.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.Time;

/**
 * Time that can travel in a Parcel; only the fields written in writeToParcel survive the trip,
 * anything else comes back at its default.
 */
public class HHTTime extends Time implements Parcelable {

    public HHTTime() {
        super();
    }

    public HHTTime(HHTTime other) {
        super(other);
    }

    /**
     * Read order must match writeToParcel field for field: gmtoff is a long and timezone a string,
     * so a shifted read misreads everything after it.
     */
    public HHTTime(Parcel parcel) {
        second = parcel.readInt();
        minute = parcel.readInt();
        hour = parcel.readInt();
        monthDay = parcel.readInt();
        month = parcel.readInt();
        year = parcel.readInt();
        weekDay = parcel.readInt();
        yearDay = parcel.readInt();
        isDst = parcel.readInt();
        gmtoff = parcel.readLong();
        timezone = parcel.readString();
    }

    public static final Creator<HHTTime> CREATOR = new Creator<HHTTime>() {

        @Override
        public HHTTime createFromParcel(Parcel source) {
            return new HHTTime(source);
        }

        @Override
        public HHTTime[] newArray(int size) {
            return new HHTTime[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this order in step with the Parcel constructor; adding a field means adding it at the
     * same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(second);
        dest.writeInt(minute);
        dest.writeInt(hour);
        dest.writeInt(monthDay);
        dest.writeInt(month);
        dest.writeInt(year);
        dest.writeInt(weekDay);
        dest.writeInt(yearDay);
        dest.writeInt(isDst);
        dest.writeLong(gmtoff);
        dest.writeString(timezone);
    }

    /**
     * Shows only time of day and weekday; the date fields are left out.
     */
    @Override
    public String toString() {
        return "HHTTime{" +
                "hour=" + hour +
                ", minute=" + minute +
                ", second=" + second +
                ", weekDay=" + weekDay +
                '}';
    }
}
