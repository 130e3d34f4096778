/*
 * Keeps no fields. Its parcel carries nothing in either direction, so unparcelling returns a
 * fresh, empty RadarPing.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Listed in RadarUpdateResponse.Pings.
 * No fields are kept, so the parcel carries nothing.
 */
public class RadarPing implements Parcelable, FoursquareType {

    private RadarPing(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * readParcelable and readList reach the private constructor only through this creator.
     */
    public static final Parcelable.Creator<RadarPing> CREATOR = new Parcelable.Creator<RadarPing>() {
        public RadarPing createFromParcel(Parcel in) {
            return new RadarPing(in);
        }

        public RadarPing[] newArray(int size) {
            return new RadarPing[size];
        }
    };
}
