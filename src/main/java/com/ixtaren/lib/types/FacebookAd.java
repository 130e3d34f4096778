/*
 * Carries a single value, a timeout in milliseconds, through a Parcel. The only constructor reads
 * that value from a Parcel, and there is no setter.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class FacebookAd implements Parcelable, FoursquareType {
    private long fbAdTimeoutMs;

    /**
     * Reads the single long that writeToParcel writes.
     */
    public FacebookAd(Parcel p) {
        fbAdTimeoutMs = p.readLong();
    }

    public long getFbAdTimeoutMs() {
        return fbAdTimeoutMs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(fbAdTimeoutMs);
    }

    public static final Parcelable.Creator<FacebookAd> CREATOR = new Parcelable.Creator<FacebookAd>() {
        @Override
        public FacebookAd createFromParcel(Parcel parcel) {
            return new FacebookAd(parcel);
        }

        @Override
        public FacebookAd[] newArray(int i) {
            return new FacebookAd[i];
        }
    };

}
