/*
 * Plays a local video file in landscape, with touch gestures for seeking, volume and brightness,
 * auto-hiding controls and a playback-speed popup. onCreate prepares the window, binds the views
 * and calls initData, which builds the player from the intent extras and starts playback; only
 * then are EventBus, the touch listener and the seek bar listener hooked up. The player's progress
 * callback fills currentPosition and allTime, which the horizontal seek gesture reads back. The
 * shared bSeekUsing flag stops progress updates while the user drags, and setTvTiaojieGone commits
 * the seek. leaveCast releases the player and sets bReleased so that onDestroy does not release it
 * a second time.
 */
package com.obvanix.app.account.activity.learn.tencent;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.dialog.HintDialog;
import com.obvanix.app.account.event.SetSpeedEvent;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.LiveModel;
import com.obvanix.app.account.util.SystemBarTintManager;
import com.obvanix.app.account.util.WeakHandler;
import com.elranex.util.StaticUtil;
import com.tencent.rtmp.BetterTxVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TenRetryLearnLocalActivity extends FragmentActivity implements View.OnTouchListener {


    @BindView(R.id.videoview)
    TXCloudVideoView mVideoSurfaceView;
    @BindView(R.id.iv_player_contr)
    ImageView mIvPlayerContr;
    @BindView(R.id.player_seekbar)
    SeekBar mPlayerSeekbar;
    @BindView(R.id.tv_player_time)
    TextView textTime;
    @BindView(R.id.room_rl_veadio_progress)
    RelativeLayout mPlayerRl;
    @BindView(R.id.room_rl_veadio_btns)
    RelativeLayout rlVedioBtns;
    @BindView(R.id.iv_close_live_tran)
    ImageView ivClose;
    @BindView(R.id.tv_tiaojie)
    TextView mTvTiaojie;
    @BindView(R.id.pbSmall)
    ProgressBar mPbProgress;
    @BindView(R.id.pbTvTime)
    TextView mPbTvTime;
    @BindView(R.id.pb_linearlayout)
    LinearLayout mPbLinearLayout;
    @BindView(R.id.tv_player_beisu)
    Button mBtnBeisu;

    /**
     * Used in onCreate to read the music stream's maximum, and by the vertical gesture on the
     * right side to read and set the current volume.
     */
    private AudioManager mAudioManager;
    /**
     * 最大声音
     */
    private int mMaxVolume;
    /**
     * 当前声音
     */
    private int mVolume;
    /**
     * 当前亮度
     */
    private float mBirghtBegin;
    /**
     * Time of the last accepted progress update. Starting at 0 lets the first callback through the
     * 500 ms throttle.
     */
    private long mTrackingTouchTS = 0;
    /**
     * True while a seek is in progress, from either the seek bar or the horizontal gesture. While
     * it is set, player progress callbacks are ignored so they cannot overwrite the position being
     * dragged.
     */
    private boolean bSeekUsing = false;
    public BetterTxVodPlayer player;
    private boolean bFristPlaying;
    public String videoId;
    /**
     * Last known play position in seconds (the time label divides it by 60 for minutes). The
     * horizontal gesture uses it as the base, and a committed seek sets it.
     */
    private int currentPosition;
    /**
     * Total duration in seconds, taken from the progress callback. It stays 0 until the first
     * accepted update, so a seek gesture before then clamps to 0.
     */
    private int allTime;
    /**
     * Message that hides the controls. It is posted with a 5 s delay when the controls are shown,
     * and removed when they are hidden by hand.
     */
    public static final int HANDLER_MSG1 = 0x111;
    protected WeakHandler weakHandler;
    private GestureDetector mGestureDetector;
    /**
     * Mirrors whether playback is running. The play button and double tap read it to choose
     * between pause and resume.
     */
    private boolean bPlay;
    public String roomId; //学习记录需要的数据
    private StaticUtil staticUtil;
    /**
     * Gesture mode locked for the current swipe: -1 none yet, 0 brightness, 1 volume, 2 seek.
     * setTvTiaojieGone resets it to -1.
     */
    private int bCurrentType = -1; //0 亮度 1 声音 2 进度
    /**
     * Index into the rates in setSpeed, where 0..3 map to 1.0, 1.25, 1.5 and 2.0. openPopView uses
     * it to highlight the matching option.
     */
    public int currentSpeed; //当前速度 0 1倍 1,1.25 2，1.5 3,2
    protected PopupWindow beisuPop;
    /**
     * Set once the player has been released, so that leaveCast followed by onDestroy does not
     * pause and release it twice.
     */
    private boolean bReleased;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window flags are changed before super.onCreate and setContentView so that the first
        // layout already draws under the status bar. On API levels below KitKat the whole block is
        // skipped.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            //MIUI修改状态栏字体颜色的变量（0：透明+白字 ； 1：透明+黑字）,余下的一些手机均进行兼容处理
            setStatusBarTextColor(0);
            tintManager.setStatusBarTintResource(R.color.transparent_background);
        }
        super.onCreate(savedInstanceState);
        staticUtil = new StaticUtil();
        setContentView(R.layout.activity_room_retry_ten);
        // The views must be bound before initData, because initData attaches the player to
        // mVideoSurfaceView and sets listeners on the bound views. staticUtil is created first
        // because initData passes it to the player.
        ButterKnife.bind(this);

        initData(getIntent());
        EventBus.getDefault().register(this);

        rlVedioBtns.setOnTouchListener(this);

        mAudioManager = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // This replaces the seek bar listener that initData installed. From here on, only
        // mSeekBarListener receives seek bar events, and its onProgressChanged does nothing.
        mPlayerSeekbar.setOnSeekBarChangeListener(mSeekBarListener);

        initHandler();
        initMengcneg();
        initGesture();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs the analytics session with the activity's resume and pause, so every onResume call
        // here has a matching onPause call.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * Feeds touches from rlVedioBtns into one detector. Taps toggle the controls, double taps
     * toggle playback, and scrolls drive seek, brightness or volume depending on the direction and
     * start position.
     */
    private void initGesture() {
        mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on the down event keeps the detector receiving the rest of the
                // gesture. With false, the view would not consume the stream and no scroll or tap
                // would follow.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (bPlay) {
                    pauseStatus();
                } else {
                    playStatus();
                }
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap first commits any pending gesture seek and hides the
                // overlay, then shows or hides the controls.
                setTvTiaojieGone();
                videoBtnsVisable();
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public void onLongPress(MotionEvent e) {
                setTvTiaojieGone();
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                setTvTiaojieGone();
                return true;
            }

            // x and y are the distances moved since the previous scroll event, so they only decide
            // the direction. The amount applied is always measured from the gesture's first down
            // event, not added up step by step.
            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float x, float y) {


                // The mode is chosen only while it is still -1, so a swipe keeps one mode until it
                // ends. A vertical swipe in the middle fifth of the screen leaves it at -1, and
                // the next scroll event tries again.
                if (bCurrentType == -1) {
                    //滑动，首先获取滑动的方向
                    if (Math.abs(x) >= ViewConfiguration.get(TenRetryLearnLocalActivity.this).getScaledTouchSlop() && Math.abs(x) > Math.abs(y)) {  //横向滑动
                        bCurrentType = 2;
                    } else if (Math.abs(y) >= ViewConfiguration.get(TenRetryLearnLocalActivity.this).getScaledTouchSlop() && Math.abs(y) > Math.abs(x)) { //竖向滑动
                        //屏幕右边
                        if (motionEvent.getX() > (double) 3 / 5 * BaseUtil.getScreenWidth()) {
                            bCurrentType = 1;
                            mTvTiaojie.setVisibility(View.VISIBLE);
                            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        }//屏幕左边
                        else if (motionEvent.getX() < (double) 2 / 5 * BaseUtil.getScreenWidth() && (bCurrentType == -1 || bCurrentType == 1)) {
                            bCurrentType = 0;
                            mTvTiaojie.setVisibility(View.VISIBLE);
                            // A window brightness of -1 means the window follows the system
                            // setting. In that case the starting value is read from the system's
                            // 0..255 setting and scaled to 0..1. If that read fails, the value
                            // stays -1 and setBrightness clamps the result.
                            mBirghtBegin = getWindow().getAttributes().screenBrightness;
                            // 从系统获取亮度
                            if (mBirghtBegin == -1) {
                                try {
                                    mBirghtBegin = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS) / 255f;
                                } catch (Settings.SettingNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                }

                if (bCurrentType == 2) {
                    bSeekUsing = true;
                    mPbLinearLayout.setVisibility(View.VISIBLE);
                    // The offset is measured from where the swipe started, so currentPosition is
                    // not changed while dragging. Only the displayed progress moves until
                    // setTvTiaojieGone seeks.
                    setSeekBar(currentPosition, motionEvent2.getX() - motionEvent.getX());
                } else if (bCurrentType == 0) {
                    // Start Y minus current Y, so dragging upward gives a positive change.
                    setBrightness(mBirghtBegin, motionEvent.getY() - motionEvent2.getY());
                } else if (bCurrentType == 1) {
                    onVolumeSlide(mVolume, motionEvent.getY() - motionEvent2.getY());
                }


                return true;
            }
        });
    }

    /**
     * Maps a horizontal drag of f pixels to seconds, so that a swipe across the full screen width
     * covers a quarter of the duration. For example, with position 100, f 540, allTime 1200 and
     * width 1080: 540*1200/4320 = 150, giving progress 250 and the label 04:10/20:00. The result
     * is clamped to 0..allTime.
     */
    public void setSeekBar(int position, float f) {
        int progress = (int) (position + (f * allTime / (4 * BaseUtil.getScreenWidth())));
        if (progress < 0)
            progress = 0;
        if (progress > allTime)
            progress = allTime;

        mPlayerSeekbar.setProgress(progress);
        mPbProgress.setProgress(progress);
        // Progress is in seconds, and the helper expects milliseconds, hence the factor of 1000.
        mPbTvTime.setText(BaseUtil.millsecondsToStr((long) (progress * 1000)));
        textTime.setText(String.format("%02d:%02d/%02d:%02d", progress / 60, progress % 60, allTime / 60, allTime % 60));

    }


    /**
     * Shows the gesture hint dialog on the first video visit only. The flag is cleared before show
     * so the dialog does not appear again.
     */
    private void initMengcneg() {
        if (BaseApplication.getInstance().getbFirstInVideo()) {
            HintDialog hintDialog = new HintDialog(this, R.style.upgrade_dialog, Gravity.TOP | Gravity.CENTER_HORIZONTAL, false, false);
            hintDialog.setImageView(R.drawable.hint_dialog_video);
            hintDialog.setCancelable(true);
            hintDialog.setCanceledOnTouchOutside(true);
            BaseApplication.getInstance().setbFirstInVideo(false);
            hintDialog.show();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return mGestureDetector.onTouchEvent(motionEvent);
    }


    /**
     * The change works out to dis divided by the screen height. For example, with height 1080 and
     * an upward drag of 270 px, the change is 0.25, so a start of 0.5 becomes 0.75 and shows 75%.
     * The result is clamped to 0..1 before it is written to the window's brightness.
     */
    public void setBrightness(float beginBrightness, float dis) {
        WindowManager.LayoutParams alpha = getWindow().getAttributes();
        float distance = (float) (((double) dis) * 0.1 / (((double) BaseUtil.getScreenHeight()) * 0.1));
        if (beginBrightness + distance > 1.0f) {
            beginBrightness = 1.0f;
        } else {
            if (beginBrightness + distance < 0.0f) {
                beginBrightness = 0.0f;
            } else {
                beginBrightness += distance;
            }
        }
        Drawable drawableNight = getResources().getDrawable(R.drawable.play_gesture_brightness);
        mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null, drawableNight, null, null);
        int brightness_progress = (int) (beginBrightness * 100f);
        mTvTiaojie.setText(brightness_progress + "%");
        alpha.screenBrightness = beginBrightness;
        getWindow().setAttributes(alpha);
    }

    /**
     * 滑动改变声音大小
     *
     * @param beginVolume
     */
    private void onVolumeSlide(int beginVolume, float dis) {
        // The pixel drag is scaled so that the full screen height equals the full volume range,
        // and the result is truncated to whole steps. For example, with a maximum of 15, height
        // 1080 and dis 360, delta is 5, so a start of 7 gives 12, shown as 12*100/15 = 80%.
        int delta = (int) (dis * mMaxVolume / BaseUtil.getScreenHeight());

        int volume;
        if (beginVolume + delta <= mMaxVolume) {
            if (beginVolume + delta < 0)
                volume = 0;
            else
                volume = beginVolume + delta;
        } else {
            volume = mMaxVolume;
        }
        // Volume 0 switches the overlay to the muted icon; any other volume uses the normal volume
        // icon.
        if (volume == 0) {
            Drawable volumeNoDraw = getResources().getDrawable(R.drawable.play_gesture_volume_no);
            mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null, volumeNoDraw, null, null);
        } else {
            Drawable volumeDraw = getResources().getDrawable(R.drawable.play_gesture_volume);
            mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null, volumeDraw, null, null);
        }

        int volumePrssent = volume * 100 / mMaxVolume;
        mTvTiaojie.setText(volumePrssent + "%");
        // Flags 0 changes the music stream without the system volume UI, because this screen shows
        // its own percentage overlay.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

    }

    /**
     * Ends any gesture. If a seek gesture was active, it seeks the player to the seek bar's
     * progress and stores that as the new currentPosition. It then hides both overlays and unlocks
     * the gesture mode for the next swipe.
     */
    public void setTvTiaojieGone() {
        if (bSeekUsing) {
            currentPosition = mPlayerSeekbar.getProgress();
            player.seek(currentPosition);
            bSeekUsing = false;
        }
        mTvTiaojie.setVisibility(View.GONE);
        mPbLinearLayout.setVisibility(View.GONE);
        bCurrentType = -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only ACTION_UP events that reach the activity itself are handled here. They end the
        // gesture the same way a tap or fling does.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                setTvTiaojieGone();
                break;
        }
        return super.onTouchEvent(event);
    }


    private void initHandler() {
        weakHandler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLER_MSG1: {
                        videoBtnsGone();
                    }
                    break;
                }
                // Returning false leaves the message open to WeakHandler's normal handling after
                // the callback.
                return false;
            }
        });
    }


    /**
     * Toggles the controls. Showing them posts an auto-hide 5 s later. Hiding them by hand first
     * removes any pending auto-hide, so a stale message cannot act on controls shown later.
     */
    private void videoBtnsVisable() {
        if (mPlayerRl.getVisibility() == View.INVISIBLE) {
            ivClose.setVisibility(View.VISIBLE);
            mPlayerRl.setVisibility(View.VISIBLE);
            weakHandler.sendEmptyMessageDelayed(HANDLER_MSG1, 5000);
        } else {
            if (weakHandler.hasMessages(HANDLER_MSG1)) {
                weakHandler.removeMessages(HANDLER_MSG1);
            }
            videoBtnsGone();
        }
    }


    private void videoBtnsGone() {
        ivClose.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the layout in place, and videoBtnsVisable checks for
        // exactly INVISIBLE to decide whether to show the controls.
        mPlayerRl.setVisibility(View.INVISIBLE);
        // The speed popup is closed together with the controls so it is not left on screen without
        // them.
        if (beisuPop != null && beisuPop.isShowing()) {
            beisuPop.dismiss();
        }
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Below KitKat the mask is 0, so both branches leave the flags unchanged.
        final int bits;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            bits = 0;
        }
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    /**
     * 设置状态栏字体图标为深色，需要 MIUIV6 以上
     *
     * @param colorMode 0：状态栏字体颜色为白色； 1：状态栏字体颜色为黑色
     * @return false表示设置失败
     */
    public boolean setStatusBarTextColor(int colorMode) {
        Window window = getWindow();
        // On a non-MIUI system, a fixed window flag and a fixed system UI visibility value are set
        // whatever colorMode is, and the method returns false. On MIUI, both extra-flag constants
        // and setExtraFlags are looked up by reflection.
        if (!BaseUtil.isMiUIV6()) {
            window.addFlags(Integer.MIN_VALUE);
            window.getDecorView().setSystemUiVisibility(8192);
            return false;
        }
        Class<? extends Window> clazz = window.getClass();
        try {
            Class<?> layoutParams = Class
                    .forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams
                    .getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT");
            int darkModeFlag = field.getInt(layoutParams);
            field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeCamera = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags",
                    int.class, int.class);
            // Mode 0 sets only the transparent bit, mode 1 sets the transparent bit and the dark
            // bit, and any other mode clears the dark bit. Any reflection failure is caught and
            // reported as false.
            if (colorMode == 0)
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
            else if (colorMode == 1) {
                extraFlagField.invoke(window, darkModeCamera | darkModeFlag, darkModeCamera
                        | darkModeFlag);
            } else
                extraFlagField.invoke(window, 0, darkModeCamera);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Resizes the video view for the new orientation. Landscape fills the screen, and portrait
     * uses full width with a height of width*3/4, for example 1080 wide gives 810 high. It then
     * passes the landscape state to LiveModel.full.
     */
    protected void viewChanged(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            initLandView();
        } else {
            initPortraitView();
        }
        new LiveModel(this).full(orientation == Configuration.ORIENTATION_LANDSCAPE);
    }


    private void initLandView() {
        ViewGroup.LayoutParams params = mVideoSurfaceView.getLayoutParams();
        params.width = BaseUtil.getScreenWidth();
        params.height = BaseUtil.getScreenHeight();
        mVideoSurfaceView.setLayoutParams(params);

    }

    private void initPortraitView() {
        ViewGroup.LayoutParams params = mVideoSurfaceView.getLayoutParams();
        params.width = BaseUtil.getScreenWidth();
        params.height = BaseUtil.getScreenWidth() * 3 / 4;
        mVideoSurfaceView.setLayoutParams(params);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The views are resized before the superclass handles the new configuration.
        viewChanged(newConfig.orientation);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 播放本地视频
     *
     * @param path
     */
    private void play(String path) {
        // Hardware decoding is turned off and render mode 0 is set before startPlay, so that these
        // settings are already in place when playback starts.
        player.enableHardwareDecode(false);
        player.setRenderMode(0);
        // roomId comes from the intent's "id" extra and is passed along with the file path.
        player.startPlay(roomId, path);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // If leaveCast has already run, bReleased is true and the player is not released again.
        // The video view is destroyed in either case.
        if (player != null && !bReleased) {
            player.pause();
            player.release(true);
            bReleased = true;
        }
        mVideoSurfaceView.onDestroy();
    }

    private void playStatus() {
        bPlay = true;
        mIvPlayerContr.setImageResource(R.drawable.play_icon);
        if (player != null) {
            // player is created in initData, so the null check only matters if initData did not
            // run or failed.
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
     * Requires the intent to carry extras, because getExtras() is dereferenced for "videoId", "id"
     * and "bpath" without a null check. The player is created, attached to the bound video view
     * and given its listeners before play starts it.
     */
    protected void initData(Intent intent) {
        videoId = intent.getExtras().getString("videoId");
        roomId = intent.getExtras().getString("id");
        player = new BetterTxVodPlayer(this);
        player.setStaticListener(staticUtil);
        player.setPlayerView(mVideoSurfaceView);
        player.setListener(new BetterTxVodPlayer.ITXPlayListener() {
            @Override
            public void begin() {
                bPlay = true;
                // begin() is run through runOnUiThread, so the callback may arrive off the main
                // thread, while the view visibility is changed only on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mVideoSurfaceView.setVisibility(View.VISIBLE);
                        if (bFristPlaying) {
                            bFristPlaying = false;
                        }
                    }
                });
            }

            @Override
            public void end() {
                // Reaching the end of the video closes the screen through the same path as the
                // close button and back key.
                leaveCast();
            }

            @Override
            public void progress(Bundle param) {
                // While the user is seeking, incoming positions are dropped so the dragged value
                // is not overwritten.
                if (bSeekUsing) {
                    return;
                }
                int progress = param.getInt("EVT_PLAY_PROGRESS");
                int duration = param.getInt("EVT_PLAY_DURATION");
                int playable = param.getInt("EVT_PLAYABLE_DURATION");
                long trackingTouchTS = System.currentTimeMillis();
                // Updates are throttled to at most one every 500 ms. abs() also lets an update
                // through if the clock has moved backwards by more than that.
                if (Math.abs(trackingTouchTS - mTrackingTouchTS) < 500) {
                    return;
                }
                mTrackingTouchTS = trackingTouchTS;
                if (mPlayerSeekbar != null) {
                    mPlayerSeekbar.setProgress(progress);
                    // The secondary progress shows how much of the video can already be played.
                    mPlayerSeekbar.setSecondaryProgress(playable);
                }

                currentPosition = progress;

                if (textTime != null) {
                    textTime.setText(String.format("%02d:%02d/%02d:%02d", progress / 60, progress % 60, duration / 60, duration % 60));
                }

                if (mPlayerSeekbar != null) {
                    // Duration is copied into allTime and into both bars' maximums on every
                    // accepted update, so seek gestures and the time label use the latest reported
                    // length.
                    allTime = duration;
                    mPlayerSeekbar.setMax(duration);
                    mPbProgress.setMax(duration);
                }
            }
        });
        // This listener is replaced by mSeekBarListener when onCreate continues, so its label
        // update in onProgressChanged does not run afterwards.
        mPlayerSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser)
                    textTime.setText(String.format("%02d:%02d/%02d:%02d", progress / 60, progress % 60, allTime / 60, allTime % 60));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                bSeekUsing = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                bSeekUsing = false;
                if (player != null) {
                    player.seek(seekBar.getProgress());
                    bPlay = true;
                    mIvPlayerContr.setImageResource(R.drawable.play_icon);
                }
            }
        });
        // Playback starts here, from the "bpath" extra, before onCreate registers the touch and
        // seek bar listeners.
        play(intent.getExtras().getString("bpath"));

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
     * Shared exit path for the close button, the back key and the end of the video. It hides the
     * view, pauses and releases the player, then sets bReleased before finish so that onDestroy
     * skips a second release.
     */
    private void leaveCast() {
        mVideoSurfaceView.setVisibility(View.GONE);
        player.pause();
        player.release(true);
        bReleased = true;
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back does not run the default handling. The screen closes through leaveCast, which
        // releases the player first.
        leaveCast();
    }


    @OnClick(R.id.tv_player_beisu)
    public void onViewClicked() {
        openPopView();
    }

    /**
     * Reuses the popup after it is first inflated. On every open it clears all four options,
     * selects the one matching currentSpeed and sets the click handlers again. An index outside
     * 0..3 leaves all four unselected.
     */
    private void openPopView() {
        View railView;
        if (beisuPop == null) {
            railView = LayoutInflater.from(this).inflate(R.layout.room_beishu_pop_window, null);
            beisuPop = new PopupWindow(railView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        } else {
            railView = beisuPop.getContentView();
        }

        TextView speedTv1 = (TextView) railView.findViewById(R.id.room_tv_beishu1);
        TextView speedTv2 = (TextView) railView.findViewById(R.id.room_tv_beishu2);
        TextView speedTv3 = (TextView) railView.findViewById(R.id.room_tv_beishu3);
        TextView speedTv4 = (TextView) railView.findViewById(R.id.room_tv_beishu4);
        speedTv1.setSelected(false);
        speedTv2.setSelected(false);
        speedTv3.setSelected(false);
        speedTv4.setSelected(false);
        switch (currentSpeed) {
            case 0:
                speedTv1.setSelected(true);
                break;
            case 1:
                speedTv2.setSelected(true);
                break;
            case 2:
                speedTv3.setSelected(true);
                break;
            case 3:
                speedTv4.setSelected(true);
                break;
        }
        speedTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(0);
                beisuPop.dismiss();
            }
        });

        speedTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(1);
                beisuPop.dismiss();
            }
        });

        speedTv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(2);
                beisuPop.dismiss();
            }
        });

        speedTv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(3);
                beisuPop.dismiss();
            }
        });
        beisuPop.setTouchable(true);
        beisuPop.setBackgroundDrawable(new BitmapDrawable());
        // Negative dp offsets move the popup left and up from its default position below the speed
        // button.
        int w = -BaseUtil.dip2px(20);
        int h = -BaseUtil.dip2px(165);
        beisuPop.showAsDropDown(mBtnBeisu, w, h);

    }

    /**
     * Maps a speed index to a player rate and a button label and stores the index for the popup.
     * Any index outside 0..3 falls through and changes nothing.
     */
    private void setSpeed(int i) {
        switch (i) {
            case 0:
                currentSpeed = 0;
                player.setRate(1.0f);
                mBtnBeisu.setText("x1.0");
                break;
            case 1:
                currentSpeed = 1;
                player.setRate(1.25f);
                mBtnBeisu.setText("x1.25");
                break;
            case 2:
                currentSpeed = 2;
                player.setRate(1.5f);
                mBtnBeisu.setText("x1.5");
                break;
            case 3:
                currentSpeed = 3;
                player.setRate(2f);
                mBtnBeisu.setText("x2.0");
                break;
        }

    }

    /**
     * 接收到EventBus发送过来的广播
     *
     * @param event 倍速
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SetSpeedEvent event) {
        // Speed changes can also come from elsewhere through EventBus. ThreadMode.MAIN delivers
        // them on the main thread, so setSpeed can update the button text directly.
        setSpeed(event.speed);
    }

    /**
     * The seek bar listener that stays active after onCreate. Starting a drag sets bSeekUsing to
     * pause progress updates, and releasing it seeks the player to the bar's progress and shows
     * the play icon.
     */
    private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            bSeekUsing = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            bSeekUsing = false;
            if (player != null) {
                player.seek(seekBar.getProgress());
                // After a seek the state is marked as playing and the play icon is shown, but the
                // player itself is not resumed here.
                bPlay = true;
                mIvPlayerContr.setImageResource(R.drawable.play_icon);
            }
        }
    };
}
