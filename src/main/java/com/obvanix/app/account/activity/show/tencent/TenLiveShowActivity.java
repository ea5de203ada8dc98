/*
 * Plays one room's live RTMP stream in a TXLivePlayer and drives the room UI around it: leaving,
 * handing the player to a floating window, orientation layouts and socket events delivered through
 * EventBus. initData reads room_id, anchor_url and source_type from the intent. If
 * BaseApplication.mFloatingBean already holds a player for the same room, it reattaches that
 * player to the preview. Otherwise it builds a new player, releases any other floating room and
 * starts play after a mobile-data check. Every exit goes through endLiveX, which keeps the player
 * alive in mFloatingBean or stops it and sends RoomQuit; onDestroy stops the player only when it
 * was not handed over.
 */
package com.obvanix.app.account.activity.show.tencent;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.base.BaseShowActivity;
import com.obvanix.app.account.activity.live.LiveAfterActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.FloatingBean;
import com.obvanix.app.account.bean.LiveTranMessage;
import com.obvanix.app.account.bean.NetChangeStatus;
import com.obvanix.app.account.bean.TeacherInfoBean;
import com.obvanix.app.account.bean.VipDetailBean;
import com.obvanix.app.account.bean.callbacksocketbean.RoomInfo;
import com.obvanix.app.account.dialog.AnswerDialog;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.dialog.LiveVipCheckDialog;
import com.obvanix.app.account.dialog.LiveXiaoDialog;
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
import com.obvanix.app.account.util.KsyUtils;
import com.obvanix.app.account.util.LiveModel;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.WxAddView;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TenLiveShowActivity extends BaseShowActivity {
    /**
     * Public so the same instance can be stored in the floating bean and picked up again by a
     * later instance of this activity.
     */
    public TXLivePlayer mLivePlayer;
    private TXCloudVideoView mCameraPreview;
    private String anchor_url;
    /**
     * Set to true only in the room-close handler, just before the activity finishes.
     */
    private boolean room_close = false;
    AnswerDialog mAnswerDialog;
    private static final int OVERLAY_PERMISSION_REQ_CODE = 2457;
    /**
     * Guards the 1600 error branch so LiveAfterActivity is opened and endLiveX runs at most once.
     */
    private boolean isEnter = false;
    /**
     * Read by getVolume for the music stream levels.
     */
    private AudioManager mAudioManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initVideo must run before initData, because initData sizes mCameraPreview and binds the
        // player to it.
        super.onCreate(savedInstanceState);
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        initVideo();
        initData(getIntent());
    }

    private void initVideo() {
        // maxVideo comes from the base class; the cast throws ClassCastException unless that view
        // really is a TXCloudVideoView.
        mCameraPreview = (TXCloudVideoView) maxVideo;
    }


    @Override
    public int setLiveType() {
        return PLAY_TYPE;
    }

    @Override
    public void closeLiveX() {
        // With floating enabled and the stream playing, it leaves at once so endLiveX can hand the
        // player to the floating window. Unlike onBackPressed, this path does not check network
        // connectivity.
        if(BaseApplication.getBFloating() && mLivePlayer.isPlaying()){
            endLiveX();
        }else{
            if(mIvWxIcon.getVisibility() == View.VISIBLE){
                openCloseDialog();
            }else{
                // The left button only closes the dialog; the right button leaves through
                // endLiveX.
                new DialogCenter(TenLiveShowActivity.this, 2, "确认退出直播吗？",
                        new String[]{"取消", "确定"}, true, new OnDialogListener() {
                    @Override
                    public void onLeftButton() {
                        super.onLeftButton();
                    }
                    @Override
                    public void onRightButton() {
                        super.onRightButton();
                        endLiveX();
                    }
                });
            }
        }
    }

    @Override
    public void switchWindow() {

    }

    @Override
    protected void getRoomId() {

    }

    /**
     * Builds a new player on each call; initData stops any previous player before calling this, so
     * two players never render at once. The cache adapts automatically between 1 and 5 seconds.
     */
    protected void initSurfaceView() {
        mLivePlayer = new TXLivePlayer(this);
        TXLivePlayConfig mPlayConfig = new TXLivePlayConfig();
        //设置自动调整卡顿, true:自动
        mPlayConfig.setAutoAdjustCacheTime(true);
//开启自动调整时, 需指定最小缓存时间(单位为秒)
        mPlayConfig.setMinAutoAdjustCacheTime(1);
//开启自动调整时, 需指定最大缓存时间(单位为秒)
        mPlayConfig.setMaxAutoAdjustCacheTime(5);
        mLivePlayer.setConfig(mPlayConfig);
        mLivePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle bundle) {
                // Event 2004 hides the loading bar and starts the visitor timer. Both steps touch
                // views, so they are posted to the UI thread.
                if (event == 2004) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressBar.setVisibility(View.GONE);
                            startVisitorTime();
                        }
                    });
                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                } else if (event == -2301) {
                    // On event -2301 it shows a network toast and calls startPlay again. That
                    // reuses the same player and rebuilds the same URL from room_id.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastBetter.show("视频网络断连，请检查您的网络", Toast.LENGTH_LONG);
                            startPlay();
                        }
                    });

                }
            }

            @Override
            public void onNetStatus(Bundle bundle) {
            }
        });

        // Binds the player's output to the preview view found in initVideo.
        mLivePlayer.setPlayerView(mCameraPreview);

    }

    @Override
    public boolean isGenseeVideo() {
        return false;
    }

    @Override
    public void switchYinpin() {

    }

    public void setBaseKsyMediaPlayer() {
        FloatingBean floatingBean = new FloatingBean();
        // The bean is kept only when floating is enabled, the player is playing and the network is
        // connected; otherwise mFloatingBean becomes null, which also drops any earlier floating
        // bean. endLiveX reads this result to decide whether to stop the stream.
        BaseApplication.mFloatingBean = BaseApplication.getBFloating() && (mLivePlayer.isPlaying()) && BaseUtil.isNetConnected()?floatingBean:null;
        if (BaseApplication.mFloatingBean != null) {
            floatingBean.room_id = room_id;
            floatingBean.anchor_url = anchor_url;
            floatingBean.mLiveInfo = mLiveInfo;
            floatingBean.source_type = source_type;
            floatingBean.show_model = 1;
            // Storing the player itself lets the floating window keep playing after finish, and
            // lets initData reuse it when the same room is opened again.
            floatingBean.mLivePlayer = mLivePlayer;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The floating button goes through floating(), which checks the overlay permission before
        // leaving.
        if(v.getId() == R.id.btn_floating){
            floating();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void initData(Intent intent) {
        BaseApplication.bExitLivingPage = true;
        room_id = intent.getStringExtra("room_id");
        anchor_url = intent.getStringExtra("anchor_url");
        // A missing source_type extra gives the field 4, while the check below reads it with
        // default 0. Both differ from 5, so a missing extra always takes the full-parent layout
        // branch.
        source_type = intent.getIntExtra("source_type",4);
        BaseApplication.livingRoomId = room_id;
        // Loads a small blurred background by appending an image-processing query to anchor_url.
        // Placeholder, fallback and error all use default_livebg.
        GlideApp.with(TenLiveShowActivity.this).load(anchor_url + "?x-oss-process=image/resize,w_80/blur,r_20,s_20").placeholder(R.drawable.default_livebg).fallback(R.drawable.default_livebg).error(R.drawable.default_livebg).into((ImageView)findViewById(R.id.rlBg));
        // Type 5 lays out for the current orientation through viewChanged; other types fill the
        // parent. LinearLayout.LayoutParams extends MarginLayoutParams, so the later
        // MarginLayoutParams casts in the layout methods still hold.
        if(intent.getIntExtra("source_type",0) == 5){
            int orientation = getResources().getConfiguration().orientation;
            viewChanged(orientation);
        }else{
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mCameraPreview.setLayoutParams(layoutParams);
        }

        mTvTag.setText("请稍后...");

        // True only when a floating window is already playing this same room, so its player can be
        // reused instead of reconnecting.
        boolean isFloatingStart = (BaseApplication.mFloatingBean != null && TextUtils.equals(BaseApplication.mFloatingBean.room_id,room_id));

        if (!isFloatingStart) {
            // Needed when onNewIntent re-enters with a different room: the old stream is stopped
            // before a new player replaces the field.
            if (mLivePlayer != null) {
                mLivePlayer.stopPlay(true);
            }
            initSurfaceView();
            // A floating bean for another room is released. With simpleImpl it sends RoomQuit and
            // calls leave(false); otherwise, unless its source_type is 3, it sends RoomQuit,
            // clears livingRoomId and releases the top floating window.
            if(BaseApplication.mFloatingBean != null && BaseApplication.mFloatingBean.simpleImpl != null){
                BaseApplication.getInstance().sendObjectMessage(new RoomQuit());
                BaseApplication.mFloatingBean.simpleImpl.leave(false);
            }else if (BaseApplication.mFloatingBean != null && BaseApplication.mFloatingBean.source_type != 3) {
                BaseApplication.getInstance().sendObjectMessage(new RoomQuit());
                BaseApplication.livingRoomId = null;
                KsyUtils.releaseTopFloating();
            }
            mProgressBar.setVisibility(View.VISIBLE);
            // On mobile data without earlier consent it asks first; with consent it toasts and
            // plays; on any other network type it plays directly.
            if("NO_WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi){
                new DialogCenter(this, true, "继续观看将产生流量费用，建议您在WIFI环境下观看","您正在使用非WIFI网络",
                        new String[]{"退出", "继续观看"}, false, new OnDialogListener() {
                    @Override
                    public void onLeftButton() {
                        super.onLeftButton();
                        endLiveX();
                    }
                    @Override
                    public void onRightButton() {
                        super.onRightButton();
                        // The network type is checked again when the button is pressed. If it is
                        // no longer NO_WIFI, this button starts nothing, and the NetChangeStatus
                        // handler decides instead.
                        if("NO_WIFI".equals(BaseUtil.getNetworkType())){
                            BaseApplication.allow_nowifi = true;
                            ToastBetter.show("正在使用流量播放",Toast.LENGTH_LONG);
                            startPlay();
                        }
                    }
                }).show();
            }else if("NO_WIFI".equals(BaseUtil.getNetworkType()) && BaseApplication.allow_nowifi){
                ToastBetter.show("正在使用流量播放",Toast.LENGTH_LONG);
                startPlay();
            }else{
                startPlay();
            }

        } else {
            // Reuse branch: the stream is already running, so there is no loading bar. The
            // floating player is simply re-targeted to this activity's preview view.
            mProgressBar.setVisibility(View.GONE);
            mCameraPreview.setVisibility(View.VISIBLE);
            mLivePlayer = BaseApplication.mFloatingBean.mLivePlayer;
            mLivePlayer.setPlayerView(mCameraPreview);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData(intent);
    }


    public void startPlay() {
        // The stream URL is the fixed RTMP prefix followed by room_id, so each room maps to
        // exactly one stream.
        String url = "rtmp://YOUR_BIZID.liveplay.myqcloud.com/live/YOUR_BIZID_"+room_id;

        // Hardware decode and fill-screen render mode are set before startPlay on every call,
        // including the reconnect path after event -2301.
        mLivePlayer.enableHardwareDecode(true);
        mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        mLivePlayer.startPlay(url, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);

    }

    @Override
    public void jumpQuestionActivity() {
    }

    @Override
    protected void chatPublish(String content,String type) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.bExitLivingPage = false;
        // Stops the player unless the floating bean owns this very instance, in which case the
        // floating window keeps it running after this activity is gone.
        if (BaseApplication.mFloatingBean == null || BaseApplication.mFloatingBean.mLivePlayer != mLivePlayer) {
            mLivePlayer.stopPlay(true);
        }
        mCameraPreview.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the diamond count from the login info each time the activity returns, and
        // syncs selfInfo when it exists.
        tvDiam.setText(String.valueOf(BaseApplication.getLoginInfo().diamond));
        if (selfInfo != null) {
            selfInfo.diamond = BaseApplication.getLoginInfo().diamond;
        }
        ivMessageNew.setVisibility(BaseApplication.msgNewTotal > 0 ? View.VISIBLE : View.GONE);
        ivShare.setVisibility(View.VISIBLE);
        ivGiftLiveTran.setVisibility(View.VISIBLE);
        // RoomEnter is sent on every resume, including resumes that follow a RetryIsLive
        // unregister.
        BaseApplication.getInstance().sendObjectMessage(new RoomEnter(room_id));
        // The isRegistered check keeps repeated resumes from registering twice; RetryIsLive
        // unregisters, and the next resume registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (mVipDialog != null && mVipDialog.isShowing()){
            // Lets an open VIP dialog refresh its purchase state after returning from another
            // screen.
            mVipDialog.getGouVip();
        }
    }

    @Override
    public void endLiveX() {
        // Must run first: it sets or clears mFloatingBean, and that result picks the branch below.
        setBaseKsyMediaPlayer();

        // No floating hand-off, so it leaves the room and stops the stream. With a hand-off,
        // livingRoomId keeps this room because the floating window is still in it.
        if (BaseApplication.mFloatingBean == null) {
            BaseApplication.getInstance().sendObjectMessage(new RoomQuit());
            BaseApplication.livingRoomId = null;
            mLivePlayer.stopPlay(true);
        }else{
            BaseApplication.livingRoomId = room_id;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order of priority: first close the gift panel, then return from
        // landscape to portrait, and only then leave.
        if (llGift.getVisibility() == View.VISIBLE) {//礼物面板已经显示，则这次点击取消显示
            llGift.clearAnimation();
            llFunction.clearAnimation();
            llGift.startAnimation(transOut);
            llFunction.startAnimation(transIn);
            if (myCountDownTimer != null) {
                myCountDownTimer.cancel();
                // Cancelling and then calling onFinish runs the timer's end action immediately
                // instead of waiting for it.
                myCountDownTimer.onFinish();
            }
            llGift.setVisibility(View.GONE);
            ivClose.setVisibility(View.VISIBLE);
            tvRepeat.setVisibility(View.GONE);
            llFunction.setVisibility(View.VISIBLE);
            rvPlayMessage.setVisibility(View.VISIBLE);
            return;
        }
        if (isLandScape) {
            TenLiveShowActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }


        // Same exit logic as closeLiveX, except the direct floating exit here also requires a
        // connected network.
        if(BaseApplication.getBFloating() && mLivePlayer.isPlaying() && BaseUtil.isNetConnected()){
            endLiveX();
        }else{
            if(mIvWxIcon.getVisibility() == View.VISIBLE){
                openCloseDialog();
            }else{
                new DialogCenter(TenLiveShowActivity.this, 2, "确认退出直播吗？",
                        new String[]{"取消", "确定"}, true, new OnDialogListener() {
                    @Override
                    public void onLeftButton() {
                        super.onLeftButton();
                    }
                    @Override
                    public void onRightButton() {
                        super.onRightButton();
                        endLiveX();
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEnterRoomAll roomInfo) {//用户进出频道信息
        userEnterRoomAll(roomInfo);
        // Only for source_type 4: the anchor entering resumes the paused player and hides the
        // loading bar.
        if (roomInfo.is_anchor == 1) {
            if(source_type == 4){//主播进入，恢复播放
                mProgressBar.setVisibility(View.GONE);
                mLivePlayer.resume();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserQuitRoom roomInfo) {//用户进出频道信息
        userQuitRoom(roomInfo);
        // Only for source_type 4: the anchor leaving pauses the player and adds the quit message
        // to the chat list.
        if (roomInfo.is_anchor == 1) {
            if(source_type == 4) {//暂停课程
                String message = roomInfo.message;
                mLivePlayer.pause();
                rvLiveMessageAdapter.addItem(new LiveTranMessage(roomInfo.user_info.id, roomInfo.user_info.medal_url, roomInfo.user_info.nickname, 8, message));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final RoomCloseSocket roomCloseSocket) {//房间关闭通知
        // Waits 1000 ms on a Handler created on the main thread, then opens LiveAfterActivity with
        // the room's audience and coin counts. It clears mFloatingBean so no floating window keeps
        // this closed room, and finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    RoomInfo roomInfo = roomCloseSocket.room_info;
                    Intent i = new Intent(TenLiveShowActivity.this, LiveAfterActivity.class);
                    i.putExtra("liveafter1", "5");
                    i.putExtra("look_user_num",roomInfo.total_audience_cnt);
                    i.putExtra("liveinfo", mLiveInfo);
                    i.putExtra("get_num",String.valueOf(roomInfo.cur_coin));
                    i.putExtra("live_self",false);
                    i.putExtra("room_id", room_id);
                    startActivity(i);
                    room_close = true;
                    if (mLivePlayer != null) {
                        BaseApplication.mFloatingBean = null;
                    }
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 1000);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ErrorSocket error) {
        int errorCode = error.code;
        // 1603 opens the money dialog. 1602 re-enters the room unless the failed message was a
        // RoomQuit. 1600 opens LiveAfterActivity once and leaves.
        if (errorCode == 1603) {
            showMoneyDialog();
        } else if (errorCode == 1602) {
            if (!TextUtils.equals(error._m,_mRoomQuit)) {
                //不是退出房间引起的错误时，重新进入房间
                BaseApplication.getInstance().sendObjectMessage(new RoomEnter(room_id));
            }
        } else if (errorCode == 1600) {
            if (!isEnter) {
                Intent i = new Intent(this, LiveAfterActivity.class);
                i.putExtra("liveafter1", "6");
                i.putExtra("liveinfo", mLiveInfo);
                i.putExtra("room_id", room_id);
                i.putExtra("look_user_num", room_online_count);
                // roomInfo here is the inherited field, not the socket event; when it is null, the
                // coin count sent is "0".
                i.putExtra("get_num", roomInfo != null ? String.valueOf(roomInfo.cur_coin) : "0");
                i.putExtra("live_self", false);
                startActivity(i);
                endLiveX();
                isEnter = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RetryIsLive retryIsLive) {
        // Stops all event delivery to this activity until the next onResume registers again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result of the settings screen opened by floating(). If overlay drawing is now
        // allowed, floating is enabled and endLiveX hands the player to the floating window;
        // otherwise floating is turned off.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE && Build.VERSION.SDK_INT >= 23) {
            if (Settings.canDrawOverlays(this)) {
                BaseApplication.setBFloating(true);
                endLiveX();
            } else {
                BaseApplication.setBFloating(false);
            }
        }
        // Every result is also forwarded to the VIP dialog, whatever its request code.
        if(mVipDialog != null)
            mVipDialog.onActivityResult(requestCode, resultCode, data);
    }
    public float getVolume() {
        // The 0.1 factors cancel, so the result is current over max for the music stream. For
        // example, 7 of 15 gives about 0.467.
        double volume = 0.1 * mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (0.1 * mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        return (float) volume;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerOkbean answerbean) {
        ToastBetter.show("提交成功",Toast.LENGTH_SHORT);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerBean answerbean) {
        // A repeated push for the answer dialog already showing is ignored; any other push
        // replaces mAnswerDialog.
        if(mAnswerDialog != null && mAnswerDialog.isShowing() && mAnswerDialog.push_id == answerbean.push_id)
            return;
        mAnswerDialog = new AnswerDialog(TenLiveShowActivity.this,answerbean, true);
    }
    LiveVipCheckDialog mVipDialog;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipDetailBean bean) {
        openDialogCheck(bean);
    }
    private void openDialogCheck(VipDetailBean bean) {
        // A null bean is ignored, and so is a bean whose id matches the VIP dialog already
        // showing.
        if(bean == null)
            return;
        if(mVipDialog != null && mVipDialog.isShowing()){
            if(mVipDialog.getId().equals(bean.id))
                return;
        }
        mVipDialog = new LiveVipCheckDialog(this,bean, new OnDialogListener() {
            @Override
            public void onRightButton() {
                super.onRightButton();
                // Buying starts only if the login check passes.
                if(isLoginDialog()){
                    mVipDialog.isStartBuy();
                }
            }

        });
        mVipDialog.show();
    }
    LiveXiaoDialog liveXiaoDialog;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveXiaoNengBean bean) {
        // While one of these dialogs is showing, new beans are dropped rather than queued.
        if(liveXiaoDialog != null && liveXiaoDialog.isShowing())
            return;
        liveXiaoDialog = new LiveXiaoDialog(TenLiveShowActivity.this,bean,true);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TeacherInfoBean teacherInfo) {
        this.teacherInfo = teacherInfo;
        // The WxAddView is created lazily once, then refilled with each new teacher info before
        // the dialog is shown.
        if(wxAddView == null)
            wxAddView = new WxAddView(this);
        wxAddView.initWxCard(this.teacherInfo);
        showTeacherWxDialog();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetChangeStatus changeStatus) {
        // Mobile data without consent asks first, and its continue button only records consent
        // without restarting play. Mobile data with consent restarts play. Wi-Fi restarts play
        // only while allow_nowifi is false; any other case does nothing.
        if("NO_WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi){
            new DialogCenter(TenLiveShowActivity.this, true, "继续观看将产生流量费用，建议您在WIFI环境下观看", "您正在使用非WIFI网络",
                    new String[]{"退出", "继续观看"}, false, new OnDialogListener() {
                @Override
                public void onLeftButton() {
                    super.onLeftButton();
                    endLiveX();
                }
                @Override
                public void onRightButton() {
                    super.onRightButton();
                    if("NO_WIFI".equals(BaseUtil.getNetworkType())){
                        BaseApplication.allow_nowifi = true;
                        ToastBetter.show("正在使用流量播放",Toast.LENGTH_LONG);
                    }
                }
            }).show();
        }else if("NO_WIFI".equals(BaseUtil.getNetworkType()) && BaseApplication.allow_nowifi){
            ToastBetter.show("正在使用流量播放",Toast.LENGTH_LONG);
            startPlay();
        }else if("WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi){
            startPlay();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int orientation = newConfig.orientation;
        // The layout is rebuilt before the base class handles the change.
        viewChanged(orientation);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void viewChanged(int orientation) {
        // Sets isLandScape, which onBackPressed uses to decide whether back rotates to portrait
        // instead of leaving.
        isChangeView = true;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandScape = true;
            initLandView();
        } else {
            isLandScape = false;
            initPortraitView();
        }
        // Switches full-screen mode to match landscape, then dismisses the gift panel and any open
        // dialog fragment, because the gift page size changes with orientation.
        new LiveModel(this).full(orientation == Configuration.ORIENTATION_LANDSCAPE);
        changeView();
        llFunction.setVisibility(View.VISIBLE);
        tranInUserList();
        rlRootView.invalidate();
    }
    private void changeView() {
        // Clearing isInitGiftPanel comes before dissGiftPanle(false), which hides the gift panel;
        // dialogFragment is dismissed only while it is showing as a dialog.
        isInitGiftPanel = false;
        dissGiftPanle(false);
        if (dialogFragment != null) {
            if (dialogFragment.getShowsDialog()) {
                dialogFragment.dismiss();
            }
        }
    }
    //横屏显示布局
    private void initLandView() {
        // Landscape: the message list is 100dp high and two thirds of BaseUtil.getScreenHeight()
        // wide, so 1080px gives 720px. The repeat bar sits at 3×8dp+100dp, the barrage row at
        // 108dp, and the edit icon starts just right of the list.
        ivClose.setVisibility(View.GONE);
        mViewClose.setVisibility(View.GONE);
        // The shared layoutParams may be null, and then its width is left alone.
        if(layoutParams != null)
            layoutParams.width = BaseUtil.getScreenWidth();
        int margin = BaseUtil.dip2px(8);
        int h = BaseUtil.dip2px(100);
        int w = BaseUtil.getScreenHeight()*2/3;
        RelativeLayout.LayoutParams layoutpx = (RelativeLayout.LayoutParams) rvPlayMessage.getLayoutParams();
        layoutpx.height = h;
        layoutpx.width = w;
        layoutpx.setMargins(margin,0,0,margin);
        ((RelativeLayout.LayoutParams) llRepeat.getLayoutParams()).setMargins(0,0,0,margin*3+h);
        ((RelativeLayout.LayoutParams) llBarrage.getLayoutParams()).setMargins(0,0,0,h+margin);
        rvPlayMessage.invalidate();
        llRepeat.invalidate();
        llBarrage.invalidate();
        ViewGroup.LayoutParams layoutparam = mCameraPreview.getLayoutParams();
        layoutparam.width = BaseUtil.getScreenWidth();
        // The preview fills the whole screen with no top margin in landscape.
        layoutparam.height = BaseUtil.getScreenHeight();
        ((ViewGroup.MarginLayoutParams) layoutparam).topMargin = BaseUtil.dip2px(0);
        mCameraPreview.setLayoutParams(layoutparam);
        ((ViewGroup.MarginLayoutParams) ivEditLiveTran.getLayoutParams()).setMargins(margin+w,0,0,0);
        // Four gifts per page with a 95dp pager in landscape, against eight and 195dp in portrait.
        giftPage.PAGE_NUM = 4;
        vpGift.getLayoutParams().height = BaseUtil.dip2px(95);
    }
    //竖屏显示布局
    private void initPortraitView() {
        // Portrait: the close button shows, the list is 120dp high with a 50dp bottom margin, and
        // the repeat and barrage rows move to 250dp and 180dp.
        ivClose.setVisibility(View.VISIBLE);
        mViewClose.setVisibility(View.INVISIBLE);
        int margin = BaseUtil.dip2px(8);
        int bot = BaseUtil.dip2px(50);
        int w = BaseUtil.getScreenWidth()*2/3;
        RelativeLayout.LayoutParams layoutpx = (RelativeLayout.LayoutParams) rvPlayMessage.getLayoutParams();
        layoutpx.height = BaseUtil.dip2px(120);
        layoutpx.setMargins(margin,0,0,bot);
        layoutpx.width = w;
        ((RelativeLayout.LayoutParams) llRepeat.getLayoutParams()).setMargins(0,0,0,BaseUtil.dip2px(250));
        ((RelativeLayout.LayoutParams) llBarrage.getLayoutParams()).setMargins(0,0,0,BaseUtil.dip2px(180));

        rvPlayMessage.invalidate();
        llRepeat.invalidate();
        llBarrage.invalidate();
        ViewGroup.LayoutParams layoutparam = mCameraPreview.getLayoutParams();
        layoutparam.width = BaseUtil.getScreenWidth();
        // The video keeps a 16:9 frame under an 80dp top margin. For example, width 1080 gives
        // height 1080×9/16 = 607 after integer division.
        layoutparam.height = BaseUtil.getScreenWidth()*9/16;
        ((ViewGroup.MarginLayoutParams) layoutparam).topMargin = BaseUtil.dip2px(80);
        mCameraPreview.setLayoutParams(layoutparam);
        ((ViewGroup.MarginLayoutParams) ivEditLiveTran.getLayoutParams()).setMargins(0,0,0,0);
        giftPage.PAGE_NUM = 8;
        vpGift.getLayoutParams().height = BaseUtil.dip2px(195);
    }

    /**
     * With floating already enabled it leaves at once.
     */
    public void floating() {
        //点了悬浮按钮
        if (!BaseApplication.getBFloating()) {
            // On API 23 and above without overlay permission, it clears the floating bean and
            // opens the settings screen, and onActivityResult finishes the flow.
            if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
                BaseApplication.mFloatingBean = null;
                ToastBetter.show("请先打开悬浮窗权限",Toast.LENGTH_LONG);
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
            } else {
                // endLiveX runs on both outcomes. If getAppOps fails, the flag is false, so
                // setBaseKsyMediaPlayer returns null and the stream is stopped rather than
                // floated.
                if (BaseUtil.getAppOps(this)) {
                    BaseApplication.setBFloating(true);
                } else {
                    BaseApplication.setBFloating(false);
                    ToastBetter.show("请先打开悬浮窗权限",Toast.LENGTH_SHORT);
                }
                endLiveX();
            }
        } else {
            BaseApplication.setBFloating(true);
            endLiveX();
        }
    }
}
