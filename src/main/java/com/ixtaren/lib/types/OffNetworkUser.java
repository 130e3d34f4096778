package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Held by Comment beside its user.
 * No fields are kept, so the parcel carries nothing.
 */
public class OffNetworkUser implements Parcelable, FoursquareType {

    private OffNetworkUser(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<OffNetworkUser> CREATOR = new Parcelable.Creator<OffNetworkUser>() {
        public OffNetworkUser createFromParcel(Parcel in) {
            return new OffNetworkUser(in);
        }

        public OffNetworkUser[] newArray(int size) {
            return new OffNetworkUser[size];
        }
    };
}
