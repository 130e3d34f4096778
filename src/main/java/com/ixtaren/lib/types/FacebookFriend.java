/*
 * Extends User with a linked User and its own id scheme. getId always returns the stored id with
 * an "fb-" prefix, adding it on read if it is missing. getPhoto builds a fixed-size picture URL
 * from the id without that prefix. Parceling writes the User fields first, then the linked user,
 * and the Parcel constructor reads them back in that order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class FacebookFriend extends User {

    private User user;

    private FacebookFriend(Parcel in) {
        // The User fields come first in the Parcel, so super must read them before the linked user
        // is read.
        super(in);
        user = in.readParcelable(User.class.getClassLoader());
    }

    public static final Parcelable.Creator<FacebookFriend> CREATOR = new Parcelable.Creator<FacebookFriend>() {

        public FacebookFriend createFromParcel(Parcel in) {
            return new FacebookFriend(in);
        }

        public FacebookFriend[] newArray(int size) {
            return new FacebookFriend[size];
        }
    };

    public FacebookFriend() {}

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    @Override
    public String getId() {
        final String superId = super.getId();

        // Because the prefix is added at read time, a stored "123" and a stored "fb-123" both come
        // back as "fb-123".
        if (superId.startsWith("fb-")) {
            return superId;
        }
        return "fb-" + superId;
    }

    @Override
    public Photo getPhoto() {
        String id = getId();
        // Strips the prefix again, so id "fb-123" puts "123" into the picture URL, which asks for
        // a 128 by 128 image.
        if (id.startsWith("fb-")) {
            id = id.substring(3);
        }
        return new Photo("https://graph.facebook.com/" + id + "/picture?width=128&height=128");
    }

    // Utility to set the id on this class without
    // adding prefixing.
    public void setFacebookId(String id) {
        setId(id);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeParcelable(user, flags);
    }

}
