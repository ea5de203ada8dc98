/*
 * Builds intents for the player screens and starts them from the given context. Live rooms and
 * replays share the extras living, room_id, course_id, subject_id and class_id, with living true
 * only for GenLiveActivity. initRoomInfo fetches a room first and picks the screen from its
 * is_vod, and turnActivity picks it from a study-history entry. Each entry point records origin
 * before starting the activity.
 */
package com.obvanix.app.account.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterPlayActivity;
import com.obvanix.app.account.activity.live.GenBackActivity;
import com.obvanix.app.account.activity.live.GenLiveActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.LastTodayLearn;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Opens live rooms (GenLiveActivity) and replays (GenBackActivity). origin, when not empty, is
 * recorded as BaseApplication.fromOrgin, the page the study came from.
 */
public class TurnUtil {

    private static void setOrigin(String origin) {
        // A null or empty origin leaves fromOrgin as it was, so the overloads that pass "" keep
        // whatever an earlier screen recorded.
        if (!TextUtils.isEmpty(origin)) {
            BaseApplication.fromOrgin = origin;
        }
    }

    public static void turnLive(Context context, LiveInfo info) {
        turnLive(context, info, "");
    }

    public static void turnLive(Context context, LiveInfo info, String origin) {
        setOrigin(origin);
        Intent intent = new Intent(context, GenLiveActivity.class);
        intent.putExtra("living", true);
        intent.putExtra("room_id", info.room_id);
        intent.putExtra("course_id", info.course_id);
        intent.putExtra("subject_id", info.subject_id);
        intent.putExtra("class_id", info.class_id);
        context.startActivity(intent);
    }

    public static void turnRetry(Context context, LiveInfo info) {
        turnRetry(context, info, "");
    }

    /** The replay of info's room, with the class list shown when info.isShowClass. */
    public static void turnRetry(Context context, LiveInfo info, String origin) {
        setOrigin(origin);
        // course_name goes out as null here, where the teacher variant passes a name.
        context.startActivity(retryIntent(context, info.room_id, info.course_id, info.subject_id, info.class_id, null, info.isShowClass));
    }

    /** A replay opened from a VIP class list: the class's subject, class and course go along. */
    public static void turnRetryTeacher(Context context, LiveInfo info, String subjectId, String classId, String courseName, String origin) {
        setOrigin(origin);
        // show_class is forced to true, and subject and class come from the arguments, not from
        // info.
        context.startActivity(retryIntent(context, info.room_id, info.course_id, subjectId, classId, courseName, true));
    }

    public static void turnRetryTeacher(Context context, LiveInfo info, String origin) {
        // Falls back to info's own subject and class with an empty course name.
        turnRetryTeacher(context, info, info.subject_id, info.class_id, "", origin);
    }

    private static Intent retryIntent(Context context, String roomId, String courseId, String subjectId, String classId, String courseName, boolean showClass) {
        Intent intent = new Intent(context, GenBackActivity.class);
        intent.putExtra("living", false);
        intent.putExtra("room_id", roomId);
        intent.putExtra("course_id", courseId);
        intent.putExtra("subject_id", subjectId);
        intent.putExtra("class_id", classId);
        intent.putExtra("course_name", courseName);
        intent.putExtra("show_class", showClass);
        return intent;
    }

    /** Fetches the room and opens its replay when it has one (is_vod 1), else the live room. */
    public static void initRoomInfo(final Context context, String roomId, final boolean showClass, final String origin) {
        HashMap<String, String> map = new HashMap<>();
        map.put("room_id", roomId);
        // The request is asynchronous: nothing opens until onSuccess runs, and the context is held
        // until then.
        BetterHttpService.getInstance().postGetData(R.string.url_getroominfo, map, new NetListener<LiveInfo>() {
            @Override
            public Type needType() {
                // The anonymous TypeToken subclass keeps the full generic type, so the response
                // parses as a NetGsonBean whose data is a LiveInfo.
                return new TypeToken<NetGsonBean<LiveInfo>>() {
                }.getType();
            }

            @Override
            public void onSuccess(LiveInfo data) {
                // Only is_vod 1 opens the replay, with showClass copied onto data because
                // turnRetry reads info.isShowClass; e.g. is_vod 0 opens GenLiveActivity with
                // living true.
                if (data.is_vod == 1) {
                    data.isShowClass = showClass;
                    turnRetry(context, data, origin);
                } else {
                    turnLive(context, data, origin);
                }
            }
        });
    }

    /**
     * Reopens a study-history entry by course_type: 1 chapter video and 4 recorded lesson (top_id
     * is the course, course_id the chapter), 2 live room, 3 replay (course_id is the room).
     */
    public static void turnActivity(Context context, LastTodayLearn learn, String origin) {
        setOrigin(origin);
        Intent intent;
        // For types 2 and 3 the room id is carried in course_id; every other type, including
        // unknown values, falls through to the chapter player.
        if (learn.course_type == 2 || learn.course_type == 3) {
            intent = new Intent(context, learn.course_type == 2 ? GenLiveActivity.class : GenBackActivity.class);
            intent.putExtra("living", learn.course_type == 2);
            intent.putExtra("room_id", learn.course_id);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("id", learn.top_id);
            bundle.putString("chapter_id", learn.course_id);
            bundle.putString("coursename", learn.course_name);
            bundle.putInt("definition", 10);
            // isRecording is true only for type 4, so type 1 and any unlisted type open as a
            // chapter video.
            bundle.putBoolean("isRecording", learn.course_type == 4);
            intent = new Intent(context, ChapterPlayActivity.class);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
