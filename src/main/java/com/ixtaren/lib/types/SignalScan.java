/*
 * Parcelable type with no state: writing puts nothing in the parcel and reading takes nothing out,
 * so a round trip yields a fresh, empty SignalScan.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Held by RadarUpdateResponse.
 * No fields are kept, so the parcel carries nothing.
 */
public class SignalScan implements Parcelable, FoursquareType {

    /**
     * Reads nothing, which leaves the parcel position where writeToParcel left it.
     */
    private SignalScan(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SignalScan> CREATOR = new Parcelable.Creator<SignalScan>() {
        public SignalScan createFromParcel(Parcel in) {
            return new SignalScan(in);
        }

        public SignalScan[] newArray(int size) {
            return new SignalScan[size];
        }
    };
}
