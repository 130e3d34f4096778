/*
 * Holds a user profile as an Android Parcelable value object so it can be passed between
 * components inside a Parcel. Most members are plain getters and setters over private fields. The
 * Parcel constructor and writeToParcel must handle the same fields in the same order: booleans go
 * as ints, strings go through ParcelUtils helpers and nested objects go through writeParcelable. A
 * second constructor builds a partial User from the nested FallbackUser, and equals and hashCode
 * use only the id. The nested PageInfo, Link, RatingsCount and SharesCount are small Parcelable
 * parts carried inside a User.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

import java.util.Date;

public class User implements Parcelable, FoursquareType, Cloneable {

    public static final String TYPE_VENUE_PAGE = "venuePage";
    public static final String TYPE_CHAIN = "chain";

    //Relationship Types
    public static final String TYPE_MUTUAL_FRIENDS = "friends";
    public static final String TYPE_OTHER_FRIENDS = "others";

    public static final String RELATIONSHIP_FRIEND  = "friend";
    public static final String RELATIONSHIP_PENDING  = "pending";

    public static final String PING_OFF = "off";
    public static final String PING_NEARBY = "nearby";
    public static final String PING_ALWAYS = "always";

    private String bio;
    private Group<Checkin> checkins;
    private Contact contact;
    private String firstName;
    private Groups<User> friends;
    private Groups<User> followers;
    private long birthday; // in seconds since epoch (eg new Date(birthday * 1000))
    private String gender;
    private String homeCity;
    private String id;
    private String lastName;
    private Group<Venue> mayorships;
    private PageInfo pageInfo;
    private Photo photo;
    private boolean pings;
    private String checkinPings;
    private String relationship;
    private String followingRelationship;
    private String blockedStatus;
    private TipGroup tips;
    private Group<Empty> todos;
    private String type;
    private Group<Photo> photos;
    private PassiveLocation lastPassive;
    private Groups<User> requests;
    private Groups<User> following;
    private Groups<Share> saves;
    private Group<Share> inbox;
    private Groups<TipList> lists;
    private boolean muted;
    /**
     * Starts at 0 for a User built with the no-argument constructor; the Parcel and FallbackUser
     * constructors overwrite it.
     */
    private int superuser = 0;
    private boolean canMessage;
    private boolean messagesBlocked;
    private TextEntities messagingContext;
    private long createdAt;
    private String status;
    private SharesCount shares;
    private Group<Taste> tastes;
    private Image publisherLogo;
    private boolean isAnonymous;

    private RatingsCount ratings;
    private int coinBalance;
    private boolean unusuallyNearby;

    /**
     * Creates an empty Contact so getContact returns a non-null object for a default-built User;
     * every other field keeps its Java default.
     */
    public User() {
        super();
        contact = new Contact();
    }

    /**
     * Copies only the fields FallbackUser carries. Everything else keeps its default: null
     * objects, false flags, 0 numbers and birthday 0. A null fallbackUser throws
     * NullPointerException.
     */
    public User(FallbackUser fallbackUser) {
        super();
        id = fallbackUser.id;
        firstName = fallbackUser.firstName;
        lastName = fallbackUser.lastName;
        gender = fallbackUser.gender;
        followingRelationship = fallbackUser.followingRelationship;
        homeCity = fallbackUser.homeCity;
        bio = fallbackUser.bio;
        type = fallbackUser.type;
        blockedStatus = fallbackUser.blockedStatus;
        createdAt = fallbackUser.createdAt;
        superuser = fallbackUser.superuser;
        contact = fallbackUser.contact;
        photo = fallbackUser.photo;
    }

    /**
     * Builds a short debug string from bio, first name and, when photos is non-null, one line per
     * photo that starts with a newline and three spaces; other fields are left out, and a null bio
     * or name prints as the text null through string concatenation.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(", Bio: "+bio);
        sb.append(", FirstName: "+firstName);
        if (photos != null) {
            sb.append(", Photos: ");
            for (Photo photo: photos) {
                sb.append("\n   " + photo.toString());
            }
        }
        return sb.toString();
    }
	//////////////////////////////////////////////////////////////////////////////////////////
    // PARCELABLE
    protected User(Parcel in) {
        super();
        // Reads one value per field in exactly the order writeToParcel writes them; moving, adding
        // or removing a read without the matching write shifts every later value onto the wrong
        // field.
        bio = ParcelUtils.readStringFromParcel(in);
        // Each readParcelable is given the class loader of the expected type so the nested
        // object's Creator can be found; a field written as null by writeParcelable comes back as
        // null here.
        checkins = in.readParcelable(Group.class.getClassLoader());
        contact = in.readParcelable(Contact.class.getClassLoader());
        firstName = ParcelUtils.readStringFromParcel(in);
        followers = in.readParcelable(Groups.class.getClassLoader());
        friends = in.readParcelable(Groups.class.getClassLoader());
        gender = ParcelUtils.readStringFromParcel(in);
        homeCity = ParcelUtils.readStringFromParcel(in);
        id = ParcelUtils.readStringFromParcel(in);
        lastName = ParcelUtils.readStringFromParcel(in);
        pageInfo = in.readParcelable(PageInfo.class.getClassLoader());
        photo = in.readParcelable(Photo.class.getClassLoader());
        // Booleans are stored as ints, and only 1 reads as true, so 0 or any other value gives
        // false.
        pings = in.readInt() == 1;
        relationship = ParcelUtils.readStringFromParcel(in);
        followingRelationship = ParcelUtils.readStringFromParcel(in);
        blockedStatus = ParcelUtils.readStringFromParcel(in);
        tips = in.readParcelable(TipGroup.class.getClassLoader());
        todos = in.readParcelable(Group.class.getClassLoader());
        type = ParcelUtils.readStringFromParcel(in);
        photos = in.readParcelable(Group.class.getClassLoader());
        lastPassive = in.readParcelable(PassiveLocation.class.getClassLoader());
        requests = in.readParcelable(Groups.class.getClassLoader());
        following = in.readParcelable(Groups.class.getClassLoader());
        saves = in.readParcelable(Group.class.getClassLoader());
        inbox = in.readParcelable(Group.class.getClassLoader());
        lists = in.readParcelable(Groups.class.getClassLoader());
        muted = in.readInt() == 1;
        // superuser is a raw int copied as written, not a 1/0 flag, so values other than 0 and 1
        // survive the round trip.
        superuser = in.readInt();
        checkinPings = ParcelUtils.readStringFromParcel(in);
        canMessage = in.readInt() == 1;
        messagesBlocked = in.readInt() == 1;
        messagingContext = in.readParcelable(TextEntities.class.getClassLoader());
        createdAt = in.readLong();
        status = ParcelUtils.readStringFromParcel(in);
        shares = in.readParcelable(SharesCount.class.getClassLoader());
        tastes = in.readParcelable(Groups.class.getClassLoader());
        publisherLogo = in.readParcelable(Image.class.getClassLoader());
        isAnonymous = in.readInt() == 1;
        ratings = in.readParcelable(RatingsCount.class.getClassLoader());
        coinBalance = in.readInt();
        unusuallyNearby = in.readInt() == 1;
        // birthday travels in seconds, the same unit the field holds, so no conversion is needed
        // on either side.
        birthday = in.readLong();
        mayorships = in.readParcelable(Group.class.getClassLoader());
    }

    /**
     * Android uses this CREATOR to rebuild a User from a Parcel; newArray only allocates an array
     * of nulls of the given size.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

	public Group<Checkin> getCheckins() {
		return checkins;
	}

	public void setCheckins(Group<Checkin> checkins) {
		this.checkins = checkins;
	}

	public Contact getContact() {
		return contact;
	}

	public void setContact(Contact contact) {
		this.contact = contact;
	}

	public String getFirstname() {
		return firstName;
	}

	public void setFirstname(String firstName) {
		this.firstName = firstName;
	}

	public Groups<User> getFriends() {
		return friends;
	}

	public void setFriends(Groups<User> friends) {
		this.friends = friends;
	}

    public Groups<User> getFollowers() {
        return followers;
    }

    public void setFollowers(Groups<User> followers) {
        this.followers = followers;
    }

    /**
     * birthday holds seconds, so multiply by 1000 for milliseconds. For example, 86400 becomes
     * Date(86400000). Never returns null. An unset birthday gives Date(0).
     */
    public Date getBirthday() {
        return new Date(birthday * 1000);
    }

    /**
     * Stores whole seconds, and integer division drops the millisecond part, so Date(86400999)
     * stores 86400 and getBirthday then returns Date(86400000). Before the epoch the division
     * rounds toward zero, so -1500 ms becomes -1. A null date throws NullPointerException.
     */
    public void setBirthday(Date date) {
        birthday = date.getTime() / 1000;
    }

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getHomeCity() {
		return homeCity;
	}

	public void setHomeCity(String homeCity) {
		this.homeCity = homeCity;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLastname() {
		return lastName;
	}

	public void setLastname(String lastName) {
		this.lastName = lastName;
	}

    public String getStatus() { return status; }

    public void setStatus(String status) { this.status = status; }

	public Photo getPhoto() {
		return photo;
	}

	public void setPhoto(Photo photo) {
		this.photo = photo;
	}

    public boolean getPings() {
        return pings;
    }

    public void setPings(boolean b) {
        pings = b;
    }

    public String getCheckinPings() {
        return checkinPings;
    }

    public void setCheckinPings(String checkinPings) {
        this.checkinPings = checkinPings;
    }

	public String getRelationship() {
		return relationship;
	}
    public void setFollowingRelationship(String f){
        followingRelationship = f;
    }
    public String getFollowingRelationship() {
        return followingRelationship;
    }

    public String getBlockedStatus() {
        return blockedStatus;
    }

	public void setRelationship(String r) {
		relationship = r;
	}

    public TipGroup getTips() {
        return tips;
    }

    public void setTips(TipGroup tips) {
        this.tips = tips;
    }

    public Group<Empty> getTodos() {
        return todos;
    }

    public void setTodos(Group<Empty> todos) {
        this.todos = todos;
    }

    public String getType() {
        return type;
    }
    public void setType(String t) {
        type = t;
    }

    public String getBio() {
        return bio;
    }

    public void setPhotos(Group<Photo> photos) {
        this.photos = photos;
    }

    public Group<Photo> getPhotos() {
        return photos;
    }

    public Groups<User> getRequests() { return requests; }

    public void setRequests(Groups<User> requests) { this.requests = requests; }

    public void setFollowing(Groups<User> following) { this.following = following; }
    public Groups<User> getFollowing() {return following; }

    public Group<Share> getInbox() {
        return inbox;
    }

    public void setInbox(Group<Share> inbox) {
        this.inbox = inbox;
    }

    public Groups<TipList> getLists() {
        return lists;
    }

    public void setLists(Groups<TipList> lists) {
        this.lists = lists;
    }

    public Groups<Share> getSaves() {
        return saves;
    }

    public void setSaves(Groups<Share> saves) {
        this.saves = saves;
    }

    public int getSuperuser() {
        return superuser;
    }

    public void setSuperuser(int superuser) {
        this.superuser = superuser;
    }

    /**
     * canMessage has no setter; within this class only the Parcel constructor assigns it, so a
     * User built any other way reports false.
     */
    public boolean canMessage() {
        return canMessage;
    }

    public boolean isMessagesBlocked() {
        return messagesBlocked;
    }

    public void setMessagesBlocked(boolean b) {
        this.messagesBlocked = b;
    }

    public TextEntities getMessagingContext() {
        return messagingContext;
    }

    public PassiveLocation getLastPassive() {
        return lastPassive;
    }

    public void setShares(SharesCount shares) {
        this.shares = shares;
    }

    public SharesCount getShares() {
        return shares;
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }


    /**
     * A missing ratings object counts as zero instead of throwing, so callers can use the result
     * directly.
     */
    public int getRatingsCount() {
        if (ratings == null) return 0;
        return ratings.getCount();
    }

    /**
     * A null photo counts as a default avatar; otherwise the Photo's own check decides.
     */
    public boolean isDefaultAvatar() {
        return getPhoto() == null || getPhoto().isDefaultAvatar();
    }

    public void setTastes(Group<Taste> tastes) {
        this.tastes = tastes;
    }

    public Group<Taste> getTastes() {
        return tastes;
    }

    public Image getPublisherLogo() {
        return publisherLogo;
    }

    public int getCoinBalance() {
        return coinBalance;
    }

    public boolean isUnusuallyNearby() {
        return unusuallyNearby;
    }

    @Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format, and the Parcel constructor reads it back in the
        // same sequence, including followers before friends and birthday and mayorships last.
        ParcelUtils.writeStringToParcel(dest, bio);
        // writeParcelable records the object's class name before its data, which lets a null field
        // be written and read back as null.
        dest.writeParcelable(checkins, flags);
        dest.writeParcelable(contact, flags);
        ParcelUtils.writeStringToParcel(dest, firstName);
        dest.writeParcelable(followers, flags);
        dest.writeParcelable(friends, flags);
        ParcelUtils.writeStringToParcel(dest, gender);
        ParcelUtils.writeStringToParcel(dest, homeCity);
        ParcelUtils.writeStringToParcel(dest, id);
        ParcelUtils.writeStringToParcel(dest, lastName);
        dest.writeParcelable(pageInfo, flags);
        dest.writeParcelable(photo, flags);
        // Writes 1 for true and 0 for false, matching the == 1 test on the read side.
        dest.writeInt(pings ? 1 : 0);
        ParcelUtils.writeStringToParcel(dest, relationship);
        ParcelUtils.writeStringToParcel(dest, followingRelationship);
        ParcelUtils.writeStringToParcel(dest, blockedStatus);
        dest.writeParcelable(tips, flags);
        dest.writeParcelable(todos, flags);
        ParcelUtils.writeStringToParcel(dest, type);
        dest.writeParcelable(photos, flags);
        dest.writeParcelable(lastPassive, flags);
        dest.writeParcelable(requests, flags);
        dest.writeParcelable(following, flags);
        dest.writeParcelable(saves, flags);
        dest.writeParcelable(inbox, flags);
        dest.writeParcelable(lists, flags);
        dest.writeInt(muted ? 1 : 0);
        dest.writeInt(superuser);
        ParcelUtils.writeStringToParcel(dest, checkinPings);
        dest.writeInt(canMessage ? 1 : 0);
        dest.writeInt(messagesBlocked ? 1 : 0);
        dest.writeParcelable(messagingContext, flags);
        dest.writeLong(createdAt);
        ParcelUtils.writeStringToParcel(dest, status);
        dest.writeParcelable(shares, flags);
        dest.writeParcelable(tastes, flags);
        dest.writeParcelable(publisherLogo, flags);
        dest.writeInt(isAnonymous ? 1 : 0);
        dest.writeParcelable(ratings, flags);
        dest.writeInt(coinBalance);
        dest.writeInt(unusuallyNearby ? 1 : 0);
        dest.writeLong(birthday);
        dest.writeParcelable(mayorships, flags);
    }


    /**
     * Hashes only the id, consistent with equals. The id must be set before a User is hashed,
     * because a null id throws NullPointerException.
     */
    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // instanceof rejects both null and non-User objects before the cast below.
        if (!(o instanceof User))
            return false;

        if (o == this)
            return true;

        User rhs = (User) o;

        // Two Users with the same id are equal even when every other field differs. A null id on
        // this object throws NullPointerException, while a null id only on rhs gives false.
        return getId().equals(rhs.getId());
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAtSeconds) {
        createdAt = createdAtSeconds;
    }

    public void setIsAnonymous(boolean isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

	/**
	 * Carries the subset of profile fields that User(FallbackUser) copies. Its fields are
	 * protected and have no accessors, and in this code only that constructor reads them.
	 */
	public static class FallbackUser implements FoursquareType {

        protected String id;
        protected String firstName;
        protected String lastName;
        protected String gender;
        protected String followingRelationship;
        protected String homeCity;
        protected String bio;
        protected String type;
        protected String blockedStatus;
        protected long createdAt;
        protected int superuser;
        /**
         * contact and photo are copied into the User by reference, so both objects then share the
         * same Contact and Photo instances.
         */
        protected Contact contact;
        protected Photo photo;
    }

    /**
     * Holds a banner string, a description and a Group of links, carried in User.pageInfo. Its
     * only constructor is private and reads a Parcel, so instances come from CREATOR; banner and
     * links have no accessors here.
     */
    public static class PageInfo implements Parcelable, FoursquareType {
        private String banner;
        private String description;
        private Group<Link> links;

        /**
         * Reads banner, description and then links, the order writeToParcel writes them.
         */
        private PageInfo(Parcel in) {
            banner = ParcelUtils.readStringFromParcel(in);
            description = ParcelUtils.readStringFromParcel(in);
            links = in.readParcelable(Group.class.getClassLoader());
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public static final Creator<PageInfo> CREATOR = new Creator<PageInfo>() {
            @Override
            public PageInfo createFromParcel(Parcel in) {
                return new PageInfo(in);
            }

            @Override
            public PageInfo[] newArray(int size) {
                return new PageInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            ParcelUtils.writeStringToParcel(dest, banner);
            ParcelUtils.writeStringToParcel(dest, description);
            dest.writeParcelable(links, flags);
        }

        /**
         * A title and url pair, reachable both as public fields and through getters and setters;
         * the no-argument constructor leaves both null.
         */
        public static class Link implements Parcelable, FoursquareType {
            public String title;
            public String url;

            public Link() {
                super();
            }

            /**
             * Reads title then url, matching writeToParcel; swapping either side would swap the
             * two strings.
             */
            private Link(Parcel in) {
                title = ParcelUtils.readStringFromParcel(in);
                url = ParcelUtils.readStringFromParcel(in);
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public static final Creator<Link> CREATOR = new Creator<Link>() {
                @Override
                public Link createFromParcel(Parcel in) {
                    return new Link(in);
                }

                @Override
                public Link[] newArray(int size) {
                    return new Link[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                ParcelUtils.writeStringToParcel(dest, title);
                ParcelUtils.writeStringToParcel(dest, url);
            }
        }

    }

    /**
     * Wraps one int count. User.getRatingsCount reads it and falls back to 0 when no RatingsCount
     * is present. Its only constructor is private and reads the count from a Parcel.
     */
    public static class RatingsCount implements Parcelable, FoursquareType {
        private int count;

        private RatingsCount(Parcel in) {
            count = in.readInt();
        }

        public int getCount() {
            return count;
        }

        // Parcelable Implementation

        public static final Creator<RatingsCount> CREATOR = new Creator<RatingsCount>() {
            @Override
            public RatingsCount createFromParcel(Parcel in) {
                return new RatingsCount(in);
            }

            @Override
            public RatingsCount[] newArray(int size) {
                return new RatingsCount[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(count);
        }
    }

    /**
     * Wraps one int, saveCount, which is written and read as a single Parcel int. Its only
     * constructor is private and reads a Parcel, so instances come from CREATOR.
     */
    public static class SharesCount implements Parcelable, FoursquareType {
        private int saveCount;

        private SharesCount(Parcel in) {
            saveCount = in.readInt();
        }

        public static final Creator<SharesCount> CREATOR = new Creator<SharesCount>() {
            @Override
            public SharesCount createFromParcel(Parcel in) {
                return new SharesCount(in);
            }

            @Override
            public SharesCount[] newArray(int size) {
                return new SharesCount[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(saveCount);
        }
    }
	
}
