/*
 * Formats millisecond durations as clock-style text, and formats dates with SimpleDateFormat,
 * using a new formatter on each call in the default locale and time zone.
 */
package com.velritec.txtextract.utile;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time Util class
 */
public class TimeUtil {
    /**
     * 转换毫秒数为 **:**:** 格式
     */
    public static String timeToStringHms(long msec) {
        long totalSec = msec / 1000;
        long totalMin = totalSec / 60;
        // Hours are not wrapped at 24: 90061000 ms gives totalSec 90061, 1501 minutes and 25
        // hours, so the result is "25:01:01".
        long totalHour = totalMin / 60;
        long sec = totalSec % 60;
        long min = totalMin % 60;
        String leftS;
        String leftM;
        String leftH;
        // Values under 10 get a leading zero; hour counts of 100 or more print in full.
        leftS = sec < 10 ? "0" + sec : String.valueOf(sec);
        leftM = min < 10 ? "0" + min : String.valueOf(min);
        leftH = totalHour < 10 ? "0" + totalHour : String.valueOf(totalHour);
        return leftH + ":" + leftM + ":" + leftS;
    }


    public static String getTimeMS(long paramLong) {
        String leftS;
        String leftM;
        String str;
        long totalSec = paramLong / 1000L;
        // Minutes are not wrapped at 60, so 3725000 ms gives "62:05".
        long totalMin = totalSec / 60L;
        paramLong = totalSec % 60L;
        if (paramLong < 10L) {
            leftS = "0" + paramLong;
        } else {
            leftS = String.valueOf(paramLong);
        }
        if (totalMin < 10L) {
            leftM = "0" + totalMin;
        } else {
            leftM = String.valueOf(totalMin);
        }
        str = leftM + ":" + leftS;
        return str;
    }

    public static String timeToStringyMdHm(long paramLong) {
        return new SimpleDateFormat("yyyy-MM-dd_HH:mm").format(new Date(paramLong));
    }

    public static String dateToString() {
        return dateToString(new Date());
    }

    public static String dateToString(Date paramDate) {
        return dateToString(paramDate, "yyyy-MM-dd_HH:mm:ss");
    }

    public static String dateToString(Date paramDate, String paramPattern) {
        return new SimpleDateFormat(paramPattern).format(paramDate);
    }
}
