package com.obvanix.app.account.util;

import com.obvanix.app.account.base.BaseApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Analytics events, sent through the Umeng SDK that the application initialises.
 */
public class UmengStatistic {

    /** A plain event count. */
    public static void onEvent(String eventId) {
        MobclickAgent.onEvent(BaseApplication.getInstance(), eventId);
    }

    public static void onEventMap(String eventId) {
        onEventMap(eventId, new HashMap<String, String>());
    }

    /** An event with attributes; the user id is added when someone is logged in. */
    public static void onEventMap(String eventId, HashMap<String, String> map) {
        HashMap<String, String> attrs = new HashMap<>(map);
        if (BaseApplication.getLoginStatus()) {
            attrs.put("user_id", BaseApplication.getUserId_2());
        }
        MobclickAgent.onEvent(BaseApplication.getInstance(), eventId, attrs);
    }

    /** An event counted per exam subject: the chosen subject's id and name go along. */
    public static void subjectOnEvent(String eventId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("subject_id", BaseApplication.getInstance().getSubjectId());
        map.put("subject_name", BaseApplication.getInstance().getSubjectName());
        onEventMap(eventId, map);
    }
}
