/*
 * Keeps no state, and writes and reads nothing in its parcel. Unparcelling therefore only yields a
 * new, empty Promoted.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Held by ImageAd.
 * No fields are kept, so the parcel carries nothing.
 */
public class Promoted implements Parcelable, FoursquareType {

    private Promoted(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A parcel reader rebuilds a Promoted through this field.
     */
    public static final Parcelable.Creator<Promoted> CREATOR = new Parcelable.Creator<Promoted>() {
        public Promoted createFromParcel(Parcel in) {
            return new Promoted(in);
        }

        public Promoted[] newArray(int size) {
            return new Promoted[size];
        }
    };
}
