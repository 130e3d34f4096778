/*
 * Models a short tip-like item with its text, author, entities and optional taste and tip
 * references, and carries it between components as a Parcel. The base class FoursquareBase writes
 * and reads its own fields first. This class then appends its own fields in a fixed order, which
 * the private Parcel constructor repeats.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

import java.util.ArrayList;

public class Tippet extends FoursquareBase implements Parcelable, FoursquareType {

    private String text;
    private User user;
    private ArrayList<Entity> entities;

    private String tasteId;
    private Taste taste;

    private String tipId;
    private int tipCount;

    public Tippet() {}

    public ArrayList<Entity> getEntities() { return entities; }
    public String getText() { return text; }
    public User getUser() { return user; }
    public String getTipId() { return tipId; }
    public int getTipCount() { return tipCount; }
    public String getTasteId() { return tasteId; }
    public Taste getTaste() { return taste; }

    /**
     * Calls super(in) first because writeToParcel writes the base fields before this class's
     * fields; the remaining reads mirror the write order field by field.
     */
    private Tippet(Parcel in) {
        super(in);
        text = ParcelUtils.readStringFromParcel(in);
        user = in.readParcelable(User.class.getClassLoader());
        // Pairs with writeTypedList in writeToParcel, rebuilding each element through
        // Entity.CREATOR.
        entities = ParcelUtils.readTypedArrayList(in, Entity.CREATOR);
        tasteId = ParcelUtils.readStringFromParcel(in);
        taste = in.readParcelable(Taste.class.getClassLoader());
        tipId = ParcelUtils.readStringFromParcel(in);
        tipCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields must go first here to line up with super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        ParcelUtils.writeStringToParcel(dest, text);
        dest.writeParcelable(user, flags);
        dest.writeTypedList(entities);
        ParcelUtils.writeStringToParcel(dest, tasteId);
        dest.writeParcelable(taste, flags);
        ParcelUtils.writeStringToParcel(dest, tipId);
        dest.writeInt(tipCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android locates this field by its name; createFromParcel uses the private constructor and
     * newArray builds Tippet arrays.
     */
    public static final Parcelable.Creator<Tippet> CREATOR = new Parcelable.Creator<Tippet>() {
        @Override
        public Tippet createFromParcel(Parcel source) {
            return new Tippet(source);
        }

        @Override
        public Tippet[] newArray(int size) {
            return new Tippet[size];
        }
    };

}
