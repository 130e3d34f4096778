/*
 * Holds an attribution logo's three strings (logo, text, url) and carries them across Android
 * parcels. No setter or public constructor exists, so the parcel constructor is the only code
 * shown that fills the fields, and the getters expose them read-only.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

public class AttributionLogo implements Parcelable, FoursquareType {

    public static final String TYPE_LOGO_MICROSOFT = "microsoft";

    /**
     * Reads logo, text and url in the same order writeToParcel writes them. Changing the order on
     * either side shifts every later value into the wrong field.
     */
    protected AttributionLogo(Parcel in) {
        logo = ParcelUtils.readStringFromParcel(in);
        text = ParcelUtils.readStringFromParcel(in);
        url = ParcelUtils.readStringFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, logo);
        ParcelUtils.writeStringToParcel(dest, text);
        ParcelUtils.writeStringToParcel(dest, url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AttributionLogo> CREATOR = new Creator<AttributionLogo>() {
        @Override
        public AttributionLogo createFromParcel(Parcel in) {
            return new AttributionLogo(in);
        }

        @Override
        public AttributionLogo[] newArray(int size) {
            return new AttributionLogo[size];
        }
    };

    private String logo;
    private String text;
    private String url;

    public String getLogo() {
        return logo;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
