/*
 * Parcels a tip group's count, likes count and a Group of Tip items, written and read in that
 * order. The only constructor takes a Parcel and is private, so new instances come from CREATOR.
 * The setters then change fields in place.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class TipGroup implements Parcelable, FoursquareType {
    /**
     * count is stored independently of items and is never checked against the number of items.
     */
    private int count;
    private int likesCount;
    private Group<Tip> items;

    private TipGroup(Parcel in) {
        count = in.readInt();
        likesCount = in.readInt();
        items = in.readParcelable(Group.class.getClassLoader());
    }

    public static final Parcelable.Creator<TipGroup> CREATOR =
        new Parcelable.Creator<TipGroup>() {
            public TipGroup createFromParcel(Parcel in) {
                return new TipGroup(in);
            }

            public TipGroup[] newArray(int size) {
                return new TipGroup[size];
            }
        };

    /* Getters and Setters */

    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }

    public int getLikesCount() { return likesCount; }
    public void setLikesCount(int likesCount) { this.likesCount = likesCount; }

    public Group<Tip> getItems() { return items; }
    public void setItems(Group<Tip> items) { this.items = items; }

    /* Parcelling Stuff */
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(count);
        out.writeInt(likesCount);
        out.writeParcelable(items, flags);
    }

    public int describeContents() {
        return 0;
    }
}
