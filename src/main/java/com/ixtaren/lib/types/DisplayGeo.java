package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

/**
 * Name and id pair, parceled as name then id. The constructor and writeToParcel must keep that
 * order.
 */
public class DisplayGeo implements Parcelable, FoursquareType {

    private String name;
    private String id;

    public DisplayGeo() {}

    private DisplayGeo(Parcel in) {
        name = ParcelUtils.readStringFromParcel(in);
        id = ParcelUtils.readStringFromParcel(in);
    }

    public static final Parcelable.Creator<DisplayGeo> CREATOR = new Parcelable.Creator<DisplayGeo>() {

        public DisplayGeo createFromParcel(Parcel in) {
            return new DisplayGeo(in);
        }

        public DisplayGeo[] newArray(int size) {
            return new DisplayGeo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelUtils.writeStringToParcel(out, name);
        ParcelUtils.writeStringToParcel(out, id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Two DisplayGeo objects are equal when this id is non-null and matches the other's id. When
     * this id is null, comparison falls back to Object identity. A Long equals it when its digits
     * match the id.
     */
    @Override
    public boolean equals(Object o) {
        final String id = getId();
        if (o instanceof DisplayGeo && id != null)
            return id.equals(((DisplayGeo) o).getId());
        else if (o instanceof Long)
            return o.toString().equals(getId());
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return getId() != null ? getId().hashCode() : super.hashCode();
    }
}
