/*
 * Models a check-in with its venue, user, photos, score, stickers and many display fields, and
 * carries it across Android parcels. The parcel constructor and writeToParcel walk the same fields
 * in the same order after the base class does. The nested Source, Fact, Mayorship, ScoreInfo and
 * Shares types follow that pattern for their own fields. update copies a chosen subset of another
 * checkin's fields into this one. equals and hashCode identify a checkin by createdAt and type,
 * and also by id when both sides have one.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Checkin extends FoursquareBase implements Parcelable, FoursquareType, LocationProducer {

    /**
     * These are the named values for the type field, but nothing in this class checks type against
     * them.
     */
    public static final String TYPE_CHECKIN = "checkin";
    public static final String TYPE_PASSIVE = "passive";

    /**
     * Defaults to false, is changed by setPing, and travels through parcels as the int 1 or 0.
     */
    private boolean mPing = false;
    /**
     * Mapped to the JSON key private through the Gson annotation, since private cannot be a Java
     * field name. It has no setter, so deserialization or a parcel sets it.
     */
    @SerializedName("private") private boolean mPrivate;
    private String mSummary;
    private Group<Entity> mSummaryEntities;
    /**
     * Starts as an empty group, so a checkin built with the no-argument constructor returns a
     * non-null plug-in post list. The parcel constructor and setPluginPosts can replace it with
     * any value, including null.
     */
    private Group<PluginPost> posts = new Group<PluginPost>();
    /**
     * type takes part in equals and hashCode alongside createdAt.
     */
    private String type;
    private String stopId;

    /**
     * Copies a fixed set of fields from checkin into this object. The setters shown in this class
     * store the passed reference, so lists and groups such as photos, overlaps and
     * unlockedStickers end up shared between the two checkins. Fields such as user, source,
     * summary, location and shares keep their current values. checkin must not be null.
     */
    public void update(Checkin checkin) {
        setId(checkin.getId());
        setEntities(checkin.getEntities());
        setEvent(checkin.getEvent());
        setIsMayor(checkin.getIsMayor());
        setOverlaps(checkin.getOverlaps());
        setPing(checkin.getPing());
        setPhotos(checkin.getPhotos());
        setScore(checkin.getScore());
        setVenue(checkin.getVenue());
        setLike(checkin.getLike());
        setLikes(checkin.getLikes());
        setSticker(checkin.getSticker());
        setComments(checkin.getComments());
        setShout(checkin.getShout());
        // Runs after setShout, which sets firstEmoji to an empty string. The final value is
        // therefore null, whatever emoji either checkin held before.
        setFirstEmoji(null);
        setUnlockedStickers(checkin.getUnlockedStickers());
        setType(checkin.getType());
        setStopId(checkin.getStopId());
    }

    private Group<Checkin> overlaps;
    private Group<Photo> photos;
    private ScoreInfo score;
    private String shout;
    private Source source;
    private boolean hasVenueLeaderboard;
    private Shares shares;
    private LatLng location;
    private User user;
    private User createdBy;
    private Venue venue;
    private DisplayGeo displayGeo;
    private String visibility;
    private boolean isMayor;
    private Event event;
    private Mayorship mayor;
    private Group<Fact> facts;
    private String factoid;
    private Sticker sticker;
    private String firstEmoji;
    private String exactContextLine;
    private ArrayList<Sticker> unlockedStickers;

    private String tipSummary;
    /**
     * All fields keep their declared defaults: posts is an empty group, mPing is false and the
     * rest are null, zero or false.
     */
    public Checkin() {
    }

    public Group<Fact> getFacts() {
        return facts;
    }

    public void setFacts(Group<Fact> facts) {
        this.facts = facts;
    }

    /**
     * Restores a checkin written by writeToParcel. The base class reads its fields first, then
     * each field here is read in exactly the order it was written. Adding, removing or moving a
     * field on one side without the same change on the other misaligns every later read.
     */
    private Checkin(Parcel in) {
        super(in);
        createdAt = in.readLong();
        display = ParcelUtils.readStringFromParcel(in);
        distance = in.readInt();
        entities = ParcelUtils.readTypedArrayList(in, Entity.CREATOR);
        event = in.readParcelable(Event.class.getClassLoader());
        // Booleans travel as ints, and only the value 1 reads back as true.
        isMayor = in.readInt() == 1;
        hasVenueLeaderboard = in.readInt() == 1;
        // Group values are read with Group's class loader, which the parcel uses to load the
        // nested parcelable's class.
        overlaps = in.readParcelable(Group.class.getClassLoader());
        mPing = in.readInt() == 1;
        photos = in.readParcelable(Group.class.getClassLoader());
        mPrivate = in.readInt() == 1;
        // This replaces the empty group set by the field initializer. A null written by
        // writeToParcel comes back as null, not as an empty group.
        posts = in.readParcelable(Group.class.getClassLoader());
        score = in.readParcelable(ScoreInfo.class.getClassLoader());
        shout = ParcelUtils.readStringFromParcel(in);
        source = in.readParcelable(Source.class.getClassLoader());
        user = in.readParcelable(User.class.getClassLoader());
        createdBy = in.readParcelable(User.class.getClassLoader());
        venue = in.readParcelable(Venue.class.getClassLoader());
        displayGeo = in.readParcelable(DisplayGeo.class.getClassLoader());
        visibility = ParcelUtils.readStringFromParcel(in);
        mayor = in.readParcelable(Mayorship.class.getClassLoader());
        facts = in.readParcelable(Group.class.getClassLoader());
        shares = in.readParcelable(Shares.class.getClassLoader());
        mSummary = ParcelUtils.readStringFromParcel(in);
        mSummaryEntities = in.readParcelable(Group.class.getClassLoader());
        factoid = ParcelUtils.readStringFromParcel(in);
        location = in.readParcelable(LatLng.class.getClassLoader());
        sticker = in.readParcelable(Sticker.class.getClassLoader());
        firstEmoji = ParcelUtils.readStringFromParcel(in);
        exactContextLine = ParcelUtils.readStringFromParcel(in);
        tipSummary = ParcelUtils.readStringFromParcel(in);
        unlockedStickers = ParcelUtils.readTypedArrayList(in, Sticker.CREATOR);
        type = ParcelUtils.readStringFromParcel(in);
        stopId = ParcelUtils.readStringFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int parcelFlags) {
        // Base fields go first, to match super(in) in the parcel constructor.
        super.writeToParcel(dest, parcelFlags);
        dest.writeLong(createdAt);
        ParcelUtils.writeStringToParcel(dest, display);
        dest.writeInt(distance);
        // Paired with ParcelUtils.readTypedArrayList(in, Entity.CREATOR) in the parcel
        // constructor; the two calls must stay at the same position.
        dest.writeTypedList(entities);
        dest.writeParcelable(event, parcelFlags);
        dest.writeInt(isMayor ? 1 : 0);
        dest.writeInt(hasVenueLeaderboard ? 1 : 0);
        dest.writeParcelable(overlaps, parcelFlags);
        dest.writeInt(mPing ? 1 : 0);
        dest.writeParcelable(photos, parcelFlags);
        dest.writeInt(mPrivate ? 1 : 0);
        dest.writeParcelable(posts, parcelFlags);
        dest.writeParcelable(score, parcelFlags);
        ParcelUtils.writeStringToParcel(dest, shout);
        dest.writeParcelable(source, parcelFlags);
        dest.writeParcelable(user, parcelFlags);
        dest.writeParcelable(createdBy, parcelFlags);
        dest.writeParcelable(venue, parcelFlags);
        dest.writeParcelable(displayGeo, parcelFlags);
        ParcelUtils.writeStringToParcel(dest, visibility);
        dest.writeParcelable(mayor, parcelFlags);
        dest.writeParcelable(facts, parcelFlags);
        dest.writeParcelable(shares, parcelFlags);
        ParcelUtils.writeStringToParcel(dest, mSummary);
        dest.writeParcelable(mSummaryEntities, parcelFlags);
        ParcelUtils.writeStringToParcel(dest, factoid);
        dest.writeParcelable(location, parcelFlags);
        dest.writeParcelable(sticker, parcelFlags);
        ParcelUtils.writeStringToParcel(dest, firstEmoji);
        ParcelUtils.writeStringToParcel(dest, exactContextLine);
        ParcelUtils.writeStringToParcel(dest, tipSummary);
        // Paired with readTypedArrayList(in, Sticker.CREATOR), which is read just before type and
        // stopId.
        dest.writeTypedList(unlockedStickers);
        ParcelUtils.writeStringToParcel(dest, type);
        ParcelUtils.writeStringToParcel(dest, stopId);
    }


    /**
     * Returns 0, declaring that the flattened contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createdAt feeds equals and hashCode. Changing it on a checkin already stored in a hash-based
     * collection leaves the checkin under the wrong hash.
     */
    private long createdAt;
    private String display;
    private int distance;
    private ArrayList<Entity> entities;

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public ArrayList<Entity> getEntities() {
        return entities;
    }

    public void setEntities(ArrayList<Entity> entities) {
        this.entities = entities;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public boolean getIsMayor() {
        return isMayor;
    }

    public void setIsMayor(boolean isMayor) {
        this.isMayor = isMayor;
    }

    public boolean hasVenueLeaderboard() {
        return hasVenueLeaderboard;
    }

    public void setHasVenueLeaderboard(boolean hasVenueLeaderboard) {
        this.hasVenueLeaderboard = hasVenueLeaderboard;
    }

    public boolean getPing() {
        return mPing;
    }

    public void setPing(boolean ping) {
        this.mPing = ping;
    }

    public Group<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(Group<Photo> photos) {
        this.photos = photos;
    }

    public ScoreInfo getScore() {
        return score;
    }

    public void setScore(ScoreInfo score) {
        this.score = score;
    }

    public String getShout() {
        return shout;
    }

    /**
     * Setting a shout also resets firstEmoji to an empty string, so any earlier emoji value is
     * dropped until setFirstEmoji is called again.
     */
    public void setShout(String shout) {
        this.shout = shout;
        firstEmoji = "";
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(User createdBy) {
        this.createdBy = createdBy;
    }

    public Venue getVenue() {
        return venue;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    public Group<PluginPost> getPluginPosts() {
        return posts;
    }

    public void setPluginPosts(Group<PluginPost> posts) {
        this.posts = posts;
    }

    /**
     * There is no matching setter; the value comes only from JSON or from a parcel.
     */
    public boolean getPrivate() {
        return this.mPrivate;
    }

    public Group<Checkin> getOverlaps() {
        return overlaps;
    }

    public void setOverlaps(Group<Checkin> overlaps) {
        this.overlaps = overlaps;
    }


    public Mayorship getMayorship() {
        return mayor;
    }

    public void setMayorship(Mayorship mayor) {
        this.mayor = mayor;
    }

    public DisplayGeo getDisplayGeo() {
        return displayGeo;
    }

    public void setDisplayGeo(DisplayGeo displayGeo) {
        this.displayGeo = displayGeo;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public void setShares(Shares shares) {
        this.shares = shares;
    }

    public Shares getShares() {
        return shares;
    }

    public String getSummary() {
        return mSummary;
    }

    public void setSummary(String summary) {
        mSummary = summary;
    }

    public Group<Entity> getSummaryEntities() {
        return mSummaryEntities;
    }

    public void setSummaryEntities(Group<Entity> summaryEntities) {
        mSummaryEntities = summaryEntities;
    }

    public String getFactoid() {
        return factoid;
    }

    /**
     * Stores coordinates in the location field, which is separate from the venue location that
     * getLocation returns.
     */
    public void setLatLng(LatLng latLng) {
        location = latLng;
    }

    public LatLng getLatLng() {
        return location;
    }

    public Sticker getSticker() {
        return sticker;
    }

    public void setSticker(Sticker sticker) {
        this.sticker = sticker;
    }

    public String getFirstEmoji() {
        return firstEmoji;
    }

    public void setFirstEmoji(String emoji) {
        firstEmoji = emoji;
    }

    public String getExactContextLine() {
        return exactContextLine;
    }

    public void setExactContextLine(String exactContextLine) {
        this.exactContextLine = exactContextLine;
    }

    public String getTipSummary() { 
        return tipSummary;
    }

    public void setTipSummary(String tipsum) {
        tipSummary = tipsum;
    }

    public ArrayList<Sticker> getUnlockedStickers() {
        return unlockedStickers;
    }

    public void setUnlockedStickers(ArrayList<Sticker> unlockedStickers) {
        this.unlockedStickers = unlockedStickers;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStopId() {
        return stopId;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    /**
     * Android's parcel machinery looks up this public static CREATOR to rebuild a Checkin through
     * the private parcel constructor.
     */
    public static final Parcelable.Creator<Checkin> CREATOR = new Parcelable.Creator<Checkin>() {
        public Checkin createFromParcel(Parcel in) {
            return new Checkin(in);
        }

        public Checkin[] newArray(int size) {
            return new Checkin[size];
        }
    };

    // LocationProducer
    @Override
    public Venue.Location getLocation() {
        // Returns the venue's location, or null when no venue is set. The latLng field is not
        // consulted here.
        return (venue != null ? venue.getLocation() : null);
    }

    /**
     * Names and links where a checkin came from. Its two strings are parcelled as name then url,
     * and the private constructor reads them in that order.
     */
    public static class Source implements Parcelable, FoursquareType {
        private String name;
        private String url;

        public Source() {
        }

        private Source(Parcel in) {
            name = ParcelUtils.readStringFromParcel(in);
            url = ParcelUtils.readStringFromParcel(in);
        }

        public static final Parcelable.Creator<Source> CREATOR = new Parcelable.Creator<Source>() {
            public Source createFromParcel(Parcel in) {
                return new Source(in);
            }

            public Source[] newArray(int size) {
                return new Source[size];
            }
        };

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public void writeToParcel(Parcel dest, int parcelFlags) {
            ParcelUtils.writeStringToParcel(dest, name);
            ParcelUtils.writeStringToParcel(dest, url);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Pairs a fact type and message with an icon photo. The private constructor and writeToParcel
     * share the parcel order type, message, icon.
     */
    public static class Fact implements Parcelable, FoursquareType {
        private String type;
        private String message;
        private Photo icon;

        public Fact() {
        }

        private Fact(Parcel in) {
            type = ParcelUtils.readStringFromParcel(in);
            message = ParcelUtils.readStringFromParcel(in);
            icon = in.readParcelable(Photo.class.getClassLoader());
        }

        public static final Parcelable.Creator<Fact> CREATOR = new Parcelable.Creator<Fact>() {
            public Fact createFromParcel(Parcel in) {
                return new Fact(in);
            }

            public Fact[] newArray(int size) {
                return new Fact[size];
            }
        };

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public void setPhoto(Photo icon) {
            this.icon = icon;
        }

        public Photo getPhoto() {
            return icon;
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {

            ParcelUtils.writeStringToParcel(dest, type);
            ParcelUtils.writeStringToParcel(dest, message);
            // The same flags are passed down to the nested photo. A null icon is written as a null
            // marker, and readParcelable then returns null.
            dest.writeParcelable(icon, flags);
        }
    }

    /**
     * Describes a mayorship by its type, user, message and image string, which are parcelled in
     * that order.
     */
    public static class Mayorship implements Parcelable, FoursquareType {
        private String type;
        private User user;
        private String message;
        private String image;

        public Mayorship() {
        }

        private Mayorship(Parcel in) {
            type = ParcelUtils.readStringFromParcel(in);
            user = in.readParcelable(User.class.getClassLoader());
            message = ParcelUtils.readStringFromParcel(in);
            image = ParcelUtils.readStringFromParcel(in);
        }

        public static final Parcelable.Creator<Mayorship> CREATOR = new Parcelable.Creator<Mayorship>() {
            public Mayorship createFromParcel(Parcel in) {
                return new Mayorship(in);
            }

            public Mayorship[] newArray(int size) {
                return new Mayorship[size];
            }
        };

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        @Override
        public void writeToParcel(Parcel dest, int parcelFlags) {
            ParcelUtils.writeStringToParcel(dest, type);
            dest.writeParcelable(user, parcelFlags);
            ParcelUtils.writeStringToParcel(dest, message);
            ParcelUtils.writeStringToParcel(dest, image);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Holds a total alongside the group of individual scores. Nothing here checks that total
     * equals the sum of the scores.
     */
    public static class ScoreInfo implements Parcelable, FoursquareType {
        private int total;
        private Group<Score> scores;

        public ScoreInfo() {
        }

        private ScoreInfo(Parcel in) {
            total = in.readInt();
            scores = in.readParcelable(Group.class.getClassLoader());
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public Group<Score> getScores() {
            return scores;
        }

        public void setScores(Group<Score> scores) {
            this.scores = scores;
        }

        public static final Parcelable.Creator<ScoreInfo> CREATOR = new Parcelable.Creator<ScoreInfo>() {
            public ScoreInfo createFromParcel(Parcel in) {
                return new ScoreInfo(in);
            }

            public ScoreInfo[] newArray(int size) {
                return new ScoreInfo[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int parcelFlags) {
            dest.writeInt(total);
            dest.writeParcelable(scores, parcelFlags);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Records two share-target flags, each parcelled as an int where only 1 reads back as true.
     */
    public static class Shares implements Parcelable, FoursquareType {
        private boolean facebook;
        private boolean twitter;

        public Shares() {
        }

        private Shares(Parcel in) {
            facebook = in.readInt() == 1;
            twitter = in.readInt() == 1;
        }

        public static final Parcelable.Creator<Shares> CREATOR = new Parcelable.Creator<Shares>() {
            public Shares createFromParcel(Parcel in) {
                return new Shares(in);
            }

            public Shares[] newArray(int size) {
                return new Shares[size];
            }
        };

        public void setShareToFacebook(boolean facebook) {
            this.facebook = facebook;
        }

        public boolean getShareToFacebook() {
            return facebook;
        }

        public void setShareToTwitter(boolean twitter) {
            this.twitter = twitter;
        }

        public boolean getShareToTwitter() {
            return twitter;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(facebook ? 1 : 0);
            dest.writeInt(twitter ? 1 : 0);
        }
    }

    @Override
    public boolean equals(Object o) {
        // The same instance compares equal without checking any field.
        if(this == o) {
            return true;
        }
        // instanceof rejects null and non-checkin objects, but an instance of a subclass can still
        // compare equal.
        if(!(o instanceof Checkin)) {
            return false;
        }

        Checkin checkin = (Checkin) o;

        // Ids are compared only when both are non-null; if either id is null this check is
        // skipped. For example, a checkin with id a and one with a null id, both with createdAt
        // 100 and type checkin, are equal.
        if(getId() != null && checkin.getId() != null && !getId().equals(checkin.getId())) {
            return false;
        }

        if(this.createdAt != checkin.createdAt) {
            return false;
        }
        // Two null types count as equal, but a null type and a non-null type do not.
        return type != null ? type.equals(checkin.type) : checkin.type == null;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit createdAt into an int by xoring its high half into its low half, the
        // way Long.hashCode does. For createdAt 2^32 + 5 this gives 5 xor 1 = 4.
        int result = (int) (createdAt ^ (createdAt >>> 32));

        // Combines createdAt and type with the usual multiplier of 31; a null type contributes 0.
        // The id stays out, as equals can match a checkin whose id is null.
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }
}
