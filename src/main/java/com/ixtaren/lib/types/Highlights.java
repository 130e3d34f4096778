/*
 * Holds no fields. Its parcel is empty both ways, so reading one back yields a new, blank
 * Highlights.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Held by RadarUpdateResponse.
 * No fields are kept, so the parcel carries nothing.
 */
public class Highlights implements Parcelable, FoursquareType {

    private Highlights(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * readParcelable needs this creator to rebuild a Highlights held by another type.
     */
    public static final Parcelable.Creator<Highlights> CREATOR = new Parcelable.Creator<Highlights>() {
        public Highlights createFromParcel(Parcel in) {
            return new Highlights(in);
        }

        public Highlights[] newArray(int size) {
            return new Highlights[size];
        }
    };
}
