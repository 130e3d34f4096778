/*
 * Holds a contact's phone and twitter strings, set through setters, and parcels them as two
 * strings, phone first.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

/**
 * Contact details of a venue or user.
 */
public class Contact implements Parcelable, FoursquareType {

    private String phone;
    private String twitter;

    /**
     * Code builds a Contact here and then fills it with the setters. The parcel constructor is
     * private and reached only through CREATOR.
     */
    public Contact() {
    }

    /**
     * Reads phone, then twitter, as writeToParcel writes them.
     */
    private Contact(Parcel in) {
        phone = ParcelUtils.readStringFromParcel(in);
        twitter = ParcelUtils.readStringFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read in the private constructor must keep this order, or phone and twitter come back
        // swapped.
        ParcelUtils.writeStringToParcel(dest, phone);
        ParcelUtils.writeStringToParcel(dest, twitter);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }
}
