package com.ixtaren.lib.types;

/**
 * Result of a geocode search: {"geocode":{"interpretations":{"count":N,"items":[...]}}}.
 */
public class FoursquareGeocodeResponse implements FoursquareType {

    private Geocode geocode;

    public Geocode getGeocode() {
        return geocode;
    }

    /**
     * The places the query may stand for.
     */
    public static class Geocode implements FoursquareType {
        private Group<GeocoderLocation> interpretations;

        public Group<GeocoderLocation> getInterpretations() {
            return interpretations;
        }
    }
}
