/*
 * Wraps a single tipCountMax value that is written and read as one Parcel int. Its only
 * constructor is private, so instances come from CREATOR.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class VenuePageConfig implements Parcelable, FoursquareType {
    private int tipCountMax;

    ////////////////////////////////////////////////////////////////////////////////////
    // PARCELABLE

    private VenuePageConfig(Parcel in) {
        tipCountMax = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tipCountMax);
    }

    /**
     * Has no setter, so the value is whatever was read from the Parcel.
     */
    public int getTipCountMax() {
        return tipCountMax;
    }

    public static final Creator<VenuePageConfig> CREATOR = new Creator<VenuePageConfig>() {
        @Override
        public VenuePageConfig createFromParcel(Parcel in) {
            return new VenuePageConfig(in);
        }

        @Override
        public VenuePageConfig[] newArray(int size) {
            return new VenuePageConfig[size];
        }
    };
}
