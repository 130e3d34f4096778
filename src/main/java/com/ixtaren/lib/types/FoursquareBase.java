package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

/**
 * The id, like and dislike flags, likes and comments shared by Venue, Checkin, Tip and Tippet.
 * Each subclass calls super(Parcel) and super.writeToParcel before its own fields, so this part
 * leads its parcel.
 */
public abstract class FoursquareBase implements Parcelable, FoursquareType {

    private String id;
    private boolean like;
    private boolean dislike;
    private Group<User> likes;
    private Group<Comment> comments;

    protected FoursquareBase() {
    }

    /**
     * Reads id, like, dislike, likes, comments, as writeToParcel writes them.
     */
    protected FoursquareBase(Parcel in) {
        id = ParcelUtils.readStringFromParcel(in);
        like = in.readInt() == 1;
        dislike = in.readInt() == 1;
        likes = in.readParcelable(Group.class.getClassLoader());
        comments = in.readParcelable(Group.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, id);
        dest.writeInt(like ? 1 : 0);
        dest.writeInt(dislike ? 1 : 0);
        dest.writeParcelable(likes, flags);
        dest.writeParcelable(comments, flags);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean getLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean getDislike() {
        return dislike;
    }

    public void setDislike(boolean dislike) {
        this.dislike = dislike;
    }

    public Group<User> getLikes() {
        return likes;
    }

    public void setLikes(Group<User> likes) {
        this.likes = likes;
    }

    public Group<Comment> getComments() {
        return comments;
    }

    public void setComments(Group<Comment> comments) {
        this.comments = comments;
    }
}
