/*
 * Runs the anchor side of a live show: it counts down 3-2-1, sets up the TXLivePusher camera push,
 * and on push event 1003 either sends the stored RoomCreateLive message (no room id yet) or sends
 * LiveStart and fetches a push URL, which startStream then pushes to. beginTime and liveTime track
 * pushed time across pauses and feed the after-live screen. Socket events (ErrorSocket,
 * RoomCloseSocket, user enter and quit) and EventBus events for music and volume arrive on the
 * main thread. Camera and microphone permissions are checked on every resume before the preview
 * starts, and isEnter makes sure LiveAfterActivity is opened at most once.
 */
package com.obvanix.app.account.activity.show.tencent;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.base.BaseShowActivity;
import com.obvanix.app.account.activity.live.LiveAfterActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.Mp3Info;
import com.obvanix.app.account.bean.VolumeNum;
import com.obvanix.app.account.bean.callbacksocketbean.RoomInfo;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.fragment.HighMusicFragment;
import com.obvanix.app.account.listener.BetterAnimatorListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.socket.bean.ErrorSocket;
import com.obvanix.app.account.socket.bean.RoomCloseSocket;
import com.obvanix.app.account.socket.bean.UserEnterRoomAll;
import com.obvanix.app.account.socket.bean.UserQuitRoom;
import com.obvanix.app.account.socket.send.LiveStart;
import com.obvanix.app.account.socket.send.RoomCreateLive;
import com.obvanix.app.account.socket.send.RoomEnter;
import com.obvanix.app.account.socket.send.RoomQuit;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.WeakHandler;
import com.google.gson.reflect.TypeToken;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public class TenLiveShowPublishActivity extends BaseShowActivity {

    private static final String TAG = "TenLiveShowPublishActivity";
    private TXLivePusher mLivePusher;
    private TXCloudVideoView mCameraPreview;//腾讯
    private AudioManager mAudioManager;
    private TXLivePushConfig mLivePushConfig;//腾讯
    /**
     * Push URL returned by the server; startStream does nothing while it is empty.
     */
    private String mUrl = "";
    public RoomInfo roomInfo;

    private Call callStream;
    /**
     * Countdown value shown first; the repeat listener lowers it to 2 and then 1.
     */
    private int initNumber = 3;
    private WeakHandler mHandler;
    private RxPermissions rxPermissions;
    /**
     * Set once LiveAfterActivity has been started, so later close or error events do not open it
     * again.
     */
    private boolean isEnter = false;
    /**
     * Set true by push event 1003 and cleared by startStream after startPusher, so a late URL
     * response cannot start the pusher a second time.
     */
    private boolean initDone  = false;
    private boolean bRetry;
    private boolean living;
    private int beauty;

    /**
     * Wall-clock start (ms) of the current timed segment, or 0 when no segment is running.
     */
    private long beginTime;
    /**
     * Accumulated pushed time in ms; trunLiveAfter compares it against three minutes.
     */
    public long liveTime;
    /**
     * Background-music volume in 0..1, kept so the music dialog opens with the last value.
     */
    private float currentVolume=0.6f;

    /**
     * Reentrancy guard for startCameraPreviewWithPermCheck; false while a permission request or
     * its dialog is pending.
     */
    private boolean finishedCheck = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initVideo must run before mCameraPreview is resized below, and
        // mAudioManager must be set before createKSYStreamer reads the voice-call volume.
        initHandler();
        initVideo();
        rxPermissions = new RxPermissions(this);
        mAudioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        room_id = getIntent().getStringExtra("room_id");
        // Root view stays hidden during setup; endLiveX uses its visibility to choose between the
        // after-live screen and a plain finish.
        rlRootView.setVisibility(View.GONE);
        mCameraPreview.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        createKSYStreamer();

        initDaoJiShi();
    }

    private void initVideo() {
        mCameraPreview = (TXCloudVideoView) maxVideo;
    }

    private void initHandler() {
        mHandler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Message 1600 ends the show as seen from the non-owner side (live_self false,
                // liveafter1 "7"); the isEnter check makes repeated messages harmless.
                if (msg.what == 1600 && !(isEnter)) {
                    Intent intent_success = new Intent(BaseApplication.getInstance(), LiveAfterActivity.class);
                    intent_success.putExtra("liveafter1", "7");
                    intent_success.putExtra("look_user_num", room_online_count);
                    intent_success.putExtra("get_num", cur_coin+"");
                    intent_success.putExtra("live_self", false);
                    intent_success.putExtra("room_id", room_id);
                    intent_success.putExtra("liveinfo", mLiveInfo);
                    startActivity(intent_success);
                    living=false;
                    // isEnter is set after finish(), but since all of this runs on the main
                    // thread, no second message can slip in between.
                    finish();
                    isEnter = true;
                }

                return false;
            }
        });
    }

    /**
     * Asks the server for the push URL of this room; its success path hands the URL to
     * startStream, and any failure or error closes the activity.
     */
    private void getPushUrl(){
        Map<String, String> params = new HashMap<>();
        params.put("video_id",getIntent().getStringExtra("video_id"));
        params.put("room_id", room_id);
        // begin_time is sent in seconds, e.g. 1700000000123 ms becomes 1700000000.
        params.put("begin_time", (System.currentTimeMillis() / 1000) + "");//单位秒
        params.put("source_type", "4");
        callStream = BetterHttpService.Companion.getInstance().post(R.string.url_push_room, params, new NetListener<String>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>() {}.getType();
            }

            @Override
            public void onSuccess(String url) {
                mUrl = url;
                startStream();
            }

            @Override
            public void onFail() {
                finish();
            }

            @Override
            public void onError(int errorId, String msg) {
                finish();
            }
        });
    }

    /**
     * Builds the pusher and its config, with a mirrored preview, fixed quality and beauty values,
     * a pause image and a connect retry policy, then registers the event listener that drives the
     * room and URL flow.
     */
    private void createKSYStreamer() {
        mLivePusher = new TXLivePusher(this);
        mLivePushConfig = new TXLivePushConfig();
        mLivePushConfig.setTouchFocus(false);
        // setConfig is called before the later setPauseImg and retry calls on the same config
        // object.
        mLivePusher.setConfig(mLivePushConfig);
        mLivePusher.setMirror(true);

        mLivePusher.setVideoQuality(2,false,false);
        mLivePusher.setBeautyFilter(0,6,6,6);
        mLivePusher.setSpecialRatio(0.6f);

        mLivePushConfig.setPauseImg(300, 10);
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.pause_publish);
        mLivePushConfig.setPauseImg(bitmap);
        mLivePushConfig.setPauseFlag(3);
        mLivePushConfig.setConnectRetryCount(5);//重试5次
        mLivePushConfig.setConnectRetryInterval(1);//1s

        mLivePusher.setPushListener(new ITXLivePushListener() {
            @Override
            public void onPushEvent(int i, Bundle bundle) {
                Log.e("liteav", "onPushEvent i=" + i);
                // Event 1003 starts or continues the time segment and then starts the room flow.
                // Each time it fires, the time elapsed since beginTime is added to liveTime.
                if (i == 1003) {
                    initDone = true;
                    if (beginTime == 0 ) {
                        beginTime = System.currentTimeMillis();
                    }else {
                        liveTime = liveTime+(System.currentTimeMillis() - beginTime);
                        beginTime = System.currentTimeMillis();
                    }
                    RoomCreateLive roomCreateLive = (RoomCreateLive) getIntent().getSerializableExtra("roomCreateLive");
                    // Without a room id, only the RoomCreateLive passed in the intent is sent, and
                    // no push URL is fetched here; getRoomId is the other caller of getPushUrl.
                    if (room_id == null||TextUtils.isEmpty(room_id)){
                        if (roomCreateLive!=null){
                            BaseApplication.getInstance().sendObjectMessage(roomCreateLive);
                        }
                        return;
                    }
                    BaseApplication.getInstance().sendObjectMessage(new LiveStart(room_id, (getIntent().getStringExtra("video_id"))));
                    getPushUrl();
                }else if (i == 1002){
                    mTvAnchorLive.setVisibility(View.GONE);
                    if (bRetry){
                        ToastBetter.show("直播恢复正常，请继续直播哈~",Toast.LENGTH_LONG);
                    }
                    living = true;
                    if (beginTime == 0){
                        beginTime = System.currentTimeMillis();
                    }else {
                        liveTime = liveTime+(System.currentTimeMillis()-beginTime);
                        beginTime = System.currentTimeMillis();
                    }

                }else if(i==1101){
                    ToastBetter.show("上行网络质量很差，观众端已经出现了卡顿",Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onNetStatus(Bundle bundle) {
                Log.e("liteav","onNetStatus");
            }
        });


        // The mic level is the ratio of current to maximum voice-call volume, since ap/am is 1.
        // For example, 5 of 15 gives 5*0.1/(15*0.1) ≈ 0.33.
        double i=mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        double x=mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        double am=0.1;
        double ap=0.1;
        float man= (float) (i*ap/(x*am));//音量适中
        boolean speaker = BaseApplication.bHardWare;
        if (mLivePusher!=null) mLivePusher.setMicVolume(man);
        mLivePusher.setMute(false);
    }

    /**
     * Three animators of 1000 ms with two repeats each run three cycles (3 s) together. The alpha
     * animator's repeat callback counts the text down 3 → 2 → 1, and its end callback hides the
     * view.
     */
    private void initDaoJiShi() {
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator animator2scaleY=ObjectAnimator.ofFloat(textView,"scaleY",1.0f,0.2f);
        animator2scaleY.setDuration(1000);
        animator2scaleY.setRepeatCount(2);
        ObjectAnimator animator2scaleX=ObjectAnimator.ofFloat(textView,"scaleX",1.0f,0.2f);
        animator2scaleX.setDuration(1000);
        animator2scaleX.setRepeatCount(2);
        ObjectAnimator animator2alpha=ObjectAnimator.ofFloat(textView,"alpha",1.0f,0.0f);
        animator2alpha.setDuration(1000);
        animator2alpha.setRepeatCount(2);
        animSet.playTogether(animator2scaleY, animator2scaleX, animator2alpha);
        animSet.start();
        textView.setVisibility(View.VISIBLE);

        textView.setText(String.valueOf(initNumber));
        // The listener is attached after start(), which is still before the first repeat fires one
        // second later.
        animator2alpha.addListener(new BetterAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                textView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                initNumber--;
                textView.setText(String.valueOf(initNumber));
            }
        });

    }

    /**
     * The push starts only when both the URL and event 1003 have arrived, in either order.
     * Clearing initDone makes it a one-shot until 1003 fires again.
     */
    public void startStream() {
        if (!TextUtils.isEmpty(mUrl)&&initDone) {
            mLivePusher.startPusher(mUrl.trim());
            initDone=false;
        }
    }

    @Override
    public void closeLiveX() {
        endLiveX();
    }

    @Override
    public int setLiveType() {
        return ANCHOR_TYPE;
    }

    @Override
    public void endLiveX() {
        // Only the right (confirm) button acts: it closes the open time segment, so its time
        // counts toward bShowDel, and then leaves.
        new DialogCenter(this,2,"确认结束直播吗？",new String[]{"取消","确定"},true,new OnDialogListener(){
            @Override
            public void onRightButton() {
                super.onRightButton();
                if (beginTime!=0){
                    liveTime = liveTime+(System.currentTimeMillis()-beginTime);
                    beginTime=0;
                }
                living = false;
                if (rlRootView.getVisibility() == View.VISIBLE)
                    trunLiveAfter();
                else finish();
            }
        });
    }

    /**
     * Opens the anchor's own after-live screen (live_self true, liveafter1 "8"). It does not call
     * finish itself.
     */
    private void trunLiveAfter() {

        if (isEnter) return;
        Intent intent_success=new Intent(this,LiveAfterActivity.class);
        intent_success.putExtra("liveafter1","8");
        // bShowDel is true only when more than 180000 ms were pushed; for example, 2.5 min
        // (150000) gives false.
        intent_success.putExtra("bShowDel",liveTime > 3*60*1000);
        intent_success.putExtra("look_user_num",room_online_count);
        intent_success.putExtra("liveinfo",mLiveInfo);
        intent_success.putExtra("get_num",cur_coin+"");
        intent_success.putExtra("live_self",true);
        intent_success.putExtra("room_id",room_id);
        startActivity(intent_success);
        isEnter = true;
    }

    /**
     * Volume keys adjust the voice-call stream and the mic gain, and Back asks for confirmation.
     * Every path returns true, so no key reaches the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                upDownVolume(-1);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                upDownVolume(1);
                return true;
            case KeyEvent.KEYCODE_BACK:
                endLiveX();
                return true;
            default:break;
        }
        return true;
    }

    @Override
    public void switchYinpin() {

    }

    @Override
    public void switchWindow() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_yinxiao:
                openYinxiao();
                break;
            case R.id.btn_yinxiao_guan:
                mLivePusher.stopBGM();
                mBtnYinxiaoGuan.setVisibility(View.GONE);
                break;
            case R.id.tv_beauty_set_popup:
                // The popup label holds the next action: "开美颜" (beauty on) means beauty is
                // currently off. The label and icon are swapped after beauty() is called.
                boolean aaa = tvBeautySetPopup.getText().toString().trim().equalsIgnoreCase("开美颜");
                beauty(aaa);
                Drawable topDrawbale3 = aaa?getResources().getDrawable(R.drawable.selector_beauty_popu_live_tran_cont): getResources().getDrawable(R.drawable.selector_beauty_popu_live_tran);
                topDrawbale3.setBounds(0, 0, topDrawbale3.getMinimumWidth(),topDrawbale3.getMinimumHeight());
                tvBeautySetPopup.setCompoundDrawables(topDrawbale3, null, null, null);
                tvBeautySetPopup.setText(aaa ? "关美颜":"开美颜");
                setWin.dismiss();
                break;
            case R.id.tv_light_set_popup:
                // Same label-as-state pattern as beauty. The label changes only when onFlashClick
                // reports success; otherwise a front-camera toast is shown.
                boolean isOpen =  tvLightSetPopup.getText().toString().trim().equalsIgnoreCase("开闪光");
                if (onFlashClick(isOpen)) {
                    Drawable topDrawbale = isOpen ? getResources().getDrawable(R.drawable.selector_light_popu_live_tran_cont):getResources().getDrawable(R.drawable.selector_light_popu_live_tran);
                    topDrawbale.setBounds(0, 0, topDrawbale.getMinimumWidth(), topDrawbale.getMinimumHeight());
                    tvLightSetPopup.setCompoundDrawables(topDrawbale, null, null, null);
                    tvLightSetPopup.setText(isOpen ?  "关闪光" :  "开闪光");
                }else {
                    ToastBetter.show("前置摄像头状态下不支持开启闪光灯",Toast.LENGTH_SHORT);
                }
                break;
            case R.id.tv_flip_set_popup:
                // If the flash label shows it is on, the flash is switched off and the label reset
                // before the camera flips, so the flash does not carry over.
                boolean iscamok =  tvLightSetPopup.getText().toString().trim().equalsIgnoreCase("开闪光");
                if (!iscamok){
                    onFlashClick(false);
                    Drawable topDrawbale = getResources().getDrawable(R.drawable.selector_light_popu_live_tran);
                    topDrawbale.setBounds(0, 0, topDrawbale.getMinimumWidth(), topDrawbale.getMinimumHeight());
                    tvLightSetPopup.setCompoundDrawables(topDrawbale, null, null, null);
                    tvLightSetPopup.setText("开闪光");// 闪光灯跟随切换
                }
                Drawable flipIcon = isFrontCamera()?getResources().getDrawable(R.drawable.flip_popu_live_tran_nor): getResources().getDrawable(R.drawable.flip_popu_live_tran_pre);
                flipIcon.setBounds(0, 0, flipIcon.getMinimumWidth(), flipIcon.getMinimumHeight());
                tvFlipSetPopup.setCompoundDrawables(flipIcon, null, null, null);
                // flipCamera ignores taps less than one second apart, but the icon above is
                // updated on every tap.
                flipCamera();
                setWin.dismiss();
                break;
            default:break;
        }
    }

    public void openYinxiao(){
        // An existing fragment with the tag is reused instead of adding a second dialog. It is
        // given the stored BGM volume before it is shown.
        dialogYinXiaoFragment = (HighMusicFragment) getSupportFragmentManager().findFragmentByTag("dialogYinXiaoFragment");
        if (dialogYinXiaoFragment == null) dialogYinXiaoFragment =  new HighMusicFragment();
        dialogYinXiaoFragment.setCurrentVolume(currentVolume);
        dialogYinXiaoFragment.show(getSupportFragmentManager(),"dialogYinXiaoFragment");
    }

    /**
     * Pauses the preview and the push, closes the time segment (e.g. begun at t=0, paused at
     * t=90000 adds 90 s), and sends RoomQuit only when the push was live.
     */
    @Override
    public void onPause(){
        super.onPause();
        mCameraPreview.onPause();
        mLivePusher.pausePusher();
        if (beginTime != 0){
            liveTime = liveTime+(System.currentTimeMillis()-beginTime);
        }
        beginTime = 0;
        if (living&&mLivePusher!=null){
            BaseApplication.getInstance().sendObjectMessage(new RoomQuit());
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Rejoins the room on each resume when a room id is known, then re-runs the permission
        // check, which starts the camera preview once both permissions are granted.
        if (!TextUtils.isEmpty(room_id)){
            BaseApplication.getInstance().sendObjectMessage(new RoomEnter(room_id));
        }
        startCameraPreviewWithPermCheck();
        mLivePusher.resumePusher();


    }

    /**
     * Teardown runs in order: stop the pusher and detach its listener, destroy the preview, cancel
     * a pending URL request so its callback cannot call startStream, then drop queued handler
     * messages.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.isAnchoring = false;
        stopPublishRtmp();
        if (mCameraPreview != null) {
            mCameraPreview.onDestroy();
        }
        if (callStream != null){
            callStream.cancel();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        roomInfo = null;
    }

    private void stopPublishRtmp() {
        mLivePusher.stopBGM();
        mLivePusher.stopCameraPreview(true);
        mLivePusher.stopScreenCapture();
        mLivePusher.stopPusher();
        // Removing the listener after stopPusher keeps further push events from sending room
        // messages or fetching URLs after teardown.
        mLivePusher.setPushListener(null);
        mCameraPreview.setVisibility(View.GONE);
        if (mLivePushConfig!=null)mLivePushConfig.setPauseImg(null);
    }

    /**
     * Camera is checked first, then microphone. Each grant re-enters this method so the next
     * permission is checked, and the preview starts only on the branch where both are granted.
     */
    private void startCameraPreviewWithPermCheck() {
        if (!finishedCheck)return ;
        finishedCheck = false;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            rxPermissions.requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
                @Override
                @SuppressLint("MissingPermission")
                public void accept(Permission permission) {
                    if (permission.granted) {
                        finishedCheck = true;
                        startCameraPreviewWithPermCheck();
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        new DialogCenter(TenLiveShowPublishActivity.this,2,"开启相机权限,以正常使用相机，直播，录像功能","权限申请",new String[]{"取消","开启"},false,new OnDialogListener(){
                            @Override
                            public void onRightButton() {
                                super.onRightButton();
                                finishedCheck = true;
                                startCameraPreviewWithPermCheck();
                            }

                            @Override
                            public void onLeftButton() {
                                finishedCheck = true;
                                super.onLeftButton();
                                finish();
                                ToastBetter.show("在设置-应用-美好明天-权限管理 中开启相机权限,以正常使用拍照，录像，直播功能",Toast.LENGTH_SHORT);
                            }
                        });
                    } else {
                        finishedCheck = true;
                        finish();
                        ToastBetter.show("在设置-应用-美好明天-权限管理 中开启相机权限,以正常使用拍照，录像，直播功能",Toast.LENGTH_SHORT);
                    }
                }
            });
        } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Permission>() {
                @Override
                @SuppressLint("MissingPermission")
                public void accept(Permission permission) {
                    if (permission.granted) {
                        finishedCheck = true;
                        startCameraPreviewWithPermCheck();
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        new DialogCenter(TenLiveShowPublishActivity.this,2,"开启音频权限,以正常使用直播，录像功能","权限申请",new String[]{"取消","开启"},false,new OnDialogListener(){
                            @Override
                            public void onRightButton() {
                                finishedCheck = true;
                                super.onRightButton();
                                startCameraPreviewWithPermCheck();
                            }

                            @Override
                            public void onLeftButton() {
                                finishedCheck = true;
                                super.onLeftButton();
                                finish();
                                ToastBetter.show("在设置-应用-美好明天-权限管理 中开启相机权限,以正常使用拍照，录像，直播功能",Toast.LENGTH_SHORT);
                            }
                        });
                    } else {
                        finishedCheck = true;
                        finish();
                        ToastBetter.show("在设置-应用-美好明天-权限管理 中开启相机权限,以正常使用拍照，录像，直播功能",Toast.LENGTH_SHORT);
                    }
                }
            });
        } else {
            finishedCheck = true;
            mLivePusher.startCameraPreview(mCameraPreview);
        }
    }

    //切换相机
    public boolean isFrontCamera() {
        return true;
    }

    private long lastClickTime = 0;
    /**
     * Debounce: a second tap within 1000 ms of the last accepted one is ignored, and lastClickTime
     * moves only on accepted taps.
     */
    public void flipCamera() {
        long nowTime = System.currentTimeMillis();
        if(nowTime - lastClickTime < 1000)return;
        lastClickTime=nowTime;
        mLivePusher.switchCamera();
    }

    //切换开启美颜
    public void beauty(boolean bool){

    }

    //切换开启闪光灯
    public boolean onFlashClick(boolean open) {
        return true;
    }


    //调节音量
    public void upDownVolume(int flag) {
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, currentVolume + flag, AudioManager.FLAG_SHOW_UI);
        double i=mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        double x=mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        double am=0.1;
        double ap=0.1;
        float man= (float) (i*ap/(x*am));
        if (mLivePusher!=null)mLivePusher.setMicVolume(man);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Mp3Info mp3Info) {
        mLivePusher.stopBGM();
        mLivePusher.playBGM(mp3Info.getUrl());
        mBtnYinxiaoGuan.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VolumeNum setVolume) {
        // bHome selects background-music volume: progress 60 gives 0.6, which is stored for the
        // music dialog. Otherwise, progress is taken as the voice-call stream level and the mic
        // gain follows it.
        if (setVolume.bHome){
            currentVolume = setVolume.progress/100.f;
            mLivePusher.setBGMVolume(currentVolume);
        }else {
            mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,setVolume.progress,AudioManager.FLAG_SHOW_UI);
            double i=mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            double x=mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            double am=0.1;
            double ap=0.1;
            float man= (float) (i*ap/(x*am));
            mLivePusher.setMicVolume(man);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEnterRoomAll source) {
        userEnterRoomAll(source);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserQuitRoom source) {
        userQuitRoom(source);
    }


    @Override
    public boolean isGenseeVideo() {
        return false;
    }

    public void floating() {

    }

    @Override
    public void jumpQuestionActivity() {

    }

    @Override
    protected void chatPublish(String trim, String tv_video_num) {

    }

    /**
     * A room-close socket event goes straight to the after-live screen; isEnter inside
     * trunLiveAfter prevents a duplicate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoomCloseSocket room_close) {
        trunLiveAfter();
    }

    /**
     * Fetches the push URL directly, the same step that event 1003 takes when a room id is
     * present.
     */
    @Override
    protected void getRoomId() {
        getPushUrl();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ErrorSocket source) {
        int code = source.code;
        String _m = source._m;
        // A failed room create or createLive request closes the activity with RESULT_OK before any
        // code check is done.
        if (TextUtils.equals("/v1/room.create",_m)||TextUtils.equals("/v1/room.createLive",_m)){
            setResult(RESULT_OK);
            finish();
            return;
        }
        if (code == 1603){
            showMoneyDialog();
        }else if (code == 1602&&!TextUtils.equals(_m,_mRoomQuit)){
            BaseApplication.getInstance().sendObjectMessage(new RoomEnter(room_id));
        }else if (code == 1600){
            if (isEnter) return;
            Intent intent_success=new Intent(BaseApplication.getInstance(),LiveAfterActivity.class);
            intent_success.putExtra("liveafter1","9");
            intent_success.putExtra("look_user_num",room_online_count);
            intent_success.putExtra("get_num",cur_coin+"");
            intent_success.putExtra("live_self",false);
            intent_success.putExtra("room_id",room_id);
            startActivity(intent_success);
            living=false;
            finish();
            isEnter = true;
        }


    }

}
