package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Held by User as its last passive location and by Comment as its location.
 * No fields are kept, so the parcel carries nothing.
 */
public class PassiveLocation implements Parcelable, FoursquareType {

    private PassiveLocation(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PassiveLocation> CREATOR = new Parcelable.Creator<PassiveLocation>() {
        public PassiveLocation createFromParcel(Parcel in) {
            return new PassiveLocation(in);
        }

        public PassiveLocation[] newArray(int size) {
            return new PassiveLocation[size];
        }
    };
}
