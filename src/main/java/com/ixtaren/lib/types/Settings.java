/*
 * Holds a user's account settings and carries them through a Parcel: sharing and linking flags,
 * privacy and notification options, experiment, role and feature lists, and a nested
 * location-settings block. The private Parcel constructor and writeToParcel handle all 45 instance
 * fields in one fixed sequence. Booleans go as 1/0 ints, strings and string lists go through
 * ParcelUtils, and the nested block goes through writeParcelable. canCheckinFriends,
 * getSupportsFacebookAds and isCanShout read only the features list, testing it for one fixed
 * string each.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

import java.util.List;

public class Settings implements Parcelable, FoursquareType {
    
    private boolean disableRex;
    /**
     * Lists are stored and returned as given, with no copying, so a caller that mutates a list
     * obtained from a getter changes this object.
     */
    private List<String> experiments;
    private String facebook;
    private boolean receivePings;
    private List<String> roles;
    private List<String> features;
    private boolean sendBadgesToTwitter;
    private boolean sendMayorshipsToTwitter;
    private boolean sendToFacebook;
    private boolean facebookTimeline;
    private boolean sendToTwitter;
    private String twitter;
    private String instagram;
    private boolean receiveCityPings;
    /**
     * Unlike receiveCityPings, this ping option is a string and is parceled with the string
     * helper, not as a 1/0 int.
     */
    private String receiveCheckinPings;
    private boolean canBeCheckedInByFriends;
    private List<String> facebookPermissions;
    /**
     * May be null; writeParcelable writes a null marker and readParcelable then returns null, so
     * an absent block round-trips as absent.
     */
    private LocationSettings locationSettings;
    private boolean allowOff4sqAds;
    private boolean hideArrivalNotifications;
    private boolean allowBackgroundLocation;
    /**
     * Eligibility and having already seen the splash are separate flags, and neither has a setter,
     * so they change only through the Parcel constructor.
     */
    private boolean eligibleForRadarSplash;
    // Assume it is the primary device unless told otherwise
    private boolean primaryDevice = true;
    private boolean alreadySeenRadarSplash;
    private boolean wifiScanOnCheckinsAdd;
    private boolean wifiScanOnVenuesSearch;
    private boolean sharePassiveLocationWithFriends;
    private boolean completedBatmanOnboarding;
    private boolean showLanguageSettings;
    /**
     * Parceled between alreadySeenRadarSplash and wifiScanOnCheckinsAdd, not in declaration order;
     * both parcel methods must agree on their sequence, not on this field list.
     */
    private String shoutFlow;
    private boolean showSwarmButtons;
    private boolean hasInstalledSwarm;
    private boolean hasInstalledFoursquare7;
    private boolean sendTipsToFacebook;
    private boolean sendTipsToTwitter;
    private boolean facebookLinked;
    private boolean twitterLinked;
    private boolean allowOffNetworkInvites;
    private boolean pollPlansDetailForNewMessages;
    /**
     * Free-form string: the constants below name known values, but the setter does not check
     * against them, so any other string or null is kept and parceled as is.
     */
    private String messagingPrivacy;

    private boolean allowPublicFacebookLink;

    private boolean allowSharesFromFollowers;

    /**
     * These button flags have getters only, so in this class they change only through the Parcel
     * constructor.
     */
    private boolean uberButtonEnabled;

    private boolean opentableButtonEnabled;
    private boolean deliveryHeroButtonEnabled;

    public static final String MESSAGING_PRIVACY_FRIENDS_ONLY = "friendsOnly";
    public static final String MESSAGING_PRIVACY_FRIENDS_AND_THEIR_FRIENDS = "friendsAndTheirFriends";
    public static final String MESSAGING_PRIVACY_UNSET = "unset";

    /**
     * Parceled as a single int. Its only constructor reads from a Parcel.
     */
    public static class LocationSettings implements Parcelable, FoursquareType {
        /**
         * The only state of the nested block, written as 1 when true and 0 otherwise; any other
         * int reads back as false.
         */
        private boolean showPriceFilter;

        public LocationSettings(Parcel source) {
            showPriceFilter = source.readInt() == 1;
        }

        public static final Parcelable.Creator<LocationSettings> CREATOR =
                new Parcelable.Creator<LocationSettings>() {
            @Override
            public LocationSettings createFromParcel(Parcel source) {
                return new LocationSettings(source);
            }

            @Override
            public LocationSettings[] newArray(int size) {
                return new LocationSettings[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(showPriceFilter ? 1 : 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
    
    public Settings() {}
    
    /**
     * Private, so CREATOR is the only way to build a Settings from a Parcel; each step must match
     * writeToParcel's step at the same position, or every later field reads the wrong data.
     */
    private Settings(Parcel source) {
        disableRex = source.readInt() == 1;
        // A null list reads back as null.
        experiments = ParcelUtils.readStringArrayListFromParcel(source);
        facebook = ParcelUtils.readStringFromParcel(source);
        receivePings = source.readInt() == 1;
        roles = ParcelUtils.readStringArrayListFromParcel(source);
        features = ParcelUtils.readStringArrayListFromParcel(source);
        sendBadgesToTwitter = source.readInt() == 1;
        sendMayorshipsToTwitter = source.readInt() == 1;
        sendToFacebook = source.readInt() == 1;
        facebookTimeline = source.readInt() == 1;
        sendToTwitter = source.readInt() == 1;
        twitter = ParcelUtils.readStringFromParcel(source);
        instagram = ParcelUtils.readStringFromParcel(source);
        receiveCityPings = source.readInt() == 1;
        receiveCheckinPings = ParcelUtils.readStringFromParcel(source);
        canBeCheckedInByFriends = source.readInt() == 1;
        facebookPermissions = ParcelUtils.readStringArrayListFromParcel(source);
        // LocationSettings' class loader lets the framework find its CREATOR when rebuilding the
        // nested block.
        locationSettings = source.readParcelable(LocationSettings.class.getClassLoader());
        allowOff4sqAds = source.readInt() == 1;
        hideArrivalNotifications = source.readInt() == 1;
        allowBackgroundLocation = source.readInt() == 1;
        eligibleForRadarSplash = source.readInt() == 1;
        primaryDevice = source.readInt() == 1;
        alreadySeenRadarSplash = source.readInt() == 1;
        shoutFlow = ParcelUtils.readStringFromParcel(source);
        wifiScanOnCheckinsAdd = source.readInt() == 1;
        wifiScanOnVenuesSearch = source.readInt() == 1;
        sharePassiveLocationWithFriends = source.readInt() == 1;
        completedBatmanOnboarding = source.readInt() == 1;
        showLanguageSettings = source.readInt() == 1;
        showSwarmButtons = source.readInt() == 1;
        hasInstalledSwarm = source.readInt() == 1;
        hasInstalledFoursquare7 = source.readInt() == 1;
        sendTipsToFacebook = source.readInt() == 1;
        sendTipsToTwitter = source.readInt() == 1;
        facebookLinked = source.readInt() == 1;
        twitterLinked = source.readInt() == 1;
        allowOffNetworkInvites = source.readInt() == 1;
        pollPlansDetailForNewMessages = source.readInt() == 1;
        messagingPrivacy = ParcelUtils.readStringFromParcel(source);
        allowPublicFacebookLink = source.readInt() == 1;
        allowSharesFromFollowers = source.readInt() == 1;
        uberButtonEnabled = source.readInt() == 1;
        opentableButtonEnabled = source.readInt() == 1;
        deliveryHeroButtonEnabled = source.readInt() == 1;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans become 1 or 0, and the constructor tests for == 1, so each pair round-trips
        // exactly.
        dest.writeInt(disableRex ? 1 : 0);
        ParcelUtils.writeStringArrayListToParcel(dest, experiments);
        ParcelUtils.writeStringToParcel(dest, facebook);
        dest.writeInt(receivePings ? 1 : 0);
        ParcelUtils.writeStringArrayListToParcel(dest, roles);
        ParcelUtils.writeStringArrayListToParcel(dest, features);
        dest.writeInt(sendBadgesToTwitter ? 1 : 0);
        dest.writeInt(sendMayorshipsToTwitter ? 1 : 0);
        dest.writeInt(sendToFacebook ? 1 : 0);
        dest.writeInt(facebookTimeline ? 1 : 0);
        dest.writeInt(sendToTwitter ? 1 : 0);
        ParcelUtils.writeStringToParcel(dest, twitter);
        ParcelUtils.writeStringToParcel(dest, instagram);
        dest.writeInt(receiveCityPings ? 1 : 0);
        ParcelUtils.writeStringToParcel(dest, receiveCheckinPings);
        dest.writeInt(canBeCheckedInByFriends ? 1 : 0);
        ParcelUtils.writeStringArrayListToParcel(dest, facebookPermissions);
        dest.writeParcelable(locationSettings, flags);
        dest.writeInt(allowOff4sqAds ? 1 : 0);
        dest.writeInt(hideArrivalNotifications ? 1 : 0);
        dest.writeInt(allowBackgroundLocation ? 1 : 0);
        dest.writeInt(eligibleForRadarSplash ? 1 : 0);
        dest.writeInt(primaryDevice ? 1 : 0);
        dest.writeInt(alreadySeenRadarSplash ? 1 : 0);
        ParcelUtils.writeStringToParcel(dest, shoutFlow);
        dest.writeInt(wifiScanOnCheckinsAdd ? 1 : 0);
        dest.writeInt(wifiScanOnVenuesSearch ? 1 : 0);
        dest.writeInt(sharePassiveLocationWithFriends ? 1 : 0);
        dest.writeInt(completedBatmanOnboarding ? 1 : 0);
        dest.writeInt(showLanguageSettings ? 1 : 0);
        dest.writeInt(showSwarmButtons ? 1 : 0);
        dest.writeInt(hasInstalledSwarm ? 1 : 0);
        dest.writeInt(hasInstalledFoursquare7 ? 1 : 0);
        dest.writeInt(sendTipsToFacebook ? 1 : 0);
        dest.writeInt(sendTipsToTwitter ? 1 : 0);
        dest.writeInt(facebookLinked ? 1 : 0);
        dest.writeInt(twitterLinked ? 1 : 0);
        dest.writeInt(allowOffNetworkInvites ? 1 : 0);
        dest.writeInt(pollPlansDetailForNewMessages ? 1 : 0);
        ParcelUtils.writeStringToParcel(dest, messagingPrivacy);
        dest.writeInt(allowPublicFacebookLink ? 1 : 0);
        dest.writeInt(allowSharesFromFollowers ? 1 : 0);
        dest.writeInt(uberButtonEnabled ? 1 : 0);
        dest.writeInt(opentableButtonEnabled ? 1 : 0);
        dest.writeInt(deliveryHeroButtonEnabled ? 1 : 0);
    }
    
    /**
     * Delegates to the private Parcel constructor; newArray only allocates an array whose slots
     * are all null.
     */
    public static final Parcelable.Creator<Settings> CREATOR = 
            new Parcelable.Creator<Settings>() {

          @Override
          public Settings createFromParcel(Parcel source) {
              return new Settings(source);
          }

          @Override
          public Settings[] newArray(int size) {
              return new Settings[size];
          }
    };
    
    /**
     * Returns the stored list itself, which is null if a null list was parceled or none was ever
     * set.
     */
    public List<String> getExperiments() {
        return experiments;
    }

    public void setExperiments(List<String> experiments) {
        this.experiments = experiments;
    }

    public boolean getReceiveCityPings() {
        return receiveCityPings;
    }
    
    public String getReceiveCheckinPings() {
        return receiveCheckinPings;
    }
    
    /**
     * There is no setter for roles, so outside this class they arrive only by parceling.
     */
    public List<String> getRoles() {
        return roles;
    }

    public List<String> getFeatures() {
        return features;
    }

    public void setFeatures(List<String> features) {
        this.features = features;
    }

    /**
     * True only when the features list exists and contains the exact, case-sensitive string
     * canCheckinFriends; a null list gives false.
     */
    public boolean canCheckinFriends() {
        boolean result = false;
        if (this.features != null && this.features.contains("canCheckinFriends")) {
            result = true;
        }
        return result;
    }

    public boolean getSendToFacebook() {
        return sendToFacebook;
    }

    public void setSendToFacebook(boolean sendToFacebook) {
        this.sendToFacebook = sendToFacebook;
    }

    public boolean getSendToFacebookTimeline() {
        return facebookTimeline;
    }

    /**
     * Uses the same test as canCheckinFriends against its own feature string, so a null or empty
     * list gives false.
     */
    public boolean getSupportsFacebookAds() {
        boolean result = false;
        if (this.features != null && this.features.contains("facebookAds")) {
            result = true;
        }
        return result;
    }
    
    public void setSendToFacebookTimeline(boolean facebookTimeline) {
        this.facebookTimeline = facebookTimeline;
    }
    
    public boolean getSendToTwitter() {
        return sendToTwitter;
    }
    
    public void setSendToTwitter(boolean sendToTwitter) {
        this.sendToTwitter = sendToTwitter;
    }
    
    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getTwitter() {
        return twitter;
    }
    
    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }
    
    public String getInstagram() {
        return instagram;
    }
    
    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    /**
     * This stored flag is separate from canCheckinFriends, which reads the features list instead,
     * so the two can disagree.
     */
    public boolean getCanBeCheckedInByFriends() {
        return canBeCheckedInByFriends;
    }
    
    public void setCanBeCheckedInByFriends(boolean canBeCheckedInByFriends) {
        this.canBeCheckedInByFriends = canBeCheckedInByFriends;
    }
    
    public List<String> getFacebookPermissions() {
        return facebookPermissions;
    }
    
    public void setFacebookPermissions(List<String> permissions) {
        this.facebookPermissions = permissions;
    }
    
    public boolean getAllowOff4sqAds() {
        return allowOff4sqAds;
    }
    
    public boolean getAllowBackgroundLocation() {
        return allowBackgroundLocation; 
    }

    public void setAllowBackgroundLocation(boolean allowBackgroundLocation) {
        this.allowBackgroundLocation = allowBackgroundLocation;
    }

    /**
     * Replaces either the true default or the parceled value; this is the only setter for
     * primaryDevice.
     */
    public void setPrimaryDevice(boolean isPrimary) {
        primaryDevice = isPrimary;
    }

    public boolean getWifiScanOnCheckinsAdd() {
        return wifiScanOnCheckinsAdd;
    }

    public boolean getWifiScanOnVenuesSearch() {
        return wifiScanOnVenuesSearch;
    }

    public boolean isSharePassiveLocationWithFriends() {
        return sharePassiveLocationWithFriends;
    }

    public boolean isCompletedBatmanOnboarding() {
        return completedBatmanOnboarding;
    }

    public boolean shouldShowLanguageSettings() {
        return showLanguageSettings;
    }

    public boolean getShowSwarmButtons() {
        return showSwarmButtons;
    }

    public boolean getHasInstalledSwarm() {
        return hasInstalledSwarm;
    }

    public boolean getHasInstalledFoursquare7() {
        return hasInstalledFoursquare7;
    }

    /**
     * The same feature-list test written another way: contains runs only when features is
     * non-null, so a null list yields false.
     */
    public boolean isCanShout() {
        boolean result = false;
        if (features != null) {
            result = features.contains("canShout");
        }
        return result;
    }

    public boolean getSendTipsToFacebook() {
        return sendTipsToFacebook;
    }

    public boolean getSendTipsToTwitter() {
        return sendTipsToTwitter;
    }

    public boolean getFacebookLinked() {
        return facebookLinked;
    }

    public boolean getTwitterLinked() {
        return twitterLinked;
    }

    public boolean getAllowOffNetworkInvites() {
        return allowOffNetworkInvites;
    }

    public void setAllowOffNetworkInvites(boolean allowOffNetworkInvites) {
        this.allowOffNetworkInvites = allowOffNetworkInvites;
    }

    public boolean getPollPlansDetailForNewMessages() {
        return pollPlansDetailForNewMessages;
    }

    public void setPollPlansDetailForNewMessages(boolean pollPlansDetailForNewMessages) {
        this.pollPlansDetailForNewMessages = pollPlansDetailForNewMessages;
    }

    public String getMessagingPrivacy() {
        return messagingPrivacy;
    }

    public void setMessagingPrivacy(String messagingPrivacy) {
        this.messagingPrivacy = messagingPrivacy;
    }

    /**
     * Setters like this one only change the in-memory object; nothing in this class stores the
     * change or notifies anyone of it.
     */
    public boolean getAllowPublicFacebookLink() {
        return allowPublicFacebookLink;
    }

    public void setAllowPublicFacebookLink(boolean allowPublicFacebookLink) {
        this.allowPublicFacebookLink = allowPublicFacebookLink;
    }

    public boolean getAllowSharesFromFollowers() {
        return allowSharesFromFollowers;
    }

    public void setAllowSharesFromFollowers(boolean allowSharesFromFollowers) {
        this.allowSharesFromFollowers = allowSharesFromFollowers;
    }

    public boolean getUberButtonEnabled() {
        return uberButtonEnabled;
    }

    public boolean getOpentableButtonEnabled() {
        return opentableButtonEnabled;
    }

    public boolean getDeliveryHeroButtonEnabled() {
        return deliveryHeroButtonEnabled;
    }

    public void setShowSwarmButtons(boolean showSwarmButtons) {
        this.showSwarmButtons = showSwarmButtons;
    }
}
