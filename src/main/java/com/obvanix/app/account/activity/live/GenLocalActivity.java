/*
 * Plays a locally stored recording through BetterVodPlayer in a fullscreen activity, with a
 * document view in the main area and the video in a draggable floating window added through
 * WindowManager; the two views can be swapped. onCreate binds the views, reads the intent extras
 * and starts playback, then builds the floating container, the auto-hide handler and the gesture
 * detector. The player's callbacks post their work to the UI thread to update the time label and
 * the seek bar. Touches on the control area feed one GestureDetector, which toggles the controls
 * on tap, pauses on double tap, and turns drags into seek, brightness or volume changes that are
 * committed when the gesture ends. Playback speed is chosen from a reusable popup, and leaveCast
 * or onDestroy release the player and remove the floating window.
 */
package com.obvanix.app.account.activity.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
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
import com.obvanix.app.account.base.BetterActivity;
import com.obvanix.app.account.dialog.HintDialog;
import com.obvanix.app.account.fragment.PlaySettingsFragment;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.WeakHandler;
import com.gensee.entity.DocInfo;
import com.gensee.media.BetterVodPlayer;
import com.gensee.media.PlaySpeed;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoViewEx;

import java.util.List;

/**
 * 离线播放
 */
public class GenLocalActivity extends BetterActivity implements PlaySettingsFragment.PlaySettingListener, View.OnTouchListener {

    @BindView(R.id.iv_close_live_tran)
    ImageView ivClose;
    @BindView(R.id.player_seekbar)
    SeekBar mPlayerSeekbar;
    @BindView(R.id.tv_player_time)
    TextView textTime;
    @BindView(R.id.iv_player_contr)
    ImageView mIvPlayerContr;
    /**
     * Created in onCreate rather than bound from the layout; they move between mLinearViews and
     * the floating container in switchWindow.
     */
    GSVideoViewEx mVideoSurfaceView;
    GSDocViewGx mDocView;
    @BindView(R.id.room_rl_veadio_progress)
    RelativeLayout mPlayerRl;
    @BindView(R.id.room_rl_veadio_btns)
    RelativeLayout rlVedioBtns;
    @BindView(R.id.linearview1)
    RelativeLayout mLinearViews1;
    /**
     * Floating container built in initMLayoutView and attached to wmVideo as a separate window,
     * not to the activity layout.
     */
    RelativeLayout mLinearViewMin;
    @BindView(R.id.linearviews)
    LinearLayout mLinearViews;
    @BindView(R.id.btn_floating)
    ImageView btnFloating;
    /**
     * True while playback is running; the double tap, the play button and the onSeek callback read
     * it to choose between pause and resume.
     */
    boolean bPlay;
    public String videoId;
    String roomId;
    public BetterVodPlayer player;
    /**
     * Set while the user drags the seek bar or scrolls horizontally. While it is set, onPosition
     * leaves the bar alone so the drag is not overwritten, and setTvTiaojieGone uses it to decide
     * whether a seek must be sent.
     */
    boolean bSeekUsing;
    /**
     * Total length reported by onInit, in milliseconds, since the time label divides it by 1000 to
     * get seconds; it stays 0 until onInit runs.
     */
    int allTime;
    /**
     * Last position from onPosition, written outside the UI thread; it is also the starting point
     * for a horizontal scroll seek.
     */
    int currentPosition;
    /**
     * What code of the delayed message that hides the playback controls.
     */
    public static final int HANDLER_MSG1 = 273;
    protected WeakHandler weakHandler;
    /**
     * switchWindow flips this after every swap, and it decides which of the two views moves into
     * the main area next.
     */
    private boolean bShowPpt = true; //true 默认PPT大视频小
    protected WindowManager wmVideo;
    /**
     * True while mLinearViewMin is attached to wmVideo; it is checked before each addView and
     * removeView so the view is added at most once and removed only when attached.
     */
    protected boolean isAdd;
    /**
     * Raw touch point and window offset saved on ACTION_DOWN in the floating window; each
     * ACTION_MOVE offsets the saved window position by the finger's travel.
     */
    private int lastX;
    private int lastY;
    private int paramX;
    private int paramY;
    /**
     * Size of mRlContent, set in onCreate either at once or after layout. It is used to size and
     * center the floating window and to size the view moved into the main area.
     */
    private int screenHeight;
    private int screenWith;
    /**
     * Size of the floating window, derived from screenHeight in videoMinNetSucess.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    protected int index;
    protected PopupWindow beisuPop;
    @BindView(R.id.room_tv_beishu)
    Button mBtnBeisu;
    /**
     * Index 0 to 3 of the chosen playback speed; setSpeed sets it, and it marks the selected entry
     * when the speed popup opens.
     */
    public int currentSpeed;
    @BindView(R.id.rl_content)
    RelativeLayout mRlContent;
    private AudioManager mAudioManager;
    /**
     * Stream volume captured when a vertical volume drag starts; every later scroll of the same
     * gesture is applied relative to it, not to the last value set.
     */
    private int mVolume;
    private GestureDetector mGestureDetector;
    @BindView(R.id.tv_tiaozhuan)
    TextView mTvTiaojie;
    @BindView(R.id.pb_layout)
    LinearLayout mPbLinearLayout;
    @BindView(R.id.pb_progress)
    ProgressBar mPbProgress;
    @BindView(R.id.pb_tv_time)
    TextView mPbTvTime;
    /**
     * Window brightness, 0 to 1, captured when a brightness drag starts; like mVolume, it is the
     * fixed base for the whole gesture.
     */
    private float mBirghtBegin;
    private int mMaxVolume;

    /**
     * The fullscreen and keep-screen-on flags are set before super.onCreate and setContentView so
     * the first layout already uses them. Order matters below: ButterKnife.bind must run before
     * initData, which sets listeners on bound views, and initMLayoutView and initHandler must run
     * before videoBtnsVisable, which uses mLinearViewMin and weakHandler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_retry_gensee);
        ButterKnife.bind(this);
        initData(getIntent());

        rlVedioBtns.setOnTouchListener(this);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mVideoSurfaceView = new GSVideoViewEx(getApplicationContext());
        mDocView = new GSDocViewGx(getApplicationContext());
        mDocView.showFillView();
        mDocView.setTouchforbidden(true);
        mLinearViews.addView(mDocView);
        player.setGSVideoView(mVideoSurfaceView);
        player.setGSDocViewGx(mDocView);
        mPlayerSeekbar.setOnSeekBarChangeListener(mSeekBarListener);
        // A width of 0 means mRlContent has not been laid out yet, so the size is read in a posted
        // runnable that runs after layout; until then both fields stay 0.
        if (mRlContent.getWidth() != 0) {
            screenHeight = mRlContent.getWidth();
            screenWith = mRlContent.getHeight();
        } else {
            mRlContent.post(() -> {
                screenHeight = mRlContent.getHeight();
                screenWith = mRlContent.getWidth();
            });
        }
        initWindow();
        initMLayoutView();
        initHandler();
        initMengcneg();
        initGesture();
        // Toggles the control bar once. If it starts out gone, it is shown and scheduled to hide
        // after five seconds; otherwise it is hidden at once.
        videoBtnsVisable();
        BaseUtil.logTrack("2");
    }

    /**
     * Builds the detector that onTouch feeds. Each gesture starts with bCurrentType at
     * BUTTON_TYPE_NULL, and the first qualifying scroll locks it to seek, brightness or volume
     * until setTvTiaojieGone resets it.
     */
    private void initGesture() {
        mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap ends any adjustment and then toggles the control bar.
                setTvTiaojieGone();
                videoBtnsVisable();
                return false;
            }

            /**
             * 双击暂停
             */
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (bPlay) {
                    pauseStatus();
                } else {
                    playStatus();
                }
                return super.onDoubleTap(e);
            }

            /**
             * 长按取消手势的调节
             */
            @Override
            public void onLongPress(MotionEvent e) {

                setTvTiaojieGone();
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector keep receiving the rest of the gesture,
                // because onTouch hands the detector's result back to the view.
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            /**
             * 手势抬起隐藏弹窗
             */
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                setTvTiaojieGone();
                return true;
            }

            /**
             * 左右调节进度，亮度，音量
             */
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A type is chosen only while none is locked. A scroll step counts once its
                // distance reaches the touch slop and is larger than the other axis. Horizontal
                // means seek. Vertical means volume if the gesture began in the right two fifths
                // of the screen width, or brightness if it began in the left two fifths. Example:
                // on a 1080 px wide screen, a vertical drag starting at x = 700 (above 648)
                // adjusts volume, at x = 300 (below 432) brightness, and at x = 500 nothing.
                if (bCurrentType == BUTTON_TYPE_NULL) {
                    if (Math.abs(distanceX) >= ViewConfiguration.get(GenLocalActivity.this).getScaledTouchSlop() && Math.abs(distanceX) > Math.abs(distanceY)) {
                        bCurrentType = BUTTON_TYPE_SEEKBAR;
                    } else if (Math.abs(distanceY) >= ViewConfiguration.get(GenLocalActivity.this).getScaledTouchSlop() && Math.abs(distanceY) > Math.abs(distanceX)) {
                        if (e1.getX() > BaseUtil.getScreenWidth(GenLocalActivity.this) * 3.0 / 5) {  // 1
                            bCurrentType = BUTTON_TYPE_VOICE;
                            mTvTiaojie.setVisibility(View.VISIBLE);
                            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        } else if (e1.getX() < BaseUtil.getScreenWidth(GenLocalActivity.this) * 2.0 / 5 && (bCurrentType == BUTTON_TYPE_NULL || bCurrentType == BUTTON_TYPE_VOICE)) { // 0
                            bCurrentType = BUTTON_TYPE_LIGHT;
                            mTvTiaojie.setVisibility(View.VISIBLE);
                            mBirghtBegin = getWindow().getAttributes().screenBrightness;  //先获取当前亮度系数
                            // A window brightness of -1 means the window follows the system
                            // setting. In that case the base is read from the system value, which
                            // runs 0 to 255, and scaled to 0 to 1. If that setting can't be read,
                            // the base stays -1 and setBrightness clamps small drags to 0.
                            if (mBirghtBegin == -1) {
                                try {
                                    mBirghtBegin = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS) / 255f;   //获取系统亮度将系统亮度改为当前亮度
                                } catch (Settings.SettingNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // Each branch uses the total travel since the gesture began (e1 to e2), not the
                // per-step distance. Brightness and volume add that travel to the base captured
                // when the type was chosen.
                if (bCurrentType == BUTTON_TYPE_SEEKBAR) {//快进滑动
                    bSeekUsing = true;
                    mPbLinearLayout.setVisibility(View.VISIBLE);
                    // The bars only preview the target here; player.seekTo is sent from
                    // setTvTiaojieGone when the gesture ends.
                    setSeekBar(currentPosition, e2.getX() - e1.getX());
                } else if (bCurrentType == BUTTON_TYPE_LIGHT) { //亮度操作
                    setBrightness(mBirghtBegin, e1.getY() - e2.getY());
                } else if (bCurrentType == BUTTON_TYPE_VOICE) {//音量操作
                    onVolumeSlide(mVolume, (e1.getY() - e2.getY()));
                }
                return true;
            }
        });
    }

    /**
     * Which adjustment the current scroll gesture controls; BUTTON_TYPE_NULL means none has been
     * chosen yet.
     */
    private static final int BUTTON_TYPE_NULL = -1;
    private static final int BUTTON_TYPE_LIGHT = 0;
    private static final int BUTTON_TYPE_VOICE = 1;
    private static final int BUTTON_TYPE_SEEKBAR = 2;
    private int bCurrentType = BUTTON_TYPE_NULL;

    /**
     * Maps horizontal travel to a playback offset: a drag across four screen widths spans the
     * whole duration, and the result is clamped to 0..allTime. Example: on a 1080 px screen with
     * allTime 3,600,000 ms, a 540 px drag right from 600,000 ms gives 600,000 + 540 × 3,600,000 /
     * 4320 = 1,050,000 ms. The first parameter shadows the field of the same name.
     */
    public void setSeekBar(float currentPosition, float getX) {
        float duration = (int) (currentPosition + getX * allTime / (BaseUtil.getScreenWidth(this) * 4));
        if (duration < 0) {
            duration = 0;
        }
        if (duration > allTime) {
            duration = allTime;
        }
        mPlayerSeekbar.setProgress((int) duration);
        mPbProgress.setProgress((int) duration);
        // Updates both the gesture popup and the main time label to the previewed position.
        mPbTvTime.setText(BaseUtil.millsecondsToStr(Long.valueOf((long) duration)));
        String str = BaseUtil.formatTime((int) (duration / 1000)) + "/" + BaseUtil.formatTime(allTime / 1000);
        textTime.setText(str);
    }


    /**
     * Shows the gesture hint image only on the first video opening. The application-wide flag is
     * cleared before the dialog is shown, so the hint does not appear again.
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

    /**
     * Feeds every touch on the control area to the gesture detector. Ending the adjustment on UP
     * or CANCEL covers plain releases after a scroll, which none of the detector callbacks used
     * above report.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);//return true屏蔽下层事件，return false不屏蔽
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setTvTiaojieGone();
        }
        return handled;
    }

    /**
     * Adds 0.1 of brightness per 200 px of upward travel and clamps the result to 0..1. It shows
     * the percentage and applies the value only to this window's attributes, leaving the system
     * setting as it is. Example: from 0.5, dragging up 400 px gives 0.5 + 400 × 0.1 / 200 = 0.7,
     * shown as 70%.
     */
    public void setBrightness(float brightness, float fly) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        brightness = (float) (brightness + fly * 0.1 / 200.0);
        if (brightness > 1.0f) {
            brightness = 1.0f;
        } else if (brightness < 0.0f) {
            brightness = 0.0f;
        }

        mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.play_gesture_brightness), null, null);
        mTvTiaojie.setText((int) (brightness * 100) + "%");
        lp.screenBrightness = brightness;
        //修改当前界面亮度
        getWindow().setAttributes(lp);
    }

    /**
     * Adds the full volume range per 2000 px of upward travel, truncated to whole steps and
     * clamped to 0..mMaxVolume. The flag 0 sets the stream without showing the system volume UI.
     * Example: with mMaxVolume 15, starting at 5 and dragging up 400 px gives 5 + (int)(400 × 15 /
     * 2000) = 8, shown as 8 × 100 / 15 = 53%.
     */
    private void onVolumeSlide(int volume, float fly) {
        volume = volume +(int)(fly * mMaxVolume / 2000.0f);
        if (volume > mMaxVolume) {
            volume = mMaxVolume;
        } else if (volume < 0) {
            volume = 0;
        }
        // At zero the muted icon replaces the volume icon.
        if (volume == 0) {
            mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.play_gesture_volume_no), null, null);
        } else {
            mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.play_gesture_volume), null, null);
        }
        mTvTiaojie.setText(volume * 100 / mMaxVolume + "%");
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }


    /**
     * Ends any gesture adjustment. If a seek was being previewed, it reads the target back from
     * the seek bar, stores it as currentPosition and sends it to the player. It then hides both
     * popups and resets bCurrentType so the next scroll is classified afresh. With nothing in
     * progress, it only hides the popups.
     */
    public void setTvTiaojieGone() {
        if (bSeekUsing && player != null) {
            currentPosition = mPlayerSeekbar.getProgress();
            player.seekTo(currentPosition);
            bSeekUsing = false;
        }
        mTvTiaojie.setVisibility(View.GONE);
        mPbLinearLayout.setVisibility(View.GONE);
        bCurrentType = BUTTON_TYPE_NULL;
    }

    /**
     * Catches releases that reach the activity because no view consumed them, and ends any
     * adjustment the same way onTouch does.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int motionEvent = event.getAction() & MotionEvent.ACTION_MASK;
        switch (motionEvent) {
            case MotionEvent.ACTION_UP:
                setTvTiaojieGone();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The only message acted on is HANDLER_MSG1, which hides the controls.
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
     * Toggles the control bar. Showing it also hides the floating window and schedules
     * HANDLER_MSG1 to hide the bar after 5000 ms. Hiding it first drops any pending HANDLER_MSG1
     * so an older timer does not fire later.
     */
    private void videoBtnsVisable() {
        if (mPlayerRl.getVisibility() == View.GONE) {
            ivClose.setVisibility(View.VISIBLE);
            mPlayerRl.setVisibility(View.VISIBLE);
            btnFloating.setVisibility(View.VISIBLE);
            mLinearViewMin.setVisibility(View.GONE);
            weakHandler.sendEmptyMessageDelayed(HANDLER_MSG1, 5 * 1000);
        } else {
            if (weakHandler.hasMessages(HANDLER_MSG1)) {
                weakHandler.removeMessages(HANDLER_MSG1);
            }
            videoBtnsGone();
        }
    }

    /**
     * Hides the controls, brings the floating window back, and closes the speed popup so it is not
     * left next to a hidden button.
     */
    private void videoBtnsGone() {
        ivClose.setVisibility(View.GONE);
        btnFloating.setVisibility(View.GONE);
        mPlayerRl.setVisibility(View.GONE);
        mLinearViewMin.setVisibility(View.VISIBLE);
        if (beisuPop != null && beisuPop.isShowing()) {
            beisuPop.dismiss();
        }
    }

    @OnClick(R.id.btn_floating)
    public void onVideoSwitchClick() {
        switchWindow();
    }

    /**
     * Prepares the floating window's parameters: an opaque application window that takes no focus,
     * lets touches outside its bounds reach the activity and keeps the screen on. Size and
     * position are filled in later by videoMinNetSucess, initWindowPoint and btnMove.
     */
    private void initWindow() {
        wmVideo = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.OPAQUE;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    }

    /**
     * 拖动
     */
    private void initMove() {
        // Returning true for every event keeps the floating window receiving the whole drag
        // sequence.
        mLinearViewMin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();//获取触摸事件触摸位置的原始X坐标
                        lastY = (int) event.getRawY();
                        paramX = params.x;
                        paramY = params.y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        btnMove(v, event);//开始移动
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Moves the floating window by the finger's total travel since ACTION_DOWN, added to the
     * window position saved then. Example: a down at raw (500, 300) with the window at (780, 405),
     * then a move to (560, 280), puts the window at (840, 385).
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
     * Shared layout parameters of the floating window; initWindow creates them, and every resize
     * or move changes them in place.
     */
    private WindowManager.LayoutParams params;

    /**
     * 显示小窗口视频视图
     */
    protected void videoMinNetSucess() {
        // This runs from the player's video-start callback and may run more than once, so isAdd
        // lets only the first call add the window. The window shows only while the control bar is
        // hidden. Its size comes from screenHeight: for 1080 it is 360 wide and 270 high.
        if (isAdd) {
            return;
        }
        isAdd = true;
        mLinearViewMin.setVisibility(mPlayerRl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        mVideoSurfaceView.setVisibility(View.VISIBLE);
        surfaceWidth = screenHeight / 3;
        surfaceHeight = screenHeight / 4;
        params.width = surfaceWidth;
        params.height = surfaceHeight;
        wmVideo.addView(mLinearViewMin, params);
        initWindowPoint();
    }

    /**
     * 初始化小窗口的位置
     */
    private void initWindowPoint() {
        // Centers the window within mRlContent's size and needs the window to be attached, since
        // updateViewLayout applies to it. Example: with screenWith 1920, screenHeight 1080 and a
        // 360 × 270 window, x = 960 − 180 = 780 and y = 540 − 135 = 405.
        if (!isAdd) {
            return;
        }
        params.x = screenWith / 2 - surfaceWidth / 2;
        params.y = screenHeight / 2 - surfaceHeight / 2;
        wmVideo.updateViewLayout(mLinearViewMin, params);
    }

    /**
     * Creates the floating container, hidden at first, with the video view and its close button,
     * and wires the drag handler; videoMinNetSucess later puts the container on screen.
     */
    private void initMLayoutView() {
        RelativeLayout.LayoutParams linearParames;
        linearParames = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mLinearViewMin = new RelativeLayout(this);
        mLinearViewMin.setLayoutParams(linearParames);
        mLinearViewMin.setVisibility(View.GONE);
        addMLayoutView(mVideoSurfaceView);
        initMove();
    }

    /**
     * 窗口View + 关闭按钮
     */
    private void addMLayoutView(View view) {
        // The content view is added first and the close button second, so the button is drawn
        // above it at the top-right corner. Closing hides the container and detaches it from the
        // window manager if it is attached; after that, videoMinNetSucess can add it again.
        mLinearViewMin.addView(view);// video|ppt
        ImageView closeView = new ImageView(this);
        RelativeLayout.LayoutParams closeParames = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeParames.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeView.setLayoutParams(closeParames);
        closeView.setImageResource(R.drawable.room_gensee_xiao_close);
        mLinearViewMin.addView(closeView);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLinearViewMin.setVisibility(View.GONE);
                if (isAdd) {
                    wmVideo.removeView(mLinearViewMin);
                    isAdd = false;
                }
            }
        });
    }

    /**
     * Starts playback of the local file; each callback posts its UI work through runOnUiThread.
     */
    private void play(String mediaPath) {
        player.play(roomId, mediaPath, new BetterVodPlayer.GenseePlayListener() {
            @Override
            public void onInit(int code, final boolean didDocHasVid, final int duration, List<DocInfo> info) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reported duration becomes allTime and the maximum of both progress
                        // bars. Playback then resumes through playStatus so that bPlay and the
                        // button icon match.
                        allTime = duration;
                        updatePlayTime(0);
                        mPlayerSeekbar.setMax(duration);
                        mPbProgress.setMax(duration);
                        playStatus();
                    }
                });
            }

            @Override
            public void onPosition(final int position) {
                // currentPosition is written at once, outside the posted runnable. The bar and
                // label are updated only while no drag is in progress, so an active drag is not
                // overwritten.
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
                        // After a seek completes, the bar and label snap to the reported position,
                        // and a paused player is resumed.
                        updatePlayTime(position);
                        mPlayerSeekbar.setProgress(position);
                        if(!bPlay){
                            playStatus();
                        }
                    }
                });
            }

            @Override
            public void onVideoStart() {
                runOnUiThread(() -> {
                    if (mVideoSurfaceView != null) {
                        // Attaches the floating video window once video starts, unless leaveCast
                        // has already released the view.
                        videoMinNetSucess();
                    }
                });
            }

            @Override
            public void onCompletion() {
                // When playback finishes, the screen closes through the same teardown as the back
                // button.
                runOnUiThread(() -> onBackPressed());
            }

            @Override
            public void onPlayStop() {
            }

        }, "", false);

    }

    /**
     * Marks playback as running, sets the control icon and resumes the player if it still exists.
     */
    final void playStatus() {
        bPlay = true;
        mIvPlayerContr.setImageResource(R.drawable.play_icon);
        if (player != null) {
            player.resume();
        }
    }

    /**
     * Counterpart of playStatus that marks playback as paused and pauses the player.
     */
    private void pauseStatus() {
        bPlay = false;
        mIvPlayerContr.setImageResource(R.drawable.stop_icon);
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Formats position/duration in whole seconds from milliseconds; for example, 90,500 with an
     * allTime of 3,600,000 gives formatTime(90) + "/" + formatTime(3600).
     */
    final void updatePlayTime(long time) {
        String str = BaseUtil.formatTime((int) (time / 1000)) + "/" + BaseUtil.formatTime(allTime / 1000);
        textTime.setText(str);
    }

    /**
     * While the user drags the bar, only the label follows; the seek is sent to the player once,
     * on release.
     */
    private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            bSeekUsing = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                updatePlayTime(progress);
            }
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
     * Reads the extras "videoId", "room_id" and "localPath", creates the player and starts
     * playback at once, before onCreate attaches the video and document views to it. It needs the
     * views to be bound already, since it sets click listeners on ivClose and mIvPlayerContr.
     */
    protected void initData(Intent intent) {
        videoId = intent.getExtras().getString("videoId");
        roomId = intent.getExtras().getString("room_id");
        player = new BetterVodPlayer();
        play(getIntent().getExtras().getString("localPath"));
        ivClose.setOnClickListener(v -> leaveCast());

        mIvPlayerContr.setOnClickListener(v->{
            if (bPlay) {
                pauseStatus();
            } else {
                playStatus();
            }
        });
    }

    /**
     * Full teardown: it stops and releases the player and detaches its views, then clears the
     * document view. Any exception there is ignored, and the reference is dropped either way.
     * Finally it removes the floating window if attached and finishes. Because player and isAdd
     * are cleared here, onDestroy skips these steps afterwards.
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
        mVideoSurfaceView = null;
        try {
            mDocView.removeAllViews();
            mDocView.setDefImg(null, true);
            mDocView.closeDoc();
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
     * Back leaves through leaveCast instead of the default handling.
     */
    @Override
    public void onBackPressed() {
        leaveCast();
    }

    /**
     * Releases the player and the floating window when the activity is destroyed without leaveCast
     * having run; each step is skipped if leaveCast already cleared it.
     */
    @Override
    protected void onDestroy() {
        if (player != null) {
            player.pause();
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
     * Swaps which of the two views fills the main area and which sits in the floating window;
     * bShowPpt true means the document is currently in the main area. The view moving to the main
     * area is first sized to screenWith × screenHeight. Both containers are then emptied, which
     * also drops the old close button, and addMLayoutView adds a fresh one.
     */
    @Override
    public void switchWindow() {
        ViewGroup.LayoutParams videoParams = mVideoSurfaceView.getLayoutParams();
        ViewGroup.LayoutParams pptParams = mDocView.getLayoutParams();
        if (bShowPpt) {
            videoParams.width = screenWith;
            videoParams.height = screenHeight;
            mVideoSurfaceView.setLayoutParams(videoParams);
        } else {
            pptParams.width = screenWith;
            pptParams.height = screenHeight;
            mDocView.setLayoutParams(pptParams);
        }
        mVideoSurfaceView.setLayoutParams(videoParams);
        mDocView.setLayoutParams(pptParams);
        mLinearViews.removeAllViews();
        mLinearViewMin.removeAllViews();
        if (bShowPpt) {
            mLinearViews.addView(mVideoSurfaceView);
            addMLayoutView(mDocView);
            btnFloating.setImageResource(R.drawable.room_switch_icon2);
        } else {
            mLinearViews.addView(mDocView);
            addMLayoutView(mVideoSurfaceView);
            btnFloating.setImageResource(R.drawable.room_switch_icon);
        }
        bShowPpt = !bShowPpt;
    }

    /**
     * Only shows a toast saying offline videos can't be collected; nothing is saved.
     */
    @Override
    public void collect() {
        ToastBetter.show("离线视频暂不可以收藏哦", Toast.LENGTH_SHORT);
    }

    /**
     * Quality and audio-only switching requested by the settings fragment do nothing on this
     * screen.
     */
    @Override
    public void switchQingxidu(int type) {
    }

    @Override
    public void switchYinpin() {
    }

    @OnClick(R.id.room_tv_beishu)
    public void onViewClicked() {
        openPopView();
    }

    /**
     * The popup is inflated once and reused. On each opening, all four entries are deselected, the
     * one matching currentSpeed is marked, and the click handlers are set again. The negative dip
     * offsets shift it 20 dp left and 165 dp up from its drop-down position under the speed
     * button.
     */
    private void openPopView() {
        View view;
        if (beisuPop == null) {
            view = LayoutInflater.from(this).inflate(R.layout.room_beishu_pop_window, null);
            beisuPop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        } else {
            view = beisuPop.getContentView();
        }


        TextView mSpeed1 = view.findViewById(R.id.room_tv_beishu1);
        TextView mSpeed2 = view.findViewById(R.id.room_tv_beishu2);
        TextView mSpeed3 = view.findViewById(R.id.room_tv_beishu3);
        TextView mSpeed4 = view.findViewById(R.id.room_tv_beishu4);
        mSpeed1.setSelected(false);
        mSpeed2.setSelected(false);
        mSpeed3.setSelected(false);
        mSpeed4.setSelected(false);
        switch (currentSpeed) {
            case 0:
                mSpeed1.setSelected(true);
                break;
            case 1:
                mSpeed2.setSelected(true);
                break;
            case 2:
                mSpeed3.setSelected(true);
                break;
            case 3:
                mSpeed4.setSelected(true);
                break;
            default:
                break;
        }
        mSpeed1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(0);
                beisuPop.dismiss();
            }
        });
        mSpeed2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(1);
                beisuPop.dismiss();
            }
        });
        mSpeed3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(2);
                beisuPop.dismiss();
            }
        });
        mSpeed4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(3);
                beisuPop.dismiss();
            }
        });
        beisuPop.setTouchable(true);
        beisuPop.setBackgroundDrawable(new BitmapDrawable());
        beisuPop.showAsDropDown(mBtnBeisu, -BaseUtil.dip2px(20), -BaseUtil.dip2px(165));
    }

    /**
     * Maps index 0 to 3 to 1.0×, 1.25×, 1.5× and 2.0×, updating currentSpeed and the button label
     * together; any other value changes nothing.
     */
    @Override
    public void setSpeed(int i) {
        switch (i) {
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
            default:
                break;
        }
    }
}
