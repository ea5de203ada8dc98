package com.obvanix.app.account.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Highlights a search word in the search results.
 */
public class SearchUtil {

    /** Colours every occurrence of key in view's text with colorRes; an empty key changes nothing. */
    public static void searchSpan(Context context, TextView view, String key, int colorRes) {
        CharSequence text = view.getText();
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(text)) {
            return;
        }
        String plain = text.toString();
        SpannableString span = new SpannableString(text);
        int color = ContextCompat.getColor(context, colorRes);
        for (int i = plain.indexOf(key); i >= 0; i = plain.indexOf(key, i + key.length())) {
            span.setSpan(new ForegroundColorSpan(color), i, i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(span);
    }
}
