/*
 * Plays a live class over RTMP with the Tencent TXLivePlayer inside the shared learning screen
 * from BaseLearnActivity. onCreate binds the video view and calls initData, which either takes
 * over the player held by BaseApplication.mFloatingBean when it belongs to the same room, or
 * builds a new player, tears down any other floating session and starts playback after a
 * mobile-data check. Socket and app events reach the screen through EventBus, registered in
 * onResume and delivered on the main thread; they drive answer, VIP and teacher dialogs, the
 * room-close hand-off to LiveAfterActivity, and kick-out. Most exits go through endLiveX, which
 * uses setBaseKsyMediaPlayer to either pass the running player to the floating window or quit the
 * room and stop it. Static BaseApplication fields (mFloatingBean, livingRoomId, allow_nowifi,
 * bExitLivingPage) carry state between this screen and the floating window.
 */
package com.obvanix.app.account.activity.learn.tencent;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.obvanix.app.account.activity.base.BaseLearnActivity;
import com.obvanix.app.account.activity.live.LiveAfterActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.FloatingBean;
import com.obvanix.app.account.bean.LiveTranMessage;
import com.obvanix.app.account.bean.LoginKickOut;
import com.obvanix.app.account.bean.NetChangeStatus;
import com.obvanix.app.account.bean.TeacherInfoBean;
import com.obvanix.app.account.bean.VipDetailBean;
import com.obvanix.app.account.bean.callbacksocketbean.RoomInfo;
import com.obvanix.app.account.dialog.AnswerDialog;
import com.obvanix.app.account.dialog.AnswerResultDialog;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.dialog.LiveVipCheckDialog;
import com.obvanix.app.account.dialog.LiveXiaoDialog;
import com.obvanix.app.account.dialog.LotteryDialog;
import com.obvanix.app.account.event.CommStatueEvent;
import com.obvanix.app.account.event.StopSoundEevnt;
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

public class TenLiveLearnActivity extends BaseLearnActivity {
    /**
     * Set after the 1600 error opens LiveAfterActivity, so a repeated 1600 event does not open it
     * again.
     */
    private boolean isEnter =false;
    private Bitmap mybitmap;
    private Bitmap defBitmap;
    private TXCloudVideoView mVideoSurfaceView;
    private TXLivePlayer mLivePlayer;
    private String anchor_url;
    private boolean bFirst;
    /**
     * Matched in onActivityResult to pick out the return from the overlay-permission settings
     * screen.
     */
    private static final int OVERLAY_PERMISSION_REQ_CODE = 2457;
    AnswerDialog mAnswerDialog;
    AnswerResultDialog mAnswerResultDialog;
    /**
     * Set to the opposite of hasComment just before openCloseDialog, in both closeLive and
     * onBackPressed.
     */
    boolean needComm=true;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData, because both initSurfaceView and the reuse branch bind the
        // player to mVideoSurfaceView.
        initVideo();
        initData(getIntent());

    }

    private void initVideo() {
        // The base class's maxVideo view is cast, so it must be a TXCloudVideoView.
        mVideoSurfaceView = (TXCloudVideoView) maxVideo;
    }
    public void startPlay() {
        // room_id is appended to a fixed RTMP prefix; String.concat throws NullPointerException if
        // room_id is null, and mLivePlayer must already exist from initSurfaceView.
        String url = "rtmp://11487.liveplay.myqcloud.com/live/11487_".concat(room_id);
        mLivePlayer.enableHardwareDecode(true);
        mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        mLivePlayer.startPlay(url, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
    }

    /**
     * Decides whether the player survives this screen: a filled FloatingBean in BaseApplication
     * keeps it playing in the floating window, a null one makes endLiveX stop it.
     */
    public void setBaseKsyMediaPlayer() {

        FloatingBean floatingBean = new FloatingBean();
        // The bean is published only when floating is enabled, the player is playing and the
        // network is connected; in any other case mFloatingBean is set to null. Because the same
        // object is assigned, filling its fields afterwards is visible through BaseApplication.
        BaseApplication.mFloatingBean = (BaseApplication.getBFloating()&&mLivePlayer.isPlaying()&&BaseUtil.isNetConnected())?floatingBean:null;
        if (BaseApplication.mFloatingBean != null) {
            floatingBean.room_id = room_id;
            floatingBean.anchor_url = anchor_url;
            floatingBean.show_model = 2;
            floatingBean.mLiveInfo = mLiveInfo;
            floatingBean.source_type = 5;
            // Storing the player lets a later initData for the same room reuse it instead of
            // creating a new one.
            floatingBean.mLivePlayer = this.mLivePlayer;
        }

    }
    @Override
    protected void closeLive(){
        // In landscape the close action only leaves full screen through switchQuan and keeps the
        // screen open.
        if(isLandScape){
            switchQuan();
            return;
        }
        // No network check here, but setBaseKsyMediaPlayer still checks: when offline, endLiveX
        // clears the bean, stops the player and finishes without the close dialog.
        if(BaseApplication.getBFloating()&&mLivePlayer.isPlaying()) {
            endLiveX();
        }
        else{
            needComm = !hasComment;
            openCloseDialog();
        }

    }
    protected void initSurfaceView() {
        // A new player on each call; initData calls this only when it is not reusing the floating
        // player.
        mLivePlayer = new TXLivePlayer(this);
        TXLivePlayConfig mPlayConfig = new TXLivePlayConfig();
        mLivePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                // Only the play-begin event matters; runOnUiThread makes startVisitorTime run on
                // the main thread whichever thread delivers the event.
                if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startVisitorTime();
                        }
                    });
                }

            }

            @Override
            public void onNetStatus(Bundle status) {

            }
        });
        // The buffer adapts between 1 and 5 seconds instead of using a fixed cache time.
        mPlayConfig.setAutoAdjustCacheTime(true);
        mPlayConfig.setMinAutoAdjustCacheTime(1.0f);
        mPlayConfig.setMaxAutoAdjustCacheTime(5.0f);
        mLivePlayer.setConfig(mPlayConfig);
        mLivePlayer.setPlayerView(mVideoSurfaceView);
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void initData(Intent intent) {
        // Marks the live page as open; onDestroy sets it back to false.
        BaseApplication.bExitLivingPage = true;
        new LotteryDialog(this);
        room_id = intent.getStringExtra("room_id");
        anchor_url = intent.getStringExtra("anchor_url");
        BaseApplication.livingRoomId = room_id;
        // True only when a floating session exists for this exact room. Example: floating window
        // on room "A", user opens "A" → reuse; opens "B" → the new-player path below.
        boolean ifSame = BaseApplication.mFloatingBean != null &&TextUtils.equals(BaseApplication.mFloatingBean.room_id ,room_id );
        if (!ifSame) {
            // Reached from onNewIntent with a different room: the old room is quit and its player
            // stopped, clearing the last frame, before a new player is made.
            if (mLivePlayer != null) {
                BaseApplication.getInstance().sendObjectMessage(new RoomQuit());
                mLivePlayer.stopPlay(true);
            }
            initSurfaceView();
            // A floating session with a simpleImpl is left through it; one without simpleImpl is
            // released through KsyUtils unless its source_type is 3, in which case it is left
            // untouched.
            if(BaseApplication.mFloatingBean!=null&&BaseApplication.mFloatingBean.simpleImpl!=null){
                BaseApplication.getInstance().sendObjectMessage(new RoomQuit());
                BaseApplication.mFloatingBean.simpleImpl.leave(false);
            }else if(BaseApplication.mFloatingBean!=null&&BaseApplication.mFloatingBean.source_type!=3){
                BaseApplication.getInstance().sendObjectMessage(new RoomQuit());
                BaseApplication.livingRoomId = null;
                KsyUtils.releaseTopFloating();
            }
            // On mobile data without earlier consent, playback waits for the dialog; once consent
            // is given, allow_nowifi stays true in BaseApplication, so later rooms only show a
            // toast. Any other network type plays at once.
            if ("NO_WIFI".equals(BaseUtil.getNetworkType())&&!BaseApplication.allow_nowifi) {
                DialogCenter mDialogCenter = new DialogCenter(this, false, "继续观看将产生流量费用，建议您在WIFI环境下观看", "您正在使用非WIFI网络", new String[]{"退出", "继续观看"}, false, new OnDialogListener() {
                    public void onLeftButton() {
                        super.onLeftButton();
                        endLiveX();
                    }
                    public void onRightButton() {
                        super.onRightButton();
                        // The network is checked again when the button is tapped; if it has turned
                        // to WIFI meanwhile, nothing starts here and the NetChangeStatus handler's
                        // WIFI branch starts playback instead.
                        if ("NO_WIFI".equals(BaseUtil.getNetworkType())) {
                            BaseApplication.allow_nowifi = true;
                            ToastBetter.show("正在使用流量播放", Toast.LENGTH_LONG);
                            startPlay();
                        }
                    }
                });
                mDialogCenter.show();
            } else if ("NO_WIFI".equals(BaseUtil.getNetworkType())&&BaseApplication.allow_nowifi) {
                ToastBetter.show("正在使用流量播放", Toast.LENGTH_LONG);
                startPlay();
            }else {
                startPlay();
            }
        } else {
            // Reuse path: no RoomQuit and no restart, the floating player is only rebound to this
            // screen's view.
            mVideoSurfaceView.setVisibility(View.VISIBLE);
            mLivePlayer=BaseApplication.mFloatingBean.mLivePlayer;
            mLivePlayer.setPlayerView(mVideoSurfaceView);
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same room as the one playing → toast and keep playing; a null room_id or a different
        // room runs initData again.
        if (room_id != null && room_id.equals(intent.getStringExtra("room_id"))) {
            ToastBetter.show("正在播放当前课程", Toast.LENGTH_SHORT);
            return;
        }
        initData(intent);
    }

    @Override
    protected void onDestroy() {
        // Only the view is destroyed here; the player is stopped or handed to the floating bean in
        // endLiveX, not in onDestroy.
        BaseApplication.bExitLivingPage=false;
        if (mybitmap != null && !mybitmap.isRecycled()) {
            mybitmap.recycle();
            mybitmap = null;
        }
        if (defBitmap != null && !defBitmap.isRecycled()) {
            defBitmap.recycle();
            defBitmap = null;
        }
        mVideoSurfaceView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The diamond balance is reread from the login info on every resume, and selfInfo is kept
        // in step with the label.
        tvDiam.setText(String.valueOf(BaseApplication.getLoginInfo().diamond));
        if (selfInfo != null) {
            selfInfo.diamond=BaseApplication.getLoginInfo().diamond;
        }
        ivMessageNew.setVisibility(BaseApplication.msgNewTotal>0?View.VISIBLE:View.GONE);
        ivGiftLiveTran.setVisibility(View.VISIBLE);
        BaseApplication.getInstance().sendObjectMessage(new RoomEnter(room_id));// 直播需要重新进入房间
        // Registration happens on each resume and is guarded because EventBus throws if a
        // subscriber registers twice; RetryIsLive can unregister it in between.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // An open VIP dialog refreshes its purchase state after returning to this screen.
        if(mVipDialog!=null&&mVipDialog.isShowing()){
            mVipDialog.getGouVip();
        }
    }

    @Override
    public  void endLiveX(){
        // Must run first, since the branch below reads the mFloatingBean it sets.
        setBaseKsyMediaPlayer();
        mLinearViews.removeAllViews();
        isStop = true;
        // Without a floating hand-off the room is quit and the player stopped; with one,
        // livingRoomId keeps this room so the floating window stays in it.
        if(BaseApplication.mFloatingBean == null) {
            BaseApplication.getInstance().sendObjectMessage(new RoomQuit());
            BaseApplication.livingRoomId = null;
            mLivePlayer.stopPlay(true); // true 代表清除最后一帧画面
        }else{
            BaseApplication.livingRoomId = room_id;
        }
        finish();
    }
    @Override
    public void onBackPressed() {
        // While the screen is locked, back is ignored.
        if(mScreenIsLocked)return;
        // An open gift panel takes back first: it animates out, and the countdown is cancelled
        // with onFinish called by hand so its finish logic still runs.
        if(llGift.getVisibility()==View.VISIBLE){
            llGift.clearAnimation();
            llGift.startAnimation(transOut);
            if(myCountDownTimer != null){
                myCountDownTimer.cancel();
                myCountDownTimer.onFinish();
            }
            llGift.setVisibility(View.GONE);
            tvRepeat.setVisibility(View.GONE);
            return;
        }
        // In landscape, back returns to portrait instead of leaving.
        if(isLandScape){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        // Floating hand-off needs floating enabled, playback running and a connection; otherwise
        // the close dialog is shown.
        if(BaseApplication.getBFloating()&&mLivePlayer.isPlaying()&& BaseUtil.isNetConnected()) {
            endLiveX();
        }else{
            needComm = !hasComment;
            openCloseDialog();
        }
    }
    @Subscribe(threadMode = ThreadMode. MAIN)
    public void onEventMainThread(UserEnterRoomAll mUserEnterRoomAll) {
        userEnterRoomAll(mUserEnterRoomAll);
    }
    @Subscribe(threadMode = ThreadMode. MAIN)
    public void onEventMainThread(UserQuitRoom mUserQuitRoom) {
        userQuitRoom(mUserQuitRoom);
        // Only an anchor leaving, with source_type 1, posts a chat line of type 8 carrying the
        // server message.
        if(mUserQuitRoom.is_anchor==1&&source_type== 1){
            String content = mUserQuitRoom.message;
            addItemMsg(new LiveTranMessage(mUserQuitRoom.user_info.id, mUserQuitRoom.user_info.medal_url, mUserQuitRoom.user_info.nickname, 8, content));
        }
    }
    @Subscribe(threadMode = ThreadMode. MAIN)
    public void onEventMainThread(final RoomCloseSocket roomCloseSocket) {
        // The zero delay runs the hand-off after the current event dispatch; any exception, such
        // as a null room_info or mLiveInfo, is only printed and the screen stays open.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    RoomInfo roomInfo = roomCloseSocket.room_info;
                    Intent intent = new Intent(TenLiveLearnActivity.this, LiveAfterActivity.class);
                    intent.putExtra("liveafter1", "17");
                    intent.putExtra("look_user_num", roomInfo.total_audience_cnt);
                    intent.putExtra("liveinfo", mLiveInfo);
                    intent.putExtra("get_num", String.valueOf(roomInfo.cur_coin));
                    intent.putExtra("live_self", false);
                    intent.putExtra("room_id", room_id);
                    intent.putExtra("live_back", true);
                    // need_homework is added only when the class has at least one homework
                    // question.
                    if(mLiveInfo.homework_question_cnt>0){
                        intent.putExtra("need_homework", true);
                    }
                    intent.putExtra("need_comment", !hasComment);
                    intent.putExtra("has_comment", hasComment);
                    intent.putExtra("teacher_id", teacherid);
                    intent.putExtra("teacher_name", teacherName);
                    startActivity(intent);
                    BaseApplication.mFloatingBean = null;
                    endLiveX();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0);

    }
    @Subscribe(threadMode = ThreadMode. MAIN)
    public void onEventMainThread(ErrorSocket mErrorSocket) {
        int code = mErrorSocket.code;
        // 1603 opens the money dialog; 1602 re-enters the room unless the error belongs to the
        // quit message; 1600 opens LiveAfterActivity once, guarded by isEnter.
        if (code == 1603) {
            showMoneyDialog();
        } else if (code == 1602 && !TextUtils.equals(mErrorSocket._m, _mRoomQuit)) {// 回到直播界面，重进房间一下！
            BaseApplication.getInstance().sendObjectMessage(new RoomEnter(room_id));
        } else if (code == 1600&&!isEnter) {
            Intent intent=new Intent(this,LiveAfterActivity.class);
            intent.putExtra("liveinfo", mLiveInfo);
            intent.putExtra("room_id", room_id);
            intent.putExtra("live_back", true);
            if (mLiveInfo.homework_question_cnt > 0) {
                intent.putExtra("need_homework", true);
            }
            intent.putExtra("look_user_num", room_online_count);
            // Falls back to "0" when no room info has arrived.
            intent.putExtra("get_num", roomInfo != null ? String.valueOf(roomInfo.cur_coin) : "0");
            intent.putExtra("live_self", false);
            startActivity(intent);
            endLiveX();
            isEnter=true;
        }
    }
    @Subscribe(threadMode = ThreadMode. MAIN)
    public void onEventMainThread(LoginKickOut mLoginKickOut) {
        ToastBetter.show("登录失败或帐号在另一台设备上登录", Toast.LENGTH_LONG);
        // Kick-out skips endLiveX, so there is no floating hand-off and the player is always
        // stopped.
        BaseApplication.getInstance().sendObjectMessage(new RoomQuit());
        BaseApplication.livingRoomId = null;
        mLivePlayer.stopPlay(true);
        finish();
    }
    @Subscribe(threadMode = ThreadMode. MAIN)
    public void onEventMainThread(RetryIsLive mRetryIsLive){
        // After this, no events reach the screen until the next onResume registers it again.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On Android M and later, granted permission turns floating on and exits into the floating
        // window; denied turns it off. Below M nothing changes. The result is then passed to the
        // VIP dialog whatever the request code.
        if (requestCode==OVERLAY_PERMISSION_REQ_CODE){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    BaseApplication.setBFloating(false);
                } else {
                    BaseApplication.setBFloating(true);
                    endLiveX();
                }
            }
        }
        if (mVipDialog != null) {
            mVipDialog.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Subscribe(threadMode = ThreadMode. MAIN)
    public void onEventMainThread(AnswerOkbean mAnswerOkbean) {
        ToastBetter.show("提交成功", Toast.LENGTH_SHORT);
    }

    @Subscribe(threadMode = ThreadMode. MAIN)
    public void onEventMainThread(AnswerBean mAnswerBean) {
        // The dialog is created once and then reused: an open one is dismissed and reloaded with
        // the new question.
        if (mAnswerDialog == null) {
            mAnswerDialog = new AnswerDialog(this, mAnswerBean, true);
        } else {
            if(mAnswerDialog.isShowing()){
                mAnswerDialog.dismiss();
            }
            mAnswerDialog.initData(mAnswerBean, null,null);
        }

    }
    @Subscribe(threadMode = ThreadMode. MAIN)
    public void onEventMainThread(VipDetailBean mVipDetailBean) {
        openDialogCheck(mVipDetailBean);
    }
    LiveVipCheckDialog mVipDialog;
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void openDialogCheck(VipDetailBean vipDetailBean) {
        // Skips a destroyed screen, a null bean, and a VIP item whose dialog is already showing.
        if(BaseUtil.isDestroyed(this))return;
        if(vipDetailBean==null)return;
        if(mVipDialog!=null&&mVipDialog.isShowing()&&mVipDialog.getId().equals(vipDetailBean.id))return;
        mVipDialog=new LiveVipCheckDialog(this,vipDetailBean,new OnDialogListener(){
            @Override
            public void onRightButton() {
                super.onRightButton();
                // Buying starts only when isLoginDialog returns true.
                if(isLoginDialog()){
                    mVipDialog.isStartBuy();
                }
            }
        });
        mVipDialog.show();
    }
    LiveXiaoDialog liveXiaoDialog;
    @Subscribe(threadMode = ThreadMode. MAIN)
    public void onEventMainThread(LiveXiaoNengBean mLiveXiaoNengBean) {
        // While a dialog is showing, new beans are dropped rather than replacing it.
        if (liveXiaoDialog != null && liveXiaoDialog.isShowing()){
            return;
        }
        liveXiaoDialog = new LiveXiaoDialog(this, mLiveXiaoNengBean,true);
    }
    @Subscribe(threadMode = ThreadMode. MAIN)
    public void onEventMainThread(TeacherInfoBean teacherInfoBean) {
        teacherInfo=teacherInfoBean;
        // One WxAddView is created lazily and refilled for each teacher event.
        if(wxAddView==null){
            wxAddView =  new WxAddView(this);
        }
        wxAddView.initWxCard(teacherInfo);
        showTeacherWxDialog();
    }
    /**
     * On this live screen no seek bar is shown, and the playback-control hooks below do nothing.
     */
    protected boolean hasSeekBar(){
        return false;
    }
    protected void pauseStatus(){}
    protected void playStatus(){}
    protected void playerControl(){}
    protected void beginSeekTo(int progress){}
    @Override
    public int setLiveType() {
        return PLAY_TYPE;
    }
    /**
     * Maps a zero-based option index to a letter: index 2 gives case 3, "C"; indexes 0 to 9 give
     * "A" to "J", and any other index, negative included, gives "".
     */
    public String getLetterKey(int index){
        switch (index + 1) {
            case 1:
                return "A";
            case 2:
                return "B";
            case 3:
                return "C";
            case 4:
                return "D";
            case 5:
                return "E";
            case 6:
                return "F";
            case 7:
                return "G";
            case 8:
                return "H";
            case 9:
                return "I";
            case 10:
                return "J";
        }
        return "";
    }

    @Override
    public void switchYinpin() {
    }

    @Override
    public void jumpQuestionActivity() {

    }

    @Override
    public void switchWindow() {

    }

    @Override
    public void floating() {
        // With floating off: on Android M and later without overlay permission, the bean is
        // cleared and the settings screen opens, and onActivityResult finishes the flow; otherwise
        // getAppOps decides between exiting into floating and a toast. With floating already on,
        // it exits at once, and endLiveX still hands off only if playing and connected.
        if(!BaseApplication.getBFloating()){
            //            请求悬浮窗授权
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                BaseApplication.mFloatingBean=null;
                ToastBetter.show("请先打开悬浮窗权限",Toast.LENGTH_LONG);
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName())
                );
                //去主动请求权限
                startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
            }else if(BaseUtil.getAppOps(this)){
                BaseApplication.setBFloating(true);
                endLiveX();
            }else{
                BaseApplication.setBFloating(false);
                ToastBetter.show("请先打开悬浮窗权限", Toast.LENGTH_SHORT);
            }
        }
        else{
            BaseApplication.setBFloating(true);
            endLiveX();
        }
    }

    @Override
    protected void chatPublish(String content, String userName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }
    @Subscribe(threadMode = ThreadMode. MAIN)
    public void onEventMainThread(NetChangeStatus mNetChangeStatus) {
        // Mobile data without consent shows the dialog; mobile data with consent restarts
        // playback; WIFI restarts playback only while allow_nowifi is false. WIFI after consent,
        // or any other type, does nothing.
        if ("NO_WIFI".equals(BaseUtil.getNetworkType())&&!BaseApplication.allow_nowifi) {
            DialogCenter mDialogCenter = new DialogCenter(this, false, "继续观看将产生流量费用，建议您在WIFI环境下观看", "您正在使用非WIFI网络", new String[]{"退出","继续观看"}, false, new OnDialogListener() {
                public void onLeftButton() {
                    super.onLeftButton();
                    endLiveX();
                }
                public void onRightButton() {
                    super.onRightButton();
                    if ("NO_WIFI".equals(BaseUtil.getNetworkType())) {
                        BaseApplication.allow_nowifi = true;
                        ToastBetter.show("正在使用流量播放", Toast.LENGTH_LONG);
                    }
                }
            });
            mDialogCenter.show();
        } else if ("NO_WIFI".equals(BaseUtil.getNetworkType())&&BaseApplication.allow_nowifi) {
            ToastBetter.show("正在使用流量播放", Toast.LENGTH_LONG);
            startPlay();
        } else if ("WIFI".equals(BaseUtil.getNetworkType())&&!BaseApplication.allow_nowifi) {
            startPlay();
        }
    }


    @Override
    public boolean isGenseeVideo() {
        return false;
    }
    @Subscribe(threadMode = ThreadMode. MAIN)
    public void onEventMainThread(StopSoundEevnt mStopSoundEevnt) {
        // Floating is turned off first, so setBaseKsyMediaPlayer yields null and endLiveX stops
        // the player.
        BaseApplication.setBFloating(false);
        endLiveX();
    }
    @Subscribe(threadMode = ThreadMode. MAIN)
    public void onEventMainThread(CommStatueEvent mCommStatueEvent) {
        // Only events for this room with sourceType 1 count; any positive eventType marks the
        // class as commented. 2 checks the box and drops mDialog, 0 opens comment, 1 runs
        // commentFinishLong, and other values only set hasComment.
        if(TextUtils.equals(mCommStatueEvent.sourceId,room_id)&&mCommStatueEvent.sourceType==1){
            hasComment = mCommStatueEvent.eventType > 0;
            if(mCommStatueEvent.eventType == 2){
                mTvComm.setChecked(true);
                mDialog=null;
            }else if (mCommStatueEvent.eventType == 0) {
                comment();
            } else if (mCommStatueEvent.eventType == 1) {
                commentFinishLong();
            }
        }
    }

}
