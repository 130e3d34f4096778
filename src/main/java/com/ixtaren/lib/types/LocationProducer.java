/*
 * Contract for model types that can hand back a venue location.
 */
package com.ixtaren.lib.types;

public interface LocationProducer extends FoursquareType {

    Venue.Location getLocation();
}
