/*
 * Pairs a user with a visit count and a rank and carries them through a Parcel. The only
 * constructor is the private Parcel one used by CREATOR, so instances come from unparceling and
 * are then adjusted through the setters.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class Crown implements Parcelable, FoursquareType {

    private User user;
    private int visits;
    private int rank;

    /**
     * Reads user, visits and rank in the same order writeToParcel writes them.
     */
    private Crown(Parcel in) {
        user = in.readParcelable(User.class.getClassLoader());
        visits = in.readInt();
        rank = in.readInt();
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getVisits() {
        return visits;
    }

    /**
     * Sets the visits value that getVisits returns.
     */
    public void setCount(int visits) {
        this.visits = visits;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(user, flags);
        out.writeInt(visits);
        out.writeInt(rank);
    }

    public static final Parcelable.Creator<Crown> CREATOR = new Parcelable.Creator<Crown>() {

        public Crown createFromParcel(Parcel in) {
            return new Crown(in);
        }

        public Crown[] newArray(int size) {
            return new Crown[size];
        }
    };

}
