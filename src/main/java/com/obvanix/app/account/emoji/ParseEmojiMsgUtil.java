package com.obvanix.app.account.emoji;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import java.util.Map;

/**
 * Emoji in chat texts: a message is shown with its codes as emoji characters, and what the user
 * typed is sent with its emoji turned back into codes, so every client reads them alike.
 */
public class ParseEmojiMsgUtil {

    /**
     * prefix followed by message (its styling kept) with emoji codes shown as emoji of size px.
     */
    public static SpannableString getExpressionString(Context context, String prefix, Spanned message, int size) {
        SpannableStringBuilder text = new SpannableStringBuilder(prefix == null ? "" : prefix);
        int start = text.length();
        if (message != null) {
            text.append(message);
        }
        for (Map.Entry<String, String> emoji : EmojiParser.EMOJIS.entrySet()) {
            int at = TextUtils.indexOf(text, emoji.getKey(), start);
            while (at >= 0) {
                text.replace(at, at + emoji.getKey().length(), emoji.getValue());
                at = TextUtils.indexOf(text, emoji.getKey(), at + emoji.getValue().length());
            }
            int found = TextUtils.indexOf(text, emoji.getValue(), start);
            while (found >= 0) {
                text.setSpan(new AbsoluteSizeSpan(size), found, found + emoji.getValue().length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                found = TextUtils.indexOf(text, emoji.getValue(), found + emoji.getValue().length());
            }
        }
        return new SpannableString(text);
    }

    /** The typed text with each known emoji turned into its code. */
    public static String convertToMsg(CharSequence typed, Context context) {
        String text = typed == null ? "" : typed.toString();
        for (Map.Entry<String, String> emoji : EmojiParser.EMOJIS.entrySet()) {
            text = text.replace(emoji.getValue(), emoji.getKey());
        }
        return text;
    }
}
