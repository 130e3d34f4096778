/*
 * Holds one venue's data and carries it between Android components as a Parcelable. Most members
 * are plain getters and setters over the fields. The private parcel constructor reads fields in
 * exactly the order writeToParcel writes them, after the base class's own section, so any field
 * added to one must be added to the other at the same place. Each nested value class parcels
 * itself the same way, and its bytes sit inside the venue's stream. Helper methods derive values
 * from stored fields: a rate option built from the like, dislike and ok flags, a primary category,
 * a display photo and a repeated currency string.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixtaren.lib.util.ParcelUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A venue is identified by the id from the base class alone, which equals and isValid both rely
 * on; the other fields only describe it.
 */
public class Venue extends FoursquareBase implements Parcelable, FoursquareType, LocationProducer {

    public static final String CHECKIN_GROUP_OTHERS = "others";

    public static final String CHECKIN_GROUP_FRIENDS = "friends";

    public static final String CHECKIN_GROUP_MUTUAL_FRIENDS = "friendsOfFriends";

    public static final double LOWER_RATING_BOUND = 5.0;
    public static final double MID_RATING_BOUND = 7.0;
    /**
     * Used by getMaxPriceForCurrency as the number of times the currency symbol is repeated.
     */
    public static final int MAX_PRICE_TIER = 4;

    private ArrayList<Category> categories;
    private String canonicalName;
    private Contact contact;
    private String description;
    private Group<Event> events;
    private Group<FriendVisit> friendVisits;
    private Groups<Checkin> hereNow;
    private Hours hours;
    private Hours popular;
    private Location location;
    private String contextLine;
    private Mayor mayor;
    private String name;
    private Groups<Photo> photos;
    private String shortUrl;
    private String canonicalUrl;
    private Stats stats;
    private Groups<Tip> tips;
    private String url;
    private boolean verified;
    private Menu menu;
    private Price price;
    private BeenHere beenHere;
    private Page page;
    private Reservations reservations;
    /**
     * Kept as a raw long; setRatedAt names its argument in seconds, and nothing here converts it.
     */
    private long ratedAt;
    private float rating;
    private int ratingSignals;
    private Group<Taste> tastes;
    private ArrayList<VenueAttributeSection> attributes;
    private Delivery delivery;
    private String tipHint;
    private Groups<Share> saves;
    private ArrayList<VenueJustification> justifications;
    /**
     * Stored and parcelled but only exposed through a getter; nothing in this class acts on it.
     */
    private boolean venueRatingBlacklisted;
    private boolean closed;
    private Groups<Tippet> tippets;
    /**
     * A venue nested in this one, parcelled recursively inside the same stream; it may be null.
     */
    private Venue parent;
    /**
     * The middle rating flag, held here while the like and dislike flags come from the base class;
     * setVenueRating keeps at most one of the three set.
     */
    private boolean ok;
    private Photo bestPhoto;
    private boolean isPhotosensitive;
    private String storeId;
    private ArrayList<VenueChain> venueChains;

    /**
     * LIKED, MEH and DISLIKED each map to one flag set; UNKNOWN means none of the three is set.
     */
    public enum RateOption {
        LIKED,
        MEH,
        DISLIKED,
        UNKNOWN
    }

    /**
     * Initialize members
     */
    public Venue() {
        // Only the no-argument constructor creates empty contact, location, category list and
        // friend-visit group; the other constructors leave fields they do not fill as null.
        contact = new Contact();
        location = new Location();
        categories = new ArrayList<Category>();
        friendVisits = new Group<FriendVisit>();
    }

    /**
     * Creates a venue from its name, address and contact details
     */
    public Venue(String name, String address, String crossStreet, String city,
                 String state, String postalCode, String phone, String twitter) {
        // Builds only name, location and contact; categories, photos and the other fields stay
        // null, so helpers that check for null return their empty results.
        this.name = name;
        location = new Location();
        location.setAddress(address);
        location.setCrossStreet(crossStreet);
        location.setCity(city);
        location.setState(state);
        location.setPostalCode(postalCode);
        contact = new Contact();
        contact.setPhone(phone);
        contact.setTwitter(twitter);
    }

    /**
     * Checks the flags in a fixed order, so if several are set the earlier one wins: with like and
     * ok both true the result is LIKED, and with ok and dislike both true it is MEH.
     */
    public RateOption getVenueRating() {
        if (getLike()) {
            return RateOption.LIKED;
        } else if (ok) {
            return RateOption.MEH;
        } else if (getDislike()) {
            return RateOption.DISLIKED;
        }
        return RateOption.UNKNOWN;
    }

    /**
     * Always writes all three flags so exactly one, or none for UNKNOWN and null, ends up true; a
     * later getVenueRating then returns the same option that was set.
     */
    public void setVenueRating(RateOption rating) {
        if (rating == RateOption.LIKED) {
            setLike(true);
            setDislike(false);
            setOk(false);
        } else if (rating == RateOption.DISLIKED) {
            setLike(false);
            setDislike(true);
            setOk(false);
        } else if (rating == RateOption.MEH) {
            setLike(false);
            setDislike(false);
            setOk(true);
        } else {
            // Reached for UNKNOWN and also for a null argument, because null matches none of the
            // comparisons above.
            setLike(false);
            setDislike(false);
            setOk(false);
        }
    }
    

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public Page getPage() {
        return page;
    }

    public BeenHere getBeenHere() {
        return beenHere;
    }

    public Reservations getReservations() {
        return reservations;
    }

    /**
     * True only when a reservations object exists, its provider equals the reservation-type
     * constant exactly, and its id is neither null nor empty, since TextUtils.isEmpty covers both.
     */
    public boolean hasOpentableReservationInfo() {
        return reservations != null && Reservations.RESERVATION_TYPE_OPENTABLE.equals(reservations.getProvider())
            && !TextUtils.isEmpty(reservations.getId());
    }

    /**
     * Each step guards the next: a null delivery or a null provider short-circuits to false before
     * getName is called, and the provider name must match exactly, case included.
     */
    public boolean hasDeliveryheroDeliveryInfo() {
        return delivery != null && delivery.getProvider() != null
                && "deliveryhero".equals(delivery.getProvider().getName())
                && !TextUtils.isEmpty(delivery.getId());
    }

    @Override
    public String toString() {
        // Reports only the class name, the id and the name; other fields are left out of the text.
        StringBuilder sb = new StringBuilder(getClass().getName()).append("[")
                .append("id=").append(super.getId())
                .append(", ").append("name=").append(name);

        return sb.toString();
    }

    /**
     * A place's address parts and coordinates, also used by itself through its public
     * constructors. Its parcel format is the field order in writeToParcel.
     */
    public static class Location implements Parcelable, FoursquareType {
        private String address;
        private String city;
        private String crossStreet;
        private int distance;
        /**
         * Read through getIsFuzzed; a fuzzed location counts as invalid in isValid even when both
         * coordinates are set.
         */
        private boolean isFuzzed;
        /**
         * Coordinates are floats, so doubles passed in lose precision beyond about seven
         * significant digits.
         */
        private float lat;
        private float lng;
        private String postalCode;
        private String contextLine;
        private String neighborhood;
        private String state;
        private String mCounty;
        private String cc;
        private String country;
        private List<String> formattedAddress;

        public Location() {
            // Zero is also the value isValid treats as missing, so a location made this way is
            // invalid until both coordinates are set.
            lat = 0.0f;
            lng = 0.0f;
        }

        public Location(float inLat, float inLng) {
            this.lat = inLat;
            this.lng = inLng;
        }

        /**
         * Narrows each double to float; 40.712845 and 40.712846 may become the same float.
         */
        public Location(double lat, double lng) {
            this.lat = (float)lat;
            this.lng = (float)lng;
        }

        /**
         * Must mirror writeToParcel field for field; country comes before cc in both, and swapping
         * one side would put each value into the other field.
         */
        private Location(Parcel in) {
            address = ParcelUtils.readStringFromParcel(in);
            city = ParcelUtils.readStringFromParcel(in);
            crossStreet = ParcelUtils.readStringFromParcel(in);
            distance = in.readInt();
            // The flag travels as an int: 1 becomes true and any other value false, matching the 1
            // or 0 that writeToParcel writes.
            isFuzzed = in.readInt() == 1;
            lat = in.readFloat();
            lng = in.readFloat();
            postalCode = ParcelUtils.readStringFromParcel(in);
            contextLine = ParcelUtils.readStringFromParcel(in);
            neighborhood = ParcelUtils.readStringFromParcel(in);
            state = ParcelUtils.readStringFromParcel(in);
            mCounty = ParcelUtils.readStringFromParcel(in);
            country = ParcelUtils.readStringFromParcel(in);
            cc = ParcelUtils.readStringFromParcel(in);
            // Read last because it is written last; anything added to the format must go at the
            // same position on both sides.
            formattedAddress = ParcelUtils.readStringArrayListFromParcel(in);
        }

        /**
         * The Android framework calls createFromParcel to rebuild a Location from the bytes
         * writeToParcel produced.
         */
        public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
            @Override
            public Location createFromParcel(Parcel in) {
                return new Location(in);
            }
            @Override
            public Location[] newArray(int size) {
                return new Location[size];
            }
        };

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCrossStreet() {
            return crossStreet;
        }

        public void setCrossStreet(String crossStreet) {
            this.crossStreet = crossStreet;
        }

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public boolean getIsFuzzed() {
            return isFuzzed;
        }

        public float getLat() {
            return lat;
        }

        public void setLat(float lat) {
            this.lat = lat;
        }

        public float getLng() {
            return lng;
        }

        public void setLng(float lng) {
            this.lng = lng;
        }

        public String getPostalCode() {
            return postalCode;
        }

        public void setPostalCode(String postalCode) {
            this.postalCode = postalCode;
        }

        public String getContextLine() {
            return contextLine;
        }

        public String getNeighborhood() {
            return neighborhood;
        }

        public void setNeighborhood(String neighborhood) {
            this.neighborhood = neighborhood;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getCounty() {
            return mCounty;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getCc() {
            return cc;
        }

        public void setCc(String cc) {
            this.cc = cc;
        }

        public List<String> getFormattedAddress() {
            return formattedAddress;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The second argument, the write flags, is not used, since no nested Parcelable is written
         * here.
         */
        @Override
        public void writeToParcel(Parcel dst, int arg1) {
            ParcelUtils.writeStringToParcel(dst, address);
            ParcelUtils.writeStringToParcel(dst, city);
            ParcelUtils.writeStringToParcel(dst, crossStreet);
            dst.writeInt(distance);
            dst.writeInt(isFuzzed ? 1 : 0);
            dst.writeFloat(lat);
            dst.writeFloat(lng);
            ParcelUtils.writeStringToParcel(dst, postalCode);
            ParcelUtils.writeStringToParcel(dst, contextLine);
            ParcelUtils.writeStringToParcel(dst, neighborhood);
            ParcelUtils.writeStringToParcel(dst, state);
            ParcelUtils.writeStringToParcel(dst, mCounty);
            ParcelUtils.writeStringToParcel(dst, country);
            ParcelUtils.writeStringToParcel(dst, cc);
            ParcelUtils.writeStringArrayListToParcel(dst, formattedAddress);
        }

        /**
         * Needs both coordinates non-zero and the location not fuzzed; lat 0 with lng 12.5 gives
         * false, as does any fuzzed location.
         */
        public boolean isValid() {
            return getLat() != 0 && getLng() != 0 && !getIsFuzzed();
        }
    }

    /**
     * Four visit and activity counters with getters only; instances are built here only from a
     * parcel.
     */
    public static class Stats implements Parcelable, FoursquareType {
        private int checkinsCount;
        private int usersCount;
        private int tipCount;
        private int visitsCount;

        /**
         * Reads the four ints in the order writeToParcel writes them.
         */
        private Stats(Parcel in) {
            checkinsCount = in.readInt();
            usersCount = in.readInt();
            tipCount = in.readInt();
            visitsCount = in.readInt();
        }

        public static final Parcelable.Creator<Stats> CREATOR = new Parcelable.Creator<Stats>() {
            @Override
            public Stats createFromParcel(Parcel in) {
                return new Stats(in);
            }
            @Override
            public Stats[] newArray(int size) {
                return new Stats[size];
            }
        };

        public int getCheckinsCount() {
            return checkinsCount;
        }

        public int getUsersCount() {
            return usersCount;
        }

        public int getTipCount() {
            return tipCount;
        }

        public int getVisitsCount() {
            return visitsCount;
        }

        /**
         * Written in the same order the parcel constructor reads: checkins, users, tips, visits.
         */
        @Override
        public void writeToParcel(Parcel dst, int flags) {
            dst.writeInt(checkinsCount);
            dst.writeInt(usersCount);
            dst.writeInt(tipCount);
            dst.writeInt(visitsCount);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Menu link details; the public parcel constructor lets other code build one straight from a
     * Parcel as well as through the creator.
     */
    public static class Menu implements Parcelable, FoursquareType {
        private String url;
        private String mobileUrl;
        private String type;
        private String anchor;
        private String label;

        public Menu() {
        }

        /**
         * Five nullable strings read in write order; mobileUrl can only be set here because it has
         * no setter.
         */
        public Menu(Parcel in) {
            url = ParcelUtils.readStringFromParcel(in);
            mobileUrl = ParcelUtils.readStringFromParcel(in);
            type = ParcelUtils.readStringFromParcel(in);
            anchor = ParcelUtils.readStringFromParcel(in);
            label = ParcelUtils.readStringFromParcel(in);
        }

        public static final Parcelable.Creator<Menu> CREATOR = new Parcelable.Creator<Menu>() {
            @Override
            public Menu createFromParcel(Parcel in) {
                return new Menu(in);
            }
            @Override
            public Menu[] newArray(int size) {
                return new Menu[size];
            }
        };

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMobileUrl() {
            return mobileUrl;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAnchor() {
            return anchor;
        }

        public void setAnchor(String anchor) {
            this.anchor = anchor;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dst, int arg1) {
            ParcelUtils.writeStringToParcel(dst, url);
            ParcelUtils.writeStringToParcel(dst, mobileUrl);
            ParcelUtils.writeStringToParcel(dst, type);
            ParcelUtils.writeStringToParcel(dst, anchor);
            ParcelUtils.writeStringToParcel(dst, label);
        }
    }

    /**
     * Price tier plus a message and currency string; getMaxPriceForCurrency repeats the currency
     * to build its result.
     */
    public static class Price implements Parcelable, FoursquareType {
        private int tier;
        private String message;
        private String currency;

        /**
         * Tier is an int first, then the two strings, matching writeToParcel.
         */
        private Price(Parcel in) {
            tier = in.readInt();
            message = ParcelUtils.readStringFromParcel(in);
            currency = ParcelUtils.readStringFromParcel(in);
        }

        public static final Parcelable.Creator<Price> CREATOR = new Parcelable.Creator<Price>() {
            @Override
            public Price createFromParcel(Parcel in) {
                return new Price(in);
            }
            @Override
            public Price[] newArray(int size) {
                return new Price[size];
            }
        };

        public int getTier() {
            return tier;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getCurrency() {
            return currency;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dst, int arg1) {
            dst.writeInt(tier);
            ParcelUtils.writeStringToParcel(dst, message);
            ParcelUtils.writeStringToParcel(dst, currency);
        }

    }

    /**
     * How often and when the user was at the venue, with a marked flag parcelled as 1 or 0.
     */
    public static class BeenHere implements Parcelable, FoursquareType {
        private int count;
        private boolean marked;
        private long lastVisitedAt;

        /**
         * The marked flag is read as an int where 1 means true; lastVisitedAt is read as a long in
         * the last position.
         */
        private BeenHere(Parcel in) {
            count = in.readInt();
            marked = in.readInt() == 1;
            lastVisitedAt = in.readLong();
        }

        public static final Parcelable.Creator<BeenHere> CREATOR = new Parcelable.Creator<BeenHere>() {
            @Override
            public BeenHere createFromParcel(Parcel in) {
                return new BeenHere(in);
            }
            @Override
            public BeenHere[] newArray(int size) {
                return new BeenHere[size];
            }
        };

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public boolean isMarked() {
            return marked;
        }

        public void setMarked(boolean marked) {
            this.marked = marked;
        }

        /**
         * Raw value as parcelled; no unit is applied here.
         */
        public long getLastVisitedAt() { return lastVisitedAt;}

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dst, int arg1) {
            dst.writeInt(count);
            dst.writeInt(marked ? 1 : 0);
            dst.writeLong(lastVisitedAt);
        }
    }

    /**
     * Reservation link for a venue; the provider string is compared against the constant below by
     * hasOpentableReservationInfo.
     */
    public static class Reservations implements Parcelable, FoursquareType {
        public static final String RESERVATION_TYPE_OPENTABLE = "opentable";
        private String url;
        private String provider;
        private String id;

        /**
         * Uses the framework's readString directly rather than ParcelUtils, so it must stay paired
         * with writeString in writeToParcel; mixing the two styles would break the byte layout.
         */
        private Reservations(Parcel in) {
            url = in.readString();
            provider = in.readString();
            id = in.readString();
        }

        public static final Parcelable.Creator<Reservations> CREATOR = new Parcelable.Creator<Reservations>() {
            @Override
            public Reservations createFromParcel(Parcel in) {
                return new Reservations(in);
            }
            @Override
            public Reservations[] newArray(int size) {
                return new Reservations[size];
            }
        };

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public String getProvider() {
            return provider;
        }

        public String getId() {return id;}

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dst, int arg1) {
            dst.writeString(url);
            dst.writeString(provider);
            dst.writeString(id);
        }
    }

    /**
     * A count and the user it belongs to; the user is parcelled as a nested Parcelable and may be
     * null.
     */
    public static class Mayor implements Parcelable, FoursquareType {
        private int count;
        private User user;

        public Mayor() {
        }

        /**
         * The user is read with User's class loader so the framework can find the class for the
         * nested Parcelable named in the stream.
         */
        private Mayor(Parcel in) {
            count = in.readInt();
            user = in.readParcelable(User.class.getClassLoader());
        }

        public static final Parcelable.Creator<Mayor> CREATOR = new Parcelable.Creator<Mayor>() {
            @Override
            public Mayor createFromParcel(Parcel in) {
                return new Mayor(in);
            }
            @Override
            public Mayor[] newArray(int size) {
                return new Mayor[size];
            }
        };

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        @Override
        public void writeToParcel(Parcel dst, int flags) {
            dst.writeInt(count);
            dst.writeParcelable(user, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Pairs a page's info with its user; both are nested Parcelables and either may be null.
     */
    public static class Page implements Parcelable, FoursquareType {
        private User.PageInfo pageInfo;
        private User user;

        public Page() {
        }

        /**
         * Reads pageInfo before user because writeToParcel writes them in that order.
         */
        public Page(Parcel in) {
            pageInfo = in.readParcelable(User.PageInfo.class.getClassLoader());
            user = in.readParcelable(User.class.getClassLoader());
        }

        public static final Parcelable.Creator<Page> CREATOR = new Parcelable.Creator<Page>() {
            @Override
            public Page createFromParcel(Parcel in) {
                return new Page(in);
            }
            @Override
            public Page[] newArray(int size) {
                return new Page[size];
            }
        };

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(pageInfo, flags);
            dest.writeParcelable(user, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Only an id is kept; the protected parcel constructor lets subclasses reuse the same read.
     */
    public static class VenueChain implements Parcelable, FoursquareType {
        private String id;

        protected VenueChain(Parcel in) {
            id = ParcelUtils.readStringFromParcel(in);
        }

        public static final Creator<VenueChain> CREATOR = new Creator<VenueChain>() {
            @Override
            public VenueChain createFromParcel(Parcel in) {
                return new VenueChain(in);
            }

            @Override
            public VenueChain[] newArray(int size) {
                return new VenueChain[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            ParcelUtils.writeStringToParcel(dest, id);
        }
        
        public String getId() {
            return id;
        }
    }

    //*****************CREATOR**********************

    public static final Parcelable.Creator<Venue> CREATOR = new Parcelable.Creator<Venue>() {
        public Venue createFromParcel(final Parcel source) {
            return new Venue(source);
        }

        @Override
        public Venue[] newArray(int size) {
            return new Venue[size];
        }
    };

    /**
     * Runs the base class's parcel read first so the stream position is past its fields before
     * Venue's own fields are read; writeToParcel writes in the same order.
     */
    private Venue(final Parcel source) {
        super(source);

        // Typed lists are read with each element type's CREATOR, matching writeTypedList in
        // writeToParcel.
        categories = ParcelUtils.readTypedArrayList(source, Category.CREATOR);
        contact = source.readParcelable(Contact.class.getClassLoader());
        description = ParcelUtils.readStringFromParcel(source);
        events = source.readParcelable(Group.class.getClassLoader());
        friendVisits = source.readParcelable(Group.class.getClassLoader());
        hereNow = source.readParcelable(Groups.class.getClassLoader());
        hours = source.readParcelable(Hours.class.getClassLoader());
        popular = source.readParcelable(Hours.class.getClassLoader());
        location = source.readParcelable(Location.class.getClassLoader());
        contextLine = ParcelUtils.readStringFromParcel(source);
        mayor = source.readParcelable(Mayor.class.getClassLoader());
        menu = source.readParcelable(Menu.class.getClassLoader());
        name = ParcelUtils.readStringFromParcel(source);
        photos = source.readParcelable(Groups.class.getClassLoader());
        price = source.readParcelable(Price.class.getClassLoader());
        shortUrl = ParcelUtils.readStringFromParcel(source);
        canonicalUrl = ParcelUtils.readStringFromParcel(source);
        stats = source.readParcelable(Stats.class.getClassLoader());
        tips = source.readParcelable(Groups.class.getClassLoader());
        url = ParcelUtils.readStringFromParcel(source);
        // Boolean flags travel as ints, 1 for true and 0 for false, throughout this format.
        verified = source.readInt() == 1;

        page = source.readParcelable(Page.class.getClassLoader());
        reservations = source.readParcelable(Reservations.class.getClassLoader());
        ratedAt = source.readLong();
        rating = source.readFloat();
        ratingSignals = source.readInt();
        tastes = source.readParcelable(Group.class.getClassLoader());
        beenHere = source.readParcelable(BeenHere.class.getClassLoader());
        attributes = ParcelUtils.readTypedArrayList(source, VenueAttributeSection.CREATOR);
        delivery = source.readParcelable(Delivery.class.getClassLoader());
        tipHint = ParcelUtils.readStringFromParcel(source);
        saves = source.readParcelable(Groups.class.getClassLoader());
        justifications = ParcelUtils.readTypedArrayList(source, VenueJustification.CREATOR);
        venueRatingBlacklisted = source.readInt() == 1;
        closed = source.readInt() == 1;
        // The parent is itself a Venue, so it is read with Venue's own class loader and its
        // constructor runs recursively.
        parent = source.readParcelable(getClass().getClassLoader());
        ok = source.readInt() == 1;
        tippets = source.readParcelable(Groups.class.getClassLoader());
        bestPhoto = source.readParcelable(Photo.class.getClassLoader());
        isPhotosensitive = source.readInt() == 1;
        storeId = ParcelUtils.readStringFromParcel(source);
        venueChains = ParcelUtils.readTypedArrayList(source, VenueChain.CREATOR);
        // Read last because writeToParcel writes it last; new fields must be appended to both
        // methods together.
        canonicalName = ParcelUtils.readStringFromParcel(source);
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Group<Event> getEvents() {
        return events;
    }

    public void setEvents(Group<Event> events) {
        this.events = events;
    }

    public Group<FriendVisit> getFriendVisits() {
        return friendVisits;
    }

    public void setFriendVisits(Group<FriendVisit> friendVisits) {
        this.friendVisits = friendVisits;
    }

    public Groups<Checkin> getHereNow() {
        return hereNow;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getContextLine() {
        return contextLine;
    }

    public Mayor getMayor() {
        return mayor;
    }

    public void setMayor(Mayor mayor) {
        this.mayor = mayor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCanonicalName() {
        return canonicalName;
    }

    public void setCanonicalName(String name) {
        canonicalName = name;
    }

    public Groups<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(Groups<Photo> photos) {
        this.photos = photos;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public String getCanonicalUrl() {
        return canonicalUrl;
    }

    public Stats getStats() {
        return stats;
    }

    public Groups<Tip> getTips() {
        return tips;
    }

    public void setTips(Groups<Tip> tips) {
        this.tips = tips;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Hours getHours() {
        return hours;
    }

    public void setHours(Hours hours) {
        this.hours = hours;
    }

    public Hours getPopularHours() {
        return popular;
    }

    public Menu getMenu() {
        return menu;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public Price getPrice() {
        return price;
    }

    public ArrayList<VenueAttributeSection> getAttributeSections() {
        return attributes;
    }

    public void setAttributes(Group<VenueAttributeSection> attributes) {
        this.attributes = attributes;
    }

    public Delivery getDelivery() {
        return delivery;
    }

    public String getTipHint() {
        return tipHint;
    }

    public Groups<Share> getSaves() {
        return saves;
    }

    public ArrayList<VenueJustification> getJustifications() {
        return justifications;
    }

    public boolean isVenueRatingBlacklisted() {
        return venueRatingBlacklisted;
    }

    public long getRatedAt() {
        return ratedAt;
    }

    /**
     * Stores the value unchanged; the parameter name expects seconds.
     */
    public void setRatedAt(long dateTimesInSecs) {
        ratedAt = dateTimesInSecs;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public boolean isClosed() {
        return closed;
    }

    public Venue getParent() {
        return parent;
    }

    public Groups<Tippet> getTippets() {
        return tippets;
    }

    public Photo getBestPhoto() {
        return bestPhoto;
    }

    public void setBestPhoto(Photo bestPhoto) {
        this.bestPhoto = bestPhoto;
    }

    public boolean getIsPhotosensitive() {
        return isPhotosensitive;
    }
    
    public String getStoreId() {
        return storeId;
    }
    
    public ArrayList<VenueChain> getVenueChains() {
        return venueChains;
    }

    /**
     * Order here is the parcel format: base fields, then Venue's fields one by one. The private
     * constructor must read the same sequence, or every later field would come back with another
     * field's bytes.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Must come first so the base constructor called at the start of the parcel constructor
        // finds its own data at the front.
        super.writeToParcel(dest, flags);

        // Written with writeTypedList so the parcel constructor can rebuild it with
        // Category.CREATOR without a class loader.
        dest.writeTypedList(categories);
        dest.writeParcelable(contact, flags);
        ParcelUtils.writeStringToParcel(dest, description);
        dest.writeParcelable(events, flags);
        dest.writeParcelable(friendVisits, flags);
        dest.writeParcelable(hereNow, flags);
        dest.writeParcelable(hours, flags);
        dest.writeParcelable(popular, flags);
        dest.writeParcelable(location, flags);
        ParcelUtils.writeStringToParcel(dest, contextLine);
        dest.writeParcelable(mayor, flags);
        dest.writeParcelable(menu, flags);
        ParcelUtils.writeStringToParcel(dest, name);
        dest.writeParcelable(photos, flags);
        dest.writeParcelable(price, flags);
        ParcelUtils.writeStringToParcel(dest, shortUrl);
        ParcelUtils.writeStringToParcel(dest, canonicalUrl);
        dest.writeParcelable(stats, flags);
        dest.writeParcelable(tips, flags);
        ParcelUtils.writeStringToParcel(dest, url);
        dest.writeInt(verified ? 1 : 0);

        dest.writeParcelable(page, flags);
        dest.writeParcelable(reservations, flags);
        dest.writeLong(ratedAt);
        dest.writeFloat(rating);
        dest.writeInt(ratingSignals);
        dest.writeParcelable(tastes, flags);
        dest.writeParcelable(beenHere, flags);
        dest.writeTypedList(attributes);
        dest.writeParcelable(delivery, flags);
        ParcelUtils.writeStringToParcel(dest, tipHint);
        dest.writeParcelable(saves, flags);
        dest.writeTypedList(justifications);
        dest.writeInt(venueRatingBlacklisted ? 1 : 0);
        dest.writeInt(closed ? 1 : 0);
        // Writes the parent venue, including its own parent if any, in full inside this stream.
        dest.writeParcelable(parent, flags);
        dest.writeInt(ok ? 1 : 0);
        dest.writeParcelable(tippets, flags);
        dest.writeParcelable(bestPhoto, flags);
        dest.writeInt(isPhotosensitive ? 1 : 0);
        ParcelUtils.writeStringToParcel(dest, storeId);
        dest.writeTypedList(venueChains);
        ParcelUtils.writeStringToParcel(dest, canonicalName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public float getRating() {
        return rating;
    }

    public int getRatingSignals() {
        return ratingSignals;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public Group<Taste> getTastes() {
        return tastes;
    }

    /**
     * Returns this object itself.
     */
    public Venue getVenue() {
        return this;
    }

    /**
     * Equality depends on the id alone. Two venues with the same id are equal even if every other
     * field differs. A venue without an id equals only itself.
     */
    @Override
    public boolean equals(Object other) {
        // The instanceof test alone already rejects null; either way a non-Venue gives false.
        if (other == null || !(other instanceof Venue)) {
            return false;
        }
        
        Venue v = (Venue)other;
        
        // With an id, equal ids decide regardless of other fields: two venues with id "a1" are
        // equal even with different names. Without an id, only the same object counts as equal.
        return getId() != null ? getId().equals(v.getId()) : v == this;
    }

    /**
     * True only for a non-null, non-empty id; "" and null both give false.
     */
    public boolean isValid() {
        return getId() != null && getId().length() != 0;
    }

    /**
     * A null location gives false; otherwise Location.isValid decides, which needs non-zero
     * coordinates and no fuzzing.
     */
    public boolean hasValidLocation() {
        return getLocation() != null ? getLocation().isValid() : false;
    }

    /**
     * Scans in list order and returns the first category marked primary; with none marked, the
     * first category is used, and a null or empty list gives null.
     */
    public Category getPrimaryCategory() {
        if (getCategories() != null && getCategories().size() > 0) {
            for (int i = 0; i < getCategories().size(); i++) {
                Category cat = getCategories().get(i);

                if (cat.isPrimary()) {
                    return cat;
                }
            }

            // Fallback when no category reports isPrimary: for a list of two non-primary
            // categories this returns the first.
            return getCategories().get(0);
        }

        return null;
    }

    /**
     * True when any category has the home category id. Null categories and null ids are skipped,
     * and a null or empty list gives false.
     */
    public boolean isHomeCategory() {
        final ArrayList<Category> categories = getCategories();
        if (categories != null && categories.size() > 0) {
            for (Category category : categories) {
                if (category != null && category.getId() != null && category.getId().equals("4bf58dd8d48988d103941735")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Prefers the first photo of the first photo group and falls back to bestPhoto, which may
     * itself be null.
     */
    public Photo getVenuePhoto() {
        // Each check guards the next: null photos, null groups, no groups, or an empty first group
        // all lead to the bestPhoto fallback.
        boolean hasPhotoGroup = getPhotos() != null && getPhotos().getGroups() != null && getPhotos().getGroups().size() > 0 && getPhotos().getGroups().get(0).size() > 0;
        return hasPhotoGroup ? getPhotos().getGroups().get(0).get(0) : bestPhoto;
    }

    /**
     * Builds the top-tier price string by repeating the currency symbol MAX_PRICE_TIER times; with
     * currency "$" the result is "$$$$".
     */
    public String getMaxPriceForCurrency() {

        // A null price or a null or empty currency returns null instead of an empty string.
        if (getPrice() == null || TextUtils.isEmpty(getPrice().getCurrency())) {
            return null;
        }

        String currency = getPrice().getCurrency();
        StringBuilder priceCurrency = new StringBuilder();
        // Runs MAX_PRICE_TIER times, 4, so a multi-character currency such as "kr" yields
        // "krkrkrkr".
        for (int i = 0; i < MAX_PRICE_TIER; i++) {
            priceCurrency.append(currency);
        }

        return priceCurrency.toString();
    }

}
