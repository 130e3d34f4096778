package com.ixtaren.lib.types;

/**
 * One reading of a geocode query: {"feature":{"id":...,"displayName":...}}.
 */
public class GeocoderLocation implements FoursquareType {

    private Feature feature;

    public Feature getFeature() {
        return feature;
    }

    /**
     * The place found, by its id and the name to show.
     */
    public static class Feature implements FoursquareType {
        private String id;
        private String displayName;

        public String getId() {
            return id;
        }

        public String getDisplayName() {
            return displayName;
        }
    }
}
