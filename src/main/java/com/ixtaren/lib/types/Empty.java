/*
 * A FoursquareType with no fields or behaviour of its own.
 */
package com.ixtaren.lib.types;

public class Empty implements FoursquareType {

}
