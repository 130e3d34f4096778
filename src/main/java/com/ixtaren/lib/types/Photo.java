package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

/**
 * A picture served as prefix + size + suffix (or name), or as a plain url.
 */
public class Photo implements Parcelable, FoursquareType {

    /**
     * Sizes the image resizer serves, ascending; callers snap a wanted size to the closest one.
     */
    public static final int[] DEFAULT_IMAGE_RESIZER_SIZES = {36, 64, 100, 150, 200, 300, 500, 720, 960};

    /**
     * Sizes for user icons, used instead of the default ones when typeHint is "user".
     */
    public static final int[] USER_ICON_SIZES = {32, 64, 100, 128, 200, 300};

    private String prefix;
    private String suffix;
    private String name;
    private String url;
    private int[] sizes;
    private String typeHint;
    private boolean constrainResizerSizes;
    private boolean defaultAvatar;

    public Photo(String url) {
        this.url = url;
    }

    /**
     * Reads prefix, suffix, name, url, sizes, typeHint, then the two flags, as writeToParcel
     * writes them.
     */
    private Photo(Parcel in) {
        prefix = ParcelUtils.readStringFromParcel(in);
        suffix = ParcelUtils.readStringFromParcel(in);
        name = ParcelUtils.readStringFromParcel(in);
        url = ParcelUtils.readStringFromParcel(in);
        sizes = ParcelUtils.readIntegerArrayFromParcel(in);
        typeHint = ParcelUtils.readStringFromParcel(in);
        constrainResizerSizes = in.readInt() == 1;
        defaultAvatar = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, prefix);
        ParcelUtils.writeStringToParcel(dest, suffix);
        ParcelUtils.writeStringToParcel(dest, name);
        ParcelUtils.writeStringToParcel(dest, url);
        ParcelUtils.writeIntegerArrayToParcel(dest, sizes);
        ParcelUtils.writeStringToParcel(dest, typeHint);
        dest.writeInt(constrainResizerSizes ? 1 : 0);
        dest.writeInt(defaultAvatar ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    public String getPrefix() {
        return prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The sizes the API offers for this photo, or null.
     */
    public int[] getSizes() {
        return sizes;
    }

    public String getTypeHint() {
        return typeHint;
    }

    public boolean isConstrainResizerSizes() {
        return constrainResizerSizes;
    }

    public boolean isDefaultAvatar() {
        return defaultAvatar;
    }
}
