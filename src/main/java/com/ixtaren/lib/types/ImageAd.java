/*
 * Holds an image advertisement with its id, title, subtitle, photo, promotion data, button text
 * override and target, with plain getters and setters and Android parcel support. writeToParcel
 * writes the seven fields in declaration order, strings through ParcelUtils and nested objects
 * through writeParcelable, and the public parcel constructor reads them back in exactly that
 * order. Any new field must be added at the same position on both sides.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

/**
 * Represents an ad with an image
 */
public class ImageAd implements Parcelable, FoursquareType {

    private String id;
    private String title;
    private String subtitle;
    private Photo photo;
    private Promoted promoted;
    /**
     * Parceled between promoted and target, so its position must stay matched in both parcel
     * methods.
     */
    private String buttonTextOverride;
    private Target target;

    public ImageAd() {}

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public Promoted getPromoted() {
        return promoted;
    }

    public void setPromoted(Promoted promoted) {
        this.promoted = promoted;
    }

    public String getButtonTextOverride() {
        return buttonTextOverride;
    }

    public void setButtonTextOverride(String buttonTextOverride) {
        this.buttonTextOverride = buttonTextOverride;
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, this.id);
        ParcelUtils.writeStringToParcel(dest, this.title);
        ParcelUtils.writeStringToParcel(dest, this.subtitle);
        dest.writeParcelable(this.photo, flags);
        dest.writeParcelable(this.promoted, flags);
        ParcelUtils.writeStringToParcel(dest, this.buttonTextOverride);
        dest.writeParcelable(this.target, flags);
    }

    public ImageAd(Parcel in) {
        this.id = ParcelUtils.readStringFromParcel(in);
        this.title = ParcelUtils.readStringFromParcel(in);
        this.subtitle = ParcelUtils.readStringFromParcel(in);
        // Each nested object is read with its own class's loader so that readParcelable can
        // instantiate the written type, and a null written by writeParcelable comes back as null.
        this.photo = in.readParcelable(Photo.class.getClassLoader());
        this.promoted = in.readParcelable(Promoted.class.getClassLoader());
        this.buttonTextOverride = ParcelUtils.readStringFromParcel(in);
        this.target = in.readParcelable(Target.class.getClassLoader());
    }

    /**
     * Lets Android rebuild ImageAd instances and arrays of them from a parcel, and
     * createFromParcel delegates to the public parcel constructor.
     */
    public static final Creator<ImageAd> CREATOR = new Creator<ImageAd>() {
        public ImageAd createFromParcel(Parcel source) {
            return new ImageAd(source);
        }

        public ImageAd[] newArray(int size) {
            return new ImageAd[size];
        }
    };
}
