/*
 * An ArrayList that also carries the API's type, name and count for the list. It is parcelled as
 * the type and name strings, the count, then the items through writeList. The private constructor
 * reads them back in that order and CREATOR is its only caller.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

import java.util.ArrayList;

/**
 * A list from the API, with its type, name and total count. Its JSON is
 * {"type":...,"name":...,"count":N,"items":[...]}.
 */
public class Group<T> extends ArrayList<T> implements Parcelable, FoursquareType {

    private String type;
    private String name;
    /**
     * Nothing ties count to size(): adding or removing items leaves it as the API reported, so the
     * two can differ.
     */
    private int count;

    public Group() {
    }

    /**
     * Reads type, name, count, then the items, as writeToParcel writes them.
     */
    private Group(Parcel in) {
        type = ParcelUtils.readStringFromParcel(in);
        name = ParcelUtils.readStringFromParcel(in);
        count = in.readInt();
        // readList appends into this list, using Group's class loader to resolve each item's
        // class.
        in.readList(this, Group.class.getClassLoader());
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, type);
        ParcelUtils.writeStringToParcel(dest, name);
        dest.writeInt(count);
        // writeList writes the size, then each item with a type tag. Items must be types Parcel
        // can marshal, such as Parcelables or strings, or writeList throws.
        dest.writeList(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The item type is erased at runtime, so the creator works with the raw Group type.
     */
    public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
        public Group createFromParcel(Parcel in) {
            return new Group(in);
        }

        public Group[] newArray(int size) {
            return new Group[size];
        }
    };
}
