package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Listed in a Checkin's posts.
 * No fields are kept, so the parcel carries nothing.
 */
public class PluginPost implements Parcelable, FoursquareType {

    private PluginPost(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PluginPost> CREATOR = new Parcelable.Creator<PluginPost>() {
        public PluginPost createFromParcel(Parcel in) {
            return new PluginPost(in);
        }

        public PluginPost[] newArray(int size) {
            return new PluginPost[size];
        }
    };
}
