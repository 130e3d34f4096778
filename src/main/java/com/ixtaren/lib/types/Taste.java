/*
 * Holds a taste's id and text plus two frequency counts and three flags, and moves them through an
 * Android Parcel via CREATOR. Equality rests on text alone: equals and hashCode ignore id, counts
 * and flags. For example, tastes with ids "1" and "2" but the same text "coffee" are equal, so a
 * HashSet keeps only one of them.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

public class Taste implements Parcelable, FoursquareType {

    public static class TasteInteractionState {
        /**
         * Indicates that user clicked the like icon for this Taste
         */
        public static final int LIKE = 1;
    }


    public Taste() {}

    public Taste(String id, String text, boolean isOnUser) {
        this.id = id;
        this.text = text;
        this.onUser = isOnUser;
    }

    private String id;
    private String text;

    private int venueFrequency;

    private int tipFrequency;

    private boolean onUser;
    private boolean topical;
    private boolean upsell;

    /**
     * Reads in the same order writeToParcel writes: id, text, venueFrequency, tipFrequency, then
     * onUser, topical and upsell as ints where only 1 means true. The constructor is private, so
     * unparcelling goes through CREATOR.
     */
    private Taste(Parcel in) {
        id = ParcelUtils.readStringFromParcel(in);
        text = ParcelUtils.readStringFromParcel(in);
        venueFrequency = in.readInt();
        tipFrequency = in.readInt();
        onUser = in.readInt() == 1;
        topical = in.readInt() == 1;
        upsell = in.readInt() == 1;
    }

    /* Getters and Setters */

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public boolean getIsOnUser() {
        return onUser;
    }

    public void setIsOnUser(boolean onUser) {
        this.onUser = onUser;
    }

    public boolean isTopical() {
        return topical;
    }

    public boolean isUpsell() {
        return upsell;
    }

    /**
     * Two tastes are equal if the text is the same
     * @param o the object to compare to this instance
     * @return true if equal, false otherwise
     */
    @Override
    public boolean equals(Object o) {
        // text must be non-null here and in hashCode, or the call throws NullPointerException. The
        // no-argument constructor leaves text null until setText is called.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Taste taste = (Taste) o;

        return text.equals(taste.text);

    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    /* Parcelling stuff */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        ParcelUtils.writeStringToParcel(out, id);
        ParcelUtils.writeStringToParcel(out, text);
        out.writeInt(venueFrequency);
        out.writeInt(tipFrequency);
        out.writeInt(onUser ? 1 : 0);
        out.writeInt(topical ? 1 : 0);
        out.writeInt(upsell ? 1 : 0);
    }

    public static final Parcelable.Creator<Taste> CREATOR =
            new Parcelable.Creator<Taste>() {
                public Taste createFromParcel(Parcel in) {
                    return new Taste(in);
                }

                public Taste[] newArray(int size) {
                    return new Taste[size];
                }
            };

    @Override
    public String toString() {
        // Builds "id: text"; for example, id "7" and text "coffee" give "7: coffee". A null part
        // prints as "null".
        return getId() + ": " + getText();
    }
}
