// Stand-in for KLog (com.socks.library; no registry serves it): tagged logging through android.util.Log.
package com.socks.library;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Logs through android.util.Log while shown (the default); init(false) silences it. */
public final class KLog {

    private static boolean sShowLog = true;

    private KLog() {
    }

    public static void init(boolean isShowLog) {
        sShowLog = isShowLog;
    }

    public static void d(String tag, Object msg) {
        if (sShowLog) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, Object msg) {
        if (sShowLog) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /** Logs a JSON object or array indented by 4; any other text as it is. */
    public static void json(String tag, String json) {
        if (!sShowLog) {
            return;
        }
        String text = json;
        try {
            String trimmed = json == null ? "" : json.trim();
            if (trimmed.startsWith("{")) {
                text = new JSONObject(trimmed).toString(4);
            } else if (trimmed.startsWith("[")) {
                text = new JSONArray(trimmed).toString(4);
            }
        } catch (JSONException e) {
            text = json;
        }
        Log.d(tag, String.valueOf(text));
    }
}
