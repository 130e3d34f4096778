/*
 * Models a tip list that arrives as JSON and is passed between Android components as a Parcel.
 * Deserialization fills the fields directly, with the public flag mapped through its serialized
 * name, and the getters and setters expose them. The private Parcel constructor rebuilds an
 * instance by reading values in exactly the order writeToParcel writes them. Collection fields
 * start as empty groups in the no-argument constructor, while the Parcel path takes whatever
 * objects were written, including null.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class TipList implements Parcelable, FoursquareType {
    /**
     * String values matched against the list's type and guide type; isBillboard compares guideType
     * with TYPE_BILLBOARD.
     */
    public static final String TYPE_BILLBOARD = "billboard";
    public static final String TYPE_CREATED = "created";
    public static final String TYPE_FOLLOWED = "followed";
    public static final String TYPE_SAVES = "todos";
    public static final String TYPE_SUGGESTED = "suggested";
    public static final String TYPE_YOURS = "yours";
    public static final String TYPE_LIKED = "liked";

    private String id;
    private String name;
    private String description;
    private User user;
    /**
     * This flag, mIsPublic, collaborative and following have no setter here, so they get their
     * values from deserialization or the Parcel constructor.
     */
    private boolean editable;
    /**
     * The JSON key is the Java keyword public, so the annotation maps it onto this differently
     * named field.
     */
    @SerializedName("public")
    private boolean mIsPublic;
    private boolean collaborative;
    private String canonicalUrl;
    private String url;
    private String type;
    private String guideType;
    private boolean guide;
    private Photo photo;
    private Groups<Photo> photos;
    private long createdAt;
    private long updatedAt;
    private int doneCount;
    private int visitedCount;
    private Group<Category> categories;
    private boolean following;
    private Group<User> followers;
    private Group<User> collaborators;
    private Group<Share> listItems;

    private Group<User> saves;

    private String readMoreUrl;
    private String sort;

    /**
     * Starts every collection as an empty Group, so a freshly built list returns non-null from
     * getCategories, getFollowers and getListItems until a setter replaces them.
     */
    public TipList() {
        categories = new Group<>();
        followers = new Group<>();
        collaborators = new Group<>();
        saves = new Group<>();
        listItems = new Group<>();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    public boolean isEditable() {
        return editable;
    }

    public String getCanonicalUrl() {
        return canonicalUrl;
    }

    public void setCanonicalUrl(String canonicalUrl) {
        this.canonicalUrl = canonicalUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public Photo getPhoto() {
        return photo;
    }

    public Groups<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(Groups<Photo> photos) {
        this.photos = photos;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setCategories(Group<Category> categories) {
        this.categories = categories;
    }

    public Group<Category> getCategories() {
        return categories;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowers(Group<User> followers) {
        this.followers = followers;
    }

    public Group<User> getFollowers() {
        return followers;
    }

    public Group<Share> getListItems() {
        return listItems;
    }

    public String getReadMoreUrl() {
        return readMoreUrl;
    }

    public String getSort() {
        return sort;
    }

    public String getGuideType() {
        return guideType;
    }

    public void setGuideType(String guideType) {
        this.guideType = guideType;
    }

    public boolean isGuide() {
        return guide;
    }

    public void setGuide(boolean guide) {
        this.guide = guide;
    }

    /**
     * Checks the guide flag first, so guideType is only dereferenced for guides. For example,
     * guide true with guideType billboard gives true, while guide false returns false without
     * reading guideType.
     */
    public boolean isBillboard() {
        return isGuide() && guideType.equals(TYPE_BILLBOARD);
    }

    /**
     * Reads in the same sequence writeToParcel writes: seven strings, two longs, two ints, five
     * flags, eight parcelables, then readMoreUrl and sort. Reordering either side shifts every
     * later value into the wrong field.
     */
    private TipList(Parcel in) {
        super();
        id = ParcelUtils.readStringFromParcel(in);
        name = ParcelUtils.readStringFromParcel(in);
        description = ParcelUtils.readStringFromParcel(in);
        canonicalUrl = ParcelUtils.readStringFromParcel(in);
        url = ParcelUtils.readStringFromParcel(in);
        type = ParcelUtils.readStringFromParcel(in);
        guideType = ParcelUtils.readStringFromParcel(in);
        createdAt = in.readLong();
        updatedAt = in.readLong();
        doneCount = in.readInt();
        visitedCount = in.readInt();
        // Flags travel as ints, and only the value 1 reads back as true.
        editable = in.readInt() == 1;
        mIsPublic = in.readInt() == 1;
        collaborative = in.readInt() == 1;
        following = in.readInt() == 1;
        guide = in.readInt() == 1;

        // Each readParcelable call takes one nested object, or null, matching one writeParcelable
        // call in writeToParcel.
        user = in.readParcelable(User.class.getClassLoader());
        photo = in.readParcelable(Photo.class.getClassLoader());
        photos = in.readParcelable(Groups.class.getClassLoader());
        categories = in.readParcelable(Category.class.getClassLoader());
        followers = in.readParcelable(Group.class.getClassLoader());
        collaborators = in.readParcelable(Group.class.getClassLoader());
        listItems = in.readParcelable(Group.class.getClassLoader());
        saves = in.readParcelable(User.class.getClassLoader());

        // These two strings are written after the parcelables, so they must be read last.
        readMoreUrl = ParcelUtils.readStringFromParcel(in);
        sort = ParcelUtils.readStringFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, id);
        ParcelUtils.writeStringToParcel(dest, name);
        ParcelUtils.writeStringToParcel(dest, description);
        ParcelUtils.writeStringToParcel(dest, canonicalUrl);
        ParcelUtils.writeStringToParcel(dest, url);
        ParcelUtils.writeStringToParcel(dest, type);
        ParcelUtils.writeStringToParcel(dest, guideType);
        dest.writeLong(createdAt);
        dest.writeLong(updatedAt);
        dest.writeInt(doneCount);
        dest.writeInt(visitedCount);
        // Encodes each flag as 1 or 0 for the int-based reads in the constructor.
        dest.writeInt(editable ? 1 : 0);
        dest.writeInt(mIsPublic ? 1 : 0);
        dest.writeInt(collaborative ? 1 : 0);
        dest.writeInt(following ? 1 : 0);
        dest.writeInt(guide ? 1 : 0);
        // The flags argument is passed through so nested objects are written under the same
        // parcelable flags as this list.
        dest.writeParcelable(user,flags);
        dest.writeParcelable(photo, flags);
        dest.writeParcelable(photos, flags);
        dest.writeParcelable(categories, flags);
        dest.writeParcelable(followers, flags);
        dest.writeParcelable(collaborators, flags);
        dest.writeParcelable(listItems, flags);
        dest.writeParcelable(saves, flags);

        ParcelUtils.writeStringToParcel(dest, readMoreUrl);
        ParcelUtils.writeStringToParcel(dest, sort);
    }

    /**
     * Android finds this public static field by its name to rebuild instances; createFromParcel
     * delegates to the private constructor, and newArray supplies typed arrays of the requested
     * size.
     */
    public static final Parcelable.Creator<TipList> CREATOR = new Parcelable.Creator<TipList>() {
        @Override
        public TipList createFromParcel(Parcel source) {
            return new TipList(source);
        }

        @Override
        public TipList[] newArray(int size) {
            return new TipList[size];
        }
    };
}
