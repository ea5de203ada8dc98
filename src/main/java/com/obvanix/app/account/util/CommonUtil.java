package com.obvanix.app.account.util;

import java.util.Locale;

/**
 * Text helpers of the download and comment lists.
 */
public class CommonUtil {

    /** "WIFI", "NO_WIFI" (mobile data) or null without a network. */
    public static String getNetworkType() {
        return BaseUtil.getNetworkType();
    }

    /** A comment's time (epoch seconds, as the server sends it) relative to now, e.g. "3天前". */
    public static String formatTime(String seconds) {
        return BaseUtil.getTimeCompare(Long.parseLong(seconds));
    }

    /** bytes with a unit, e.g. 1536 gives "1.5K" and 3145728 gives "3.0M". */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) return bytes + "B";
        if (bytes < 1024L * 1024) return String.format(Locale.CHINA, "%.1fK", bytes / 1024f);
        if (bytes < 1024L * 1024 * 1024) return String.format(Locale.CHINA, "%.1fM", bytes / (1024f * 1024));
        return String.format(Locale.CHINA, "%.2fG", bytes / (1024f * 1024 * 1024));
    }

    public static String formatSize(float bytes) {
        return formatFileSize((long) bytes);
    }

    /** text cut to max characters with "…" when longer. */
    public static String ellipsize(String text, int max) {
        if (text == null || text.length() <= max) return text;
        return text.substring(0, max) + "…";
    }
}
