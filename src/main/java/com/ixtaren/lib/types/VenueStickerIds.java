/*
 * Holds one venue's id together with a carousel of sticker ids, and each sticker carries a bonus
 * flag. Both this class and the nested StickerIdWithBonus can go into an Android Parcel. Each one
 * writes its fields in a fixed order and reads them back in that order through a private or
 * protected Parcel constructor that its CREATOR calls. VenueSearch stores these objects in a map
 * keyed by venueId.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Sticker ids for a single venue.
 *
 */
public class VenueStickerIds implements FoursquareType, Parcelable {

    private String venueId;
    private ArrayList<StickerIdWithBonus> carousel;

    public VenueStickerIds() {
    }

    public VenueStickerIds(String venueId, List<StickerIdWithBonus> carousel) {
        this.venueId = venueId;
        // This copies the given list, so later changes to the caller's list do not reach this
        // object. A null carousel makes the ArrayList constructor throw NullPointerException.
        this.carousel = new ArrayList<>(carousel);
    }

    // This constructor is for the parcelable
    private VenueStickerIds(Parcel in) {
        // The venue id is read first and the carousel second, which matches writeToParcel.
        venueId = ParcelUtils.readStringFromParcel(in);
        carousel = ParcelUtils.readTypedArrayList(in, StickerIdWithBonus.CREATOR);
    }

    public String getVenueId() { return venueId; }
    public void setVenueId(String venueId) { this.venueId = venueId; }

    /**
     * This returns the stored list itself, so a caller's edits change this object.
     */
    public ArrayList<StickerIdWithBonus> getCarousel() { return carousel; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, venueId);
        // The carousel must be written with writeTypedList so that the typed-list read with
        // StickerIdWithBonus.CREATOR matches it.
        dest.writeTypedList(carousel);
    }

    public static final Parcelable.Creator<VenueStickerIds> CREATOR =
            new Parcelable.Creator<VenueStickerIds>() {
        public VenueStickerIds createFromParcel(Parcel in) {
            return new VenueStickerIds(in);
        }

        public VenueStickerIds[] newArray(int size) {
            return new VenueStickerIds[size];
        }
    };

    @Override
    public int describeContents() { return 0; }

    /**
     * Holds a sticker id and whether it carries a bonus. It is parceled as the id string, followed
     * by the flag as the int 1 or 0.
     */
    public static class StickerIdWithBonus implements FoursquareType, Parcelable {
        private String id;
        private boolean hasBonus;

        public StickerIdWithBonus() {}

        public StickerIdWithBonus(String id, boolean hasBonus) {
            this.id = id;
            this.hasBonus = hasBonus;
        }

        protected StickerIdWithBonus(Parcel in) {
            this.id = ParcelUtils.readStringFromParcel(in);
            // Only the value 1 reads as true, which matches the encoding in writeToParcel.
            this.hasBonus = in.readInt() == 1;
        }

        public static final Parcelable.Creator<StickerIdWithBonus> CREATOR = new Parcelable.Creator<StickerIdWithBonus>() {
            @Override
            public StickerIdWithBonus createFromParcel(Parcel in) {
                return new StickerIdWithBonus(in);
            }

            @Override
            public StickerIdWithBonus[] newArray(int size) {
                return new StickerIdWithBonus[size];
            }
        };

        public boolean hasBonus() { return hasBonus; }
        public void setHasBonus(boolean hasBonus) { this.hasBonus = hasBonus; }

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }

        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            ParcelUtils.writeStringToParcel(dest, id);
            dest.writeInt(hasBonus ? 1 : 0);
        }
    }
}
