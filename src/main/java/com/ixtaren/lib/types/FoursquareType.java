package com.ixtaren.lib.types;

/**
 * Marker for every type read from the API.
 */
public interface FoursquareType {
}
