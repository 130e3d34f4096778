/*
 * Represents an insight as a typed record whose fields cover title and summary text, a photo,
 * mayor data, a tip, points, an image ad with a timeout, a sticker with progress, crowns, rank and
 * player numbers, and per-network share messages. @SerializedName tells Gson to map the JSON keys
 * progress, fb, tw and other onto differently named fields. writeToParcel and the private parcel
 * constructor handle twenty-eight values in one fixed sequence that both must follow exactly.
 * RankChange is a smaller parcelable that pairs a summary with a competitor.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;
import com.google.gson.annotations.SerializedName;

public class Insight implements Parcelable, FoursquareType {

    /**
     * Pairs summary text with a competing user. It offers only a parcel constructor, which reads
     * summary first and competitor second, matching its writeToParcel.
     */
    public static class RankChange implements Parcelable, FoursquareType {

        private String summary;
        private User competitor;

        public String getSummary() {
            return summary;
        }

        public User getCompetitor() {
            return competitor;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            ParcelUtils.writeStringToParcel(dest, summary);
            dest.writeParcelable(competitor, flags);
        }

        public RankChange(Parcel source) {
            summary = ParcelUtils.readStringFromParcel(source);
            competitor = source.readParcelable(User.class.getClassLoader());
        }

        public static final Creator<RankChange> CREATOR = new Creator<RankChange>() {

            @Override
            public RankChange createFromParcel(Parcel source) {
                return new RankChange(source);
            }

            @Override
            public RankChange[] newArray(int size) {
                return new RankChange[size];
            }
        };
    }

    private String type;
    private String title;
    private String subtitle;
    private String summary;
    private Photo photo;
    private boolean shareable;
    private String mayorSummary;
    private User oldMayor;
    private User mayor;
    private Tip tip;
    private Score points;
    private ImageAd imageAd;
    private int fbAdTimeoutMs;
    private String image;
    private Sticker sticker;
    /**
     * The JSON key progress maps to this field, and in the parcel the value travels right after
     * sticker.
     */
    @SerializedName("progress")
    private int stickerProgress;
    private Group<Crown> crownSummary;
    private boolean isFirstTime;
    private RankChange rankChange;
    private String rankString;
    private int payoutSpots;
    private int playerCount;
    private int ranking;
    private int score;

    /**
     * The three share messages use the short JSON keys fb, tw and other, and they are the last
     * three values in the parcel.
     */
    @SerializedName("fb")
    private String fbMessage;

    @SerializedName("tw")
    private String twMessage;

    @SerializedName("other")
    private String otherMessage;

    /**
     * Starts at 0 and travels in the parcel right after shareable, so both parcel methods must
     * keep it at that position.
     */
    private int mCustomShinyBoxResId = 0;

    /**
     * Creates an empty Insight whose fields keep Java defaults: null references, 0 and false.
     */
    public Insight() {}

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public Tip getTip() {
        return tip;
    }

    public void setTip(Tip tip) {
        this.tip = tip;
    }

    public Score getPoints() {
        return points;
    }

    public ImageAd getImageAd() {
        return imageAd;
    }

    public void setImageAd(ImageAd imageAd) {
        this.imageAd = imageAd;
    }

    public int getFbAdTimeoutMs() {
        return fbAdTimeoutMs;
    }

    public void setFbAdTimeoutMs(int fbAdTimeoutMs) {
        this.fbAdTimeoutMs = fbAdTimeoutMs;
    }

    public Sticker getSticker() {
        return sticker;
    }

    public void setSticker(Sticker sticker) {
        this.sticker = sticker;
    }

    public int getStickerProgress() {
        return stickerProgress;
    }

    public void setStickerProgress(int stickerProgress) {
        this.stickerProgress = stickerProgress;
    }

    public User getMayor() {
        return mayor;
    }

    public void setMayor(User mayor) {
        this.mayor = mayor;
    }

    public String getMayorSummary() {
        return mayorSummary;
    }

    public Group<Crown> getCrownSummary() {
        return crownSummary;
    }

    public boolean isFirstTime() {
        return isFirstTime;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public RankChange getRankChange() {
        return rankChange;
    }

    public String getRankString() {
        return rankString;
    }

    public int getPayoutSpots() {
        return payoutSpots;
    }

    public int getPlayerCount() {
        return playerCount;
    }

    public int getRanking() {
        return ranking;
    }

    public int getScore() {
        return score;
    }

    public String getFbMessage() {
        return fbMessage;
    }

    public String getTwMessage() {
        return twMessage;
    }

    public String getOtherMessage() {
        return otherMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is fixed: four strings, photo, shareable, mCustomShinyBoxResId, mayor data, tip,
     * points, the ad and its timeout, image, sticker and progress, crowns, isFirstTime, rank data,
     * four ints, then the three messages. Booleans go out as 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, type);
        ParcelUtils.writeStringToParcel(dest, title);
        ParcelUtils.writeStringToParcel(dest, subtitle);
        ParcelUtils.writeStringToParcel(dest, summary);
        dest.writeParcelable(photo, flags);
        dest.writeInt(shareable ? 1 : 0);
        dest.writeInt(mCustomShinyBoxResId);
        ParcelUtils.writeStringToParcel(dest, mayorSummary);
        dest.writeParcelable(oldMayor, flags);
        dest.writeParcelable(mayor, flags);
        dest.writeParcelable(tip, flags);
        dest.writeParcelable(points, flags);
        dest.writeParcelable(imageAd, flags);
        dest.writeInt(fbAdTimeoutMs);
        ParcelUtils.writeStringToParcel(dest, image);
        dest.writeParcelable(sticker, flags);
        dest.writeInt(stickerProgress);
        dest.writeParcelable(crownSummary, flags);
        dest.writeInt(isFirstTime ? 1 : 0);
        dest.writeParcelable(rankChange, flags);
        ParcelUtils.writeStringToParcel(dest, rankString);
        dest.writeInt(payoutSpots);
        dest.writeInt(playerCount);
        dest.writeInt(ranking);
        dest.writeInt(score);
        ParcelUtils.writeStringToParcel(dest, fbMessage);
        ParcelUtils.writeStringToParcel(dest, twMessage);
        ParcelUtils.writeStringToParcel(dest, otherMessage);
    }

    /**
     * Mirrors writeToParcel value for value. Reading one value out of place shifts every later
     * one; for example, swapping the playerCount and ranking reads would silently exchange those
     * two numbers.
     */
    private Insight(Parcel in) {
        type = ParcelUtils.readStringFromParcel(in);
        title = ParcelUtils.readStringFromParcel(in);
        subtitle = ParcelUtils.readStringFromParcel(in);
        summary = ParcelUtils.readStringFromParcel(in);
        photo = in.readParcelable(Photo.class.getClassLoader());
        // The boolean is true only when the stored int is exactly 1.
        shareable = in.readInt() == 1;
        mCustomShinyBoxResId = in.readInt();
        mayorSummary = ParcelUtils.readStringFromParcel(in);
        oldMayor = in.readParcelable(User.class.getClassLoader());
        mayor = in.readParcelable(User.class.getClassLoader());
        tip = in.readParcelable(Tip.class.getClassLoader());
        points = in.readParcelable(Score.class.getClassLoader());
        imageAd = in.readParcelable(ImageAd.class.getClassLoader());
        fbAdTimeoutMs = in.readInt();
        image = ParcelUtils.readStringFromParcel(in);
        sticker = in.readParcelable(Sticker.class.getClassLoader());
        stickerProgress = in.readInt();
        // crownSummary is read with Group's loader because the written object is a Group of Crown
        // values.
        crownSummary = in.readParcelable(Group.class.getClassLoader());
        isFirstTime = in.readInt() == 1;
        // rankChange uses the loader of RankChange, the type nested in this class.
        rankChange = in.readParcelable(RankChange.class.getClassLoader());
        rankString = ParcelUtils.readStringFromParcel(in);
        payoutSpots = in.readInt();
        playerCount = in.readInt();
        ranking = in.readInt();
        score = in.readInt();
        fbMessage = ParcelUtils.readStringFromParcel(in);
        twMessage = ParcelUtils.readStringFromParcel(in);
        otherMessage = ParcelUtils.readStringFromParcel(in);
    }

    /**
     * Android calls createFromParcel to rebuild an Insight through the private constructor, which
     * the creator can reach because it is nested inside the class.
     */
    public static final Creator<Insight> CREATOR = new Creator<Insight>() {
        public Insight createFromParcel(Parcel source) {
            return new Insight(source);
        }

        public Insight[] newArray(int size) {
            return new Insight[size];
        }
    };
}
