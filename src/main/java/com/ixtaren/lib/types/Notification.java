/*
 * Models a notification as a type string, an Item payload and an order rank, and orders
 * notifications by that rank. Item holds unread and total counts, prompt text, a mute-override
 * flag and two groups of insights. Like the outer class, Item copies its fields through Android
 * parcels in a fixed order that its parcel constructor repeats. compareTo lets a sorted collection
 * of notifications put the lowest orderRank first.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

public class Notification implements Parcelable, FoursquareType, Comparable<Notification> {
    /**
     * Named string keys shared with callers; nothing in this class compares them with type.
     */
    public static final String NOTIFICATION_TRAY = "notificationTray";
    public static final String NOTIFICATION_PENDING_FRIEND_REQUESTS = "pendingFriendRequests";
    public static final String NOTIFICATION_PLANS = "plans";
    public static final String NOTIFICATION_UNRATED_PLACES = "unrated";
    public static final String NOTIFICATION_INSIGHTS = "insights";
    public static final String NOTIFICATION_BADGE = "androidBadge";

    public static class Item implements Parcelable, FoursquareType {

        private int unreadCount;
        private int count;
        private Group<Insight> insights;
        private String promptText;
        private boolean overrideMute;

        private Group<StickerIdInsights> alternativeInsights;

        public Item() {}

        /**
         * The write order differs from the field declaration order: the two counts, promptText,
         * overrideMute, then insights and alternativeInsights. The private constructor below reads
         * in this same order.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(unreadCount);
            dest.writeInt(count);
            ParcelUtils.writeStringToParcel(dest, promptText);
            dest.writeInt(overrideMute ? 1 : 0);
            dest.writeParcelable(insights, flags);
            dest.writeParcelable(alternativeInsights, flags);
        }

        public int getUnreadCount() {
            return unreadCount;
        }

        public int getCount() {
            return count;
        }

        public Group<Insight> getInsights() {
            return insights;
        }

        public Group<StickerIdInsights> getAlternativeInsights() {
            return alternativeInsights;
        }

        public String getPromptText() {
            return promptText;
        }

        public boolean getOverrideMute() { return overrideMute; }

        private Item(Parcel source) {
            unreadCount = source.readInt();
            count = source.readInt();
            promptText = ParcelUtils.readStringFromParcel(source);
            overrideMute = source.readInt() == 1;
            insights = source.readParcelable(Group.class.getClassLoader());
            alternativeInsights = source.readParcelable(Group.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Rebuilds Items for Android through the private parcel constructor, and newArray returns
         * an array of nulls of the requested size.
         */
        public static final Creator<Item> CREATOR = new Creator<Notification.Item>() {
            @Override
            public Item createFromParcel(Parcel parcel) {
                return new Item(parcel);
            }

            @Override
            public Item[] newArray(int i) {
                return new Item[i];
            }
        };
    }

    private String type;
    private Item item;
    private int orderRank;

    public Notification() {}

    /**
     * Protected so that subclasses can reuse the parcel read. The read order of type, item,
     * orderRank matches writeToParcel.
     */
    protected Notification(Parcel in) {
        this.type = ParcelUtils.readStringFromParcel(in);
        // Item's class loader lets readParcelable resolve the nested Item class that
        // writeParcelable recorded.
        this.item = in.readParcelable(Item.class.getClassLoader());
        this.orderRank = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, type);
        dest.writeParcelable(item, flags);
        dest.writeInt(orderRank);
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel source) {
            return new Notification(source);
        }

        @Override
        public Notification[] newArray(int i) {
            return new Notification[i];
        }
    };

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public int getOrderRank() {
        return orderRank;
    }

    public void setOrderRank(int orderRank) {
        this.orderRank = orderRank;
    }

    /**
     * Subtracts the ranks, so the result is negative when this rank is lower. Ranks 2 and 5 give
     * -3 and put this notification first, and equal ranks give 0.
     */
    @Override
    public int compareTo(Notification another) {
        return this.getOrderRank() - another.getOrderRank();
    }
}
