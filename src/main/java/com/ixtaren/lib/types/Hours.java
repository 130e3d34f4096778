/*
 * Models a venue's opening hours as an overall status string and open flag plus a group of time
 * frames, each covering a days string, whether it includes today, and groups of rendered open
 * times and labelled segments. Every level, from Hours down to Open and Segment, is Parcelable and
 * writes its fields in a fixed order that its private parcel constructor reads back in the same
 * order, so adding or moving a field means changing both sides. Nested groups go through
 * writeParcelable, so each child group is serialized by its own writeToParcel and rebuilt by its
 * own CREATOR.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

/**
 * Hours of operation.
 */
public class Hours implements Parcelable, FoursquareType {

    /**
     * One block of days within the hours. Its fields are private with accessors, whereas Open and
     * Segment expose public fields.
     */
    public static class TimeFrame implements Parcelable, FoursquareType {

        /**
         * A single rendered opening time, and its one string field is the whole parcel payload.
         */
        public static class Open implements Parcelable, FoursquareType {

            public String renderedTime;

            public Open() {}

            public String getRenderedTime() {
                return renderedTime;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                ParcelUtils.writeStringToParcel(dest, renderedTime);
            }

            private Open(Parcel source) {
                renderedTime = ParcelUtils.readStringFromParcel(source);
            }

            public static final Creator<Open> CREATOR = new Creator<Open>() {
                @Override
                public Open createFromParcel(Parcel source) {
                    return new Open(source);
                }

                @Override
                public Open[] newArray(int size) {
                    return new Open[size];
                }
            };
        }

        /**
         * A labelled time entry inside a time frame. label is parceled before renderedTime and
         * must be read back in that order.
         */
        public static class Segment implements Parcelable, FoursquareType {

            public String label;
            public String renderedTime;

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getRenderedTime() {
                return renderedTime;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                ParcelUtils.writeStringToParcel(dest, label);
                ParcelUtils.writeStringToParcel(dest, renderedTime);
            }

            private Segment(Parcel source) {
                label = ParcelUtils.readStringFromParcel(source);
                renderedTime = ParcelUtils.readStringFromParcel(source);
            }

            public static final Creator<Segment> CREATOR = new Creator<Segment>() {
                @Override
                public Segment createFromParcel(Parcel source) {
                    return new Segment(source);
                }

                @Override
                public Segment[] newArray(int size) {
                    return new Segment[size];
                }
            };
        }

        private String days;
        /**
         * Parceled as 1 or 0 and restored by comparing the int that is read with 1.
         */
        private boolean includesToday;
        private Group<Open> open;
        private Group<Segment> segments;

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public Group<Open> getOpen() {
            return open;
        }

        public void setOpen(Group<Open> open) {
            this.open = open;
        }

        public Group<Segment> getSegment() {
            return segments;
        }

        public void setSegment(Group<Segment> segments) {
            this.segments = segments;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            ParcelUtils.writeStringToParcel(dest, days);
            dest.writeInt(includesToday ? 1 : 0);
            dest.writeParcelable(open, flags);
            dest.writeParcelable(segments, flags);
        }

        private TimeFrame(Parcel source) {
            days = ParcelUtils.readStringFromParcel(source);
            includesToday = source.readInt() == 1;
            // Both groups are read with Group's class loader so that readParcelable can resolve
            // the Group class that writeToParcel recorded.
            open = source.readParcelable(Group.class.getClassLoader());
            segments = source.readParcelable(Group.class.getClassLoader());
        }

        public static final Creator<TimeFrame> CREATOR = new Creator<TimeFrame>() {
            @Override
            public TimeFrame createFromParcel(Parcel source) {
                return new TimeFrame(source);
            }

            @Override
            public TimeFrame[] newArray(int size) {
                return new TimeFrame[size];
            }
        };
    }

    private String status;
    private boolean isOpen;
    private Group<TimeFrame> timeframes;

    /**
     * The no-argument constructor starts with an empty time-frame group. The parcel constructor
     * instead takes whatever group was written, and readParcelable returns null if null was
     * written.
     */
    public Hours() {
        timeframes = new Group<TimeFrame>();
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public Group<TimeFrame> getTimeFrames() {
        return timeframes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, status);
        dest.writeInt(isOpen ? 1 : 0);
        dest.writeParcelable(timeframes, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private Hours(Parcel source) {
        status = ParcelUtils.readStringFromParcel(source);
        // isOpen round-trips through an int: true is written as 1, and any other value read back
        // yields false.
        isOpen = source.readInt() == 1;
        timeframes = source.readParcelable(Group.class.getClassLoader());
    }

    public static final Creator<Hours> CREATOR = new Creator<Hours>() {
        @Override
        public Hours createFromParcel(Parcel source) {
            return new Hours(source);
        }

        @Override
        public Hours[] newArray(int size) {
            return new Hours[size];
        }
    };
}
