package com.obvanix.app.account.util;

import java.util.Locale;

/**
 * Durations as text.
 */
public class TimeUtil {

    /** seconds as "HH:mm:ss", e.g. 3725 gives "01:02:05". */
    public static String formatDuration(int seconds) {
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
