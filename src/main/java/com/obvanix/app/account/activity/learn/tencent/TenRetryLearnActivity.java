/*
 * Plays a recorded lesson video inside the shared learning screen and hands off to
 * LiveAfterActivity when playback ends, the room closes or a socket error reports the end.
 * onCreate binds the base class's video view, builds the player and seek bar listeners, reads room
 * and video data from the intent, then starts playback once the Wi-Fi check allows it. The
 * player's progress callback feeds the seek bar and time label in milliseconds, while seeks are
 * sent to the player in seconds. Socket messages arrive through EventBus handlers registered in
 * onResume. Most exit paths update the static room state in BaseApplication, sending RoomQuit only
 * when no floating bean is set.
 */
package com.obvanix.app.account.activity.learn.tencent;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.base.BaseLearnActivity;
import com.obvanix.app.account.activity.live.LiveAfterActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.GenseeInfo;
import com.obvanix.app.account.bean.LiveTranMessage;
import com.obvanix.app.account.bean.NetChangeStatus;
import com.obvanix.app.account.bean.TeacherInfoBean;
import com.obvanix.app.account.bean.VipDetailBean;
import com.obvanix.app.account.bean.callbacksocketbean.RoomInfo;
import com.obvanix.app.account.dialog.AnswerDialog;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.dialog.LiveVipCheckDialog;
import com.obvanix.app.account.dialog.LiveXiaoDialog;
import com.obvanix.app.account.event.CommStatueEvent;
import com.obvanix.app.account.image.GlideApp;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.socket.bean.AnswerBean;
import com.obvanix.app.account.socket.bean.AnswerOkbean;
import com.obvanix.app.account.socket.bean.ErrorSocket;
import com.obvanix.app.account.socket.bean.LiveXiaoNengBean;
import com.obvanix.app.account.socket.bean.RetryIsLive;
import com.obvanix.app.account.socket.bean.RoomCloseSocket;
import com.obvanix.app.account.socket.bean.UserEnterRoomAll;
import com.obvanix.app.account.socket.bean.UserQuitRoom;
import com.obvanix.app.account.socket.send.RoomEnter;
import com.obvanix.app.account.socket.send.RoomQuit;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.WxAddView;
import com.elranex.util.StaticUtil;
import com.tencent.rtmp.BetterTxVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TenRetryLearnActivity extends BaseLearnActivity {

    private boolean isEnter = false; //防止重复跳转结束页
    public BetterTxVodPlayer mLivePlayer;
    private String mDataSource;
    private TXCloudVideoView mVideoSurfaceView;
    /**
     * Index into the four speed choices (0 to 3), not the rate itself; setSpeed maps it to 1,
     * 1.25, 1.5 or 2 and openPopView uses it to highlight the matching option.
     */
    public int currentSpeed = 0;
    private AudioManager mAudioManager;
    /**
     * Held in seconds: the seek bar works in milliseconds, so each write divides by 1000 before
     * the value is passed to seek.
     */
    private int mVideoProgress; //当前视频播放进度
    private boolean bPlay; //是否在播放
    private boolean bFristPlaying; //是否刚开始播放
    /**
     * Time of the last seek bar and label refresh in the progress callback, used to drop refreshes
     * that come within 500 ms of the previous one.
     */
    private long mTrackingTouchTS;


    private StaticUtil staticUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        staticUtil = new StaticUtil();

        // Order matters: initVideo must set mVideoSurfaceView before initSurfaceView attaches it
        // to the player, and the player must exist before initData, which can call startPlay and
        // hides the view.
        initVideo();
        initSurfaceView();//初始化视频
        initData(getIntent()); //初始化数据
        initClick(); //注册动作
    }

    private void initVideo() {
        // Assumes the base class's maxVideo view is a TXCloudVideoView; any other type fails this
        // cast at creation time.
        mVideoSurfaceView = (TXCloudVideoView) maxVideo;
    }


    @Override
    protected boolean hasSeekBar() {
        return true;
    }


    @Override
    protected void chatPublish(String m, String attr) {
    }


    private void initClick() {
        mBtnYuyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchYinpin();
            }
        });
        mBtnBeisu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPopView();
            }
        });

    }

    /**
     * 倍率
     */
    private void openPopView() {
        // The popup is inflated only on first use and reused afterwards, so its views are looked
        // up again from the stored content view on every open.
        View v = null;
        if (beisuPop == null) {
            LayoutInflater mLayoutInflater = LayoutInflater.from(this);
            v = mLayoutInflater.inflate(R.layout.room_beishu_pop_window, null);
            beisuPop = new PopupWindow(v, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        } else {
            v = beisuPop.getContentView();
        }
        TextView one = v.findViewById(R.id.room_tv_beishu1);
        TextView oneFive = v.findViewById(R.id.room_tv_beishu2);
        TextView onef = v.findViewById(R.id.room_tv_beishu3);
        TextView two = v.findViewById(R.id.room_tv_beishu4);
        // Clearing all four first keeps exactly one option highlighted, the one matching
        // currentSpeed; a value outside 0 to 3 would leave none selected.
        one.setSelected(false);  //全部取消选中
        oneFive.setSelected(false);
        onef.setSelected(false);
        two.setSelected(false);
        switch (currentSpeed) {
            case 0:
                one.setSelected(true);
                break;
            case 1:
                oneFive.setSelected(true);
                break;
            case 2:
                onef.setSelected(true);

                break;
            case 3:
                two.setSelected(true);
                break;
        }
        // Listeners are set again on each open; each one applies its speed index and closes the
        // popup.
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(0);
                beisuPop.dismiss();
            }
        });
        oneFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(1);
                beisuPop.dismiss();
            }
        });
        onef.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(2);
                beisuPop.dismiss();
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(3);
                beisuPop.dismiss();
            }
        });
        beisuPop.setTouchable(true);
        // Giving the popup a background lets touches outside it dismiss it; the negative offsets
        // then move it 5 dp left and 165 dp up from the speed button.
        beisuPop.setBackgroundDrawable(new BitmapDrawable());
        beisuPop.showAsDropDown(mBtnBeisu, -BaseUtil.dip2px(5), -BaseUtil.dip2px(165));
    }

    /**
     * Updates three things together for a valid index: the stored index, the player rate and the
     * button label, for example 2 gives rate 1.5 and label x1.5. Any other value changes nothing.
     */
    public void setSpeed(int speed) {
        switch (speed) {
            case 0://一倍
                currentSpeed = 0;
                mLivePlayer.setRate(1);
                mBtnBeisu.setText("x1.0");
                break;
            case 1://1.25
                currentSpeed = 1;
                mLivePlayer.setRate(1.25f);
                mBtnBeisu.setText("x1.25");
                break;
            case 2://1.5
                currentSpeed = 2;
                mLivePlayer.setRate(1.5f);
                mBtnBeisu.setText("x1.5");
                break;
            case 3://2倍
                currentSpeed = 3;
                mLivePlayer.setRate(2);
                mBtnBeisu.setText("x2.0");
                break;
        }
    }

    protected void setYuyinState() {
        // Syncs the audio button with the mode: it is checked while the audio-only panel is shown,
        // that is when bShipin is false.
        if (bShipin)
            mBtnYuyin.setChecked(false);
        else
            mBtnYuyin.setChecked(true);
    }

    /**
     * 初始化播放器
     */
    protected void initSurfaceView() {
        // The player is created before its listener and view are set, and staticUtil must already
        // exist here because it is handed in as the player's stats listener.
        mLivePlayer = new BetterTxVodPlayer(this);
        mLivePlayer.setStaticListener(staticUtil);
        mLivePlayer.setListener(new BetterTxVodPlayer.ITXPlayListener() {
            @Override
            public void begin() {
                bPlay = true;
                // The callback is not assumed to run on the main thread, so the first-play check
                // and startVisitorTime are posted to it; bFristPlaying makes the visitor timer
                // start only once per initData.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bFristPlaying) {
                            bFristPlaying = false;
                            startVisitorTime();
                        }
                    }
                });
            }

            @Override
            public void progress(Bundle bundle) {
                // While the user drags the seek bar, player updates are ignored so they don't
                // fight the thumb position.
                if (bSeekUsing) {
                    return;
                }

                int nCurPos = bundle.getInt("EVT_PLAY_PROGRESS");
                int duration = bundle.getInt("EVT_PLAY_DURATION");
                // Player values come in whole seconds and are stored in milliseconds, so a
                // position of 75 s with a 600 s duration becomes 75000 of 600000.
                allTime = duration * 1000;
                currentPosition = nCurPos * 1000;
                int cachedDuration = bundle.getInt("EVT_PLAYABLE_DURATION");

                long ts = System.currentTimeMillis();
                // allTime and currentPosition are already updated above; only the UI refresh is
                // skipped when less than 500 ms has passed since the last one.
                if (Math.abs(ts - mTrackingTouchTS) < 500) {
                    return;
                }
                mTrackingTouchTS = ts;

                if (mPlayerSeekbar != null) {
                    mPlayerSeekbar.setProgress(currentPosition);
                    mPlayerSeekbar.setSecondaryProgress(cachedDuration * 1000);
                }

                if (textTime != null) {
                    // Divides back to seconds for formatting, so the label shows position and
                    // total duration side by side.
                    String strTime = BaseUtil.formatTime((currentPosition / 1000)) + "/" + BaseUtil.formatTime((allTime / 1000));
                    textTime.setText(strTime);
                }
                if (mPlayerSeekbar != null) {
                    mPlayerSeekbar.setMax(allTime);
                    mPbProgress.setMax(allTime);
                }
            }

            @Override
            public void end() {
                trunLiveAfter();
            }
        });

        mPlayerSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only user drags are recorded; progress set by the player callback passes
                    // fromUser as false and leaves mVideoProgress alone.
                    mVideoProgress = progress / 1000;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                bSeekUsing = true;
                mVideoProgress = seekBar.getProgress() / 1000;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the thumb clears the drag flag first so progress updates resume, then
                // seeks to the dragged second and shows the playing icon.
                bSeekUsing = false;
                if (mLivePlayer != null) {
                    mLivePlayer.seek(mVideoProgress);
                    bPlay = true;
                    mIvPlayerContr.setImageResource(R.drawable.play_icon);
                }
            }
        });

        mLivePlayer.setPlayerView(mVideoSurfaceView);
    }

    private void trunLiveAfter() {
        // isEnter ensures the end page is opened only once even if end fires again or an error
        // handler already left; nothing happens once the activity is destroyed.
        if (isEnter || BaseUtil.isDestroyed(TenRetryLearnActivity.this)) {
            return;
        }
        isEnter = true;
        Intent intent = new Intent(TenRetryLearnActivity.this, LiveAfterActivity.class);
        intent.putExtra("liveafter1", "14");
        intent.putExtra("bShowDel", false);
        intent.putExtra("look_user_num", room_online_count);
        intent.putExtra("liveinfo", mLiveInfo);
        intent.putExtra("get_num", "" + cur_coin);
        intent.putExtra("live_self", true);
        intent.putExtra("live_retry", true);
        intent.putExtra("live_back", true);
        intent.putExtra("room_id", room_id);
        intent.putExtra("need_comment", !hasComment);
        intent.putExtra("has_comment", hasComment);
        intent.putExtra("teacher_id", teacherid);
        intent.putExtra("teacher_name", teacherName);

        startActivity(intent);
        // With no floating bean the room is left on the socket and the global room id cleared;
        // otherwise the id stays set to this room.
        if (BaseApplication.mFloatingBean == null) {
            BaseApplication.getInstance().sendObjectMessage(new RoomQuit());
            BaseApplication.livingRoomId = null;
        } else {
            BaseApplication.livingRoomId = room_id;
        }

        // The player is paused and released after the end page starts, so playback stops even
        // though this activity is not finished here.
        mLivePlayer.pause();
        mLivePlayer.release(true);
    }

    /**
     * Request code used to match the overlay permission result in onActivityResult.
     */
    private static final int OVERLAY_PERMISSION_REQ_CODE = 2457;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_floating) {
            if (!BaseApplication.getBFloating()) {
                // On Android 6.0 and later without overlay permission, the floating bean is
                // cleared and the system settings page is opened; the result is handled in
                // onActivityResult, which ends the session only if permission was granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && !Settings.canDrawOverlays(this)) {
                    BaseApplication.mFloatingBean = null;
                    ToastBetter.show("请先打开悬浮窗权限", Toast.LENGTH_LONG);

                    Intent intent = new Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent,
                            OVERLAY_PERMISSION_REQ_CODE);

                } else {
                    // When overlay permission is not needed or already held, the app-ops check
                    // decides the floating flag, but the session ends either way.
                    if (BaseUtil.getAppOps(this)) {
                        BaseApplication.setBFloating(true);
                    } else {
                        BaseApplication.setBFloating(false);
                        ToastBetter.show("请先打开悬浮窗权限", Toast.LENGTH_SHORT);
                    }
                    endLiveX();
                }
            } else {
                // If floating mode is already on, the flag is reasserted and the session ends
                // directly.
                BaseApplication.setBFloating(true);
                endLiveX();
            }
        }

    }

    @Override
    public void floating() {

    }


    @Override
    protected void closeLive() {
        // Routes the close action through the same back-press rules, so a locked screen or an open
        // gift panel blocks or absorbs it.
        onBackPressed();
    }

    @Override
    protected void playerControl() {
        // Toggles by the local bPlay flag, which the seek handlers and begin callback also set to
        // true.
        if (bPlay) {
            pauseStatus();
        } else {
            playStatus();
        }
    }

    @Override
    public void playStatus() {
        bPlay = true;
        mIvPlayerContr.setImageResource(R.drawable.play_icon);
        if (mLivePlayer != null)
            mLivePlayer.resume();
    }

    @Override
    public void pauseStatus() {
        bPlay = false;
        mIvPlayerContr.setImageResource(R.drawable.stop_icon);
        if (mLivePlayer != null)
            mLivePlayer.pause();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void initData(Intent intent) {
        // Reset so the next begin callback starts the visitor timer; this runs on every new room
        // as well as on creation.
        bFristPlaying = true;
        BaseApplication.bExitLivingPage = true;
        room_id = intent.getStringExtra("room_id");
        String data1 = intent.getStringExtra("anchor_url");
        // Defaults to 4 when the extra is absent; the value is later checked in the room enter and
        // quit handlers.
        source_type = intent.getIntExtra("source_type", 4);
        BaseApplication.livingRoomId = room_id;

        // Appends a resize-and-blur query to the anchor image URL and uses the default live
        // background when loading is pending, null or fails.
        GlideApp.with(TenRetryLearnActivity.this).load(data1 + "?x-oss-process=image/resize,w_80/blur,r_20,s_20").placeholder(R.drawable.default_livebg).fallback(R.drawable.default_livebg).error(R.drawable.default_livebg).into((ImageView) findViewById(R.id.rlBg));

        mVideoSurfaceView.setVisibility(View.GONE);
        // The intent must carry genseeInfo; its vod_mp4 field becomes the source passed to
        // startPlay.
        GenseeInfo genseeInfo = (GenseeInfo) intent.getSerializableExtra("genseeInfo");
        mDataSource = genseeInfo.vod_mp4;

        // Three paths: on a non-Wi-Fi network without prior consent a dialog asks first; with
        // consent a toast warns and playback starts; on any other network type playback starts at
        // once.
        if ("NO_WIFI".equals(BaseUtil.getNetworkType())
                && !BaseApplication.allow_nowifi) {
            new DialogCenter(TenRetryLearnActivity.this, true, "继续观看将产生流量费用，建议您在WIFI环境下观看", "您正在使用非WIFI网络", new String[]{"退出", "继续观看"}, false, new OnDialogListener() {
                @Override
                public void onLeftButton() {
                    super.onLeftButton();
                    endLiveX();
                }

                @Override
                public void onRightButton() {
                    super.onRightButton();
                    // The network is checked again on confirm, so consent is stored and playback
                    // started only if the device is still off Wi-Fi at that moment.
                    if ("NO_WIFI".equals(BaseUtil.getNetworkType())) {
                        BaseApplication.allow_nowifi = true;
                        ToastBetter.show("正在使用流量播放", Toast.LENGTH_LONG);
                        startPlay();
                    }
                }
            }).show();

        } else if ("NO_WIFI".equals(BaseUtil.getNetworkType())
                && BaseApplication.allow_nowifi) {
            ToastBetter.show("正在使用流量播放", Toast.LENGTH_LONG);
            startPlay();
        } else {
            startPlay();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String roomid = intent.getStringExtra("room_id");
        // A new intent for the room already playing only shows a toast and keeps the current
        // playback.
        if (room_id != null && room_id.equals(roomid)) {
            ToastBetter.show("正在播放当前课程", Toast.LENGTH_SHORT);
            return;
        }
        // The running video is stopped and released before initData loads the new room into the
        // same player.
        if (mLivePlayer != null) {
            mLivePlayer.pause();
            mLivePlayer.release(true);
        }
        initData(intent);

    }

    public void startPlay() {
        mLivePlayer.enableHardwareDecode(true);
        mLivePlayer.setRenderMode(0);
        mLivePlayer.startPlay(room_id, mDataSource);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.bExitLivingPage = false;
        mVideoSurfaceView.onDestroy();
    }

    /**
     * Set on back press to whether a comment is still needed, as the opposite of hasComment, just
     * before the close dialog opens.
     */
    boolean needComm = true;

    @Override
    public void onResume() {
        super.onResume();
        tvDiam.setText(String.valueOf(BaseApplication.getLoginInfo().diamond));
        if (selfInfo != null) {
            selfInfo.diamond = BaseApplication.getLoginInfo().diamond;
        }

        ivMessageNew.setVisibility(BaseApplication.msgNewTotal > 0 ? View.VISIBLE : View.GONE);
        ivShare.setVisibility(View.VISIBLE);
        if (isVip) {
            mTvComm.setVisibility(View.VISIBLE);
        }
        ivGiftLiveTran.setVisibility(View.VISIBLE);
        // RoomEnter is sent on every resume, not only the first, so the socket rejoins the room
        // after returning from another screen.
        BaseApplication.getInstance().sendObjectMessage(new RoomEnter(room_id));

        // Checked first because EventBus rejects registering the same subscriber twice;
        // RetryIsLive can unregister it, and the next resume registers it again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Lets an open VIP dialog refresh its purchase state when the user comes back.
        if (mVipDialog != null && mVipDialog.isShowing()) {
            mVipDialog.getGouVip();
        }
    }

    @Override
    public void endLiveX() {
        // Same room-state rule as in trunLiveAfter, after which the player is released and the
        // activity finished.
        if (BaseApplication.mFloatingBean == null) {
            BaseApplication.getInstance().sendObjectMessage(new RoomQuit());
            BaseApplication.livingRoomId = null;
        } else {
            BaseApplication.livingRoomId = room_id;
        }
        mLivePlayer.pause();
        mLivePlayer.release(true);

        finish();
    }

    @Override
    protected void beginSeekTo(int timeSeek) {
        if (mLivePlayer != null) {
            // Base class passes milliseconds; the player seeks in seconds, so 90500 ms becomes 90
            // s, truncated.
            mLivePlayer.seek(timeSeek / 1000);
            bPlay = true;
            mIvPlayerContr.setImageResource(R.drawable.play_icon);
        }
    }

    @Override
    public int setLiveType() {
        return RETRY_TYPE;
    }

    @Override
    public void jumpQuestionActivity() {

    }

    @Override
    public boolean isGenseeVideo() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Order of checks: a locked screen swallows the key, an open gift panel is closed first,
        // landscape returns to portrait, and only then does the page exit or ask.
        if (mScreenIsLocked) {
            return;
        }

        if (llGift.getVisibility() == View.VISIBLE) {
            llGift.clearAnimation();
            llGift.startAnimation(transOut);

            // Canceling the timer and then calling onFinish runs its finishing steps right away
            // instead of waiting out the countdown.
            if (myCountDownTimer != null) {
                myCountDownTimer.cancel();
                myCountDownTimer.onFinish();
            }
            llGift.setVisibility(View.GONE);
            ivClose.setVisibility(View.VISIBLE);
            tvRepeat.setVisibility(View.GONE);
            return;
        }
        if (isLandScape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // Exits straight away only when floating is enabled, the video is playing and the
            // network is up; otherwise the close dialog is shown.
            if (BaseApplication.getBFloating() && mLivePlayer.isPlaying()
                    && BaseUtil.isNetConnected()) {
                endLiveX();
            } else {
                needComm = !hasComment;
                openCloseDialog();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEnterRoomAll socket) {
        userEnterRoomAll(socket);
        // The player is resumed only when the anchor enters and the source type is 4, the default
        // set in initData.
        if (socket.is_anchor == 1 && source_type == 4) {
            mLivePlayer.resume();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserQuitRoom socket) {
        userQuitRoom(socket);
        // A quit message from the anchor is added to the chat list only for source type 1.
        if (socket.is_anchor == 1 && source_type == 1) {
            String content = socket.message;
            addItemMsg(new LiveTranMessage(socket.user_info.id, socket.user_info.medal_url, socket.user_info.nickname, 8, content));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoomCloseSocket socket) {
        // The handler is created on the main thread, since the subscriber runs there, and waits
        // one second before leaving for the end page.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Any exception, such as a missing room_info, is printed and the activity stays
                // open.
                try {
                    RoomInfo roomINfo = socket.room_info;
                    // 跳转结束
                    Intent intent = new Intent(TenRetryLearnActivity.this, LiveAfterActivity.class);
                    intent.putExtra("liveafter1", "15");
                    intent.putExtra("look_user_num", roomINfo.total_audience_cnt);
                    intent.putExtra("liveinfo", mLiveInfo);
                    intent.putExtra("get_num", String.valueOf(roomINfo.cur_coin));
                    intent.putExtra("live_self", false);
                    intent.putExtra("room_id", room_id);
                    intent.putExtra("need_comment", !hasComment);
                    intent.putExtra("has_comment", hasComment);
                    intent.putExtra("teacher_id", teacherid);
                    intent.putExtra("teacher_name", teacherInfo != null ? teacherInfo.nickname : null);

                    intent.putExtra("live_back", true);
                    startActivity(intent);
                    if (mLivePlayer != null) {
                        // The floating bean is cleared before release, so later room-state checks
                        // treat this room as left.
                        BaseApplication.mFloatingBean = null;
                        mLivePlayer.pause();
                        mLivePlayer.release(true);
                    }
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ErrorSocket sErr) {
        int er = sErr.code;
        if (er == 1603) {// 余额不足
            showMoneyDialog();
        } else if (er == 1602 && !TextUtils.equals(sErr._m, _mRoomQuit)) {// 没有进入房间
            BaseApplication.getInstance().sendObjectMessage(new RoomEnter(room_id));
        } else if (er == 1600 && !isEnter) {// 直播结束
            Intent intent = new Intent(TenRetryLearnActivity.this, LiveAfterActivity.class);
            intent.putExtra("liveafter1", "16");
            intent.putExtra("liveinfo", mLiveInfo);
            intent.putExtra("room_id", room_id);
            intent.putExtra("look_user_num", room_online_count);
            intent.putExtra("get_num", roomInfo != null ? String.valueOf(roomInfo.cur_coin) : "0");
            intent.putExtra("live_self", false);
            intent.putExtra("live_back", true);
            startActivity(intent);
            endLiveX();
            isEnter = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RetryIsLive net) {
        // This message unregisters the activity from all EventBus events until the next onResume
        // registers it again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the overlay request on Android 6.0 and later is handled here; the session ends only
        // when the permission is now granted.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                BaseApplication.setBFloating(false);
            } else {
                BaseApplication.setBFloating(true);
                endLiveX();
            }
        }
        // Every result is also passed on to an open VIP dialog, whatever its request code.
        if (mVipDialog != null) {
            mVipDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    public float getVolume() {
        double current = (double) mAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        double max = (double) mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // The 0.1 factors cancel, so this is current over max: 6 of 15 gives 0.4.
        double v = current * 0.1 / (max * 0.1);
        return (float) v;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerOkbean okbean) {
        ToastBetter.show("提交成功", Toast.LENGTH_SHORT);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerBean bean) {
        // A repeated push for the dialog already showing is ignored; any other question replaces
        // mAnswerDialog with a new dialog.
        if (mAnswerDialog != null && mAnswerDialog.isShowing() && mAnswerDialog.push_id == bean.push_id) {
            return;
        }
        mAnswerDialog = new AnswerDialog(TenRetryLearnActivity.this, bean, true);
    }

    AnswerDialog mAnswerDialog;

    LiveVipCheckDialog mVipDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipDetailBean bean) {
        openDialogCheck(bean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommStatueEvent event) {
        // Only events for this room with source type 1 count; event types 1 and 2 mark the lesson
        // as commented.
        if (TextUtils.equals(event.sourceId, room_id) && event.sourceType == 1) {
            hasComment = event.eventType > 0;
            // Type 2 checks the comment button and drops the stored dialog, type 0 opens
            // commenting, and type 1 calls commentFinishLong.
            if (event.eventType == 2) {
                mTvComm.setChecked(true);
                mDialog = null;
            } else if (event.eventType == 0) {
                comment();
            } else if (event.eventType == 1) {
                commentFinishLong();
            }
        }
    }

    private void openDialogCheck(VipDetailBean bean) {
        if (bean == null) {
            return;
        }
        // A second push for the VIP item already showing is ignored so the dialog is not stacked.
        if (mVipDialog != null && mVipDialog.isShowing() && mVipDialog.getId().equals(bean.id)) {
            return;
        }
        mVipDialog = new LiveVipCheckDialog(TenRetryLearnActivity.this, bean, new OnDialogListener() {
            @Override
            public void onRightButton() {
                super.onRightButton();
                // Purchase starts only if isLoginDialog returns true.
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
        // Only one such dialog is kept; new messages are ignored while it is showing.
        if (liveXiaoDialog != null && liveXiaoDialog.isShowing()) {
            return;
        }
        liveXiaoDialog = new LiveXiaoDialog(TenRetryLearnActivity.this, bean, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TeacherInfoBean bean) {
        teacherInfo = bean;
        // The card view is made once and refilled with each new teacher info before the dialog is
        // shown.
        if (wxAddView == null) {
            wxAddView = new WxAddView(this);
        }
        wxAddView.initWxCard(teacherInfo);
        showTeacherWxDialog();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetChangeStatus netStatus) {
        // Unlike initData, confirming here only stores consent and shows the toast without calling
        // startPlay.
        if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi) {
            new DialogCenter(TenRetryLearnActivity.this, true, "继续观看将产生流量费用，建议您在WIFI环境下观看", "您正在使用非WIFI网络", new String[]{"退出", "继续观看"}, false, new OnDialogListener() {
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
            startPlay();
        } else if ("WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi) {
            startPlay();
        }
    }

    @Override
    public void switchWindow() {
    }

    @Override
    public void switchYinpin() {
        // Toggles the audio-only panel: showing it starts the sound animation, hides the floating
        // button and sets bShipin to false.
        if (mLinearYp.getVisibility() == View.GONE) {
            mLinearYp.setVisibility(View.VISIBLE);
            mIvYp.setVisibility(View.VISIBLE);
            startAnimation();
            btnFloating.setVisibility(View.GONE);
            bShipin = false;
        } else {
            mLinearYp.setVisibility(View.GONE);
            mIvYp.setVisibility(View.GONE);
            // Going back to video shows the floating button only when liveType equals PLAY_TYPE.
            btnFloating.setVisibility(liveType == PLAY_TYPE ? View.VISIBLE : View.GONE);
            bShipin = true;
        }

        setYuyinState();
    }

    private void startAnimation() {
        // Requires the view's background to be an AnimationDrawable; the running check keeps start
        // from being called on an animation that is already playing.
        AnimationDrawable anim = (AnimationDrawable) progressBarSound.getBackground();
        if (!anim.isRunning()) {
            anim.start();
        }
    }
}
