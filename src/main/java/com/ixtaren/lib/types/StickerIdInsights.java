package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Listed in Notification.Item as its alternative insights.
 * No fields are kept, so the parcel carries nothing.
 */
public class StickerIdInsights implements Parcelable, FoursquareType {

    private StickerIdInsights(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<StickerIdInsights> CREATOR = new Parcelable.Creator<StickerIdInsights>() {
        public StickerIdInsights createFromParcel(Parcel in) {
            return new StickerIdInsights(in);
        }

        public StickerIdInsights[] newArray(int size) {
            return new StickerIdInsights[size];
        }
    };
}
