/*
 * Carries no state. writeToParcel writes nothing and the parcel constructor reads nothing, so a
 * round trip through a parcel gives a new, empty GeoFence.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Held by NextPing.
 * No fields are kept, so the parcel carries nothing.
 */
public class GeoFence implements Parcelable, FoursquareType {

    private GeoFence(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Kept so readParcelable can rebuild a GeoFence held by another type.
     */
    public static final Parcelable.Creator<GeoFence> CREATOR = new Parcelable.Creator<GeoFence>() {
        public GeoFence createFromParcel(Parcel in) {
            return new GeoFence(in);
        }

        public GeoFence[] newArray(int size) {
            return new GeoFence[size];
        }
    };
}
