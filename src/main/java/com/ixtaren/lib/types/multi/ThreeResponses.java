/*
 * Adds a third typed response slot on top of the two-response container. The subclass for four
 * responses builds on this type in turn.
 */
package com.ixtaren.lib.types.multi;

import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.ResponseV2;

public class ThreeResponses<S extends FoursquareType, T extends FoursquareType, U extends FoursquareType> extends TwoResponses<S, T> {
    private static final long serialVersionUID = 1L;

    private ResponseV2<U> response3;

    public ResponseV2<U> getResponse3() {
        return response3;
    }

    public void setResponse3(ResponseV2<U> response3) {
        this.response3 = response3;
    }
}
