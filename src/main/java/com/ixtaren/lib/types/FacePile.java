/*
 * Pairs an optional user with a separately stored photo, an id, and display and interaction type
 * strings, and flattens them into a Parcel. getPhoto returns the user's photo and falls back to
 * the stored photo only when no user is set. The only constructor is the private Parcel one, so
 * instances come from CREATOR.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

public class FacePile implements Parcelable, FoursquareType {

    private String id;
    private Photo photo;
    private User user;
    private String displayType;
    private String interactionType;

    /**
     * Reads user first, then id, photo and the two type strings, matching the order in
     * writeToParcel.
     */
    private FacePile(Parcel in) {
        user = in.readParcelable(User.class.getClassLoader());
        id = ParcelUtils.readStringFromParcel(in);
        photo = in.readParcelable(Photo.class.getClassLoader());
        displayType = ParcelUtils.readStringFromParcel(in);
        interactionType = ParcelUtils.readStringFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(user, flags);
        ParcelUtils.writeStringToParcel(out, id);
        out.writeParcelable(photo, flags);
        ParcelUtils.writeStringToParcel(out, displayType);
        ParcelUtils.writeStringToParcel(out, interactionType);
    }

    public static final Parcelable.Creator<FacePile> CREATOR = new Parcelable.Creator<FacePile>() {

        public FacePile createFromParcel(Parcel in) {
            return new FacePile(in);
        }

        public FacePile[] newArray(int size) {
            return new FacePile[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Whenever a user is set, the stored photo is ignored, even if the user's own photo is null.
     */
    public Photo getPhoto() {
        if (this.getUser() == null) {
            return photo;
        }

        return this.getUser().getPhoto();
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getDisplayType() {
        return displayType;
    }

    public String getInteractionType() {
        return interactionType;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
