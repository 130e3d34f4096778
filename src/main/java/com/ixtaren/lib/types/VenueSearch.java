/*
 * Carries a venue search result: the venues found, a stub venue for the searched location,
 * per-venue sticker ids and a confidence flag. The object goes into a Parcel as four values in a
 * fixed order, and the private Parcel constructor reads them back in that same order. The sticker
 * map is not written as a map. Only its values are written, as a list, and reading rebuilds the
 * map keyed by each item's own venue id.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Return for venue search.
 *
 */
public class VenueSearch implements FoursquareType, Parcelable {

    /**
     * List of venues found by the search.
     */
    private List<Venue> venues;

    /**
     * Venue stub for the searched location.
     */
    private Venue geoVenue;

    /**
     * Sticker ids keyed by venue id.
     */
    private HashMap<String, VenueStickerIds> stickers;

    private boolean confident;

    public VenueSearch() {
    }

    /**
     * The read order venues, geoVenue, sticker list, flag mirrors writeToParcel, and both methods
     * must change together.
     */
    private VenueSearch(Parcel in) {
        venues = ParcelUtils.readTypedArrayList(in, Venue.CREATOR);
        geoVenue = in.readParcelable(Venue.class.getClassLoader());
        ArrayList<VenueStickerIds> stickerList = in.createTypedArrayList(VenueStickerIds.CREATOR);
        // A null map was written as a null list, and createTypedArrayList returns null for it.
        // This keeps null distinct from an empty map.
        stickers = stickerList == null ? null : getStickerMap(stickerList);
        // Only the value 1 reads as true, which matches the 1/0 encoding written for the flag.
        confident = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(venues);
        dest.writeParcelable(geoVenue, flags);
        // The map keys are dropped here, and only the values are written. After a round trip,
        // every entry is keyed by its item's getVenueId(). This means a key that differed from
        // that id does not survive.
        dest.writeTypedList(stickers == null ? null : getStickerList());
        dest.writeInt(confident ? 1 : 0);
    }

    /**
     * Callers must ensure that stickers is non-null. The list order follows HashMap iteration,
     * which is unspecified.
     */
    private ArrayList<VenueStickerIds> getStickerList() {
        ArrayList<VenueStickerIds> list = new ArrayList<>();
        for (Map.Entry<String, VenueStickerIds> entry : stickers.entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }

    /**
     * An item whose venue id repeats an earlier item's replaces it. For example, two items with
     * venue id "a" leave one entry, holding the second item.
     */
    private HashMap<String, VenueStickerIds> getStickerMap(ArrayList<VenueStickerIds> list) {
        HashMap<String, VenueStickerIds> map = new HashMap<>();
        for (VenueStickerIds item : list) {
            map.put(item.getVenueId(), item);
        }
        return map;
    }

    public List<Venue> getVenues() {
        return venues;
    }
    public void setVenues(List<Venue> venues) { this.venues = venues; }

    public Venue getGeoVenue() { return geoVenue; }
    public void setGeoVenue(Venue geoVenue) { this.geoVenue = geoVenue; }

    public HashMap<String, VenueStickerIds> getVenueStickers() { return stickers; }
    public void setVenueStickers(HashMap<String, VenueStickerIds> stickers) { this.stickers = stickers; }

    public void setConfident(boolean confident) { this.confident = confident; }
    public boolean isConfident() { return confident; }

    public static final Parcelable.Creator<VenueSearch> CREATOR = new Parcelable.Creator<VenueSearch>() {
        public VenueSearch createFromParcel(Parcel in) {
            return new VenueSearch(in);
        }

        public VenueSearch[] newArray(int size) {
            return new VenueSearch[size];
        }
    };

    @Override
    public int describeContents() { return 0; }
}
