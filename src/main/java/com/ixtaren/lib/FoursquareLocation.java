/*
 * Copies the coordinates, accuracy and altitude of an Android Location, with the flags saying
 * whether accuracy and altitude are set, into final fields when it is built. Later changes to that
 * Location do not show here. equals compares all six fields, while hashCode mixes only the
 * coordinates.
 */
package com.ixtaren.lib;

import android.location.Location;

/**
 * A device fix as the API needs it: coordinates, accuracy and altitude. Two fixes with the same
 * values are equal, so an unchanged fix can be told apart from a new one.
 */
public class FoursquareLocation {

    private final double lat;
    private final double lng;
    private final float accuracy;
    private final boolean hasAccuracy;
    private final double altitude;
    private final boolean hasAltitude;

    public FoursquareLocation(Location location) {
        lat = location.getLatitude();
        lng = location.getLongitude();
        // Accuracy is read even when the Location has none, so hasAccuracy is what tells a real
        // value from an empty one.
        accuracy = location.getAccuracy();
        hasAccuracy = location.hasAccuracy();
        altitude = location.getAltitude();
        hasAltitude = location.hasAltitude();
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public boolean hasAccuracy() {
        return hasAccuracy;
    }

    public double getAltitude() {
        return altitude;
    }

    public boolean hasAltitude() {
        return hasAltitude;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(o instanceof FoursquareLocation)) {
            return false;
        }
        FoursquareLocation other = (FoursquareLocation) o;
        return lat == other.lat && lng == other.lng && accuracy == other.accuracy
                && hasAccuracy == other.hasAccuracy && altitude == other.altitude
                && hasAltitude == other.hasAltitude;
    }

    @Override
    public int hashCode() {
        // Overflow in the multiply and add simply wraps. With lat 0.0 and lng 0.0 both bit
        // patterns are 0, so the hash is 0. Accuracy and altitude are left out, so fixes that
        // differ only in those share a hash but are still unequal.
        long bits = Double.doubleToLongBits(lat) * 31 + Double.doubleToLongBits(lng);
        return (int) (bits ^ (bits >>> 32));
    }
}
