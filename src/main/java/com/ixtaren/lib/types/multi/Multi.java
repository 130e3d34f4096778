/*
 * Marker type for combined responses that are also Java-serializable.
 */
package com.ixtaren.lib.types.multi;

import com.ixtaren.lib.types.FoursquareType;

import java.io.Serializable;

public interface Multi extends FoursquareType, Serializable {

}
