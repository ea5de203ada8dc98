package com.obvanix.app.account.util;

import android.text.TextUtils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Small text helpers of the chat, comment and profile screens.
 */
public class GsonUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /** The help centre page on the app's server, with the user it is opened for. */
    public static String initHelpUrl() {
        return BaseApplication.getInstance().getString(R.string.host) + "html/help.html?user_id=" + BaseApplication.getUserId_2();
    }

    /** text split at separator; an empty list for null or empty text. */
    public static List<String> splitString(String text, String separator) {
        if (TextUtils.isEmpty(text)) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(text.split(Pattern.quote(separator))));
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    /** Counts from 10000 on in units of 万 with one decimal, e.g. 12345 gives "1.2" (callers add the "万"); smaller ones as they are. */
    public static String exChangeNum(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        return String.format(java.util.Locale.CHINA, "%.1f", num / 10000f);
    }
}
