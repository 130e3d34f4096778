/*
 * Holds the result of a venue lookup: the venue, an image ad and a venue page configuration. It is
 * Parcelable, so it can go into an Android Parcel and be rebuilt from one. The Parcel constructor
 * reads the three fields in the order writeToParcel writes them, and CREATOR rebuilds instances
 * through that constructor.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class VenueResponse implements FoursquareType, Parcelable {

    /**
     * Venue specifics.
     */
    private Venue venue;
    
    /**
     * Ad returned with venue results.
     */
    private ImageAd imageAd;

    /**
     * Details on how to configure the venue page.
     */
    private VenuePageConfig pageConfig;

    /**
     * The reads must stay in the order venue, imageAd, pageConfig to match writeToParcel. Each
     * read passes the field type's class loader so that the nested Parcelable can be found. A
     * field written as null reads back as null.
     */
    public VenueResponse(Parcel in) {
        venue = in.readParcelable(Venue.class.getClassLoader());
        imageAd = in.readParcelable(ImageAd.class.getClassLoader());
        pageConfig = in.readParcelable(VenuePageConfig.class.getClassLoader());
    }

    public Venue getVenue() { return venue; }
    public void setVenue(Venue venue) { this.venue = venue; }

    public ImageAd getImageAd() { return imageAd; }
    public void setImageAd(ImageAd imageAd) { this.imageAd = imageAd; }

    public VenuePageConfig getPageConfig() { return pageConfig; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If this write order changes, the constructor must change with it, or each field will be
        // read from another field's bytes.
        dest.writeParcelable(venue, flags);
        dest.writeParcelable(imageAd, flags);
        dest.writeParcelable(pageConfig, flags);
    }

    public static final Parcelable.Creator<VenueResponse> CREATOR = new Parcelable.Creator<VenueResponse>() {
        public VenueResponse createFromParcel(Parcel in) {
            return new VenueResponse(in);
        }

        public VenueResponse[] newArray(int size) {
            return new VenueResponse[size];
        }
    };
}
