/*
 * Pairs a delivery id with a nested Provider, and both are Parcelable. Delivery writes its id,
 * then the provider through writeParcelable, which runs Provider's own writeToParcel. Reading
 * walks the same path back: the id, then readParcelable, which finds Provider's CREATOR. Each
 * class has only a private parcel constructor, so outside these classes instances come from their
 * CREATOR fields or from reflection.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

/**
 * A venue's delivery listing: its id with the delivery provider.
 */
public class Delivery implements Parcelable, FoursquareType {

    private String id;
    private Provider provider;

    /**
     * Reads id, then the provider, as writeToParcel writes them.
     */
    private Delivery(Parcel in) {
        id = ParcelUtils.readStringFromParcel(in);
        // Provider's class loader is needed to resolve the nested type. A provider written as null
        // reads back as null.
        provider = in.readParcelable(Provider.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, id);
        // writeParcelable records the class name ahead of the provider's own fields, so the reader
        // can pick the right CREATOR.
        dest.writeParcelable(provider, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Delivery> CREATOR = new Parcelable.Creator<Delivery>() {
        public Delivery createFromParcel(Parcel in) {
            return new Delivery(in);
        }

        public Delivery[] newArray(int size) {
            return new Delivery[size];
        }
    };

    public String getId() {
        return id;
    }

    public Provider getProvider() {
        return provider;
    }

    /**
     * The delivery provider, parcelled as its name alone.
     */
    public static class Provider implements Parcelable, FoursquareType {
        /**
         * The provider's name is the only state it carries.
         */
        private String name;

        private Provider(Parcel in) {
            name = ParcelUtils.readStringFromParcel(in);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A single string, matching the one read in the private constructor.
            ParcelUtils.writeStringToParcel(dest, name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * readParcelable in Delivery reaches this nested CREATOR through Provider's class.
         */
        public static final Parcelable.Creator<Provider> CREATOR = new Parcelable.Creator<Provider>() {
            public Provider createFromParcel(Parcel in) {
                return new Provider(in);
            }

            public Provider[] newArray(int size) {
                return new Provider[size];
            }
        };

        public String getName() {
            return name;
        }
    }
}
