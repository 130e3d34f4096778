/*
 * Carries a target's flags, type string, optional nested object and display fields through an
 * Android Parcel. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them: two flag ints, type, the object's class name, the object itself only when that name
 * is non-empty, then showOnMap, reason and icon. The nested object is written with its runtime
 * class name so the reader can get a class loader for it.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

public class Target implements Parcelable, FoursquareType {
    private boolean commentable;
    private boolean likeable;
    private FoursquareType object;
    private String type;
    private String showOnMap;
    private String reason;
    private Photo icon;

    public Target() { }

    protected Target(Parcel in) {
        // Booleans travel as ints, and only 1 reads back as true; writeToParcel writes 1 for true
        // and 0 for false.
        commentable = in.readInt() == 1;
        likeable = in.readInt() == 1;

        type = ParcelUtils.readStringFromParcel(in);

        // An empty name marks an absent object, and then no Parcelable follows in the stream,
        // matching the null branch in writeToParcel.
        String name = ParcelUtils.readStringFromParcel(in);
        if (name != null && name.length() > 0) {
            try {
                object = (FoursquareType) in.readParcelable(
                        Class.forName(name).getClassLoader());
            } catch (ClassNotFoundException e) { }
        }
        
        showOnMap = ParcelUtils.readStringFromParcel(in);
        reason = ParcelUtils.readStringFromParcel(in);
        icon = in.readParcelable(Photo.class.getClassLoader());
    }

    public static final Parcelable.Creator<Target> CREATOR =
        new Parcelable.Creator<Target>() {
            public Target createFromParcel(Parcel in) {
                return new Target(in);
            }

            public Target[] newArray(int size) {
                return new Target[size];
            }
        };

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(commentable ? 1 : 0);
        out.writeInt(likeable ? 1 : 0);

        ParcelUtils.writeStringToParcel(out, type);
        // A null object is written as an empty class name, so the reader skips the Parcelable
        // read.
        ParcelUtils.writeStringToParcel(out, (object != null) ? object.getClass().getName() : "");
        if (object != null) {
            // The cast requires the object given to setObject to also implement Parcelable; any
            // other FoursquareType makes this throw ClassCastException.
            out.writeParcelable((Parcelable)object, flags);
        }
        ParcelUtils.writeStringToParcel(out, showOnMap);
        ParcelUtils.writeStringToParcel(out, reason);
        out.writeParcelable(icon, flags);
    }

    public int describeContents() {
        return 0;
    }

    /* Getters and Setters */

    public boolean getCommentable() {
        return commentable;
    }

    public void setCommentable(boolean commentable) {
        this.commentable = commentable;
    }

    public boolean getLikeable() {
        return likeable;
    }

    public void setLikeable(boolean likeable) {
        this.likeable = likeable;
    }

    public FoursquareType getObject() {
        return object;
    }

    public void setObject(FoursquareType object) {
        this.object = object;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShowOnMap() {
        return showOnMap;
    }

    public void setShowOnMap(String showOnMap) {
        this.showOnMap = showOnMap;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public Photo getIcon() {
        return icon;
    }

    public void setIcon(Photo icon) {
        this.icon = icon;
    }
}
