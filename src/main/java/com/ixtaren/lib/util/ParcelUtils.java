package com.ixtaren.lib.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Null-safe reads and writes shared by the Parcelable types. Each read pairs with the write of
 * the same name.
 */
public class ParcelUtils {

    public static String readStringFromParcel(Parcel in) {
        return in.readString();
    }

    public static void writeStringToParcel(Parcel out, String value) {
        out.writeString(value);
    }

    public static ArrayList<String> readStringArrayListFromParcel(Parcel in) {
        return in.createStringArrayList();
    }

    public static void writeStringArrayListToParcel(Parcel out, List<String> values) {
        out.writeStringList(values);
    }

    public static int[] readIntegerArrayFromParcel(Parcel in) {
        return in.createIntArray();
    }

    public static void writeIntegerArrayToParcel(Parcel out, int[] values) {
        out.writeIntArray(values);
    }

    /**
     * Pairs with Parcel.writeTypedList.
     */
    public static <T> ArrayList<T> readTypedArrayList(Parcel in, Parcelable.Creator<T> creator) {
        return in.createTypedArrayList(creator);
    }
}
