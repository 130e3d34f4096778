/*
 * Holds a minTime long and a GeoFence and moves both through Android parcels. The long is written
 * first and the geofence second via writeParcelable, and the public parcel constructor reads them
 * back in that same order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public final class NextPing implements Parcelable, FoursquareType {

    private long minTime;
    private GeoFence geoFence;

    public NextPing() {}

    public NextPing(Parcel in) {
        this.minTime = in.readLong();
        // GeoFence's class loader lets readParcelable rebuild the geofence, and a null geofence
        // written earlier comes back as null.
        this.geoFence = in.readParcelable(GeoFence.class.getClassLoader());
    }

    public long getMinTime() {
        return minTime;
    }

    public void setMinTime(long minTime) {
        this.minTime = minTime;
    }

    public void setGeoFence(GeoFence g) {
        this.geoFence = g;
    }

    public GeoFence getGeoFence() {
        return geoFence;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(minTime);
        out.writeParcelable(geoFence, flags);
    }

    public static final Parcelable.Creator<NextPing> CREATOR = new Parcelable.Creator<NextPing>() {
        public NextPing createFromParcel(Parcel in) {
            return new NextPing(in);
        }

        public NextPing[] newArray(int size) {
            return new NextPing[size];
        }
    };
}
