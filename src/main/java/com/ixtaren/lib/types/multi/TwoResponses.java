/*
 * Base container for combined responses, holding two typed responses whose type parameters are
 * independent. It implements Multi and is therefore Serializable. The subclasses for three and
 * four responses add further slots, and each slot keeps its own getter and setter.
 */
package com.ixtaren.lib.types.multi;

import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.ResponseV2;

public class TwoResponses<S extends FoursquareType, T extends FoursquareType> implements Multi {
    private static final long serialVersionUID = 1L;

    private ResponseV2<S> response1;
    private ResponseV2<T> response2;

    public ResponseV2<S> getResponse1() {
        return response1;
    }

    public void setResponse1(ResponseV2<S> response1) {
        this.response1 = response1;
    }

    public ResponseV2<T> getResponse2() {
        return response2;
    }

    public void setResponse2(ResponseV2<T> response2) {
        this.response2 = response2;
    }
}
