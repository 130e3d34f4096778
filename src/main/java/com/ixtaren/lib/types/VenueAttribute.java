/*
 * Holds one venue attribute as a display name, summary, detail, source detail and a Group of
 * Entity objects, and moves it through an Android Parcel. The Parcel constructor reads the four
 * strings through ParcelUtils and then the group, in the order writeToParcel writes them. CREATOR
 * and getCreator expose the same Creator for rebuilding instances. sourceDetail has a getter but
 * no setter, so it is set only from a Parcel.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

public class VenueAttribute implements Parcelable, FoursquareType  {

    private String displayName;
    private String summary;
    private String detail;
    private String sourceDetail;
    private Group<Entity> entities;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getSourceDetail() {
        return sourceDetail;
    }

    public Group<Entity> getEntities() {
        return entities;
    }

    public void setEntities(Group<Entity> entities) {
        this.entities = entities;
    }

    ///////////////////////////////////////////////////////////////////////
	// PARCELABLE
    public static final Creator<VenueAttribute> CREATOR = new Creator<VenueAttribute>() {
        @Override
        public VenueAttribute createFromParcel(Parcel in) {
            return new VenueAttribute(in);
        }

        @Override
        public VenueAttribute[] newArray(int size) {
            return new VenueAttribute[size];
        }
    };

    /**
     * Returns the same static CREATOR, for callers that want a method rather than the field.
     */
    public static Creator<VenueAttribute> getCreator() {
        return CREATOR;
    }

    /**
     * Declaring this constructor removes Java's implicit no-argument constructor, so in this code
     * every instance is built from a Parcel.
     */
    public VenueAttribute(Parcel in) {
        this.displayName = ParcelUtils.readStringFromParcel(in);
        this.summary = ParcelUtils.readStringFromParcel(in);
        this.detail = ParcelUtils.readStringFromParcel(in);
        this.sourceDetail = ParcelUtils.readStringFromParcel(in);
        // A null entities group written by writeParcelable reads back as null.
        this.entities = in.readParcelable(Group.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, this.displayName);
        ParcelUtils.writeStringToParcel(dest, this.summary);
        ParcelUtils.writeStringToParcel(dest, this.detail);
        ParcelUtils.writeStringToParcel(dest, this.sourceDetail);
        dest.writeParcelable(this.entities, flags);
    }

}
