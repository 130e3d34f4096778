/*
 * Groups VenueAttribute items under a section name and a display type, and carries them through a
 * Parcel. The items field is exposed as getAttributes and setAttributes. displayType has only a
 * getter, so it is set only when a section is read from a Parcel.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

public class VenueAttributeSection implements Parcelable, FoursquareType {

    private String section;
    private String displayType;
    /**
     * Backing field for getAttributes and setAttributes; it reads back as null when a null group
     * was written.
     */
    private Group<VenueAttribute> items;

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public Group<VenueAttribute> getAttributes() {
        return items;
    }

    public void setAttributes(Group<VenueAttribute> items) {
        this.items = items;
    }

    public String getDisplayType() {
        return displayType;
    }

    // Parcelable Implementation

    @Override
    public int describeContents() {
        // Returns 0 because this class writes no file descriptors of its own.
        return 0;
    }

    /**
     * Reads section, displayType, then items. It must mirror writeToParcel.
     */
    public VenueAttributeSection(Parcel in) {
        section = ParcelUtils.readStringFromParcel(in);
        displayType = ParcelUtils.readStringFromParcel(in);
        // Uses Group's class loader so the Group Creator can be found when the Parcel is read.
        items = in.readParcelable(Group.class.getClassLoader());
    }

    public static final Creator<VenueAttributeSection> CREATOR = new Creator<VenueAttributeSection>() {
        @Override
        public VenueAttributeSection createFromParcel(Parcel in) {
            return new VenueAttributeSection(in);
        }

        @Override
        public VenueAttributeSection[] newArray(int size) {
            return new VenueAttributeSection[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, section);
        ParcelUtils.writeStringToParcel(dest, displayType);
        dest.writeParcelable(items, flags);
    }
}
