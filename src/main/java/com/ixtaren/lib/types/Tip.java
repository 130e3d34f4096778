package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

/**
 * A tip. It is parcelled as its FoursquareBase part first, then its own fields in a fixed order.
 * Its location comes from its venue.
 */
public class Tip extends FoursquareBase implements LocationProducer {
    /**
     * Named values for the type field.
     */
    public static final String TYPE_USER = "user";
    public static final String TYPE_MERCHANT_TIP = "merchant_tip";
    public static final String TYPE_MERCHANT_SPECIAL = "merchant_special";

    private long createdAt;
    private String distance;
    private String photourl;
    private String status;
    private String text;

    /**
     * Translated text of the Tip.
     */
    private String translatedText;

    /**
     * The language that the Tip is written in.
     */
    private String lang;

    /**
     * Indicates whether '{@code text}' should be displayed instead of '{@code translatedText}'.
     */
    private boolean showOriginalText;

    /**
     * Whether tips should never be translated.
     */
    private boolean neverTranslate;

    /**
     * Whether to show EDU for setting language preferences for the requesting user.
     */
    private boolean showLanguageSettingsEdu;

    private AttributionLogo attributionLogo;
    private String type;
    private String url;
    private String canonicalUrl;
    private User user;
    private Venue venue;
    private Photo photo;
    private Group<Entity> entities;
    private DisplayRange displayRange;
    private int viewCount;
    private Justification justification;
    private Groups<Share> saves;
    private boolean logView;
    private long endAt;
    private String endAtSummary;
    private boolean postTipHighlighting;
    private String detailWebview;
    private String finePrint;
    private String title;
    private String compactText;

    public Tip() {
        super();
    }

    /**
     * super(in) must run first because writeToParcel writes the FoursquareBase part before
     * anything else. Each read below matches the write at the same position in writeToParcel. A
     * new field must go into both methods at the same place, or every field after it is misread.
     */
    private Tip(Parcel in) {
        super(in);

        // createdAt and endAt are longs and must use readLong and writeLong. An int here would
        // shift every later field.
        createdAt = in.readLong();
        distance = ParcelUtils.readStringFromParcel(in);
        photourl = ParcelUtils.readStringFromParcel(in);
        status = ParcelUtils.readStringFromParcel(in);
        text = ParcelUtils.readStringFromParcel(in);
        translatedText = ParcelUtils.readStringFromParcel(in);
        lang = ParcelUtils.readStringFromParcel(in);
        // Booleans are stored as 1 or 0, and anything other than 1 reads as false.
        showOriginalText = in.readInt() == 1;
        neverTranslate = in.readInt() == 1;
        showLanguageSettingsEdu = in.readInt() == 1;
        // Any of these parcelables may be null. A null written by writeParcelable reads back as
        // null.
        attributionLogo = in.readParcelable(AttributionLogo.class.getClassLoader());

        type = ParcelUtils.readStringFromParcel(in);
        url = ParcelUtils.readStringFromParcel(in);
        canonicalUrl = ParcelUtils.readStringFromParcel(in);
        user = in.readParcelable(User.class.getClassLoader());
        venue = in.readParcelable(Venue.class.getClassLoader());
        photo = in.readParcelable(Photo.class.getClassLoader());
        // The loader only has to resolve the Group class. readParcelable takes the concrete class
        // name from the parcel itself.
        entities = in.readParcelable(Group.class.getClassLoader());
        displayRange = in.readParcelable(DisplayRange.class.getClassLoader());
        viewCount = in.readInt();

        justification = in.readParcelable(Justification.class.getClassLoader());
        saves = in.readParcelable(Groups.class.getClassLoader());
        logView = in.readInt() == 1;
        endAt = in.readLong();
        endAtSummary = ParcelUtils.readStringFromParcel(in);
        postTipHighlighting = in.readInt() == 1;
        detailWebview = ParcelUtils.readStringFromParcel(in);
        finePrint = ParcelUtils.readStringFromParcel(in);
        title = ParcelUtils.readStringFromParcel(in);
        compactText = ParcelUtils.readStringFromParcel(in);
    }

    /* Parcelling Stuff */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order must match the Tip(Parcel) constructor field for field, starting with the
        // FoursquareBase part.
        super.writeToParcel(out, flags);
        out.writeLong(createdAt);
        ParcelUtils.writeStringToParcel(out, distance);
        ParcelUtils.writeStringToParcel(out, photourl);
        ParcelUtils.writeStringToParcel(out, status);
        ParcelUtils.writeStringToParcel(out, text);
        ParcelUtils.writeStringToParcel(out, translatedText);
        ParcelUtils.writeStringToParcel(out, lang);
        out.writeInt(showOriginalText ? 1 : 0);
        out.writeInt(neverTranslate ? 1 : 0);
        out.writeInt(showLanguageSettingsEdu ? 1 : 0);
        out.writeParcelable(attributionLogo, flags);
        ParcelUtils.writeStringToParcel(out, type);
        ParcelUtils.writeStringToParcel(out, url);
        ParcelUtils.writeStringToParcel(out, canonicalUrl);
        out.writeParcelable(user, flags);
        out.writeParcelable(venue, flags);
        out.writeParcelable(photo, flags);
        out.writeParcelable(entities, flags);
        out.writeParcelable(displayRange, flags);
        out.writeInt(viewCount);
        out.writeParcelable(justification, flags);
        out.writeParcelable(saves, flags);
        out.writeInt(logView ? 1 : 0);
        out.writeLong(endAt);
        ParcelUtils.writeStringToParcel(out, endAtSummary);
        out.writeInt(postTipHighlighting ? 1 : 0);
        ParcelUtils.writeStringToParcel(out, detailWebview);
        ParcelUtils.writeStringToParcel(out, finePrint);
        ParcelUtils.writeStringToParcel(out, title);
        ParcelUtils.writeStringToParcel(out, compactText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Tip> CREATOR =
            new Parcelable.Creator<Tip>() {
                public Tip createFromParcel(Parcel in) {
                    return new Tip(in);
                }

                public Tip[] newArray(int size) {
                    return new Tip[size];
                }
            };

    /* Getters and Setters */

    public void setEntity(Group<Entity> entity) {
        // Sets the same field that getEntities returns.
        this.entities = entity;
    }

    public Group<Entity> getEntities() {
        return this.entities;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getDistance() {
        return this.distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPhotoUrl() {
        return photourl;
    }

    public void setPhotoUrl(String photourl) {
        this.photourl = photourl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Get the original text for this tip.
     *
     * @return The text for this tip
     * @see #getTranslatedText()
     */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Translated text for this tip.
     */
    public String getTranslatedText() {
        return translatedText;
    }

    /**
     * The language that the Tip is written in.
     */
    public String getLang() {
        return lang;
    }

    /**
     * Checks if the original text or the translated text should be displayed
     *
     * @return {@code true} if the original text should be displayed, {@code false} to display translated text.
     * @see #getText()
     * @see #getTranslatedText()
     */
    public boolean shouldShowOriginalText() {
        return showOriginalText;
    }

    /**
     * Set whether the original or the translated text should be shown.
     *
     * @param showOriginalText If {@code true} show the original text, if {@code false} use translated text
     * @see #getText()
     * @see #getTranslatedText()
     */
    public void setShowOriginalText(boolean showOriginalText) {
        this.showOriginalText = showOriginalText;
    }

    /**
     * Checks if we should "Never translate from other languages"
     *
     * @return {@code true} if we should not translate from other languages, {@code false} other wise
     * @see #getTranslatedText()
     */
    public boolean shouldNeverTranslate() {
        return neverTranslate;
    }

    /**
     * Set the "never translate from other languages" user preference
     *
     * @param neverTranslate {@code true} if we should not translate from other languages.
     */
    public void setNeverTranslate(boolean neverTranslate) {
        this.neverTranslate = neverTranslate;
    }

    /**
     * Checks if the EDU for setting language preferences should be shown
     *
     * @return {@code true} if the EDU should be shown, {@code false} other wise
     */
    public boolean shouldShowLanguageSettingsEdu() {
        return showLanguageSettingsEdu;
    }

    /**
     * Set whether the EDU for setting language preferences should be shown to the user.
     *
     * @param showLanguageSettingsEdu if {@code true} show the EDU.
     */
    public void setShowLanguageSettingsEdu(boolean showLanguageSettingsEdu) {
        this.showLanguageSettingsEdu = showLanguageSettingsEdu;
    }

    /**
     * Get an object containing details for the attribution logo of this tip.
     *
     * @return The attribution logo
     */
    public AttributionLogo getAttributionLogo() {
        return attributionLogo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCanonicalUrl() {
        return canonicalUrl;
    }

    public void setCanonicalUrl(String canonicalUrl) {
        this.canonicalUrl = canonicalUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Venue getVenue() {
        return venue;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    public DisplayRange getDisplayRange() {
        return displayRange;
    }

    public int getViewCount() {
        return viewCount;
    }

    public Justification getJustification() {
        return justification;
    }

    public void setJustification(Justification justification) { this.justification = justification; }

    public Groups<Share> getSaves() {
        return saves;
    }

    public void setSaves(Groups<Share> saves) {
        this.saves = saves;
    }

    public boolean getLogView() {
        return logView;
    }

    /**
     * Returns the same value as getLogView.
     */
    public boolean shouldLogView() {
        return getLogView();
    }

    public String getEndAtSummary() {
        return endAtSummary;
    }

    public void setPostTipHighlighting(boolean postTipHighlighting) {
        this.postTipHighlighting = postTipHighlighting;
    }

    public boolean getPostTipHighlighting() {
        return postTipHighlighting;
    }

    public String getDetailWebview() {
        return detailWebview;
    }

    public String getFinePrint() {
        return finePrint;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() { return this.title; }

    public String getCompactText() {
        return compactText;
    }

    @Override
    public Venue.Location getLocation() {
        // Returns null when the tip has no venue; otherwise it hands back the venue's location.
        return venue != null ? venue.getLocation() : null;
    }

    /**
     * A message and a justification type attached to a tip, parcelled in that order.
     */
    public static class Justification implements Parcelable, FoursquareType {

        private String message;
        private String justificationType;

        /**
         * The only constructor, and it reads from a parcel. Its read order must match
         * writeToParcel.
         */
        private Justification(Parcel in) {
            message = ParcelUtils.readStringFromParcel(in);
            justificationType = ParcelUtils.readStringFromParcel(in);
        }

        public static final Parcelable.Creator<Justification> CREATOR =
                new Parcelable.Creator<Justification>() {
                    public Justification createFromParcel(Parcel in) {
                        return new Justification(in);
                    }

                    public Justification[] newArray(int size) {
                        return new Justification[size];
                    }
                };

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel out, int flags) {
            ParcelUtils.writeStringToParcel(out, message);
            ParcelUtils.writeStringToParcel(out, justificationType);
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * Returns justificationType, which is separate from the enclosing Tip's type.
         */
        public String getType() {
            return justificationType;
        }

        public void setType(String type) {
            this.justificationType = type;
        }

    }
}
