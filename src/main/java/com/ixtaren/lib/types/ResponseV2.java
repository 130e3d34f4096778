/*
 * Wraps an API response of result type T together with a Meta block of status and error details
 * and a group of notifications. Each notification counter is found by scanning the group for the
 * first entry of a given type and reading a count from that entry's item. When no such entry
 * exists, the counter returns a default value instead of failing.
 */
package com.ixtaren.lib.types;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseV2<T extends FoursquareType> implements FoursquareType, Serializable {

    private Meta meta;
    private T mResult;

    private Group<Notification> notifications;

    public ResponseV2() {   }

    /**
     * Gets meta.
     *
     * @return Value of meta.
     */
    public Meta getMeta() {
        return meta;
    }

    /**
     * Sets meta.
     *
     * @param meta New value for meta.
     */
    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    /**
     * Gets result.
     *
     * @return Value of result.
     */
    public T getResult() {
        return mResult;
    }

    /**
     * Sets result.
     *
     * @param result New value for result.
     */
    public void setResult(T result) {
        this.mResult = result;
    }

    public Group<Notification> getNotifications() {
        return notifications;
    }

    public void setNotifications(Group<Notification> notifications) {
        this.notifications = notifications;
    }

    /**
     * Status and error fields for the response; all are plain values with no validation, and code
     * stays 0 until it is set.
     */
    public static class Meta implements FoursquareType {
        private String errorDetail;
        private String errorType;
        private int code;
        private String errorMessage;
        private String requestId;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setErrorDetail(String errorDetail) {
            this.errorDetail = errorDetail;
        }

        public String getErrorDetail() {
            return errorDetail;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public String getRequestId() {
            return requestId;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public void setErrorType(String errorType) {
            this.errorType = errorType;
        }

        public String getErrorType() {
            return errorType;
        }
    }

    /**
     * Linear scan returning the first notification whose type equals the argument, or null when
     * the group is null, empty or has no match; a null type argument throws because equals is
     * called on it.
     */
    private Notification getNotificationForType(String type) {
        Notification result = null;
        // Group can be assigned to an ArrayList here, so the notifications are an ordered list and
        // duplicates of a type are possible; only the first one counts.
        ArrayList<Notification> notifications = this.getNotifications();
        if (notifications != null) {
            for (Notification candidate : notifications) {
                if (type.equals(candidate.getType())) {
                    result = candidate;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns the tray entry's unread count, or 0 when there is no tray entry; a matched
     * notification whose item is null throws here.
     */
    public int getNotificationsUnreadCount() {
        int result = 0;
        Notification notification = getNotificationForType(Notification.NOTIFICATION_TRAY);
        if (notification != null) {
            result = notification.getItem().getUnreadCount();
        }
        return result;
    }

    public int getPendingFriendRequestCount() {
        // Starts at -1 rather than 0, unlike the other counters, so a caller can tell a missing
        // pending-requests entry from a count of zero; it also reads getCount instead of
        // getUnreadCount.
        int result = -1;
        Notification notification = getNotificationForType(Notification.NOTIFICATION_PENDING_FRIEND_REQUESTS);
        if (notification != null) {
            result = notification.getItem().getCount();
        }
        return result;
    }

    public int getPlansUnreadCount() {
        int result = 0;
        Notification notification = getNotificationForType(Notification.NOTIFICATION_PLANS);
        if (notification != null) {
            result = notification.getItem().getUnreadCount();
        }
        return result;
    }

    /**
     * Reads the unread count, not the plain count, of the unrated-places entry, and returns 0 when
     * that entry is absent.
     */
    public int getUnratedPlacesCount() {
        int result = 0;
        Notification notification = getNotificationForType(Notification.NOTIFICATION_UNRATED_PLACES);
        if (notification != null) {
            result = notification.getItem().getUnreadCount();
        }
        return result;
    }

    public int getBadgeCount() {
        int result = 0;
        Notification notification = getNotificationForType(Notification.NOTIFICATION_BADGE);
        if (notification != null) {
            result = notification.getItem().getUnreadCount();
        }
        return result;
    }

    /**
     * Null-safe shortcut to the request id in meta; returns null when no meta has been set.
     */
    public String getRequestId() {
        if (getMeta() != null) {
            return getMeta().getRequestId();
        } else {
            return null;
        }
    }
}
