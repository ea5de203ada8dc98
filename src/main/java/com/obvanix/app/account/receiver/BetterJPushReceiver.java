/*
 * Reacts to push-service broadcasts. When a notification arrives, it plays a sound, raises the
 * launcher badge and parses the JSON extra for biz_type and biz_id. If the app is in the
 * foreground, it then opens a screen or dialog chosen by biz_type. A tapped notification is routed
 * through trunActivity instead. Live-room notices first fetch room info through initRoomInfo;
 * openDialog then shows the live-start dialog, whose play button goes through trunLiveActivity.
 * Static flags on BaseApplication (count, isShowing, isLiving, canShowDialog, isStudyPlan,
 * noticeString) are shared across calls and decide which branches run.
 */
package com.obvanix.app.account.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.exam.ExamScheduleActivity;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.studyplan.StudyPlanNoticeActivity;
import com.obvanix.app.account.base.ActivitiesManager;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.dialog.DialogCenterNotice;
import com.obvanix.app.account.dialog.DialogLiveBegin;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.module.meiti.MockSignActivity;
import com.obvanix.app.account.module.meiti.dialog.MeiTiDialog;
import com.obvanix.app.account.module.meiti.exam.ExamReportActivity;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BadgeUtil;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.JumpActivityUtils;
import com.obvanix.app.account.util.ToastBetter;
import com.google.gson.reflect.TypeToken;
import com.socks.library.KLog;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class BetterJPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Registration and custom-message actions are matched only so they fall through without
        // effect; only the notification-received and notification-opened actions do any work.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            // Plays the sound with ID 1 from the shared SoundPool at full left and right volume,
            // priority 10, no loop, normal rate.
            BaseApplication.soundPool.play(1, 1, 1, 10, 0, 1);
            // Shows one more than msgNewTotal on the badge; msgNewTotal itself is not changed
            // here.
            BadgeUtil.setBadgeCount(BaseApplication.getInstance(), BaseApplication.msgNewTotal+1);
            // A missing extra defaults to "{}", which parses to an empty object, so biz_type stays
            // "" and none of the branches below match.
            String extra = bundle.getString("cn.jpush.android.EXTRA", "{}");
            String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            String message = bundle.getString("cn.jpush.android.ALERT");//通知栏内容
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(extra);
                String biz_type = "";
                String biz_id = "";
                if (jsonObject.has("biz_type")) {
                    biz_type = jsonObject.getString("biz_type");
                }
                if (jsonObject.has("biz_id")) {
                    biz_id = jsonObject.getString("biz_id");
                }
                KLog.e("JPush", "用户收到通知  biz_type=" + biz_type + "   biz_id=" + biz_id);
                // Every biz_type branch also requires the foreground check (BaseApplication.count
                // above zero); in the background nothing beyond the sound and badge happens on
                // receipt.
                if (biz_type.equals("study_plan_detail") && isRunningForeground(context) && !BaseApplication.isStudyPlan) {
                    // Reuses the incoming broadcast intent, retargeted to the study-plan screen,
                    // so the push extras reach it along with subject_id. NEW_TASK is required
                    // because a receiver context is not an activity.
                    intent.setClass(context, StudyPlanNoticeActivity.class);
                    if (biz_id != null && !biz_id.isEmpty())
                        bundle.putString("subject_id", biz_id);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }

                if (biz_type.equals("room_detail") && isRunningForeground(context) && !BaseApplication.isLiving && BaseApplication.canShowDialog) {
                    // isShowing is set in openDialog, so a second live dialog is skipped while one
                    // is already up.
                    if (BaseApplication.isShowing) return;
                    // The dialog needs room details, so it is shown only after the asynchronous
                    // room request succeeds, on the activity that was current when the request was
                    // sent.
                    initRoomInfo(ActivitiesManager.getInstance().getCurrentActivity(), biz_id, new RoomNetAction() {
                        @Override
                        public void roomNetAction(LiveInfo data, Activity activity) {
                            openDialog(activity, data);
                        }
                    });
                }

                if (biz_type.equals("mock_start") && isRunningForeground(context) && BaseApplication.canShowDialog) {
                    MeiTiDialog dialog = new MeiTiDialog();
                    // biz_id is reassigned above, so it is copied into an effectively final local
                    // that the anonymous listener can capture.
                    String finalBiz_id = biz_id;
                    dialog.setType(dialog.getBEGIN_EXAM(), new ItemListener() {
                        @Override
                        public void onSelectItems(int position) {
                            super.onSelectItems(position);
                            // Only item position 1 starts MockSignActivity, with biz_id passed as
                            // "id".
                            if (position == 1) {
                                Intent intent = new Intent(ActivitiesManager.getInstance().getCurrentActivity(), MockSignActivity.class);
                                intent.putExtra("id", finalBiz_id);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ActivitiesManager.getInstance().getCurrentActivity().startActivity(intent);
                            }
                        }
                    }, message);
                    // The current activity is cast to FragmentActivity to reach its fragment
                    // manager, so this throws ClassCastException for any other activity type; the
                    // dialog is tagged "meiti".
                    dialog.show(((FragmentActivity) ActivitiesManager.getInstance().getCurrentActivity()).getSupportFragmentManager(), "meiti");
                }
                if (biz_type.equals("mock_report") && isRunningForeground(context) && BaseApplication.canShowDialog) {
                    MeiTiDialog dialog = new MeiTiDialog();
                    String finalBiz_id1 = biz_id;
                    dialog.setType(dialog.getMOCK_REPORT(), new ItemListener() {
                        @Override
                        public void onSelectItems(int position) {
                            super.onSelectItems(position);
                            // Here position 0 is the one that acts: it opens ExamReportActivity
                            // with biz_id as "id".
                            if (position == 0) {
                                Intent intent = new Intent(ActivitiesManager.getInstance().getCurrentActivity(), ExamReportActivity.class);
                                intent.putExtra("id", finalBiz_id1);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }
                    }, message);
                    dialog.show(((FragmentActivity) ActivitiesManager.getInstance().getCurrentActivity()).getSupportFragmentManager(), "meiti");
                }
                if (biz_type.equals("exam_reminder") && isRunningForeground(context) && !BaseApplication.isLiving && BaseApplication.canShowDialog) {
                    if (BaseApplication.noticeString == null) {
                        BaseApplication.noticeString = "";
                    }
                    // Reminders accumulate. Each message is appended on its own line, so "A"
                    // followed by "B" gives "A\nB". The dialog therefore lists all pending
                    // reminders until a button press, outside cancel or dismissal clears the text.
                    BaseApplication.noticeString += (BaseApplication.noticeString.equals("") ? "" : "\n") + message;
                    // The left button only clears the accumulated text. The right button clears it
                    // and opens the exam schedule from the current activity.
                    DialogCenterNotice dialogCenterNotice = new DialogCenterNotice(ActivitiesManager.getInstance().getCurrentActivity(), 2, BaseApplication.noticeString, title, new String[]{"知道了", "查看日程"},  true, new OnDialogListener() {
                        @Override
                        public void onLeftButton() {
                            super.onLeftButton();
                            BaseApplication.noticeString = "";
                        }

                        @Override
                        public void onRightButton() {
                            super.onRightButton();
                            BaseApplication.noticeString = "";
                            //查看日程
                            ActivitiesManager.getInstance().getCurrentActivity().startActivity(new Intent(ActivitiesManager.getInstance().getCurrentActivity(), ExamScheduleActivity.class));
                        }

                        @Override
                        public void onOutCancel() {
                            super.onOutCancel();
                            BaseApplication.noticeString = "";
                        }
                    });
                    dialogCenterNotice.setMessage(BaseApplication.noticeString);
                    // Dismissal by any route also resets the text, so the next reminder starts a
                    // fresh list.
                    dialogCenterNotice.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface di) {
                            BaseApplication.noticeString = "";
                        }
                    });
                }
            } catch (JSONException e) {
                // A malformed extra only prints the stack trace; the sound and badge have already
                // run by then.
                e.printStackTrace();
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            try {
                trunActivity(context, bundle);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles a tapped notification. With no biz_type, it brings up MainActivity only when the app
     * is not in the foreground. Otherwise it hands biz_type and biz_id to JumpActivityUtils with a
     * fixed source tag. A malformed extra throws JSONException, which onReceive catches.
     */
    public void trunActivity(Context context, Bundle bundle) throws JSONException {
        String extra = bundle.getString("cn.jpush.android.EXTRA", "{}");
        JSONObject jsonObject = new JSONObject(extra);
        String biz_type = "";
        String biz_id = "";
        if (jsonObject.has("biz_type")) {
            biz_type = jsonObject.getString("biz_type");
        }
        if (jsonObject.has("biz_id")) {
            biz_id = jsonObject.getString("biz_id");
        }
        KLog.e("JPush", "用户打开了通知  biz_type=" + biz_type + "   biz_id=" + biz_id);
        if (biz_type.isEmpty()) {
            if (!isRunningForeground(context)) {
                Intent mainIntent = new Intent(context, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
            }
        } else {
            JumpActivityUtils.Companion.jumpToPage(biz_type, biz_id, context, "0", "15#&&#Jpush");
        }
    }

    /**
     * Posts room_id to the room-info endpoint and passes the parsed LiveInfo, together with the
     * given activity, to the callback. On error, it opens MainActivity if the app is in the
     * background, then always shows the toast "直播已结束" (the live has ended).
     */
    private void initRoomInfo(Activity context, String roomId, final RoomNetAction roomNetAction) {
        HashMap<String, String> childMap = new HashMap<>();
        childMap.put("room_id", roomId);
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_getroominfo, childMap, new NetListener<LiveInfo>() {
            @NotNull
            @Override
            public Type needType() {
                // Gives the parser the wrapper type NetGsonBean<LiveInfo>, from which the LiveInfo
                // delivered to onSuccess is taken.
                return new TypeToken<NetGsonBean<LiveInfo>>() {
                }.getType();
            }

            @Override
            public void onSuccess(LiveInfo data) {
                roomNetAction.roomNetAction(data, context);
            }

            @Override
            public void onError(int code, String msg) {
                if (!isRunningForeground(context)) {
                    Intent mainIntent = new Intent(context, MainActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mainIntent);
                }
                ToastBetter.show("直播已结束", Toast.LENGTH_SHORT);
            }
        });
    }

    public void openDialog(final Activity context, final LiveInfo data) {
        // Set after the destroyed check; only onOutCancel resets it.
        if (BaseUtil.isDestroyed(context)) return;
        BaseApplication.isShowing = true;
        // The anchor name goes through addTecName and is cut by subStr to 16 before the "正在直播" (is
        // live) suffix is added.
        new DialogLiveBegin(context, data.room_name, BaseUtil.subStr(BaseUtil.addTecName(data.anchor_name),16) + "正在直播", new OnDialogListener() {
            @Override
            public void onRightButton() {
                // The play button sends a fixed source tag to trunLiveActivity, which stores it in
                // BaseApplication.fromOrgin.
                trunLiveActivity(data, context,"8#&&#全局-顶部直播开始提醒弹窗模块-播放按钮");
            }

            @Override
            public void onOutCancel() {
                super.onOutCancel();
                BaseApplication.isShowing = false;
            }
        });
    }

    /**
     * Stores the source tag only when it is non-empty, so a null or "" keeps the previous
     * fromOrgin value.
     */
    private void trunLiveActivity(LiveInfo data, Context context, String fromOrgin) {
        if (fromOrgin != null && !fromOrgin.isEmpty()) {
            BaseApplication.fromOrgin = fromOrgin;
        }
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent playIntent = new Intent();
        // The live screen is addressed by class name within this app's package and receives the
        // room's avatar (or "" if empty), video_id, room_id, living=true and the extras data.
        playIntent.setClassName(BaseApplication.getInstance().getPackageName(), "com.obvanix.app.account.activity.live.GenLiveActivity");
        playIntent.putExtra("anchor_url", TextUtils.isEmpty(data.anchor_avatar) ? "" : data.anchor_avatar);
        playIntent.putExtra("video_id", data.video_id);
        playIntent.putExtra("room_id", data.room_id);
        playIntent.putExtra("living", true);
        playIntent.putExtra("genseeInfo", data.extras_data);

        // In the background, MainActivity and the live screen start together, so the live screen
        // sits on top and back returns to the main screen. In the foreground, only the live screen
        // starts, and not at all while isAnchoring is set.
        Intent[] intents = {mainIntent, playIntent};
        if (isRunningForeground(context)) {
            if (!BaseApplication.isAnchoring) {
                playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(playIntent);
            }
        } else {
            context.startActivities(intents);
        }
    }

    /**
     * The context argument is ignored; foreground status comes solely from the shared counter.
     */
    private boolean isRunningForeground(Context context) {
        return BaseApplication.count > 0;
    }

    /**
     * Callback that initRoomInfo uses to deliver the fetched room together with the activity the
     * request was made for.
     */
    public interface RoomNetAction {
        void roomNetAction(LiveInfo data, Activity activity);
    }

}
