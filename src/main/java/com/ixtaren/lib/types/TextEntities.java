/*
 * Pairs a text string with a list of Entity objects and parcels them in that order: text first,
 * then the list as a typed list rebuilt through Entity.CREATOR. The Parcel constructor is public
 * so TextEntitiesAndIcon can read these two fields before its own.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

import java.util.ArrayList;

public class TextEntities implements Parcelable, FoursquareType {

    private String text;
    private ArrayList<Entity> entities;

    public TextEntities() { }

    /**
     * Keeps the given list reference, so later changes the caller makes to that list show up here.
     */
    public TextEntities(String text, ArrayList<Entity> entities) {
        this.text = text;
        this.entities = entities;
    }

    public TextEntities(Parcel in) {
        text = ParcelUtils.readStringFromParcel(in);
        entities = ParcelUtils.readTypedArrayList(in, Entity.CREATOR);
    }

    /* Getters and Setters */
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }

    public ArrayList<Entity> getEntities() { return entities; }
    public void setEntities(ArrayList<Entity> entities) { this.entities = entities; }

    /* Parcelling Stuff */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        ParcelUtils.writeStringToParcel(out, text);
        // writeTypedList writes each Entity without its class name, which is why the read side
        // needs Entity.CREATOR rather than a class loader.
        out.writeTypedList(entities);
    }

    public static final Parcelable.Creator<TextEntities> CREATOR =
            new Parcelable.Creator<TextEntities>() {
                public TextEntities createFromParcel(Parcel in) {
                    return new TextEntities(in);
                }

                public TextEntities[] newArray(int size) {
                    return new TextEntities[size];
                }
            };

}
