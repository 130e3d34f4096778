/*
 * Holds one highlights section, either a tip or grouped tippets, along with a referral id, a
 * section kind and a notification flag, and carries it across Android parcels. writeToParcel and
 * the parcel constructor handle the five fields in the same order: tip, tippets, referralId, the
 * kind as its string name, then the flag as an int. The kind travels as a string so that the
 * nested enum can map it back, and any unrecognized string falls back to UNKNOWN.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;
import com.google.gson.annotations.SerializedName;

public class HighlightsSection implements Parcelable, FoursquareType {

    private Tip tip;
    private Groups<Tippet> tippets;
    private String referralId;
    private SectionType sectionType;
    private boolean forNotification;

    public enum SectionType {
        @SerializedName("tip")
        TIP("tip"),

        @SerializedName("tippets")
        TIPPETS("tippets"),

        UNKNOWN(null);

        public final String name;

        SectionType(String name) {
            this.name = name;
        }

        /**
         * The loop checks each value in turn and skips any constant whose name is null, so
         * from("tippets") gives TIPPETS, while from(null) or from("photo") gives UNKNOWN.
         */
        public static SectionType from(String serializedName) {
            for (SectionType type : SectionType.values()) {
                if (type.name != null && type.name.equals(serializedName)) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    public HighlightsSection(Parcel in) {
        tip = in.readParcelable(Tip.class.getClassLoader());
        tippets = in.readParcelable(Groups.class.getClassLoader());
        referralId = ParcelUtils.readStringFromParcel(in);
        sectionType = SectionType.from(ParcelUtils.readStringFromParcel(in));
        forNotification = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(tip, flags);
        parcel.writeParcelable(tippets, flags);
        ParcelUtils.writeStringToParcel(parcel, referralId);
        // A null kind is written as UNKNOWN.name, which is null, and from() turns that back into
        // UNKNOWN when it is read.
        ParcelUtils.writeStringToParcel(parcel, sectionType == null ? SectionType.UNKNOWN.name : sectionType.name);
        parcel.writeInt(forNotification ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HighlightsSection> CREATOR = new Creator<HighlightsSection>() {

        @Override
        public HighlightsSection createFromParcel(Parcel parcel) {
            return new HighlightsSection(parcel);
        }

        @Override
        public HighlightsSection[] newArray(int i) {
            return new HighlightsSection[i];
        }
    };

    public Tip getTip() {
        return tip;
    }

    public Groups<Tippet> getTippets() {
        return tippets;
    }

    public SectionType getSectionType() {
        return sectionType == null ? SectionType.UNKNOWN : sectionType;
    }

    public String getReferralId() {
        return referralId;
    }

    public boolean isForNotification() {
        return forNotification;
    }
}
