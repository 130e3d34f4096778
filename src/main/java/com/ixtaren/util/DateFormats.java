/*
 * Shared date and time formatters for clock times, weekday plus time in 12- and 24-hour styles and
 * weekday plus date, and a helper that stamps today's date.
 */
package com.ixtaren.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormats {

    public static final SimpleDateFormat timeFormat12 = new SimpleDateFormat("h:mm a");
    public static final SimpleDateFormat timeFormat24 = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat dayTimeFormat12 = new SimpleDateFormat("E h:mm a");
    public static final SimpleDateFormat dayTimeFormat24 = new SimpleDateFormat("E HH:mm");
    public static final SimpleDateFormat dayDateFormat = new SimpleDateFormat("E MMM d");
    
    /**
     * Builds a new formatter on each call; the stamp is eight digits in year, month, day order, so
     * stamps sort by date.
     */
    public static String getDateStamp() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        return df.format(new Date());
    }
}
