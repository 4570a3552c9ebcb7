/*
 * Converts a string of epoch milliseconds into "yyyy-MM-dd HH:mm:ss" text in the default time
 * zone.
 */
package app.dns;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatter {

    /**
     * 格式化时间
     */
    public static String formatTimestamp(String timestamp) {

        // Null or non-numeric input throws NumberFormatException.
        long times = Long.valueOf(timestamp);
        Date date = new Date(times);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }
}
