/*
 * Holds a category's id, names, primary flag and icon, filled from the API's JSON, where the icon
 * sits under the key "icon". It is parcelled as three strings, an int for the flag and the icon as
 * a nested Photo. The private parcel constructor must read those in the same order writeToParcel
 * writes them, and CREATOR is its only caller.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;
import com.google.gson.annotations.SerializedName;

/**
 * A venue category with its icon. A venue marks one of its categories as primary.
 */
public class Category implements Parcelable, FoursquareType {

    private String id;
    private String name;
    private String shortName;
    private boolean primary;
    @SerializedName("icon")
    private Photo image;

    /**
     * Reads id, name, shortName, primary, then the icon, as writeToParcel writes them.
     */
    private Category(Parcel in) {
        id = ParcelUtils.readStringFromParcel(in);
        name = ParcelUtils.readStringFromParcel(in);
        shortName = ParcelUtils.readStringFromParcel(in);
        // The flag travels as 1 or 0; any other int reads back as false.
        primary = in.readInt() == 1;
        // Photo's class loader lets the nested parcelable be found. An icon written as null reads
        // back as null.
        image = in.readParcelable(Photo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, id);
        ParcelUtils.writeStringToParcel(dest, name);
        ParcelUtils.writeStringToParcel(dest, shortName);
        dest.writeInt(primary ? 1 : 0);
        dest.writeParcelable(image, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel readers rebuild a Category through this field, and it is the only way to reach the
     * private constructor.
     */
    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getShortName() {
        return shortName;
    }

    public boolean isPrimary() {
        return primary;
    }

    public Photo getImage() {
        return image;
    }
}
