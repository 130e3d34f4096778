package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Held by RadarUpdateResponse as its triggers.
 * No fields are kept, so the parcel carries nothing.
 */
public class PilgrimConfig implements Parcelable, FoursquareType {

    private PilgrimConfig(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PilgrimConfig> CREATOR = new Parcelable.Creator<PilgrimConfig>() {
        public PilgrimConfig createFromParcel(Parcel in) {
            return new PilgrimConfig(in);
        }

        public PilgrimConfig[] newArray(int size) {
            return new PilgrimConfig[size];
        }
    };
}
