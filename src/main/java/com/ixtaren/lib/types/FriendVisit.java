package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Listed in a Venue's friend visits.
 * No fields are kept, so the parcel carries nothing.
 */
public class FriendVisit implements Parcelable, FoursquareType {

    private FriendVisit(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FriendVisit> CREATOR = new Parcelable.Creator<FriendVisit>() {
        public FriendVisit createFromParcel(Parcel in) {
            return new FriendVisit(in);
        }

        public FriendVisit[] newArray(int size) {
            return new FriendVisit[size];
        }
    };
}
