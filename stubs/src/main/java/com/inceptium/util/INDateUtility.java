// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.inceptium.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class INDateUtility {

    public static String getDateTimeNow(String datePattern, String timePattern) {
        return getDateTimeNow(datePattern, timePattern, System.currentTimeMillis());
    }

    public static String getDateTimeNow(String datePattern, String timePattern, long time) {
        return new SimpleDateFormat(datePattern + " " + timePattern).format(new Date(time));
    }
}
