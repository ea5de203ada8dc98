/*
 * A fixed table of codes and emoji characters, filled once when the class loads and shared as
 * EMOJIS, plus a single parser instance that rewrites text through it. parseEmoji finds each
 * bracketed code with a pattern and swaps in the table's character. Codes not in the table are put
 * back unchanged.
 */
package com.obvanix.app.account.emoji;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the emoji codes of chat messages ("[微笑]") into the emoji characters they stand for;
 * text the table does not know stays as it is.
 */
public class EmojiParser {
    /**
     * Matches '[', then one to four characters that are not brackets, then ']'. So "[OK]" matches,
     * "[abcde]" does not, and in "[[微笑]" the match starts at the second '['.
     */
    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]{1,4}]");
    private static EmojiParser instance;

    /** Codes and their characters, in the order the emoji panel shows them. */
    public static final Map<String, String> EMOJIS = new LinkedHashMap<>();

    static {
        String[][] table = {
                {"[微笑]", "\uD83D\uDE42"}, {"[大笑]", "\uD83D\uDE04"}, {"[偷笑]", "\uD83E\uDD2D"},
                {"[害羞]", "\uD83D\uDE0A"}, {"[色]", "\uD83D\uDE0D"}, {"[得意]", "\uD83D\uDE0E"},
                {"[流泪]", "\uD83D\uDE22"}, {"[大哭]", "\uD83D\uDE2D"}, {"[发怒]", "\uD83D\uDE20"},
                {"[惊讶]", "\uD83D\uDE2E"}, {"[疑问]", "\uD83E\uDD14"}, {"[睡]", "\uD83D\uDE34"},
                {"[强]", "\uD83D\uDC4D"}, {"[弱]", "\uD83D\uDC4E"}, {"[鼓掌]", "\uD83D\uDC4F"},
                {"[抱拳]", "\uD83D\uDE4F"}, {"[玫瑰]", "\uD83C\uDF39"}, {"[爱心]", "\u2764\uFE0F"},
                {"[OK]", "\uD83D\uDC4C"}, {"[加油]", "\uD83D\uDCAA"},
        };
        for (String[] row : table) {
            EMOJIS.put(row[0], row[1]);
        }
    }

    private EmojiParser() {
    }

    public static synchronized EmojiParser getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiParser();
        }
        return instance;
    }

    public String parseEmoji(String text) {
        if (text == null) {
            return "";
        }
        Matcher matcher = CODE.matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            String emoji = EMOJIS.get(matcher.group());
            // quoteReplacement is needed because appendReplacement treats '$' and '\' in the
            // replacement as group references and escapes. An unknown code such as "[abc]" is
            // written back exactly as found.
            matcher.appendReplacement(out, Matcher.quoteReplacement(emoji != null ? emoji : matcher.group()));
        }
        matcher.appendTail(out);
        return out.toString();
    }
}
