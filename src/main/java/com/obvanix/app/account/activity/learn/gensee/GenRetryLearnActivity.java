/*
 * Plays back a recorded Gensee webcast for one room through BetterVodPlayer, with the document
 * view as the main surface, an optional video view, a seek bar, a speed popup and an audio-only
 * toggle. initData reads the room from the intent, releases any earlier player, checks the network
 * and calls joinPlay, whose VodSite callback passes a token to play; the player listener then sets
 * the seek range in milliseconds and drives the time label and progress on the UI thread. Seek bar
 * ticks fetch batches of the room's replayed socket messages, keyed by time offset, into
 * retryArray, and forward each batch once its key is passed. Completion, a room close or some
 * socket errors open LiveAfterActivity through trunLiveAfter, which runs at most once per room.
 * EventBus handlers receive socket and UI events while the activity is registered, which onResume
 * ensures.
 */
package com.obvanix.app.account.activity.learn.gensee;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.base.BaseLearnActivity;
import com.obvanix.app.account.activity.live.LiveAfterActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.GenseeInfo;
import com.obvanix.app.account.bean.JumpingRoom;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.bean.LiveTranMessage;
import com.obvanix.app.account.bean.NetChangeStatus;
import com.obvanix.app.account.bean.RoomExit;
import com.obvanix.app.account.bean.TeacherInfoBean;
import com.obvanix.app.account.bean.VipDetailBean;
import com.obvanix.app.account.dialog.AnswerDialog;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.dialog.LiveVipCheckDialog;
import com.obvanix.app.account.dialog.LiveXiaoDialog;
import com.obvanix.app.account.event.CommStatueEvent;
import com.obvanix.app.account.event.SetSpeedEvent;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.socket.bean.AnswerBean;
import com.obvanix.app.account.socket.bean.AnswerOkbean;
import com.obvanix.app.account.socket.bean.ErrorSocket;
import com.obvanix.app.account.socket.bean.LiveXiaoNengBean;
import com.obvanix.app.account.socket.bean.ReplayContentSocket;
import com.obvanix.app.account.socket.bean.RetryIsLive;
import com.obvanix.app.account.socket.bean.RoomCloseSocket;
import com.obvanix.app.account.socket.bean.UserEnterRoomAll;
import com.obvanix.app.account.socket.bean.UserQuitRoom;
import com.obvanix.app.account.socket.send.RoomEnter;
import com.obvanix.app.account.socket.send.RoomQuit;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.WxAddView;
import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.BetterVodPlayer;
import com.gensee.media.PlaySpeed;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoViewEx;
import com.gensee.vod.VodSite;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills in the replay-specific hooks of BetterLearnActivity: the player, seek handling, speed and
 * audio switches, and the socket events that matter during a replay.
 */
public class GenRetryLearnActivity extends BaseLearnActivity {
    /**
     * Guards trunLiveAfter so LiveAfterActivity is started at most once per room. onNewIntent
     * resets it when another room is opened.
     */
    private boolean isEnter = false;
    public BetterVodPlayer player;
    /**
     * Speed index from 0 to 3, mapping to x1.0, x1.25, x1.5 and x2.0. openPopView uses it to mark
     * the current choice.
     */
    public int currentSpeed = 0;
    /**
     * Set only from the player's completion callback. When set, trunLiveAfter adds the comment and
     * teacher extras.
     */
    private boolean isComplete = false;
    /**
     * Turned off by addRetryContent when the server returns an empty object, and turned back on in
     * onNewIntent.
     */
    private boolean isMessage = true;//回看消息没有的话就不请求了，true有，false无
    public GSVideoViewEx mVideoSurfaceView;
    public GSDocViewGx mDocView;
    private boolean isRetrying;//正在加载retry
    /**
     * Pending message batches: the key is an offset string and the value is a JSON array in text
     * form. The seek listener creates it lazily and empties it on each drag release, so batches
     * for the new position are fetched again.
     */
    private LinkedHashMap<String, String> retryArray;
    /**
     * Keys whose batches were already forwarded. The value is always an empty string, because only
     * key membership is tested.
     */
    private LinkedHashMap<String, String> sparseClone = new LinkedHashMap<>();
    /**
     * Read from the intent in initData. joinPlay finishes the activity when it is null.
     */
    protected GenseeInfo genseeInfo;
    /**
     * Marks a pause that the code made itself, for the question screen or a JumpingRoom event.
     * onResume resumes playback only when this is set, so a pause made by the user is kept.
     */
    private boolean autoStop;
    /**
     * Mirrors the play or pause state. It is written only by playStatus and pauseStatus, and the
     * toggles and resume checks read it.
     */
    private boolean bPlay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData, because initData hands mVideoSurfaceView and mDocView to the
        // player.
        initVideo();
        initData(getIntent());
    }

    private void initVideo() {
        // The casts assume the base layout puts Gensee views in the minVideo and maxVideo slots.
        // Any other view type throws ClassCastException here.
        mVideoSurfaceView = (GSVideoViewEx) minVideo;
        mDocView = (GSDocViewGx) maxVideo;
    }

    /**
     * Called at the end of each initData, so every new room sets these two listeners again.
     */
    private void initBeisu() {
        mBtnBeisu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPopView();
            }
        });

        mBtnYuyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchYinpin();
            }
        });
    }

    private void openPopView() {
        View view;
        // The popup is inflated once and reused. Later opens take the existing content view and
        // bind fresh click listeners to it.
        if (beisuPop == null) {
            view = LayoutInflater.from(this).inflate(R.layout.room_beishu_pop_window, null);
            beisuPop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        } else
            view = beisuPop.getContentView();

        TextView tv1 = (TextView) view.findViewById(R.id.room_tv_beishu1);
        TextView tv2 = (TextView) view.findViewById(R.id.room_tv_beishu2);
        TextView tv3 = (TextView) view.findViewById(R.id.room_tv_beishu3);
        TextView tv4 = (TextView) view.findViewById(R.id.room_tv_beishu4);
        // All four options are cleared first, so only the option for currentSpeed ends up
        // selected. A value outside 0 to 3 leaves none selected.
        tv1.setSelected(false);
        tv2.setSelected(false);
        tv3.setSelected(false);
        tv4.setSelected(false);

        switch (currentSpeed) {
            case 0:
                tv1.setSelected(true);
                break;
            case 1:
                tv2.setSelected(true);
                break;
            case 2:
                tv3.setSelected(true);

                break;
            case 3:
                tv4.setSelected(true);

                break;
        }

        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(0);
                beisuPop.dismiss();
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(1);
                beisuPop.dismiss();
            }
        });
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(2);
                beisuPop.dismiss();
            }
        });
        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(3);
                beisuPop.dismiss();
            }
        });

        // A background drawable is set together with touchable, so the focusable popup can be
        // dismissed by touching outside it.
        beisuPop.setTouchable(true);
        beisuPop.setBackgroundDrawable(new BitmapDrawable());

        // Offsets are converted from dp to pixels. The negative values shift the popup 5 dp left
        // and 165 dp up from its default place below the button, so it opens over the button.
        beisuPop.showAsDropDown(mBtnBeisu, -BaseUtil.dip2px(5.0F), -BaseUtil.dip2px(165.0F));

    }

    /**
     * Does nothing while there is no player, for example before initData or after playRelease, and
     * an index outside 0 to 3 changes nothing. For example, position 2 sets SPEED_150, shows the
     * label "x1.5" and stores currentSpeed = 2. SetSpeedEvent also calls this.
     */
    public void setSpeed(int position) {
        if (player == null) {
            return;
        }
        switch (position) {
            case 0:
                currentSpeed = 0;
                player.setSpeed(PlaySpeed.SPEED_NORMAL, null);
                mBtnBeisu.setText("x1.0");
                break;
            case 1:
                currentSpeed = 1;
                player.setSpeed(PlaySpeed.SPEED_125, null);
                mBtnBeisu.setText("x1.25");

                break;
            case 2:
                currentSpeed = 2;
                player.setSpeed(PlaySpeed.SPEED_150, null);
                mBtnBeisu.setText("x1.5");

                break;
            case 3:
                currentSpeed = 3;
                player.setSpeed(PlaySpeed.SPEED_200, null);
                mBtnBeisu.setText("x2.0");
                break;
        }

    }

    /**
     * 设置 语音还是视频按键状态
     */
    protected void setYuyinState() {
        // Checked means audio only, because switchYinpin clears bShipin when it hides the video.
        mBtnYuyin.setChecked(!this.bShipin);
    }

    @Override
    public boolean isGenseeVideo() {
        return true;
    }

    @Override
    public void floating() {

    }

    @Override
    public int setLiveType() {
        return RETRY_TYPE;
    }

    @Override
    protected boolean hasSeekBar() {
        return true;
    }

    /**
     * While playing, pauses with autoStop set, so onResume resumes playback after the question
     * screen. A pause by the user stays paused.
     */
    @Override
    public void jumpQuestionActivity() {
        if (player != null && bPlay) {
            autoStop = true;
            pauseStatus();
        }

    }


    /**
     * seekbar移动监听
     */
    private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Clearing the flag lets onPosition move the bar again. Emptying retryArray makes the
            // next progress tick fetch a new batch starting at the new position.
            bSeekUsing = false;
            if (player != null) {
                player.seekTo(seekBar.getProgress());
            }
            if (retryArray == null) {
                retryArray = new LinkedHashMap<String, String>();
            } else {
                retryArray.clear();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            bSeekUsing = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // A position of 0 never fetches or forwards anything. Message handling starts at the
            // first tick with a nonzero value.
            if (progress == 0) {
                return;
            }
            if (retryArray == null) {
                retryArray = new LinkedHashMap<String, String>();
            }
            // With no pending batches, the next UPDATE_NUM messages are requested from the current
            // position. This is skipped while a request is still in flight, or once the room has
            // reported that it has no messages.
            if (retryArray.size() == 0) {
                retryArray.clear();
                if (!isRetrying) {
                    if (isMessage) {
                        sendReplayContent(room_id, UPDATE_NUM, progress);
                    }
                }
            } else {
                // Forwards each batch whose offset is already behind the playhead. For example,
                // with keys "1000" and "5000" at progress 3000, the batch under "1000" is sent and
                // removed, and "5000" waits. When the map is empty again, the next tick fetches
                // more.
                Iterator<Map.Entry<String, String>> iterator = retryArray.entrySet().iterator();
                String key;
                while (iterator.hasNext()) {
                    Map.Entry<String, String> next = iterator.next();
                    key = next.getKey();
                    int intKey = BaseUtil.getInt(key);
                    // sparseClone records every key already sent and is cleared only when a new
                    // intent opens another room. A message is therefore forwarded at most once per
                    // room, even after seeking back past it.
                    if (sparseClone.containsKey(key)) {
                        continue;
                    }
                    // The comparison is strict, so a batch keyed exactly at the current position
                    // waits for the next tick that is past it.
                    if (intKey < progress) {
                        JSONArray array;
                        try {
                            array = new JSONArray(retryArray.get(key));
                            for (int i = 0; i < array.length(); i++) {
                                // Each array element is passed to the web socket service as its
                                // own "message", in array order.
                                BaseApplication.getInstance().startWebSocketService("message", array.getString(i));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This runs after the try block, so a batch that fails to parse is still
                        // marked sent and removed, and it is never retried.
                        sparseClone.put(key, "");
                        iterator.remove();
                    }
                }
            }
        }
    };


    @Override
    protected void beginSeekTo(int msec) {
        if (player != null) {
            player.seekTo(msec);
        }
    }

    /**
     * Batch size, sent as the "limit" parameter.
     */
    private static final int UPDATE_NUM = 50;

    private void sendReplayContent(String room_id, int numRequest, int currentTime) {
        // Set before the request so that progress ticks arriving meanwhile do not start duplicate
        // requests. It is cleared when the request ends (onOver), answered, failed or unparsable.
        isRetrying = true;
        // For example, progress 12000 sends room_id, msec_start "12000" and limit "50".
        final Map<String, String> urlEn = new HashMap<>();
        urlEn.put("room_id", room_id);
        urlEn.put("msec_start", currentTime + "");
        urlEn.put("limit", numRequest + "");

        // The TypeToken for String makes the response body arrive as raw text, which is parsed by
        // hand below.
        mActivityCall = BetterHttpService.Companion.getInstance().postOriginal(R.string.url_replay_content, urlEn, new NetListener<String>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<String>(){}.getType();
            }

            @Override
            public void onSuccess(String baseBean) {
                super.onSuccess(baseBean);
                // Expects a top-level object whose "data" is read as JSON text. That text holds
                // "list", and addRetryContent parses "list" as a map from offsets to arrays.
                try {
                    JSONObject object = new JSONObject(baseBean);
                    JSONObject jsonRetry = new JSONObject(object.getString("data"));
                    addRetryContent(jsonRetry.getString("list"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onOver() {
                isRetrying = false;
            }
        });
    }

    @Override
    protected void chatPublish(String str, String to) {

    }

    private void joinPlay() {
        // Without Gensee info there is nothing to play, so the activity closes.
        if (genseeInfo == null) {
            finish();
            return;
        }
        final InitParam param = new InitParam();
        param.setDomain("tenant.gensee.example");
        // A null backroom number is passed as an empty string.
        param.setNumber(genseeInfo.backroom_number == null ? "" : genseeInfo.backroom_number);
        param.setNickName(BaseApplication.getLoginInfo().nickname);
        param.setVodPwd(genseeInfo.room_vod_password);
        param.setLoginPwd(genseeInfo.room_password);
        param.setServiceType(ServiceType.WEBCAST);
        // The user id is random unless the login has a non-empty mobile, which parseLong must read
        // as a decimal number. Any other characters throw NumberFormatException.
        Random random = new Random();
        long _long = random.nextLong();
        //有手机号则用手机号，否则为随机数
        if (BaseApplication.getLoginInfo() != null && BaseApplication.getLoginInfo().mobile != null && !TextUtils.equals("", BaseApplication.getLoginInfo().mobile))
            _long = Long.parseLong(BaseApplication.getLoginInfo().mobile);
        param.setUserId(_long);
        param.setDownload(false);
        // The live id is set only when video_id is non-empty.
        if (!TextUtils.isEmpty(video_id))
            param.setLiveId(video_id);
        // Stored in a field. The NetChangeStatus handler checks it for null to decide whether
        // playback was ever started.
        vod = new VodSite(this);
        vod.setVodListener(new VodSite.OnVodListener() {
            @Override
            public void onVodDetail(VodObject vodObject) {
            }

            @Override
            public void onVodObject(final String info) {
                // The token returned by VodSite is what play needs. The other callbacks have empty
                // bodies and do nothing.
                play(info);
            }

            @Override
            public void onChatHistory(String s, List<ChatMsg> list, int i, boolean b) {

            }

            @Override
            public void onQaHistory(String s, List<QAMsg> list, int i, boolean b) {

            }

            @Override
            public void onVodErr(int errCode) {

            }
        });
        vod.getVodObject(param);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void initData(Intent intent) {
        // The only assignment to source_type in this class.
        source_type = 3;
        genseeInfo = (GenseeInfo) intent.getSerializableExtra("genseeInfo");
        room_id = intent.getStringExtra("room_id");
        teacherid = intent.getStringExtra("anchor_id");
        teacherName = intent.getStringExtra("anchor_name");
        // Releases any player from a previous room and clears its messages before a new player
        // replaces it.
        initInfo();
        player = new BetterVodPlayer();
        clearWindow();
        // Three network cases. Without Wi-Fi and without earlier consent, a dialog asks first.
        // With earlier consent, a toast is shown and playback starts. Otherwise playback starts
        // directly.
        if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi) {
            new DialogCenter(this, true, "继续观看将产生流量费用，建议您在WIFI环境下观看", "您正在使用非WIFI网络", new String[]{"退出", "继续观看"}, false, new OnDialogListener() {
                @Override
                public void onLeftButton() {
                    super.onLeftButton();
                    endLiveX();
                }

                @Override
                public void onRightButton() {
                    super.onRightButton();
                    // If Wi-Fi came back while the dialog was open, nothing starts here. The
                    // NetChangeStatus handler then starts playback, because vod is still null.
                    if ("NO_WIFI".equals(BaseUtil.getNetworkType())) {
                        BaseApplication.allow_nowifi = true;
                        ToastBetter.show("正在使用流量播放", Toast.LENGTH_LONG);
                        joinPlay();
                    }
                }
            }).show();
        } else if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && BaseApplication.allow_nowifi) {
            ToastBetter.show("正在使用流量播放", Toast.LENGTH_LONG);
            joinPlay();
        } else
            joinPlay();

        // mDocView is set only by initVideo in onCreate and is cleared by playRelease. A new
        // intent that arrives after playback was released therefore ends the activity here.
        if (mDocView == null) {
            finish();
            return;
        }
        // The document view is the visible surface and ignores touches. The video view stays
        // hidden until the user switches it on.
        mDocView.showFillView();
        mDocView.setTouchforbidden(true);
        mDocView.setClickable(false);
        mVideoSurfaceView.setVisibility(View.GONE);
        mDocView.setVisibility(View.VISIBLE);
        player.setGSVideoView(mVideoSurfaceView);
        player.setGSDocViewGx(mDocView);

        mPlayerSeekbar.setVisibility(View.VISIBLE);
        mPlayerSeekbar.setOnSeekBarChangeListener(mSeekBarListener);
        // While isSuccess is false, returning true consumes every touch, so the bar cannot be
        // dragged.
        mPlayerSeekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!isSuccess) {
                    return true;
                }
                return false;
            }
        });
        // Set here and cleared in endLiveX.
        BaseApplication.getToRetry = true;
        initBeisu();
    }


    /**
     * Null until joinPlay first runs.
     */
    private VodSite vod;


    private void play(String vodToken) {
        if (player == null) {
            return;
        }
        // Each callback moves its work onto the UI thread with runOnUiThread, because it updates
        // views.
        player.play(room_id, vodToken, new BetterVodPlayer.GenseePlayListener() {
            @Override
            public void onInit(int ret, boolean noVideo, int msecs, List<DocInfo> docs) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The duration in milliseconds becomes the maximum of both bars, so all
                        // progress values below are milliseconds.
                        allTime = msecs;
                        updatePlayTime(0);
                        mPlayerSeekbar.setMax(allTime);
                        mPbProgress.setMax(allTime);
                        playStatus();
                        startVisitorTime();
                        videoNetSucess();
                    }
                });
            }

            @Override
            public void onPosition(final int position) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // While the user is dragging, position reports are dropped so the thumb is
                        // not pulled away from the finger.
                        if (bSeekUsing) {
                            return;
                        }
                        currentPosition = position;
                        mPlayerSeekbar.setProgress(position);
                        updatePlayTime(position);
                    }
                });
            }

            @Override
            public void onVideoStart() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mVideoSurfaceView != null) {
                            videoMinNetSucess();
                        }
                    }
                });
            }

            @Override
            public void onSeek(final int ms) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updatePlayTime(ms);
                        mPlayerSeekbar.setProgress(ms);
                        // A seek that finishes while paused also resumes playback.
                        if (!bPlay) {
                            playStatus();
                        }
                    }
                });
            }

            @Override
            public void onPlayStop() {
            }

            @Override
            public void onCompletion() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The order matters: isComplete must be set before trunLiveAfter reads it.
                        playRelease();
                        isComplete = true;
                        trunLiveAfter();
                    }
                });

            }
        }, "", false);
    }

    private void updatePlayTime(long ms) {
        // A position past the duration is ignored. For example, ms 65000 with allTime 600000
        // formats 65 seconds and 600 seconds around the "/". Integer division drops the
        // milliseconds.
        if (ms > allTime) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(BaseUtil.formatTime((int) (ms / 1000)));
        sb.append("/");
        sb.append(BaseUtil.formatTime(((allTime / 1000))));
        textTime.setText(sb.toString());
    }


    public void trunLiveAfter() {
        // Returns early if the result page was already opened or the activity is destroyed.
        // Otherwise it records the opening first.
        if (isEnter) return;
        if (BaseUtil.isDestroyed(this))
            return;

        isEnter = true;
        Intent intent = new Intent(this, LiveAfterActivity.class);
        intent.putExtra("liveafter1", "11");
        intent.putExtra("bShowDel", false);
        intent.putExtra("liveinfo", mLiveInfo);
        intent.putExtra("room_id", room_id);
        // The coin count from roomInfo, or "0" when there is no room info.
        intent.putExtra("get_num", roomInfo != null ? String.valueOf(roomInfo.cur_coin) : "0");
        intent.putExtra("look_user_num", room_online_count);
        intent.putExtra("live_self", true);
        intent.putExtra("live_retry", true);
        intent.putExtra("live_back", true);
        // Comment and teacher extras are added only when playback reached its natural end.
        if (isComplete) {
            intent.putExtra("need_comment", !hasComment);
            intent.putExtra("has_comment", hasComment);
            intent.putExtra("teacher_id", teacherid);
            intent.putExtra("teacher_name", teacherName);

        }
        // Homework extras are added when the room has questions. The pending submit id is included
        // only when it is non-empty.
        if (mLiveInfo.homework_question_cnt > 0) {
            intent.putExtra("need_homework", true);
            if (mLiveInfo.homework_unfinish_submit_id != null && !TextUtils.isEmpty(mLiveInfo.homework_unfinish_submit_id)) {
                intent.putExtra("homework_submit_id", mLiveInfo.homework_unfinish_submit_id);
            }
        }
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoomExit event) {
        endLiveX();//退出直播教室，清空本教室消息
    }

    private void initInfo() {
        // Does not set player to null, because initData assigns a new player right after this
        // call.
        if (player != null) {
            player.pause();
            player.stop();
            player.release();
        }
        if (roomMessageFragment != null) {
            roomMessageFragment.clearMsg();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JumpingRoom event) {
        if (event.isVod && event.source_type == 3 && event.show_model != 1)
            return;//回看带入聊天室时，若进入的是回看则播放当前课程，否则停止
        // Any other room jump pauses with autoStop set, so onResume picks playback up again.
        if (player != null && bPlay) {
            autoStop = true;
            pauseStatus();
        }
    }

    @Override
    public void endLiveX() {           //退出房间清除socket中的全部消息
        // Notifies the socket server, clears the room's views and windows, resets the replay flag,
        // then releases the player and finishes.
        BaseApplication.getInstance().sendObjectMessage(new RoomQuit());
        mLinearViews.removeAllViews();
        mLinearViewMin.removeAllViews();
        clearWindow();
        giftWindowManager.clearWindow();
        BaseApplication.getToRetry = false;
        leaveCast();
    }

    private void leaveCast() {
        playRelease();
        finish();
    }


    @Override
    public void playStatus() {
        // bPlay and the icon change even when no player exists, so the button always reflects the
        // state the code intends.
        bPlay = true;
        mIvPlayerContr.setImageResource(R.drawable.play_icon);
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public void pauseStatus() {
        bPlay = false;
        mIvPlayerContr.setImageResource(R.drawable.stop_icon);
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reopening the room that is already playing only shows a toast and keeps the playback as
        // it is.
        if (room_id != null && room_id.equals(intent.getStringExtra("room_id"))) {
            ToastBetter.show("正在播放当前课程", Toast.LENGTH_SHORT);
            return;
        }
        // Resets the per-room state, including sparseClone, so the new room can open its result
        // page and forward its messages.
        isEnter = false;
        isComplete = false;
        isMessage = true;
        isRetrying = false;
        if (retryArray != null)
            retryArray.clear();
        sparseClone.clear();
        initData(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        tvDiam.setText(String.valueOf(BaseApplication.getLoginInfo().diamond));
        if (selfInfo != null)
            selfInfo.diamond = BaseApplication.getLoginInfo().diamond;
        ivMessageNew.setVisibility(BaseApplication.msgNewTotal > 0 ? View.VISIBLE : View.GONE);
        ivGiftLiveTran.setVisibility(View.VISIBLE);
        // RoomEnter is sent on every resume, not only on the first one.
        BaseApplication.getInstance().sendObjectMessage(new RoomEnter(room_id));
        // Registers again after a RetryIsLive event unregistered the activity.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (mVipDialog != null && mVipDialog.isShowing()) {
            mVipDialog.getGouVip();
        }
        if (player != null) {
            // Resumes only after an automatic pause, and refreshes the room info at that point so
            // the result page gets current data.
            if (!bPlay && autoStop) {
                playStatus();
                refreshLiveInfo();
                autoStop = false;
            }
        }
    }

    public void refreshLiveInfo() {
        Map<String, String> url = new HashMap<String, String>();
        url.put("room_id", room_id);
        BetterHttpService.Companion.getInstance().post(R.string.url_getroominfo, url, new NetListener<LiveInfo>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<LiveInfo>>(){}.getType();
            }

            @Override
            public void onSuccess(LiveInfo liveInfo) {
                // A null result keeps the previous mLiveInfo.
                if (liveInfo == null)
                    return;
                mLiveInfo = liveInfo;
            }
        });
    }

    @Override
    protected void closeLive() {
        // In landscape, this calls switchQuan instead of leaving the room.
        if (isLandScape)
            switchQuan();
        else
            endLiveX();
    }

    @Override
    public void onBackPressed() {
        // The order of checks decides what Back does: nothing while the screen is locked, then
        // close the gift panel, then return to portrait, and only then leave.
        if (mScreenIsLocked)
            return;
        if (llGift.getVisibility() == View.VISIBLE) {
            llGift.clearAnimation();
            llGift.startAnimation(transOut);
            if (myCountDownTimer != null) {
                myCountDownTimer.cancel();
                // onFinish is called by hand after cancel, so the timer's finish work still runs
                // when it is stopped early.
                myCountDownTimer.onFinish();
            }
            llGift.setVisibility(View.GONE);
            ivClose.setVisibility(View.VISIBLE);
            if (isVip)
                mTvComm.setVisibility(View.VISIBLE);
            tvRepeat.setVisibility(View.GONE);
        } else if (isLandScape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if (!BaseApplication.getBFloating()) {
                // Set before the close dialog opens, so the dialog asks for a comment only if none
                // exists.
                needComm = !hasComment;
                openCloseDialog();
            } else {
                endLiveX();
            }
        }
    }

    @Override
    protected void playerControl() {
        if (bPlay)
            pauseStatus();
        else
            playStatus();
    }

    private void playRelease() {
        // Releases the player only once and clears both views, after which setSpeed and
        // switchYinpin do nothing.
        if (player != null) {
            player.pause();
            player.stop();
            player.release();
            player = null;
            mVideoSurfaceView = null;
        }
        // Exceptions from the document view are swallowed, including the case where it is already
        // null. finally clears it in every case.
        try {
            mDocView.removeAllViews();
            mDocView.setDefImg(null, true);
            mDocView.closeDoc();
        } catch (Exception e) {
        } finally {
            mDocView = null;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEnterRoomAll socket) {        //用户进入房间
        userEnterRoomAll(socket);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserQuitRoom event) {               //用户退出房间
        userQuitRoom(event);
        //助教上下台消息
        if (event.is_anchor == 1 && source_type == 1) {
            String message = event.message;
            addItemMsg(new LiveTranMessage(event.user_info.id, event.user_info.medal_url, event.user_info.nickname, 8, message));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoomCloseSocket socket) {           //房间关闭
        // A Handler made on the main thread posts with zero delay, so the jump runs after the
        // current event dispatch. Any exception is only logged.
        Handler handler = new Handler();
        Runnable task = new Runnable() {
            public void run() {
                try{
                    trunLiveAfter();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        handler.postDelayed(task, 0);//跳转页面
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ErrorSocket socket) {
        int code = socket.code;
        // Code 1603 shows the money dialog. Code 1602 sends RoomEnter again unless the failed
        // message's _m equals _mRoomQuit. Code 1600 opens the result page if it is not open yet.
        if (code == 1603) {
            showMoneyDialog();
        } else if (code == 1602 && !TextUtils.equals(socket._m, _mRoomQuit)) {
            BaseApplication.getInstance().sendObjectMessage(new RoomEnter(room_id));
        } else if (code == 1600) {
            if (!isEnter)
                trunLiveAfter();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RetryIsLive event) {
        // Stops all bus events until the next onResume registers the activity again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerOkbean data) {
        ToastBetter.show("提交成功", Toast.LENGTH_SHORT);
    }


    AnswerDialog mAnswerDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerBean bean) {
        // A dialog for the same push_id that is still showing is kept. Any other question replaces
        // the reference with a new dialog.
        if (mAnswerDialog != null && mAnswerDialog.isShowing() && mAnswerDialog.push_id == bean.push_id)
            return;
        mAnswerDialog = new AnswerDialog(this, bean, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipDetailBean bean) {
        openDialogCheck(bean);
    }

    LiveVipCheckDialog mVipDialog;

    private void openDialogCheck(VipDetailBean data) {
        if (data == null)
            return;

        // Skipped when the activity is destroyed, or when a dialog with the same id is already
        // showing.
        if (BaseUtil.isDestroyed(mActivity))
            return;

        if (mVipDialog != null && mVipDialog.isShowing() && mVipDialog.getId().equals(data.id))
            return;

        mVipDialog = new LiveVipCheckDialog(GenRetryLearnActivity.this, data, new OnDialogListener() {
            @Override
            public void onRightButton() {
                super.onRightButton();
                // The purchase step starts only when isLoginDialog() returns true.
                if (isLoginDialog()) {
                    mVipDialog.isStartBuy();
                }
            }
        });
        mVipDialog.show();
    }

    LiveXiaoDialog liveXiaoDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveXiaoNengBean bean) {
        // While any small-energy dialog is showing, new beans are dropped whatever their content.
        if (liveXiaoDialog != null && liveXiaoDialog.isShowing())
            return;
        liveXiaoDialog = new LiveXiaoDialog(this, bean, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TeacherInfoBean bean) {
        teacherInfo = bean;
        // The card view is created once and then reused for each teacher update.
        if (wxAddView == null)
            wxAddView = new WxAddView(this);
        wxAddView.initWxCard(teacherInfo);
        showTeacherWxDialog();
    }


    @Override
    public void switchYinpin() {
        if (player == null) {
            return;
        }
        // The direction is taken from the visibility of the audio panel, not from bShipin. Audio
        // mode hides the video and floating button and starts the sound animation.
        if (mLinearYp.getVisibility() == View.GONE) {
            player.videoSet(true, new OnTaskRet() {
                @Override
                public void onTaskRet(boolean b, int i, String s) {
                }
            });
            mLinearYp.setVisibility(View.VISIBLE);
            mIvYp.setVisibility(View.VISIBLE);
            startAnimation();
            if (mLinearViewMin != null)
                mLinearViewMin.setVisibility(View.GONE);
            btnFloating.setVisibility(View.GONE);
            bShipin = false;
        } else {
            player.videoSet(false, new OnTaskRet() {
                @Override
                public void onTaskRet(boolean b, int i, String s) {
                    Log.e("videoSet", "b = "+b+"  i="+i+"  s="+s);
                }
            });
            mLinearYp.setVisibility(View.GONE);
            mIvYp.setVisibility(View.GONE);
            if (mLinearViewMin != null)
                mLinearViewMin.setVisibility(View.VISIBLE);
            // The floating button comes back only when liveType equals PLAY_TYPE.
            btnFloating.setVisibility(liveType == PLAY_TYPE ? View.VISIBLE : View.GONE);
            bShipin = true;
        }

        // 更换 听视频按键状态
        setYuyinState();
    }

    private void startAnimation() {
        // Assumes the background is an AnimationDrawable, and starts it only if it is not already
        // running.
        AnimationDrawable animation = (AnimationDrawable) progressBarSound.getBackground();
        if (!animation.isRunning()) {
            animation.start();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReplayContentSocket data) {
        // Socket-pushed content goes through the same parser as the HTTP response.
        addRetryContent(data.data);
    }

    /**
     * Parses an object from offsets to arrays, such as {"1200":[...],"4800":[...]}, into
     * retryArray. retryArray must already exist, which the seek listener ensures. A repeated key
     * overwrites its earlier value and keeps its first position.
     */
    private void addRetryContent(String data) {
        try {
            JSONObject object = new JSONObject(data);
            // An empty object turns isMessage off, which stops all further replay requests for
            // this room.
            if (object.length() == 0) {
                isMessage = false;
                return;
            }
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                // The key "36000000" is never stored.
                if (!next.equals("36000000")) {
                    // getString returns the array's JSON text, which the seek listener parses when
                    // the playhead passes the key.
                    retryArray.put(next + "", object.getString(next + ""));
                }
            }
            // Reached when the whole object parses. On a JSONException isRetrying is cleared in
            // the catch.
            isRetrying = false;
        } catch (JSONException e) {
            e.printStackTrace();
            isRetrying = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the VIP dialog whenever one exists, whether or not it is
        // showing.
        if (mVipDialog != null)
            mVipDialog.onActivityResult(requestCode, resultCode, data);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetChangeStatus event) {
        // Same network cases as initData, but agreeing here does not start playback. A fourth case
        // starts playback when Wi-Fi is back, consent was never given and joinPlay has not run. A
        // non-null vod keeps it from starting twice.
        if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi) {
            new DialogCenter(this, true, "继续观看将产生流量费用，建议您在WIFI环境下观看", "您正在使用非WIFI网络", new String[]{"退出", "继续观看"}, false, new OnDialogListener() {
                @Override
                public void onLeftButton() {
                    super.onLeftButton();
                    endLiveX();
                }

                @Override
                public void onRightButton() {
                    super.onRightButton();
                    if ("NO_WIFI".equals(BaseUtil.getNetworkType())) {
                        BaseApplication.allow_nowifi = true;
                        ToastBetter.show("正在使用流量播放", Toast.LENGTH_LONG);
                    }
                }
            }).show();
        } else if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && BaseApplication.allow_nowifi) {
            ToastBetter.show("正在使用流量播放", Toast.LENGTH_LONG);
        } else if ("WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi && vod == null) {
            joinPlay();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SetSpeedEvent event) {
        // The index is the same 0 to 3 range as the popup uses.
        setSpeed(event.speed);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommStatueEvent eventSource) {
        // Only events for this room with sourceType 1 count. eventType 1 or 2 marks a comment as
        // existing. 2 checks the button and drops mDialog, 0 calls comment(), and 1 calls
        // commentFinishLong().
        if (TextUtils.equals(eventSource.sourceId, room_id) && eventSource.sourceType == 1) {
            hasComment = (eventSource.eventType) > 0;
            if (eventSource.eventType == 2) {
                mTvComm.setChecked(true);
                mDialog = null;
            } else {
                if (eventSource.eventType == 0) {
                    comment();
                } else if (eventSource.eventType == 1) {
                    commentFinishLong();
                }
            }
        }
    }
}
