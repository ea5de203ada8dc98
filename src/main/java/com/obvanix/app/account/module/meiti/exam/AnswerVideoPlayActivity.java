/*
 * Plays one video, named by the "video_id" intent extra, full-screen through a DWIjkMediaPlayer
 * drawn on a TextureView, with overlay controls for play/pause, seeking, speed, definition and a
 * screen lock. onCreate binds the views and builds the player and its listeners. playDRMVideo then
 * resets the player and hands off to preparePlay, which can stop at a network warning panel until
 * netStatusChange retries. onPrepared starts playback, restores position and speed and sizes the
 * progress bars. A one-second Timer drives progress refreshes through a WeakHandler, and a delayed
 * close message hides the controls five seconds after they appear. Scroll gestures choose seek,
 * brightness or volume and share that choice through bCurrentType until setTvTiaojieGone resets
 * it.
 */
package com.obvanix.app.account.module.meiti.exam;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BetterActivity;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.WeakHandler;
import com.bokecc.sdk.mobile.play.DWIjkMediaPlayer;
import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.bokecc.sdk.mobile.play.MediaMode;
import com.bokecc.sdk.mobile.play.OnPlayModeListener;

import java.io.IOException;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The activity is its own listener for player, surface, touch and seek bar events, so every
 * callback below reads and writes the same fields, chiefly player, isPreparedPlay and
 * isSeekUseing.
 */
public class  AnswerVideoPlayActivity extends BetterActivity implements IMediaPlayer.OnErrorListener,
        TextureView.SurfaceTextureListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnInfoListener, OnPlayModeListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener
{
    @BindView(R.id.better_logo)
    ImageView mBetterLogo;
    @BindView(R.id.better_loading)
    ImageView mIvBetterLoading;
    @BindView(R.id.better_screen)
    CheckBox mIvScreen;
    @BindView(R.id.lock_bnt)
    CheckBox mLockBnt;
    @BindView(R.id.tv_netstatus)
    TextView mTvNetStatus;
    @BindView(R.id.btn_netstatus)
    Button mBtnNetStatus;
    @BindView(R.id.ll_netstatus)
    LinearLayout mLinearNetStatus;
    @BindView(R.id.tv_qingxidu)
    TextView mTvQxd;
    @BindView(R.id.iv_next)
    ImageView nVideoNext;
    @BindView(R.id.tv_comm)
    CheckBox tvComm;

    @BindView(R.id.audio_surfaceView)
    TextureView mSurfaceView;
    /**
     * While true, double taps and scrolls are ignored, single taps toggle only the lock button,
     * and onBackPressed does nothing.
     */
    private boolean mScreenIsLocked;//屏幕是否被锁定
    @BindView(R.id.rl_vedio)
    RelativeLayout mRlVedio;
    @BindView(R.id.iv_stop)
    ImageView mIvPlayStop;
    @BindView(R.id.better_back)
    ImageView mBack;
    @BindView(R.id.tv_zhuanshu)
    TextView mTvSpeed; //倍数设置控件
    /**
     * Built once in initPlayWindow during onCreate; showPlaySet reads its size without a null
     * check, so it relies on that order.
     */
    private PopupWindow setDefinitionsPop;
    @BindView(R.id.tv_tiaojie)
    TextView mTvTiaojie;
    //进度相关
    @BindView(R.id.skb_progress)
    SeekBar mSkbProgress;
    @BindView(R.id.tv_max_time)
    TextView mTvMaxTime;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.linearBottom_control)
    LinearLayout mLinearBottomControl;
    @BindView(R.id.linear_top_control)
    LinearLayout mLinearTopControl;
    @BindView(R.id.audio_layout)
    RelativeLayout mAudioLayout;
    private Timer mTimer;
    /**
     * Receives MESSAGE_ID_VEDIO_LOADED from mTimer every second and delayed
     * MESSAGE_ID_CLOSE_BUTTON messages that auto-hide the controls.
     */
    private WeakHandler mHandler;
    @BindView(R.id.tv_title_name)
    TextView mTvTitleName;

    private PopupWindow mSpeedPop;
    @BindView(R.id.im_yuyin)
    CheckBox imYuyin;

    /**
     * Sent with the video id to setVideoPlayInfo in playDRMVideo.
     */
    private static final String COURSE_USER_ID = "YOUR_USER_ID";
    private static final String COURSE_API_KEY = "YOUR_API_KEY";

    /**
     * 刷新播放进度
     **/
    private static final int MESSAGE_ID_VEDIO_LOADED = 0x0222;

    /**
     * 关闭显示button
     */
    private static final int MESSAGE_ID_CLOSE_BUTTON = 0x0111;

    //dw相关
    private Map<String, Integer> mDefinitions;
    private DWIjkMediaPlayer player;
    private Surface surface;
    /**
     * The requested definition; switchQingxidu updates it, and initPlayWindow and onPrepared read
     * it to pick the highlighted entry and the button label.
     */
    private int defaultDefinition = DWMediaPlayer.NORMAL_DEFINITION;
    //播放器相关
    private int bCurrentType = -1;
    private GestureDetector mGestureDetector;
    private TextView mTvGaoqing;
    private TextView mTvPuqing;
    //音量
    private AudioManager mAudioManager;
    @BindView(R.id.pbSmall)
    ProgressBar mPbProgress;
    @BindView(R.id.pbTvTime)
    TextView mPbTvTime;
    @BindView(R.id.pb_linearlayout)
    LinearLayout mPbLinearLayout;
    private int mMaxVolume;
    private int mVolume; //当前音量
    /**
     * Window brightness in the 0..1 range when a brightness drag began; setBrightness offsets from
     * it rather than from the live value.
     */
    private float mBirghtBegin;  //亮度
    /**
     * Player position in milliseconds when a horizontal drag began; each scroll event recomputes
     * the target from this fixed start.
     */
    private long mSeekBeginPostion;//seek开始的地方
    /**
     * Latest seek bar value in milliseconds; both seek paths pass it to player.seekTo.
     */
    private int currentProgress; //当前进度
    private int currentSpeed = 0; //0=x1.0  1=x1.25  2=x1.5  3=x2.0

    private AlphaAnimation anim;
    /**
     * True only after the user pauses through playStopChange; onResume and onPrepared then leave
     * playback paused, while a pause from onStop leaves it false so playback resumes.
     */
    private boolean bZhuDongPause;
    /**
     * True while the seek bar or a horizontal scroll is being dragged; the timer refresh skips
     * updates so it does not overwrite the dragged position, and setTvTiaojieGone commits the seek
     * when it is true.
     */
    private boolean isSeekUseing; //seekbar是否在拖动

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must run before setContentView; the framework throws if the feature
        // is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_video_play);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(512);
        // Binding must follow setContentView and precede initOtherData, because every method after
        // it uses the bound views.
        ButterKnife.bind(this);
        // initOtherData creates the player, so it must run before initListener registers callbacks
        // on it.
        initOtherData();
        initListener();
        // The TextureView may not have a surface yet, in which case surface is still null here and
        // onSurfaceTextureAvailable attaches it later.
        playDRMVideo();
    }

    /**
     * initPlayData must come before initGesture and initHandler, whose callbacks use player and
     * mAudioManager; initHandler also starts the one-second timer.
     */
    private void initOtherData() {
        initHideView();
        initPlayData();
        initGesture();
        initHandler();
        initPlayWindow();
    }

    @Override
    public void onPlayMode(MediaMode mediaMode) {

    }

    /**
     * mMaxVolume is read once here and becomes the upper bound and the percentage base in
     * onVolumeSlide.
     */
    private void initPlayData() {
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mTvTitleName.setText("视频解析");

        player = new DWIjkMediaPlayer();
        player.clearMediaData();
        player.setDefaultPlayMode(MediaMode.VIDEOAUDIO, AnswerVideoPlayActivity.this);
    }

    /**
     * mRlVedio's touches feed the GestureDetector through onTouch; the player callbacks all come
     * back to this activity.
     */
    private void initListener() {
        mRlVedio.setOnTouchListener(this);
        mSurfaceView.setSurfaceTextureListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
        player.setOnInfoListener(this);
        mSkbProgress.setOnSeekBarChangeListener(this);
    }

    private void initGesture() {
        // The callbacks below work together: onDown claims the gesture, onScroll adjusts values
        // live, and tap, long press, fling or an unconsumed ACTION_UP end it through
        // setTvTiaojieGone.
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles play/pause unless the screen is locked.
                if (mScreenIsLocked) {
                    return false;
                } else {
                    playStopChange();
                }
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                setTvTiaojieGone();
                if (isPreparedPlay && player != null && mLinearNetStatus.getVisibility() == View.GONE) {
                    if (mScreenIsLocked) {
                        setTabControlWidget(mLockBnt.getVisibility() == View.GONE);
                    } else {
                        setTabControlWidget(mLinearBottomControl.getVisibility() == View.GONE);
                    }
                }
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

            // Returning true claims the down event, so the detector keeps receiving the move
            // events that produce onScroll.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (isPreparedPlay && player != null) {
                    if (mScreenIsLocked)
                        return true;
                    // Horizontal wins when |dx| reaches the slop and exceeds |dy|. A vertical drag
                    // starting in the middle fifth of the screen picks no mode, so the choice is
                    // tried again on the next event.
                    if (bCurrentType == -1) {
                        if (Math.abs(distanceX) >= ViewConfiguration.get(AnswerVideoPlayActivity.this).getScaledTouchSlop() && Math.abs(distanceX) > Math.abs(distanceY)) {
                            bCurrentType = 2;
                            mSeekBeginPostion = player.getCurrentPosition();
                        } else if (Math.abs(distanceY) >= ViewConfiguration.get(AnswerVideoPlayActivity.this).getScaledTouchSlop() && Math.abs(distanceY) > Math.abs(distanceX)) {
                            // Right two fifths of the width control volume and left two fifths
                            // brightness; on a 1080 px wide screen, volume needs x > 648 and
                            // brightness x < 432.
                            if (e1.getX() > BaseUtil.getScreenWidth(mActivity) * 3.0 / 5) {
                                bCurrentType = 1;
                                mTvTiaojie.setVisibility(View.VISIBLE);
                                mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            } else if (e1.getX() < BaseUtil.getScreenWidth(mActivity) * 2.0 / 5 && (bCurrentType == -1 || bCurrentType == 1)) {
                                bCurrentType = 0;
                                mTvTiaojie.setVisibility(View.VISIBLE);
                                mBirghtBegin = getWindow().getAttributes().screenBrightness;
                                // A window brightness of -1 means the window follows the system
                                // setting, so the system value (0..255) is scaled to 0..1; for
                                // example, 128 gives about 0.502. If the setting is missing, the
                                // start stays -1 and setBrightness clamps the result.
                                if (mBirghtBegin == -1) {
                                    try {
                                        mBirghtBegin = android.provider.Settings.System.getInt(getContentResolver(),
                                                android.provider.Settings.System.SCREEN_BRIGHTNESS) / 255.0f;
                                    } catch (Settings.SettingNotFoundException ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    // isSeekUseing stops the timer from moving the bar under the finger; the
                    // actual seek waits for setTvTiaojieGone.
                    if (bCurrentType == 2) {
                        isSeekUseing = true;
                        mPbLinearLayout.setVisibility(View.VISIBLE);
                        setSeekBar(mSeekBeginPostion, e2.getX() - e1.getX());
                    } else if (bCurrentType == 0) {
                        // Screen y grows downward, so e1.y - e2.y is positive for an upward drag,
                        // which raises brightness or volume.
                        setBrightness(mBirghtBegin, e1.getY() - e2.getY());
                    } else if (bCurrentType == 1) {
                        onVolumeSlide(mVolume, e1.getY() - e2.getY());
                    }
                    return true;
                }
                return true;
            }
        });
    }

    //滑动调节进度条
    public void setSeekBar(float seekBeginPostion, float distance) {
        if (player == null) {
            return;
        }
        // A drag across one full screen width moves a quarter of the duration. For example, with a
        // 1080 px width and a 600000 ms video, a 540 px drag adds 540 * 600000 / 4320 = 75000 ms,
        // then the result is clamped to 0..duration. Only the views change here.
        int size = (int) (seekBeginPostion + (distance * player.getDuration() / (BaseUtil.getScreenWidth(mActivity) * 4)));
        if (size < 0) {
            size = 0;
        }
        if (size > player.getDuration()) {
            size = (int) player.getDuration();
        }
        mSkbProgress.setProgress(size);
        mPbProgress.setProgress(size);
        mPbTvTime.setText(BaseUtil.millsecondsToStr(Long.valueOf(size)));
        mTvTime.setText(BaseUtil.millsecondsToStr(Long.valueOf(size)));
    }

    /**
     * Each 200 px of drag changes brightness by 0.1, clamped to 0..1. For example, a start of 0.5
     * plus a 400 px upward drag gives 0.7, shown as "70%". Writing the window attribute overrides
     * the system brightness for this window only.
     */
    public void setBrightness(float birghtBegin, float f) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        float size = (float) (birghtBegin + f * 0.1 / 200.0);
        if (size > 1) {
            size = 1;
        } else if (size < 0) {
            size = 0;
        }
        mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.play_gesture_brightness), null, null);
        mTvTiaojie.setText((int) (size * 100) + "%");
        lp.screenBrightness = size;
        getWindow().setAttributes(lp);
    }

    /**
     * 2000 px of drag spans the whole volume range, and the int cast truncates toward zero. With
     * mMaxVolume 15 and a 400 px upward drag, 400 * 15 / 2000 = 3 steps; volume 6 then shows 6 *
     * 100 / 15 = 40%. Flags 0 set the stream without showing system volume UI.
     */
    private void onVolumeSlide(int volume, float f) {
        int change = volume + (int) ((f * mMaxVolume) / 2000);
        int volume2 = change > mMaxVolume ? mMaxVolume : change < 0 ? 0 : change;
        if (volume2 == 0) {
            mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.play_gesture_volume_no), null, null);
        } else {
            mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.play_gesture_volume), null, null);
        }
        mTvTiaojie.setText(volume2 * 100 / mMaxVolume + "%");
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume2, 0);
    }

    /**
     * The retry button acts on the current network. On cellular, it records consent in
     * allow_nowifi and restarts loading. With no network, the panel stays and a toast repeats the
     * warning. Otherwise the panel hides, and playback either resumes or, if never prepared,
     * restarts.
     */
    @OnClick(R.id.btn_netstatus)
    public void netStatusChange() {
        if (BaseUtil.getNetworkType() != null && "NO_WIFI".equals(BaseUtil.getNetworkType())) {
            BaseApplication.allow_nowifi = true;
            mLinearNetStatus.setVisibility(View.GONE);
            playDRMVideo();
        } else if (BaseUtil.getNetworkType() == null) {
            mLinearNetStatus.setVisibility(View.VISIBLE);
            mTvNetStatus.setText("网络未连接，请检查网络设置");
            mBtnNetStatus.setText("点击重试");
            ToastBetter.show("网络未连接，请检查网络设置", Toast.LENGTH_SHORT);
        } else {
            mLinearNetStatus.setVisibility(View.GONE);
            if (isPreparedPlay && player != null && !player.isPlaying()) {
                player.start();
            } else if (!isPreparedPlay && player != null) {
                playDRMVideo();
            }
        }
    }

    /**
     * Resumes automatically unless the user paused; a pause from onStop does not set
     * bZhuDongPause, so playback comes back here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (player != null && !player.isPlaying() && !bZhuDongPause) {
            player.start();
            mIvPlayStop.setImageResource(R.drawable.play_icon);
        }
        if (null != player && player.isPlaying()) stopLoadingAnimation();
    }

    /**
     * Shared by the iv_stop click and double tap; stop_icon marks the paused state and play_icon
     * the playing state.
     */
    @OnClick(R.id.iv_stop)
    public void playStopChange() {
        if (null != player && player.isPlaying()) {
            player.pause();
            mIvPlayStop.setImageResource(R.drawable.stop_icon);
            bZhuDongPause = true;
        } else if (null != player && !player.isPlaying()) {
            player.start();
            mIvPlayStop.setImageResource(R.drawable.play_icon);
            bZhuDongPause = false;
        }
    }

    //滑动信息条消失
    public void setTvTiaojieGone() {
        // A pending gesture seek is committed here to the position that setSeekBar left on the
        // seek bar; the overlays then hide and the mode resets, so the next scroll picks a new
        // mode.
        if (isSeekUseing) {
            if (player != null) {
                currentProgress = mSkbProgress.getProgress();
                mIvPlayStop.setImageResource(R.drawable.play_icon);
                player.seekTo(currentProgress);
            }
            isSeekUseing = false;
        }
        mTvTiaojie.setVisibility(View.GONE);
        mPbLinearLayout.setVisibility(View.GONE);
        bCurrentType = -1;
    }

    //隐藏三个一进入不显示的界面
    private void initHideView() {
        // The next-video, comment and voice controls start hidden; lock, definition and speed
        // controls start visible.
        nVideoNext.setVisibility(View.GONE);
        tvComm.setVisibility(View.GONE);
        imYuyin.setVisibility(View.GONE);
        mLockBnt.setVisibility(View.VISIBLE);
        mTvQxd.setVisibility(View.VISIBLE);
        mTvSpeed.setVisibility(View.VISIBLE);
        mIvPlayStop.setImageResource(R.drawable.play_icon);
    }

    //播放
    private void playDRMVideo() {
        // The id comes from the launching intent; a null extra is passed to setVideoPlayInfo as
        // is.
        String id = getIntent().getStringExtra("video_id");
        // The player is stopped and reset first, so the repeat calls from netStatusChange start
        // from an idle player before new video info is set.
        player.pause();
        player.stop();
        player.reset();
        player.setVideoPlayInfo(id, COURSE_USER_ID, COURSE_API_KEY, "", this);
        player.setAudioPlay(false);
        player.setSurface(surface);
        startLoadingAnimation();
        preparePlay();
    }

    @OnClick({R.id.lock_bnt, R.id.iv_stop, R.id.tv_zhuanshu, R.id.tv_qingxidu, R.id.better_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.better_back:
                onBackPressed();
                break;
            case R.id.lock_bnt:
                // The lock state is passed before it is toggled, so locking hides the bars through
                // the unlocked branch, and unlocking shows the lock button through the locked
                // branch.
                setTabControlWidget(mScreenIsLocked);
                mScreenIsLocked = !mScreenIsLocked;
                mBack.setVisibility(mScreenIsLocked ? View.GONE : View.VISIBLE);
                break;
            case R.id.tv_zhuanshu:
                openPopView();
                break;
            case R.id.tv_qingxidu:
                if (null != player && mDefinitions != null) {
                    showPlaySet();
                }
                break;
            default:
                break;
        }
    }


    /**
     * While locked, back is swallowed; otherwise orientation is reset to portrait before
     * finishing.
     */
    @Override
    public void onBackPressed() {
        if (mScreenIsLocked) return;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        finish();
    }

    /**
     * The speed popup is inflated once and reused; each opening re-marks the selected rate from
     * currentSpeed and re-attaches the click listeners.
     */
    private void openPopView() {
        View view;
        if (mSpeedPop == null) {
            view = LayoutInflater.from(this).inflate(R.layout.room_beishu_pop_window, null);
            mSpeedPop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        } else {
            view = mSpeedPop.getContentView();
        }
        TextView mTv1 = (TextView) view.findViewById(R.id.room_tv_beishu1); //1
        TextView mTv2 = (TextView) view.findViewById(R.id.room_tv_beishu2); //1.25
        TextView mTv3 = (TextView) view.findViewById(R.id.room_tv_beishu3); //1.5
        TextView mTv4 = (TextView) view.findViewById(R.id.room_tv_beishu4); //2
        mTv1.setSelected(false);
        mTv2.setSelected(false);
        mTv3.setSelected(false);
        mTv4.setSelected(false); //0=x1.0  1=x1.25  2=x1.5  3=x2.0
        switch (currentSpeed) {
            case 0:
                mTv1.setSelected(true);
                break;
            case 1:
                mTv2.setSelected(true);
                break;
            case 2:
                mTv3.setSelected(true);
                break;
            case 3:
                mTv4.setSelected(true);
                break;
            default:
                break;
        }
        mTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSpeed(0);
                mSpeedPop.dismiss();
            }
        });
        mTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSpeed(1);
                mSpeedPop.dismiss();
            }
        });
        mTv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSpeed(2);
                mSpeedPop.dismiss();
            }
        });
        mTv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSpeed(3);
                mSpeedPop.dismiss();
            }
        });
        mSpeedPop.setTouchable(true);
        mSpeedPop.setBackgroundDrawable(new BitmapDrawable());
        // The popup anchors below mTvSpeed, so the -165 dp y offset lifts it above the button, and
        // the -5 dp x offset nudges it left.
        mSpeedPop.showAsDropDown(mTvSpeed,
                -BaseUtil.dip2px(5),
                -BaseUtil.dip2px(165));
    }

    /**
     * Maps index 0..3 to the rates 1.0, 1.25, 1.5 and 2.0 and to the button label; currentSpeed is
     * stored so onPrepared applies the rate again after a restart or definition switch. Other
     * indices change nothing.
     */
    private void setSpeed(int i) {
        float currentspeed = 1.0f;
        switch (i) {
            case 0:
                currentSpeed = 0;
                currentspeed = 1.0f;
                player.setSpeed(currentspeed);
                mTvSpeed.setText("x1.0");
                break;
            case 1:
                currentSpeed = 1;
                currentspeed = 1.25f;
                player.setSpeed(currentspeed);
                mTvSpeed.setText("x1.25");
                break;
            case 2:
                currentSpeed = 2;
                currentspeed = 1.5f;
                player.setSpeed(currentspeed);
                mTvSpeed.setText("x1.5");
                break;
            case 3:
                currentSpeed = 3;
                currentspeed = 2.0f;
                player.setSpeed(currentspeed);
                mTvSpeed.setText("x2.0");
                break;
            default:
                break;
        }
    }

    public void showPlaySet() {
        // 在清晰度按钮上方居中显示或关闭清晰度弹窗
        int[] location = new int[2];
        mTvQxd.getLocationOnScreen(location);
        // The popup's width and height are the fixed 60 dp by 85 dp set in initPlayWindow. For
        // example, a button at x = 900 that is 100 px wide, with a 180 px popup, gives x = 900 +
        // 50 - 90 = 860.
        int x = location[0] + mTvQxd.getWidth() / 2 - setDefinitionsPop.getWidth() / 2;
        int y = location[1] - setDefinitionsPop.getHeight();
        if (!setDefinitionsPop.isShowing()) {
            setDefinitionsPop.showAtLocation(mTvQxd, Gravity.NO_GRAVITY, x, y);
        } else {
            setDefinitionsPop.dismiss();
        }
    }

    /**
     * Position saved by switchQingxidu and restored by onPrepared's seekTo; it stays 0 until the
     * first switch, so the first prepare seeks to the start.
     */
    private long currentLength;

    /**
     * Switching definition fully re-prepares the player on the same surface, and onPrepared seeks
     * back to currentLength.
     */
    private void switchQingxidu(Integer dwmediaplayer) {
        if (null == player) {
            return;
        }
        currentLength = player.getCurrentPosition();
        // 清晰度切换
        player.pause();
        player.stop();
        closeWin();
        ToastBetter.show("切换中,请稍候", Toast.LENGTH_SHORT);
        startLoadingAnimation();
        // Clearing isPreparedPlay blocks gestures, taps and progress refreshes until onPrepared
        // runs for the new definition.
        isPreparedPlay = false;
        defaultDefinition = dwmediaplayer;
        player.reset();
        player.setSurface(surface);
        try {
            // If setting the definition throws, the error is logged and the switch stops here
            // without preparing or updating the label.
            player.setDefinition(getApplicationContext(), dwmediaplayer);
        } catch (IOException e) {
            e.printStackTrace();
            stopLoadingAnimation();
            return;
        }
        player.prepareAsync();
        mHandler.sendEmptyMessageDelayed(MESSAGE_ID_CLOSE_BUTTON, 5000);
        refreshDefView(dwmediaplayer);
        mIvPlayStop.setImageResource(R.drawable.play_icon);
    }

    /**
     * Highlights the chosen entry in head_bg and dims the other, then labels the button "高清" for
     * high definition and "标清" for any other value.
     */
    private void refreshDefView(int dwmediaplayer) {
        mTvGaoqing.setTextColor(dwmediaplayer == DWMediaPlayer.HIGH_DEFINITION.intValue() ? ContextCompat.getColor(AnswerVideoPlayActivity.this, R.color.head_bg) :
                ContextCompat.getColor(AnswerVideoPlayActivity.this, R.color.little_white));
        mTvPuqing.setTextColor(dwmediaplayer == DWMediaPlayer.NORMAL_DEFINITION.intValue() ? ContextCompat.getColor(AnswerVideoPlayActivity.this, R.color.head_bg) :
                ContextCompat.getColor(AnswerVideoPlayActivity.this, R.color.little_white));
        if (dwmediaplayer == DWMediaPlayer.HIGH_DEFINITION) {
            mTvQxd.setText("高清");
        } else {
            mTvQxd.setText("标清");
        }
    }

    public void closeWin() {
        if (setDefinitionsPop != null && setDefinitionsPop.isShowing()) {
            setDefinitionsPop.dismiss();
        }
    }

    /**
     * Runs once; focusable plus outside-touchable makes a touch outside the popup dismiss it, and
     * ColorDrawable(0) gives it a transparent background.
     */
    public void initPlayWindow() {
        if (setDefinitionsPop == null) {
            View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.qxd_play_tran, null);
            setDefinitionsPop = new PopupWindow(view, BaseUtil.dip2px(60), BaseUtil.dip2px(85));
            setDefinitionsPop.setFocusable(true);
            setDefinitionsPop.setOutsideTouchable(true);
            setDefinitionsPop.update();
            ColorDrawable dw = new ColorDrawable(0);
            setDefinitionsPop.setBackgroundDrawable(dw);

            mTvGaoqing = (TextView) view.findViewById(R.id.tv_gaoqing);
            mTvPuqing = (TextView) view.findViewById(R.id.tv_puqing);

            mTvGaoqing.setTextColor(defaultDefinition == DWMediaPlayer.HIGH_DEFINITION.intValue() ? ContextCompat.getColor(AnswerVideoPlayActivity.this, R.color.head_bg) :
                    ContextCompat.getColor(AnswerVideoPlayActivity.this, R.color.little_white));
            mTvPuqing.setTextColor(defaultDefinition == DWMediaPlayer.NORMAL_DEFINITION.intValue() ? ContextCompat.getColor(AnswerVideoPlayActivity.this, R.color.head_bg) :
                    ContextCompat.getColor(AnswerVideoPlayActivity.this, R.color.little_white));

            mTvGaoqing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchQingxidu(DWMediaPlayer.HIGH_DEFINITION);
                }
            });
            mTvPuqing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchQingxidu(DWMediaPlayer.NORMAL_DEFINITION);
                }
            });
        }
    }

    /**
     * Fades controls in or out. When locked, only the lock button is affected. When unlocked, both
     * bars change, plus the lock button in landscape or the screen checkbox in portrait. Nothing
     * happens once the activity is destroyed, which covers close messages that arrive late.
     */
    public void setTabControlWidget(boolean show) {
        if (BaseUtil.isDestroyed(mActivity))
            return;
        boolean isVertical = mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (mScreenIsLocked) {
            if (show) {
                visibleView(mLockBnt);
            } else {
                doneView(mLockBnt);
            }
        } else {
            if (show) {
                visibleView(mLinearBottomControl);
                visibleView(mLinearTopControl);
                if (!isVertical) {
                    visibleView(mLockBnt);
                } else {
                    visibleView(mIvScreen);
                }
            } else {
                doneView(mLinearBottomControl);
                doneView(mLinearTopControl);
                if (!isVertical) {
                    doneView(mLockBnt);
                } else {
                    doneView(mIvScreen);
                }
            }
        }
        // Showing restarts a single five-second auto-hide timeout; hiding cancels any that is
        // pending.
        if (show) {
            if (mHandler.hasMessages(MESSAGE_ID_CLOSE_BUTTON)) {
                mHandler.removeMessages(MESSAGE_ID_CLOSE_BUTTON);
            }
            mHandler.sendEmptyMessageDelayed(MESSAGE_ID_CLOSE_BUTTON, 5000);
        } else if (mHandler.hasMessages(MESSAGE_ID_CLOSE_BUTTON)) {
            mHandler.removeMessages(MESSAGE_ID_CLOSE_BUTTON);
        }
    }

    /**
     * The Timer runs on its own thread, so it only posts MESSAGE_ID_VEDIO_LOADED, and the views
     * are updated in the handler callback instead.
     */
    private void initHandler() {
        mHandler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MESSAGE_ID_CLOSE_BUTTON:
                        setTabControlWidget(false);
                        break;
                    case MESSAGE_ID_VEDIO_LOADED:
                        if (!BaseUtil.isDestroyed(AnswerVideoPlayActivity.this)) {
                            // Refresh is skipped before prepare and during a drag, so the bar does
                            // not jump back under the user's finger.
                            if (isPreparedPlay && player != null && !isSeekUseing) {
                                int currentPosition = (int) player.getCurrentPosition();
                                if (!isSeekUseing)
                                    currentProgress = currentPosition;
                                mSkbProgress.setProgress(currentPosition);
                                mPbProgress.setProgress(currentPosition);
                                mPbTvTime.setText(BaseUtil.millsecondsToStr(Long.valueOf(currentPosition)));
                                mTvTime.setText(BaseUtil.millsecondsToStr(Long.valueOf(currentPosition)));
                            }
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // The first tick fires immediately, then one per 1000 ms, until onDestroy cancels the
        // timer.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(MESSAGE_ID_VEDIO_LOADED);
            }
        }, 0, 1000);
    }

    //缓冲回调
    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        // The buffered percent becomes a position on the secondary bar; for example, 40% of a
        // 600000 ms video gives 240000. Updates arrive only while playing.
        if (player != null && player.isPlaying()) {
            long duration = player.getDuration();
            mSkbProgress.setSecondaryProgress((int) (percent * duration / 100));
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        return false;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        return false;
    }

    //播放完毕回调
    @Override
    public void onCompletion(IMediaPlayer mp) {
        // The flag is cleared before finish, so completion closes the activity only once.
        if (isPreparedPlay) {
            isPreparedPlay = false;
            finish();
        }
    }

    /**
     * Set only in onPrepared and cleared on definition switch, completion and destroy; gestures,
     * taps, progress refresh and netStatusChange all check it.
     */
    private boolean isPreparedPlay = false;

    //preplay
    @Override
    public void onPrepared(IMediaPlayer mp) {
        // The loading animation stops before the destroyed check, because prepare is asynchronous
        // and can complete after the activity is gone.
        if (player != null) {
            stopLoadingAnimation();
        }
        // onDestroy sets player to null, so the calls below would fail on a destroyed activity.
        if (isDestroyed()) return;
        if (!bZhuDongPause) player.start();
        // This restores the position saved by switchQingxidu, and also applies the rate chosen
        // before the re-prepare.
        player.seekTo(currentLength);
        //需要调整该速度
        switch (currentSpeed) {
            //0=x1.0  1=x1.25  2=x1.5  3=x2.0
            case 0:
                player.setSpeed(1.0f);
                break;
            case 1:
                player.setSpeed(1.25f);
                break;
            case 2:
                player.setSpeed(1.5f);
                break;
            case 3:
                player.setSpeed(2.0f);
                break;
            default:
                break;
        }
        isPreparedPlay = true;
        // Definitions are known only after prepare, so the definition button does nothing until
        // this point.
        mDefinitions = player.getDefinitions();
        mTvMaxTime.setText(BaseUtil.millsecondsToStr(Long.valueOf(player.getDuration())));
        mSkbProgress.setMax((int) player.getDuration());
        mPbProgress.setMax((int) player.getDuration());
        if (defaultDefinition == DWMediaPlayer.HIGH_DEFINITION.intValue())
        {
            mTvQxd.setText("高清");
        } else {
            mTvQxd.setText("标清");
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * The player is detached before the Surface is released; returning true lets the TextureView
     * release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (null != player) {
            player.setSurface(null);
        }
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    //dwplayer相关
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Any earlier Surface is released before a new one wraps the fresh texture, so each
        // texture has exactly one Surface attached to the player.
        if (null != player) {
            if (surface != null) {
                surface.release();
            }
            surface = new Surface(surfaceTexture);
            player.setSurface(surface);
        }
    }

    // 暂停播放器
    @Override
    protected void onStop() {
        // Pauses without setting bZhuDongPause, so onResume restarts playback on return.
        super.onStop();
        if (null != player && player.isPlaying()) {
            player.pause();
            mIvPlayStop.setImageResource(R.drawable.stop_icon);
        }
    }

    //Activity销毁是释放播放器资源
    @Override
    protected void onDestroy() {
        // The player is stopped, reset and released, then nulled so late callbacks see null;
        // cancelling the timer stops further refresh messages.
        super.onDestroy();
        isPreparedPlay = false;
        if (player != null) {
            player.pause();
            player.stop();
            player.reset();
            player.release();
            player = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * A null network type means no connection. "NO_WIFI" means cellular and needs the allow_nowifi
     * consent. In either blocking case the panel shows and nothing is prepared, until the retry
     * button calls playDRMVideo again.
     */
    private void preparePlay() {
        // 检查网络是否可用
        if (BaseUtil.getNetworkType() == null) {
            mLinearNetStatus.setVisibility(View.VISIBLE);
            mTvNetStatus.setText("网络未连接，请检查网络设置");
            mBtnNetStatus.setText("点击重试");
            return;
        } else if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi) {
            mLinearNetStatus.setVisibility(View.VISIBLE);
            mTvNetStatus.setText("您正在使用非wifi网络，播放将产生流量费用");
            mBtnNetStatus.setText("继续播放");
            return;
        } else if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && BaseApplication.allow_nowifi) {
            ToastBetter.show("正在使用流量播放", Toast.LENGTH_SHORT);
        }
        // start is called right after the asynchronous prepare; onPrepared also starts playback
        // unless the user has paused.
        player.prepareAsync();
        player.start();
    }

    /**
     * 开始loading动画
     */
    private void startLoadingAnimation() {
        mBetterLogo.setVisibility(View.VISIBLE);
        mIvBetterLoading.setVisibility(View.VISIBLE);
        // mIvBetterLoading's background must be an AnimationDrawable, or this cast throws; the
        // isRunning check avoids restarting a running animation.
        AnimationDrawable animationDrawable = (AnimationDrawable) mIvBetterLoading.getBackground();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    /**
     * 停止loading动画
     */
    private void stopLoadingAnimation() {
        mBetterLogo.setVisibility(View.GONE);
        mIvBetterLoading.setVisibility(View.GONE);
        AnimationDrawable animationDrawable = (AnimationDrawable) mIvBetterLoading.getBackground();
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    //侦听器：在调节过程中进行触发
    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        // currentProgress follows both user drags and the timer's programmatic updates, but only
        // user drags rewrite the time labels here.
        currentProgress = progress;
        if (fromUser) {
            mPbTvTime.setText(BaseUtil.millsecondsToStr(Long.valueOf(currentProgress)));
            mTvTime.setText(BaseUtil.millsecondsToStr(Long.valueOf(currentProgress)));
        }
    }

    /**
     * Freezes timer updates and cancels auto-hide while the thumb is held.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isSeekUseing = true;
        if (mHandler.hasMessages(MESSAGE_ID_CLOSE_BUTTON)) {
            mHandler.removeMessages(MESSAGE_ID_CLOSE_BUTTON);
        }
    }

    /**
     * Seeks to the released position and restarts the five-second auto-hide.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isSeekUseing = false;
        mIvPlayStop.setImageResource(R.drawable.play_icon);
        player.seekTo(currentProgress);
        mHandler.sendEmptyMessageDelayed(MESSAGE_ID_CLOSE_BUTTON, 5000);
    }

    // 渐显控件
    public void visibleView(View view) {
        // Both fades run 300 ms linearly; visibility is set at once, and the animation only
        // affects how the change looks.
        anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(300);
        anim.setInterpolator(this, android.R.interpolator.linear);
        view.startAnimation(anim);
        view.setVisibility(View.VISIBLE);
    }

    // 渐隐控件
    public void doneView(View view) {
        anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(300);
        anim.setInterpolator(this, android.R.interpolator.linear);
        view.startAnimation(anim);
        view.setVisibility(View.GONE);
    }

    /**
     * All touches on the video area go through the gesture detector.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * An ACTION_UP that no view consumes lands here, which ends a slide by committing any pending
     * seek through setTvTiaojieGone.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            setTvTiaojieGone();
        }
        return super.onTouchEvent(event);
    }
}
