/*
 * Static conversions from a whole number of meters to feet, miles and kilometers as doubles.
 */
package com.ixtaren.util;

public class UnitConverter {
    public static double toFeet(int meters) {
        return meters * 3.2808399; 
    }
    
    public static double toMiles(int meters) {
        return meters * 0.000621371192;
    }
    
    public static double toKilometers(int meters) {
        return meters / 1000.0;
    }
}
