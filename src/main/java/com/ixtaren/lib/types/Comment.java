/*
 * Holds one comment: its text, author (a User or an OffNetworkUser), type string, attached photo,
 * sticker, location or check-in, and its client-side send state. All of this is flattened into a
 * Parcel by writeToParcel and read back by the private Parcel constructor, and the two must visit
 * the fields in exactly the same order. CREATOR is the entry point the platform uses to rebuild
 * instances. A comment built from a timestamp is marked client-made and gets a retry key. Getters
 * and setters let other code fill in and update the remaining fields.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

import java.util.concurrent.TimeUnit;

public class Comment implements Parcelable, FoursquareType {

    /**
     * Known values for the type field. isHi and isSystem compare against these, and any other
     * string is kept unchanged.
     */
    public static final String TYPE_DEFAULT = "default";
    public static final String TYPE_HI = "hi";
    public static final String TYPE_SYSTEM = "system";
    public static final String TYPE_PHOTO = "photo";

    /**
     * Values for mSendStatus. Only STATUS_SENT is set here by default; the others arrive through
     * setSendStatus or from a Parcel.
     */
    public static final int STATUS_SEND_ERROR = -1;
    public static final int STATUS_SENT = 0;
    public static final int STATUS_SENDING = 1;

    private long createdAt;
    private Group<Entity> entities;
    private String id;
    private String text;
    private User user;
    private OffNetworkUser offNetworkUser;
    private String type;
    private Photo photo;
    private String tempBitmapUri;
    private Sticker sticker;
    private PassiveLocation location;
    private Checkin checkin;
    /**
     * Every constructor except the Parcel one leaves this at STATUS_SENT, including the timestamp
     * constructor. The Parcel constructor overwrites it with the stored value.
     */
    private int mSendStatus = STATUS_SENT;
    /**
     * Set to true by the timestamp constructor. Otherwise it changes only through setClientMade or
     * when restored from a Parcel.
     */
    private boolean mIsClientMade;
    private String mentions;

    private String retryKey;

    public Comment() {
    }

    /**
     * Builds a locally made comment from a time in milliseconds. The id and retryKey both become
     * the decimal string of the time, and createdAt is truncated to whole seconds. For example,
     * 1500000000123 gives id "1500000000123" and createdAt 1500000000.
     */
    public Comment(long time) {
        this.id = String.valueOf(time);
        this.createdAt = TimeUnit.MILLISECONDS.toSeconds(time);
        retryKey = String.valueOf(time);
        mIsClientMade = true;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them. Moving or adding a field on
     * one side but not the other shifts every later read. Each nested object passes its own class
     * loader so the platform can find that class's CREATOR.
     */
    private Comment(Parcel in) {
        createdAt = in.readLong();
        entities = in.readParcelable(Group.class.getClassLoader());
        id = ParcelUtils.readStringFromParcel(in);
        text = ParcelUtils.readStringFromParcel(in);
        user = in.readParcelable(User.class.getClassLoader());
        offNetworkUser = in.readParcelable(OffNetworkUser.class.getClassLoader());
        type = ParcelUtils.readStringFromParcel(in);
        photo = in.readParcelable(Photo.class.getClassLoader());
        tempBitmapUri = ParcelUtils.readStringFromParcel(in);
        sticker = in.readParcelable(Sticker.class.getClassLoader());
        location = in.readParcelable(PassiveLocation.class.getClassLoader());
        checkin = in.readParcelable(Checkin.class.getClassLoader());
        mSendStatus = in.readInt();
        // The boolean travels as an int: 1 means true, and any other value means false.
        mIsClientMade = in.readInt() == 1;
        mentions = ParcelUtils.readStringFromParcel(in);
        retryKey = ParcelUtils.readStringFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order is the layout the Parcel constructor relies on, so keep both lists aligned
        // when adding or removing a field.
        out.writeLong(createdAt);
        out.writeParcelable(entities, flags);
        ParcelUtils.writeStringToParcel(out, id);
        ParcelUtils.writeStringToParcel(out, text);
        out.writeParcelable(user, flags);
        out.writeParcelable(offNetworkUser, flags);
        ParcelUtils.writeStringToParcel(out, type);
        out.writeParcelable(photo, flags);
        ParcelUtils.writeStringToParcel(out, tempBitmapUri);
        out.writeParcelable(sticker, flags);
        out.writeParcelable(location, flags);
        out.writeParcelable(checkin, flags);
        out.writeInt(mSendStatus);
        out.writeInt(mIsClientMade ? 1 : 0);
        ParcelUtils.writeStringToParcel(out, mentions);
        ParcelUtils.writeStringToParcel(out, retryKey);
    }

    /**
     * Used by the platform to rebuild comments, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {

        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public Group<Entity> getEntities() {
        return entities;
    }

    public void setEntities(Group<Entity> entities) {
        this.entities = entities;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public OffNetworkUser getOffNetworkUser() {
        return offNetworkUser;
    }

    public void setOffNetworkUser(OffNetworkUser offNetworkUser) {
        this.offNetworkUser = offNetworkUser;
    }

    /**
     * A null type gives false, because the constant is the receiver of equals.
     */
    public boolean isHi() {
        return TYPE_HI.equals(type);
    }

    /**
     * Only a true argument changes the type. Passing false leaves whatever type was already set,
     * so it never clears a hi type.
     */
    public void setHi(boolean isHi) {
        if (isHi) {
            type = TYPE_HI;
        }
    }

    public boolean isSystem() {
        return TYPE_SYSTEM.equals(type);
    }

    /**
     * Follows the same one-way rule as setHi. If both are called with true, the later call decides
     * the type.
     */
    public void setSystem(boolean isSystem) {
        if (isSystem) {
            type = TYPE_SYSTEM;
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public String getTempBitmapUri() {
        return tempBitmapUri;
    }

    public void setTempBitmapUri(String tempBitmapUri) {
        this.tempBitmapUri = tempBitmapUri;
    }

    public Sticker getSticker() {
        return sticker;
    }

    public void setSticker(Sticker sticker) {
        this.sticker = sticker;
    }

    public PassiveLocation getLocation() {
        return location;
    }

    public void setLocation(PassiveLocation location) {
        this.location = location;
    }

    public Checkin getCheckin() {
        return checkin;
    }

    public void setCheckin(Checkin checkin) {
        this.checkin = checkin;
    }

    public boolean isClientMade() {
        return mIsClientMade;
    }

    public void setClientMade(boolean isClientMade) {
        this.mIsClientMade = isClientMade;
    }

    public String getMentions() {
        return mentions;
    }

    public void setMentions(String mentions) {
        this.mentions = mentions;
    }

    public String getRetryKey() {
        return retryKey;
    }

    public void setRetryKey(String retryKey) {
        this.retryKey = retryKey;
    }

    public int getSendStatus() {
        return mSendStatus;
    }

    /**
     * Expected to be one of the STATUS_ constants, but the value is stored without any check.
     */
    public void setSendStatus(int status) {
        this.mSendStatus = status;
    }
}
