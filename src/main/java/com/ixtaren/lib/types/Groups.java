package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Lists of one kind split into named groups. Its JSON is {"count":N,"groups":[group, ...]}, each
 * group shaped as a Group.
 */
public class Groups<T> implements Parcelable, FoursquareType {

    private int count;
    private ArrayList<Group<T>> groups;

    public Groups() {
        groups = new ArrayList<Group<T>>();
    }

    /**
     * Reads the count, then the groups, as writeToParcel writes them.
     */
    private Groups(Parcel in) {
        count = in.readInt();
        groups = new ArrayList<Group<T>>();
        in.readList(groups, Group.class.getClassLoader());
    }

    public ArrayList<Group<T>> getGroups() {
        return groups;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeList(groups);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Groups> CREATOR = new Parcelable.Creator<Groups>() {
        public Groups createFromParcel(Parcel in) {
            return new Groups(in);
        }

        public Groups[] newArray(int size) {
            return new Groups[size];
        }
    };
}
