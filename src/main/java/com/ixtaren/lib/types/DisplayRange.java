package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Held by Tip as its display range.
 * No fields are kept, so the parcel carries nothing.
 */
public class DisplayRange implements Parcelable, FoursquareType {

    private DisplayRange(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DisplayRange> CREATOR = new Parcelable.Creator<DisplayRange>() {
        public DisplayRange createFromParcel(Parcel in) {
            return new DisplayRange(in);
        }

        public DisplayRange[] newArray(int size) {
            return new DisplayRange[size];
        }
    };
}
