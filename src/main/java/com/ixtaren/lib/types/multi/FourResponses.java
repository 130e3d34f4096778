/*
 * Extends the three-response container with a fourth typed response slot, so that one serializable
 * object can carry four responses of independent types, each set and read separately.
 */
package com.ixtaren.lib.types.multi;

import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.ResponseV2;

public class FourResponses<S extends FoursquareType, T extends FoursquareType, U extends FoursquareType, V extends FoursquareType> extends ThreeResponses<S, T, U>{
    private static final long serialVersionUID = 1L;

    private ResponseV2<V> response4;

    public ResponseV2<V> getResponse4() {
        return response4;
    }

    public void setResponse4(ResponseV2<V> response4) {
        this.response4 = response4;
    }
}
