package com.obvanix.app.account.receiver;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks for JPush tags and aliases.
 */
public class ExampleUtil {

    private static final Pattern VALID = Pattern.compile("^[\\u4E00-\\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    /** JPush accepts letters (Chinese too), digits and _!@#$&*+=.| in tags and aliases. */
    public static boolean isValidTagAndAlias(String s) {
        return !TextUtils.isEmpty(s) && VALID.matcher(s).matches();
    }
}
