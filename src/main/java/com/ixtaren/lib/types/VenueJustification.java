/*
 * Extends TextEntitiesAndIcon with a target, a Group of FacePile users, an action type and a
 * forward flag, and carries them through a Parcel. Reading and writing both call the parent first,
 * so the parent's fields sit at the front of the data and this class's four fields follow in a
 * fixed order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

public class VenueJustification extends TextEntitiesAndIcon implements Parcelable {

    private Target target;
    private Group<FacePile> users;
    private String actionType;
    private boolean forward;

    public VenueJustification(Parcel in) {
        // super(in) must come first: it consumes the parent's part of the Parcel and leaves the
        // read position at target.
        super(in);
        target = in.readParcelable(Target.class.getClassLoader());
        users = in.readParcelable(Group.class.getClassLoader());
        actionType = ParcelUtils.readStringFromParcel(in);
        // Only an int of 1 reads as true, matching the 1 or 0 that writeToParcel stores.
        forward = in.readInt() == 1;
    }

    public static final Creator<VenueJustification> CREATOR = new Creator<VenueJustification>() {
        @Override
        public VenueJustification createFromParcel(Parcel in) {
            return new VenueJustification(in);
        }

        @Override
        public VenueJustification[] newArray(int size) {
            return new VenueJustification[size];
        }
    };


    public VenueJustification() {
        super();
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public Group<FacePile> getUsers() {
        return users;
    }

    /**
     * Replaces the whole users group; the name is singular, but it sets the same field getUsers
     * returns.
     */
    public void setUser(Group<FacePile> users) {
        this.users = users;
    }

    public String getActionType() {
        return actionType;
    }

    public boolean isForward() {
        return forward;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes first so that the field order matches the constructor, which calls
        // super(in) before reading target.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(target, flags);
        dest.writeParcelable(users, flags);
        ParcelUtils.writeStringToParcel(dest, actionType);
        dest.writeInt(forward ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
