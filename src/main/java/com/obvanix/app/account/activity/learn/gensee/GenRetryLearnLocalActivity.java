/*
 * Plays a recorded session from a file path passed in the launching Intent through a
 * BetterVodPlayer, which renders into a document view and a video view. One of the two views fills
 * the main layout container. The other sits in a small draggable window that is added through
 * WindowManager once video starts. Touches on the control area go through a GestureDetector: a tap
 * toggles the controls (auto-hidden after 5 s), a double tap toggles play, a horizontal drag
 * seeks, and vertical drags on the right or left adjust volume or brightness. Close, back and
 * playback completion all end in leaveCast, which releases the player and removes the floating
 * window before finishing.
 */
package com.obvanix.app.account.activity.learn.gensee;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import androidx.fragment.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.dialog.HintDialog;
import com.obvanix.app.account.event.SetSpeedEvent;
import com.obvanix.app.account.fragment.PlaySettingsFragment;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.LiveModel;
import com.obvanix.app.account.util.SystemBarTintManager;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.WeakHandler;
import com.gensee.entity.DocInfo;
import com.gensee.media.BetterVodPlayer;
import com.gensee.media.PlaySpeed;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoViewEx;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also implements PlaySettingsFragment.PlaySettingListener, so switchWindow and collect can be
 * driven from outside this class. Playback speed can be changed from the speed popup or by a
 * SetSpeedEvent posted on EventBus.
 */
public class GenRetryLearnLocalActivity extends FragmentActivity implements View.OnTouchListener, PlaySettingsFragment.PlaySettingListener {

    /**
     * Read from the "videoId" extra in initData; nothing else in this class reads it.
     */
    public String videoId;
    String roomId;

    /**
     * Created in initData and set to null by leaveCast or onDestroy, which is why most player
     * calls below check for null first.
     */
    public BetterVodPlayer player;

    @BindView(R.id.btn_floating)
    ImageView btnFloating;
    @BindView(R.id.iv_close_live_tran)
    ImageView ivClose;

    /**
     * Not bound by ButterKnife. initMLayoutView builds it in code as the content of the floating
     * window, and it must exist before any tap, drag or switchWindow touches it.
     */
    RelativeLayout mLinearViewMin;
    @BindView(R.id.linearview1)
    RelativeLayout mLinearViews1;
    @BindView(R.id.room_rl_veadio_progress)
    RelativeLayout mPlayerRl;

    @BindView(R.id.iv_player_contr)
    ImageView mIvPlayerContr;
    @BindView(R.id.player_seekbar)
    SeekBar mPlayerSeekbar;
    @BindView(R.id.tv_player_time)
    TextView textTime;
    @BindView(R.id.linearview)
    LinearLayout mLinearViews;
    GSDocViewGx mDocView;
    GSVideoViewEx mVideoSurfaceView;

    @BindView(R.id.room_rl_veadio_btns)
    RelativeLayout rlVedioBtns;
    @BindView(R.id.tv_tiaojie)
    TextView mTvTiaojie;

    /**
     * Total duration reported by onInit. It is used as the seek bar maximum and is divided by 1000
     * for formatTime, so it is handled as milliseconds.
     */
    private int allTime;
    /**
     * True while playback is resumed. playStatus and pauseStatus keep it in step with the play
     * button icon.
     */
    private boolean bPlay;
    /**
     * Set while the user drags the seek bar or makes a horizontal seek gesture. While it is set,
     * onPosition does not move the seek bar, so a pending seek target is not overwritten.
     */
    private boolean bSeekUsing;
    /**
     * Message code that auto-hides the controls. videoBtnsVisable posts it and cancels it.
     */
    public static final int HANDLER_MSG1 = 0x111;
    protected WeakHandler weakHandler;
    private GestureDetector mGestureDetector;
    /**
     * True while the document view is in the main container and the video view is in the floating
     * window. It starts that way because onCreate adds mDocView to mLinearViews, and switchWindow
     * flips it.
     */
    private boolean bShowPpt = true;

    private AudioManager mAudioManager;
    private int mVolume;
    /**
     * Brightness at the moment a left-side vertical drag is locked in, in the 0 to 1 window scale.
     * Each later scroll event adds to this value instead of to the previous step.
     */
    private float mBirghtBegin;
    private int mMaxVolume;
    /**
     * Last position reported by the player or committed by a gesture seek. A horizontal drag
     * measures its offset from this value.
     */
    private int currentPosition;
    /**
     * Gesture mode for the current touch sequence: -1 undecided, 0 brightness, 1 volume, 2 seek.
     * setTvTiaojieGone resets it to -1 so the next gesture chooses its mode again.
     */
    private int bCurrentType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Status bar setup runs before super.onCreate so the window flags are in place before the
        // content view is set.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            setStatusBarTextColor(0);
            tintManager.setStatusBarTintResource(R.color.transparent_background);//通知栏所需颜色
        }

        // setContentView and ButterKnife.bind must come before initData, because initData sets
        // listeners on the bound ivClose and mIvPlayerContr.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_retry_gensee);
        ButterKnife.bind(this);

        // initData creates the player and starts play, so player is non-null from here on and the
        // setGSVideoView calls below can run.
        initData(getIntent());
        rlVedioBtns.setOnTouchListener(this);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Both render views are built with the application context. The doc view goes into the
        // main container first, which matches the initial bShowPpt of true.
        mVideoSurfaceView = new GSVideoViewEx(getApplicationContext());
        mDocView = new GSDocViewGx(getApplicationContext());
        mDocView.showFillView();
        mDocView.setTouchforbidden(true);
        mLinearViews.addView(mDocView);

        // Wires the player to the two views it draws into. leaveCast and onDestroy detach them
        // again by passing null.
        player.setGSVideoView(mVideoSurfaceView);
        player.setGSDocViewGx(mDocView);

        mPlayerSeekbar.setOnSeekBarChangeListener(mSeekBarListener);
        //初始化全屏参数
        switchQuan();
        // switchQuan runs just before this line; isLandScape is still false here, so it requests
        // landscape. initWindow must run before initMLayoutView and before any onVideoStart
        // callback, because the floating window reads params and wmVideo.
        initWindow();
        initMLayoutView();
        initHandler();
        initMengcneg();
        initGesture();
        // Paired with the unregister call in onDestroy; it lets onEventMainThread receive
        // SetSpeedEvent.
        EventBus.getDefault().register(this);
    }

    //Umeng 统计
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The detector is fed only from onTouch on rlVedioBtns. Scroll results are applied from the
     * gesture start values captured when a mode is locked in, and setTvTiaojieGone ends the
     * gesture.
     */
    private void initGesture() {
        mGestureDetector = new GestureDetector(
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    //双击
                    public boolean onDoubleTap(MotionEvent e) {
                        // Double tap toggles between playing and paused through the same helpers
                        // the play button uses.
                        if (bPlay) {
                            pauseStatus();
                        } else {
                            playStatus();
                        }
                        return super.onDoubleTap(e);
                    }

                    public void onShowPress(MotionEvent e) {
                    }

                    // Ends any pending gesture state first, then toggles the controls. It returns
                    // false, so the tap is not treated as handled.
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        setTvTiaojieGone();
                        videoBtnsVisable();// 隐藏或显示蓝板
                        return false;
                    }

                    public void onLongPress(MotionEvent e) {
                        setTvTiaojieGone();
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        setTvTiaojieGone();
                        return true;
                    }

                    //滑动
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        // The mode is chosen once per gesture, from the first scroll step whose
                        // main axis covers at least the touch slop. Example: if the slop is 24 px
                        // and a step moves 30 px in x and 5 px in y, the gesture becomes a seek. A
                        // vertical drag in the middle fifth of the screen leaves the mode at -1,
                        // so later steps are tested again.
                        if (bCurrentType == -1) {
                            if (Math.abs(distanceX) >= ViewConfiguration.get(GenRetryLearnLocalActivity.this).getScaledTouchSlop()
                                    && Math.abs(distanceX) > Math.abs(distanceY)) {
                                bCurrentType = 2;
                            } else if (Math.abs(distanceY) >= ViewConfiguration.get(GenRetryLearnLocalActivity.this).getScaledTouchSlop()
                                    && Math.abs(distanceY) > Math.abs(distanceX)) {
                                // Right two fifths of the width: volume. The starting stream
                                // volume is saved here so later steps are measured from it.
                                if (e1.getX() > BaseUtil.getScreenWidth() * 3.0 / 5) {// 右边滑动
                                    bCurrentType = 1;
                                    mTvTiaojie.setVisibility(View.VISIBLE);
                                    mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                } else if (e1.getX() < BaseUtil.getScreenWidth() * 2.0 / 5 && (bCurrentType == -1 || bCurrentType == 1)) {// 左边滑动
                                    bCurrentType = 0;
                                    mTvTiaojie.setVisibility(View.VISIBLE);
                                    mBirghtBegin = getWindow().getAttributes().screenBrightness;
                                    //如果不是程序内调的  获取系统的屏幕亮度默认【0~255】--> 【0~1】
                                    if (mBirghtBegin == -1) {
                                        try {
                                            mBirghtBegin = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255F;
                                        } catch (Settings.SettingNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }

                        // Distances are measured from the gesture's first event (e1), not from the
                        // previous step. Dragging right or up gives a positive value, so it seeks
                        // forward or raises the level.
                        if (bCurrentType == 2) {
                            bSeekUsing = true;
                            mPbLinearLayout.setVisibility(View.VISIBLE);
                            setSeekBar(currentPosition, e2.getX() - e1.getX()); //scroll时间线
                        } else if (bCurrentType == 0) {//屏幕亮度
                            setBrightness(mBirghtBegin, e1.getY() - e2.getY());
                        } else if (bCurrentType == 1) {//声音
                            onVolumeSlide(mVolume, e1.getY() - e2.getY());
                        }
                        return true;
                    }
                });
    }

    /**
     * Moves both progress bars and both time labels to the target of a seek gesture without
     * seeking the player. setTvTiaojieGone later reads the seek bar and commits the seek.
     */
    public void setSeekBar(float startPostion, float moveDistance) {
        // One full screen width of drag moves a quarter of the total duration. Example: with
        // allTime 600000 and width 1080, a 540 px drag to the right adds 540*600000/4320 = 75000,
        // and the result is clamped to the range 0 to allTime.
        float newValue = (int) (startPostion + moveDistance * allTime / (BaseUtil.getScreenWidth() * 4));
        if (newValue < 0) {
            newValue = 0;
        }
        if (newValue > allTime) {
            newValue = allTime;
        }

        mPlayerSeekbar.setProgress((int) newValue);
        mPbProgress.setProgress((int) newValue);
        mPbTvTime.setText(BaseUtil.millsecondsToStr((long) newValue));
        String str = BaseUtil.formatTime((int) (newValue / 1000)) + "/" +
                BaseUtil.formatTime(allTime / 1000);
        textTime.setText(str);
    }

    /**
     * The small progress bar overlay shown only during a seek gesture, with its time label.
     */
    @BindView(R.id.pbSmall)
    ProgressBar mPbProgress;
    @BindView(R.id.pbTvTime)
    TextView mPbTvTime;
    @BindView(R.id.pb_linearlayout)
    LinearLayout mPbLinearLayout;

    /**
     * Shows the gesture hint dialog once. The application-wide flag is cleared before show, so the
     * dialog does not appear again even if this screen is recreated while it is open.
     */
    private void initMengcneg() {
        if (BaseApplication.getInstance().getbFirstInVideo()) {
            HintDialog dialog = new HintDialog(this, R.style.upgrade_dialog, Gravity.TOP | Gravity.CENTER_HORIZONTAL, false, false);
            dialog.setImageView(R.drawable.hint_dialog_video);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            BaseApplication.getInstance().setbFirstInVideo(false);
            dialog.show();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch on the control area goes to the detector; its result decides whether the
        // view consumes the event.
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Sets this window's brightness override only, not the system setting. The value is shown as a
     * whole percentage.
     */
    public void setBrightness(float startBrightness, float moveDistance) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The two 0.1 factors cancel out, so a drag over the full screen height changes brightness
        // by 1.0. Example: starting at 0.4 with height 1920, dragging up 480 px gives 0.4 +
        // 480/1920 = 0.65, clamped to the range 0 to 1.
        float newBrightness = (float) (startBrightness + moveDistance * 0.1 / (BaseUtil.getScreenHeight() * 0.1));

        if (newBrightness > 1.0F) {
            newBrightness = 1.0F;
        } else if (newBrightness < 0) {
            newBrightness = 0;
        }

        mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.play_gesture_brightness), null, null);
        mTvTiaojie.setText((int) (newBrightness * 100) + "%");
        lp.screenBrightness = newBrightness;
        getWindow().setAttributes(lp);
    }

    /**
     * Sets the music stream volume to the start level plus the drag, measured as a fraction of the
     * screen height.
     */
    private void onVolumeSlide(int seekBarPosition, float distance) {

        // A drag over the full screen height covers the whole volume range. Example: max 15,
        // height 1920, dragging up 640 px adds (int)(640*15/1920) = 5 steps to the start level,
        // clamped to the range 0 to max.
        int volumeseekbar = seekBarPosition
                + (int) (distance * mMaxVolume / BaseUtil.getScreenHeight());

        if (volumeseekbar > mMaxVolume) {
            volumeseekbar = mMaxVolume;
        } else {
            if (volumeseekbar < 0) {
                volumeseekbar = 0;
            }
        }

        // At zero the muted icon is shown; any other level shows the normal volume icon.
        if (volumeseekbar == 0) {
            mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.play_gesture_volume_no), null, null);
        } else {
            mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.play_gesture_volume), null, null);
        }

        // Integer percentage: volume 5 of 15 shows 33%. The final 0 flag means the system volume
        // UI is not shown.
        mTvTiaojie.setText(volumeseekbar * 100 / mMaxVolume + "%");
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                volumeseekbar, 0);
    }

    /**
     * Ends the current gesture. A pending seek-gesture target is sent to the player and saved as
     * currentPosition. The overlays are hidden, and the mode is reset so the next gesture chooses
     * again.
     */
    public void setTvTiaojieGone() {
        if (bSeekUsing && player != null) {
            currentPosition = mPlayerSeekbar.getProgress();
            player.seekTo(currentPosition);
            bSeekUsing = false;
        }
        mTvTiaojie.setVisibility(View.GONE);
        mPbLinearLayout.setVisibility(View.GONE);
        bCurrentType = -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An ACTION_UP that reaches the activity's own touch handling also ends any gesture in
        // progress.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                setTvTiaojieGone();
                break;
        }
        return super.onTouchEvent(event);
    }


    /**
     * While the user drags the bar, only the time label follows it. The player is seeked once,
     * when the drag ends.
     */
    private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                updatePlayTime(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops onPosition from moving the bar under the user's finger.
            bSeekUsing = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            bSeekUsing = false;
            if (player != null) {
                player.seekTo(seekBar.getProgress());
            }
        }
    };

    /**
     * WeakHandler callback: the only message handled is the controls auto-hide. Returning false
     * means the message is not marked as handled.
     */
    private void initHandler() {
        weakHandler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLER_MSG1:
                        videoBtnsGone();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Uses the INVISIBLE state of mPlayerRl as the sign that the controls are hidden. Showing the
     * controls hides the floating window content, and hiding them shows it again.
     */
    private void videoBtnsVisable() {
        if (mPlayerRl.getVisibility() == View.INVISIBLE) {
            ivClose.setVisibility(View.VISIBLE);
            mPlayerRl.setVisibility(View.VISIBLE);
            btnFloating.setVisibility(View.VISIBLE);
            mLinearViewMin.setVisibility(View.GONE);
            // The controls hide themselves after 5000 ms unless they are toggled off before then.
            weakHandler.sendEmptyMessageDelayed(HANDLER_MSG1,5000);
        } else {
            // A pending auto-hide is cancelled before the controls are hidden by hand, so an old
            // message cannot act on a later show.
            if (weakHandler.hasMessages(HANDLER_MSG1)) {
                weakHandler.removeMessages(HANDLER_MSG1);
            }
            videoBtnsGone();
        }
    }

    private void videoBtnsGone() {
        ivClose.setVisibility(View.GONE);
        btnFloating.setVisibility(View.GONE);
        mPlayerRl.setVisibility(View.INVISIBLE);
        mLinearViewMin.setVisibility(View.VISIBLE);
        // The speed popup is tied to the controls, so it is closed together with them.
        if (beisuPop != null && beisuPop.isShowing()) {
            beisuPop.dismiss();
        }
    }

    @OnClick(R.id.btn_floating)
    public void onVideoSwitchClick() {
        switchWindow();
    }

    //初始化悬浮视频参数
    protected WindowManager wmVideo;
    /**
     * Layout parameters of the floating window. They are set up in initWindow, then changed by
     * videoMinNetSucess, initWindowPoint and drag moves.
     */
    private WindowManager.LayoutParams params;
    /**
     * Screen size is stored once in initWindow. initWindowPoint swaps these two values in
     * landscape.
     */
    private int screenHeight, screenWith;

    /**
     * The floating window is an application window that does not take focus and lets touches
     * outside it pass through; it also keeps the screen on.
     */
    private void initWindow() {
        wmVideo = (WindowManager) getSystemService(WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        // 设置window type
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // 设置图片格式
        params.format = PixelFormat.OPAQUE;
        // 设置Window flag
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        screenHeight = BaseUtil.getScreenHeight();
        screenWith = BaseUtil.getScreenWidth();
    }

    // 记录小悬浮窗的宽度
    private int surfaceWidth;
    // 记录小悬浮窗的高度
    private int surfaceHeight;
    /**
     * Pointer position and window offset at ACTION_DOWN. Each move is applied as a total offset
     * from these values, not step by step.
     */
    private int lastX;
    private int lastY;
    private int paramX;
    private int paramY;

    /**
     * Dragging the floating content moves the whole window. Returning true keeps the rest of the
     * touch sequence coming to this view.
     */
    private void initMove() {
        mLinearViewMin.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 获取触摸事件触摸位置的原始X坐标
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        paramX = params.x;
                        paramY = params.y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        btnMove(v, event);
                        break;
                }
                return true;
            }
        });

    }

    /**
     * Example: the down event at raw (300, 500) with params at (100, 200), then a move to (350,
     * 460), places the window at (150, 160).
     */
    private void btnMove(View v, MotionEvent event) {
        int dx = (int) event.getRawX() - lastX;
        int dy = (int) event.getRawY() - lastY;
        params.x = paramX + dx;
        params.y = paramY + dy;
        // 更新悬浮球控件位置
        wmVideo.updateViewLayout(mLinearViewMin, params);
    }

    /**
     * True while mLinearViewMin is attached to WindowManager. It guards against adding the view
     * twice and against removing a view that is not attached.
     */
    protected boolean isAdd;

    // video联网成功进入界面显示视频界面
    protected void videoMinNetSucess() {
        // Runs on every onVideoStart callback, but only the first adds the window.
        if (isAdd) return;
        isAdd = true;
        // 设置这个内部视图是否显示
        mLinearViewMin.setVisibility(mPlayerRl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        // 控制surfaceView是否显示
        mVideoSurfaceView.setVisibility(View.VISIBLE);
        // The floating window is a third of the screen width wide, at a 4:3 ratio. Example: width
        // 1080 gives 360 by 270.
        surfaceWidth = screenWith / 3;
        surfaceHeight = screenWith / 4;
        params.width = surfaceWidth;
        params.height = surfaceHeight;
        wmVideo.addView(mLinearViewMin, params);
        initWindowPoint();
    }

    /**
     * Places the floating window from the stored screen size. It does nothing until the window has
     * been added.
     */
    private void initWindowPoint() {
        // 更新浮动窗口位置参数
        if (!isAdd) return;
        // In landscape the stored height is used for the horizontal extent and the stored width
        // for the vertical one.
        if (isLandScape) {
            params.x = (screenHeight) / 2 - surfaceWidth / 2;
            params.y = (screenWith) / 2 - surfaceWidth / 2 + BaseUtil.getStatusBarHeight();
            wmVideo.updateViewLayout(mLinearViewMin, params);
        } else {
            // In portrait the window goes below the 4:3 document area. Example: width 1080, height
            // 1920 and a 60 px status bar give x = 540 - 180 = 360 and y = 810 - 930 + 135 +
            // dip2px(42), which is 15 plus 42 dp in pixels.
            int ppt_heigth = BaseUtil.getScreenWidth() * 3 / 4;
            params.x = screenWith / 2 - surfaceWidth / 2;
            params.y = ppt_heigth - (screenHeight - BaseUtil.getStatusBarHeight()) / 2 + surfaceHeight / 2 + BaseUtil.dip2px(42);
            wmVideo.updateViewLayout(mLinearViewMin, params);
        }
    }

    //小悬浮窗布局及其关闭按钮
    private void initMLayoutView() {
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Built once, with the video view as its first child. switchWindow empties it and refills
        // it through addMLayoutView.
        mLinearViewMin = new RelativeLayout(this);
        mLinearViewMin.setLayoutParams(linearParams);
        mLinearViewMin.setVisibility(View.GONE);
        addMLayoutView(mVideoSurfaceView);
        initMove();
    }

    /**
     * Adds the given render view, then a close icon aligned to the right edge. The icon is added
     * second so it is drawn on top of the view.
     */
    private void addMLayoutView(View view) {
        mLinearViewMin.addView(view);
        ImageView imageView = new ImageView(this);
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        linearParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageView.setLayoutParams(linearParams);
        imageView.setImageResource(R.drawable.room_gensee_xiao_close);
        mLinearViewMin.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon only hides and detaches the floating window. Playback goes on,
                // and the window comes back only through a later videoMinNetSucess.
                mLinearViewMin.setVisibility(View.GONE);
                if (isAdd) {
                    wmVideo.removeView(mLinearViewMin);
                    isAdd = false;
                }
            }
        });
    }

    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // The translucent status flag is only set on API 19 and above. On older versions bits is
        // 0, so the call leaves the flags unchanged.
        final int bits = (Build.VERSION.SDK_INT >= 19) ? WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS : 0;

        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);

    }

    /**
     * 通知栏文字颜色设置：MIUI 通过反射设置状态栏标志，其他系统使用浅色状态栏样式
     */
    public boolean setStatusBarTextColor(int colorMode) {
        // Returns true only when the reflection path for BaseUtil.isMiUIV6() devices finishes
        // without an exception. Any failure there is swallowed and leaves false. Other devices get
        // a light status bar style and also return false.
        boolean result = false;
        Window window = getWindow();
        if (BaseUtil.isMiUIV6()) {// 小米，根据状态栏字体颜色更改状态栏上内容字体颜色
            try {
                Class<? extends Window> clazz = window.getClass();
                Class<?> layoutParams = Class
                        .forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT");
                Field darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");

                int transparent = field.getInt(layoutParams);
                int darkMode = darkModeFlag.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class,
                        int.class);
                // colorMode 0 passes the transparent flag, colorMode 1 passes transparent plus
                // dark mode, and any other value passes 0 with the dark mode flag as the second
                // argument. onCreate passes 0.
                if (colorMode == 0) {
                    extraFlagField.invoke(window, transparent, transparent);
                } else if (colorMode == 1) {
                    extraFlagField.invoke(window, transparent | darkMode, transparent
                            | darkMode);
                } else {
                    extraFlagField.invoke(window, 0, darkMode);
                }
                result = true;
            } catch (Exception e) {

            }
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            result = false;
        }
        return result;
    }

    /**
     * Stores the new orientation first, because initLandView and initWindowPoint read isLandScape.
     */
    protected void viewChanged(int rotation) {
        if (rotation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandScape = true;
            initLandView();
        } else {
            isLandScape = false;
            initPortraitView();
        }
        // LiveModel receives the landscape result as a boolean, after the views have been resized.
        new LiveModel(this).full(rotation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * In landscape, the view that is in the main container is sized to the full screen and the top
     * padding is removed.
     */
    private void initLandView() {
        initWindowPoint();
        mLinearViews1.setPadding(0, 0, 0, 0);

        if (bShowPpt) {
            ViewGroup.LayoutParams pptLp = mDocView.getLayoutParams();
            pptLp.width = BaseUtil.getScreenWidth();
            pptLp.height = BaseUtil.getScreenHeight();
            mDocView.setLayoutParams(pptLp);
        } else {
            ViewGroup.LayoutParams vedioLp = mVideoSurfaceView.getLayoutParams();
            vedioLp.width = BaseUtil.getScreenWidth();
            vedioLp.height = BaseUtil.getScreenHeight();
            mVideoSurfaceView.setLayoutParams(vedioLp);
        }
    }

    private void initPortraitView() {
        // In portrait, the content is pushed below an 80 dp area plus the status bar. The main
        // view gets a full-width 4:3 size and the other gets the width/3 by width/4 floating size.
        mLinearViews1.setPadding(0, BaseUtil.dip2px(80) + BaseUtil.getStatusBarHeight(), 0, 0);
        if (bShowPpt) {
            ViewGroup.LayoutParams pptLp = mDocView.getLayoutParams();
            pptLp.width = BaseUtil.getScreenWidth();
            pptLp.height = BaseUtil.getScreenWidth() * 3 / 4;
            mDocView.setLayoutParams(pptLp);

            ViewGroup.LayoutParams vedioLp = mVideoSurfaceView.getLayoutParams();
            vedioLp.width = BaseUtil.getScreenWidth() / 3;
            vedioLp.height = BaseUtil.getScreenWidth() / 4;
            mVideoSurfaceView.setLayoutParams(vedioLp);
        } else {
            ViewGroup.LayoutParams vedioLp = mVideoSurfaceView.getLayoutParams();
            vedioLp.width = BaseUtil.getScreenWidth();
            vedioLp.height = BaseUtil.getScreenWidth() * 3 / 4;
            mVideoSurfaceView.setLayoutParams(vedioLp);

            ViewGroup.LayoutParams pptLp = mDocView.getLayoutParams();
            pptLp.width = BaseUtil.getScreenWidth() / 3;
            pptLp.height = BaseUtil.getScreenWidth() / 4;
            mDocView.setLayoutParams(pptLp);
        }
    }

    private boolean isLandScape;// 是否处于横屏状态

    /**
     * Orientation changes reach this method only when the activity handles them itself instead of
     * being recreated. The layout is resized before the superclass handles the change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        viewChanged(newConfig.orientation);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Starts playback of the file at path for roomId. All listener callbacks post their UI work
     * with runOnUiThread.
     */
    private void play(String path) {
        player.play(roomId, path, new BetterVodPlayer.GenseePlayListener() {
            @Override
            public void onInit(int playerState, boolean isTimeShift, final int totalTime, List<DocInfo> docInfos) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Total duration becomes the maximum of both progress bars before playback
                        // is resumed.
                        allTime = totalTime;
                        updatePlayTime(0);
                        mPlayerSeekbar.setMax(totalTime);
                        mPbProgress.setMax(totalTime);
                        playStatus();
                    }
                });
            }

            @Override
            public void onPosition(final int position) {
                // currentPosition is written on the callback's thread. The UI update is skipped
                // while a seek is pending, so the bar does not jump back under the user.
                currentPosition = position;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!bSeekUsing) {
                            updatePlayTime(position);
                            mPlayerSeekbar.setProgress(position);
                        }
                    }
                });
            }

            @Override
            public void onSeek(final int position) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updatePlayTime(position);
                        mPlayerSeekbar.setProgress(position);
                        // A finished seek resumes playback if it was paused.
                        if (!bPlay) {
                            playStatus();
                        }
                    }
                });
            }

            @Override
            public void onVideoStart() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The floating window is shown once video output starts. mVideoSurfaceView
                        // is null after leaveCast, and then this callback does nothing.
                        if (mVideoSurfaceView != null) {
                            videoMinNetSucess();
                        }
                    }
                });
            }

            @Override
            public void onPlayStop() {
            }

            // When playback ends, the activity runs the same teardown as the back button.
            @Override
            public void onCompletion() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                });
            }
        }, "", false);
    }

    /**
     * Keeps bPlay, the button icon and the player state in step. The player calls are skipped once
     * it has been released.
     */
    private void playStatus() {
        bPlay = true;
        mIvPlayerContr.setImageResource(R.drawable.play_icon);
        if (player != null) {
            player.resume();
        }
    }

    private void pauseStatus() {
        bPlay = false;
        mIvPlayerContr.setImageResource(R.drawable.stop_icon);
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Example: position 125000 with allTime 600000 shows formatTime(125) + "/" + formatTime(600).
     */
    private void updatePlayTime(long currentPosition) {
        String str = BaseUtil.formatTime((int) (currentPosition / 1000)) + "/" +
                BaseUtil.formatTime(allTime / 1000);
        textTime.setText(str);
    }

    /**
     * Needs non-null extras with "videoId", "id" and "bpath". Playback starts here, before
     * onCreate attaches the render views.
     */
    protected void initData(Intent mIntent) {
        videoId = mIntent.getExtras().getString("videoId");
        roomId = mIntent.getExtras().getString("id");
        player = new BetterVodPlayer();
        play(mIntent.getExtras().getString("bpath"));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveCast();
            }
        });
        mIvPlayerContr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bPlay) {
                    pauseStatus();
                } else {
                    playStatus();
                }
            }
        });
    }

    /**
     * Shared teardown for close, back and completion. The player is paused, stopped, detached from
     * its views and released before the reference is cleared. The floating window must be removed
     * before finish so no view stays attached to WindowManager.
     */
    private void leaveCast() {
        if (player != null) {
            player.pause();
            player.stop();
            player.setGSDocView(null);
            player.setGSVideoView(null);
            player.release();
            player = null;
        }
        if (null != mVideoSurfaceView) {
            mVideoSurfaceView = null;
        }
        // Document view cleanup is wrapped so a failure in any step still clears the reference
        // through finally.
        try {
            mDocView.removeAllViews();
            mDocView.setDefImg(null, true);
            mDocView.closeDoc();
            mDocView = null;
        } catch (Exception e) {

        } finally {
            mDocView = null;
        }
        if (isAdd) {
            wmVideo.removeView(mLinearViewMin);
            isAdd = false;
        }
        finish();
    }

    /**
     * Back does not use the default behaviour; it always runs the full teardown.
     */
    @Override
    public void onBackPressed() {
        leaveCast();
    }

    /**
     * Unregisters from EventBus and releases anything still held. After leaveCast has run, player
     * is null and isAdd is false, so those steps are skipped.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (player != null) {
            player.stop();
            player.setGSDocView(null);
            player.setGSVideoView(null);
            player.release();
            player = null;
        }
        if (isAdd) {
            wmVideo.removeView(mLinearViewMin);
            isAdd = false;
        }
        super.onDestroy();
    }

    /**
     * Requests the opposite of the current orientation. onConfigurationChanged then resizes the
     * views.
     */
    public void switchQuan() {
        if (isLandScape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void switchYinpin() {
    }

    @Override
    public void switchQingxidu(int type) {
    }

    /**
     * Swaps the two render views between the main container and the floating window. The new main
     * view is sized full screen in landscape or full-width 4:3 in portrait, and in portrait the
     * other view gets the width/3 by width/4 size. Both containers are emptied before the views
     * are added again, because a view can have only one parent.
     */
    @Override
    public void switchWindow() {
        ViewGroup.LayoutParams videoLp = mVideoSurfaceView.getLayoutParams();
        ViewGroup.LayoutParams pptLp = mDocView.getLayoutParams();
        if (isLandScape) {
            if (bShowPpt) {
                videoLp.width = BaseUtil.getScreenWidth();
                videoLp.height = BaseUtil.getScreenHeight();
                mVideoSurfaceView.setLayoutParams(videoLp);
            } else {
                pptLp.width = BaseUtil.getScreenWidth();
                pptLp.height = BaseUtil.getScreenHeight();
                mDocView.setLayoutParams(pptLp);
            }

        } else {
            if (bShowPpt) {
                videoLp.width = BaseUtil.getScreenWidth();
                videoLp.height = BaseUtil.getScreenWidth() * 3 / 4;
                pptLp.width = BaseUtil.getScreenWidth() / 3;
                pptLp.height = BaseUtil.getScreenWidth() / 4;
            } else {
                pptLp.width = BaseUtil.getScreenWidth();
                pptLp.height = BaseUtil.getScreenWidth() * 3 / 4;
                videoLp.width = BaseUtil.getScreenWidth() / 3;
                videoLp.height = BaseUtil.getScreenWidth() / 4;
            }
        }
        mVideoSurfaceView.setLayoutParams(videoLp);
        mDocView.setLayoutParams(pptLp);

        mLinearViews.removeAllViews();
        mLinearViewMin.removeAllViews();

        // The floating content is rebuilt through addMLayoutView, so it gets a new close icon each
        // time. The switch button icon shows which view is now in the main container.
        if (bShowPpt) {
            mLinearViews.addView(mVideoSurfaceView);
            addMLayoutView(mDocView);
            btnFloating.setImageResource(R.drawable.room_switch_icon2);
        } else {
            mLinearViews.addView(mDocView);
            addMLayoutView(mVideoSurfaceView);
            btnFloating.setImageResource(R.drawable.room_switch_icon);
        }
        // Flipped last, because every branch above reads the value from before the swap.
        bShowPpt = !bShowPpt;
    }

    public void floating() {
    }

    /**
     * Offline items cannot be saved to favourites, so this only shows a short toast.
     */
    @Override
    public void collect() {
        ToastBetter.show("离线视频暂不可以收藏哦", Toast.LENGTH_SHORT);
    }

    @BindView(R.id.tv_player_beisu)
    Button mBtnBeisu;
    protected int index;
    protected PopupWindow beisuPop;

    /**
     * Index of the selected speed, 0 to 3, matching the four popup entries. It starts at 0, which
     * is normal speed.
     */
    public int currentSpeed;

    @OnClick(R.id.tv_player_beisu)
    public void onViewClicked() {
        openPopView();
    }

    /**
     * The popup is created on first use and reused after that. Each time it opens, the selection
     * is set from currentSpeed and the four click listeners are set again.
     */
    private void openPopView() {
        View contentView;
        if (beisuPop == null) {
            contentView = LayoutInflater.from(this).inflate(R.layout.room_beishu_pop_window, null);
            beisuPop = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        } else {
            contentView = beisuPop.getContentView();
        }
        TextView beisu1 = (TextView) contentView.findViewById(R.id.room_tv_beishu1);
        TextView beisu2 = (TextView) contentView.findViewById(R.id.room_tv_beishu2);
        TextView beisu3 = (TextView) contentView.findViewById(R.id.room_tv_beishu3);
        TextView beisu4 = (TextView) contentView.findViewById(R.id.room_tv_beishu4);

        // All entries are cleared before the current one is marked, so only one shows as selected.
        // An out-of-range currentSpeed leaves none selected.
        beisu1.setSelected(false);
        beisu2.setSelected(false);
        beisu3.setSelected(false);
        beisu4.setSelected(false);

        switch (currentSpeed) {
            case 0:
                beisu1.setSelected(true);
                break;
            case 1:
                beisu2.setSelected(true);
                break;
            case 2:
                beisu3.setSelected(true);
                break;
            case 3:
                beisu4.setSelected(true);
                break;
        }

        beisu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(0);
                beisuPop.dismiss();
            }
        });
        beisu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(1);
                beisuPop.dismiss();
            }
        });
        beisu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(2);
                beisuPop.dismiss();
            }
        });
        beisu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(3);
                beisuPop.dismiss();
            }
        });
        beisuPop.setTouchable(true);// 设置PopupWindow可触摸
        // A background drawable is set so that, with the focusable popup, a touch outside it
        // dismisses it.
        beisuPop.setBackgroundDrawable(new BitmapDrawable());
        // Negative offsets move the popup 20 dp to the left and 165 dp up from below the speed
        // button.
        beisuPop.showAsDropDown(mBtnBeisu, -BaseUtil.dip2px(20), -BaseUtil.dip2px(165));
    }

    /**
     * Maps index 0 to 3 onto 1.0x, 1.25x, 1.5x and 2.0x, and updates the button label. Any other
     * index does nothing.
     */
    public void setSpeed(int type) {
        switch (type) {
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
     * Runs on the main thread, so a speed change posted from anywhere can update the button
     * safely.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SetSpeedEvent speedEvent) {
        setSpeed(speedEvent.speed);
    }
}
