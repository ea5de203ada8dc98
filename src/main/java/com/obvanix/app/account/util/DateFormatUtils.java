package com.obvanix.app.account.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Server times (epoch seconds) as text.
 */
public class DateFormatUtils {

    /** seconds since the epoch in pattern, e.g. "y年M月d日". */
    public static String format(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000L));
    }
}
