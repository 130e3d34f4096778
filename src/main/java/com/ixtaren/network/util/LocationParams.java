package com.ixtaren.network.util;

import com.ixtaren.lib.FoursquareLocation;

import java.math.BigDecimal;

/**
 * The values of the ll, llAcc and alt request parameters for a location. Each is null when the
 * location is null or lacks that value. Numbers are written in plain decimal without trailing
 * zeros or an exponent: a latitude of 0.0001 gives "0.0001", not "1.0E-4".
 */
public final class LocationParams {

    private LocationParams() {
    }

    /**
     * "lat,lng", e.g. "40.7,-74".
     */
    public static String latLng(FoursquareLocation location) {
        return location == null ? null
                : plain(String.valueOf(location.getLat())) + "," + plain(String.valueOf(location.getLng()));
    }

    /**
     * The horizontal accuracy in meters.
     */
    public static String accuracy(FoursquareLocation location) {
        return location == null || !location.hasAccuracy() ? null : plain(String.valueOf(location.getAccuracy()));
    }

    /**
     * The altitude in meters.
     */
    public static String altitude(FoursquareLocation location) {
        return location == null || !location.hasAltitude() ? null : plain(String.valueOf(location.getAltitude()));
    }

    private static String plain(String number) {
        return new BigDecimal(number).stripTrailingZeros().toPlainString();
    }
}
