package com.obvanix.app.account.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Html snippets for the answer screens' TextViews (Html.fromHtml).
 */
public class BaseUtils {

    /** text in the colour colorRes, e.g. "<font color='#2aa9ff'>A</font>". */
    public static String initCheckColor(Context context, int colorRes, String text) {
        int color = ContextCompat.getColor(context, colorRes);
        return "<font color='" + String.format("#%06x", color & 0xffffff) + "'>" + text + "</font>";
    }
}
