/*
 * Plays a live webcast room through the Gensee SDK (RtComp plus an RtSimpleImpl subclass) inside
 * the shared show-activity layout, and routes the SDK's chat, vote, lottery and broadcast
 * callbacks into the app's dialogs and message list. onCreate takes the base class's video and
 * document views. initData then either reuses a session parked in BaseApplication.mFloatingBean
 * for the same room, or builds a new MyRtSimpleImpl and, after a metered-network check, calls
 * joinPlay; RtComp's onInited then joins with the password it returns and binds the views. Socket
 * events arrive through EventBus on the main thread, and SDK callbacks are posted with
 * runOnUiThread before touching views. Most exits go through endLiveX, which either hands the
 * session to the floating window or quits the room and finishes.
 */
package com.obvanix.app.account.activity.show.gensee;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.base.BaseShowActivity;
import com.obvanix.app.account.activity.live.LiveAfterActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.FloatingBean;
import com.obvanix.app.account.bean.GenseeInfo;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.bean.LiveTranMessage;
import com.obvanix.app.account.bean.LoginKickOut;
import com.obvanix.app.account.bean.NetChangeStatus;
import com.obvanix.app.account.bean.TeacherInfoBean;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.bean.VipDetailBean;
import com.obvanix.app.account.bean.callbacksocketbean.RoomInfo;
import com.obvanix.app.account.dialog.AnswerDialog;
import com.obvanix.app.account.dialog.AnswerResultDialog;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.dialog.DialogWxGroup;
import com.obvanix.app.account.dialog.LiveVipCheckDialog;
import com.obvanix.app.account.dialog.LiveXiaoDialog;
import com.obvanix.app.account.dialog.LotteryDialog;
import com.obvanix.app.account.image.GlideApp;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.socket.bean.AnswerBean;
import com.obvanix.app.account.socket.bean.AnswerItemBean;
import com.obvanix.app.account.socket.bean.AnswerItemContent;
import com.obvanix.app.account.socket.bean.AnswerOkbean;
import com.obvanix.app.account.socket.bean.ErrorSocket;
import com.obvanix.app.account.socket.bean.LiveXiaoNengBean;
import com.obvanix.app.account.socket.bean.RetryIsLive;
import com.obvanix.app.account.socket.bean.RoomCloseSocket;
import com.obvanix.app.account.socket.bean.UserEnterRoomAll;
import com.obvanix.app.account.socket.bean.UserQuitRoom;
import com.obvanix.app.account.socket.bean.WxGroupBean;
import com.obvanix.app.account.socket.send.RoomEnter;
import com.obvanix.app.account.socket.send.RoomQuit;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.KsyUtils;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.WxAddView;
import com.gensee.callback.IChatCallBack;
import com.gensee.callback.IVoteCallBack;
import com.gensee.card.Card;
import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.net.RtComp;
import com.gensee.room.RtSimpleImpl;
import com.gensee.routine.State;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoViewEx;
import com.gensee.vote.VoteAnswer;
import com.gensee.vote.VoteGroup;
import com.gensee.vote.VoteQuestion;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the chat and vote callback of the current RtSdk in initData and onRestart, cleared
 * in onStop and simpleLeave, and passed to RtComp as its init callback in joinPlay.
 */
public class GenLiveShowActivity extends BaseShowActivity implements IChatCallBack, RtComp.Callback, IVoteCallBack {
    /**
     * The live session: either a fresh MyRtSimpleImpl from initData or one borrowed from
     * BaseApplication.mFloatingBean; simpleLeave sets it to null after teardown.
     */
    private RtSimpleImpl simpleImpl;
    public GSVideoViewEx mVideoSurfaceView;
    public GSDocViewGx mDocView;
    /**
     * Non-null from joinPlay until endLiveX; the NetChangeStatus handler reads null as "join not
     * yet started".
     */
    private RtComp comp;
    /**
     * Set after the code-1600 socket error has opened LiveAfterActivity, so later 1600 errors do
     * not open it again.
     */
    private boolean isEnter = false;
    private LotteryDialog lotteryDialog;
    AnswerDialog mAnswerDialog;
    AnswerResultDialog mAnswerResultDialog;
    LiveVipCheckDialog mVipDialog;
    LiveXiaoDialog liveXiaoDialog;
    private String anchor_url;
    private boolean isCollect;
    /**
     * Keeps the entry greeting in onChatJoinConfirm to one publish per activity instance; nothing
     * in this class resets it.
     */
    private boolean bFirst;
    /**
     * True while the room publish state is running, or when a floating session is reused; it
     * decides whether leaving hands the session to the floating window.
     */
    private boolean bVideoPlay;
    private GenseeInfo genseeInfo;
    /**
     * Numeric form of the login mobile, used by onChatMessage to drop the user's own messages; it
     * stays 0 when the mobile is missing or not a number.
     */
    private long uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData, which reads mVideoSurfaceView and mDocView in both of its
        // branches.
        initVideo();
        initData(getIntent());
        viewChanged(getResources().getConfiguration().orientation);
    }

    private void initVideo() {
        // The casts expect the base layout to supply a GSVideoViewEx and a GSDocViewGx; any other
        // view type throws ClassCastException here.
        mVideoSurfaceView = (GSVideoViewEx) minVideo;
        mDocView = (GSDocViewGx) maxVideo;
    }

    private void joinPlay() {
        //设置房间
        comp = new RtComp(BaseApplication.getInstance(), this);
        InitParam param = new InitParam();
        param.setDomain("webcast.example");
        param.setNumber(genseeInfo.room_number); //设置param对象参数
        param.setJoinPwd(genseeInfo.room_password);

        param.setNickName(BaseApplication.getLoginInfo().nickname); //user_name
        param.setServiceType(ServiceType.WEBCAST);

        // The SDK user id is set only when the mobile is non-empty and parses as a long; a
        // NumberFormatException is swallowed, leaving the param without an id and uid unchanged.
        if (BaseApplication.getLoginInfo() != null && BaseApplication.getLoginInfo().mobile != null && !TextUtils.equals("", BaseApplication.getLoginInfo().mobile)) {
            try {
                uid = Long.parseLong(BaseApplication.getLoginInfo().mobile);
                param.setUserId(uid);
            } catch (Exception e) {

            }
        }
        // Joins as attendee only, matching the watch-only role of this page.
        comp.setbAttendeeOnly(true);
        comp.initWithGensee(param);
    }


    @Override
    public boolean isGenseeVideo() {
        return true;
    }

    public void setBaseKsyMediaPlayer() {
        FloatingBean floatingBean = new FloatingBean();
        // A bean is stored only when floating is enabled, video is playing and the network is
        // connected; otherwise the static is cleared to null, which endLiveX reads as "quit the
        // room". Example: floating on, bVideoPlay true, no network gives null.
        BaseApplication.mFloatingBean = BaseApplication.getBFloating() && bVideoPlay && BaseUtil.isNetConnected() ? floatingBean : null;
        if (BaseApplication.mFloatingBean != null) {
            floatingBean.room_id = room_id;
            floatingBean.anchor_url = anchor_url;
            floatingBean.mLiveInfo = mLiveInfo;
            // Source type 3 tags a bean made by this activity; initData handles a bean that holds
            // a session, or one whose source_type is not 3, as left over from another room and
            // releases it.
            floatingBean.source_type = 3;
            floatingBean.simpleImpl = simpleImpl;
        }
    }

    @Override
    public void closeLiveX() {
        // With floating enabled and video playing, the exit goes straight through endLiveX. With
        // no network, setBaseKsyMediaPlayer still stores no bean, so the room is quit instead.
        // Otherwise the user confirms first, through openCloseDialog when mIvWxIcon is visible or
        // a cancel/confirm dialog.
        if (BaseApplication.getBFloating() && bVideoPlay) {
            endLiveX();
        } else {
            if (mIvWxIcon.getVisibility() == View.VISIBLE) {
                openCloseDialog();
            } else {
                new DialogCenter(GenLiveShowActivity.this, 2, "确认退出直播吗？", new String[]{"取消", "确定"}, true, new OnDialogListener() {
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

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void initData(Intent intent) {
        // Stays true while this page lives and is set back to false in onDestroy.
        BaseApplication.bExitLivingPage = true;
        lotteryDialog = new LotteryDialog(this);
        room_id = intent.getStringExtra("room_id");
        anchor_url = intent.getStringExtra("anchor_url");
        BaseApplication.livingRoomId = room_id;
        genseeInfo = (GenseeInfo) intent.getSerializableExtra("genseeInfo");
        GlideApp.with(this).load(anchor_url).placeholder(R.drawable.default_livebg).fallback(R.drawable.default_livebg).error(R.drawable.default_livebg).into((ImageView) findViewById(R.id.rlBg));
        // Reopening the room already shown in the floating window reuses its running session
        // instead of joining again.
        boolean isSameRoom = BaseApplication.mFloatingBean != null && TextUtils.equals(BaseApplication.mFloatingBean.room_id, room_id);
        if (!isSameRoom) {
            // A different room with a Gensee session parked: quit the socket room and leave that
            // session before starting a new one.
            if (BaseApplication.mFloatingBean != null && BaseApplication.mFloatingBean.simpleImpl != null) {
                BaseApplication.getInstance().sendObjectMessage(new RoomQuit());
                BaseApplication.mFloatingBean.simpleImpl.leave(false);//关闭上个房间
            } else if (BaseApplication.mFloatingBean != null && BaseApplication.mFloatingBean.source_type != 3) {
                BaseApplication.getInstance().sendObjectMessage(new RoomQuit());
                BaseApplication.livingRoomId = null;
                KsyUtils.releaseTopFloating();
            }
            // New-session path: the progress bar shows and both views stay hidden until
            // onRoomPublish reports running and onVideoStart fires.
            bVideoPlay = false;
            mProgressBar.setVisibility(View.VISIBLE);
            mVideoSurfaceView.setVisibility(View.GONE);
            mDocView.setVisibility(View.GONE);
            mDocView.showFillView();
            mDocView.setTouchforbidden(true);
            // The subclass continues counting SDK users from the currentNum held here, which is 0
            // the first time.
            simpleImpl = new MyRtSimpleImpl(this, currentNum);

            // On a metered network with no earlier consent, joinPlay waits for the dialog.
            // "Continue" joins only if the network is still non-WIFI at tap time, and records
            // allow_nowifi app-wide so later entries only toast. "Exit" closes the page.
            if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi) {
                DialogCenter dialog = new DialogCenter(this, false, "继续观看将产生流量费用，建议您在WIFI环境下观看", "您正在使用非WIFI网络", new String[]{"退出", "继续观看"}, false, new OnDialogListener() {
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
                            joinPlay();
                        }
                    }
                });
                dialog.show();
            } else if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && BaseApplication.allow_nowifi) {
                ToastBetter.show("正在使用流量播放", Toast.LENGTH_LONG);
                joinPlay();
            } else {
                joinPlay();
            }
        } else {
            // Reuse path: the borrowed session is playing already, so only the new views of this
            // activity instance are bound to it.
            this.simpleImpl = BaseApplication.mFloatingBean.simpleImpl;
            bVideoPlay = true;
            mProgressBar.setVisibility(View.GONE);
            mVideoSurfaceView.setVisibility(View.VISIBLE);
            mDocView.setVisibility(View.VISIBLE);
            mDocView.showFillView();
            mDocView.setTouchforbidden(true);
            mDocView.setClickable(false);
            simpleImpl.setVideoView(mVideoSurfaceView);
            simpleImpl.setGSDocViewGx(mDocView);
        }
        // If the reused bean carried no session, or the session has no RtSdk, there is nothing to
        // attach the callbacks to and the page closes.
        if (simpleImpl != null && simpleImpl.getRtSdk() != null) {
            simpleImpl.getRtSdk().setChatCallback(GenLiveShowActivity.this);
            simpleImpl.getRtSdk().setVoteCallback(GenLiveShowActivity.this);
        } else {
            endLiveX();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (simpleImpl != null) {
            simpleImpl.setVideoView(mVideoSurfaceView);
            simpleImpl.setGSDocViewGx(mDocView);
        }
        if (simpleImpl != null && simpleImpl.getRtSdk() != null) {
            simpleImpl.getRtSdk().setChatCallback(GenLiveShowActivity.this);
            simpleImpl.getRtSdk().setVoteCallback(GenLiveShowActivity.this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaches chat and vote callbacks so a stopped page gets no SDK events; the session
        // itself keeps running.
        if (simpleImpl != null && simpleImpl.getRtSdk() != null) {
            simpleImpl.getRtSdk().setChatCallback(null);
            simpleImpl.getRtSdk().setVoteCallback(null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // needDestroy is set to false so the next simpleLeave, reached through
        // MyRtSimpleImpl.onRoomLeave, skips teardown and only resets the flag, since initData is
        // about to rebuild the page.
        if (simpleImpl != null) {
            needDestroy = false;
            simpleImpl.leave(false);
        }
        initData(intent);
    }

    @Override
    protected void onDestroy() {
        BaseApplication.bExitLivingPage = false;
        // The bitmap may already have been recycled and nulled by simpleLeave, hence the double
        // check.
        if (mybitmap != null && !mybitmap.isRecycled()) {
            mybitmap.recycle();
            mybitmap = null;
        }
        super.onDestroy();
    }

    /**
     * 销毁视频画面
     */
    private boolean needDestroy = true;

    /**
     * Reached from MyRtSimpleImpl.onRoomLeave. It unhooks every SDK callback and view, re-inits
     * the SDK with empty parameters and releases it, then drops the view and session references so
     * the activity can be collected. It does nothing when needDestroy is false or there is no
     * session.
     */
    public void simpleLeave() {
        if (needDestroy) {
            if (simpleImpl != null) {
                mVideoSurfaceView = null;
                simpleImpl.setVideoView(null);
                simpleImpl.setGSDocViewGx(null);
                simpleImpl.getRtSdk().setVoteCallback(null);
                simpleImpl.getRtSdk().setChatCallback(null);
                simpleImpl.getRtSdk().setAudioCallback(null);
                simpleImpl.getRtSdk().setLodCallBack(null);
                simpleImpl.getRtSdk().setGSDocViewGx(null);
                simpleImpl.getRtSdk().setAsCallBack(null);
                simpleImpl.getRtSdk().setVideoCallBack(null);
                simpleImpl.getRtSdk().initWithParam("", "", null);
                simpleImpl.getRtSdk().release(new OnTaskRet() {
                    @Override
                    public void onTaskRet(boolean b, int i, String s) {
                    }
                });
                if (mybitmap != null && !mybitmap.isRecycled()) {
                    mybitmap.recycle();
                    mybitmap = null;
                }
                simpleImpl = null;
                // Errors while closing the document view are ignored, and the finally block nulls
                // mDocView either way.
                try {
                    mDocView.removeAllViews();
                    mDocView.setDefImg(null, true);
                    mDocView.closeDoc();
                } catch (Exception e) {

                } finally {
                    mDocView = null;
                }
            }
        }
        needDestroy = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the diamond balance, which may have changed in another screen, and re-sends
        // RoomEnter on every resume so the socket room stays joined.
        tvDiam.setText(String.valueOf(BaseApplication.getLoginInfo().diamond));
        if (selfInfo != null) {
            selfInfo.diamond = BaseApplication.getLoginInfo().diamond;
        }
        ivMessageNew.setVisibility(BaseApplication.msgNewTotal > 0 ? View.VISIBLE : View.GONE);
        ivShare.setVisibility(View.VISIBLE);
        ivGiftLiveTran.setVisibility(View.VISIBLE);
        BaseApplication.getInstance().sendObjectMessage(new RoomEnter(room_id));

        // Guarded because onResume runs many times; this class unregisters only in the RetryIsLive
        // handler.
        if (!EventBus.getDefault().isRegistered(GenLiveShowActivity.this)) {
            EventBus.getDefault().register(GenLiveShowActivity.this);
        }
        // Coming back from a purchase flow while the VIP dialog is open refreshes its state.
        if (mVipDialog != null && mVipDialog.isShowing()) {
            mVipDialog.getGouVip();
        }

    }

    @Override
    public void endLiveX() {
        // Order matters here. The RtComp callback is cleared first so late init results are
        // ignored. setBaseKsyMediaPlayer then decides between floating and quitting. A null bean
        // quits the socket room and leaves the session; a stored bean keeps livingRoomId set so
        // the floating window still counts as in the room.
        mLinearViews.removeAllViews();
        if (comp != null) {
            comp.setCallback(null);
            comp = null;
        }
        setBaseKsyMediaPlayer();
        if (BaseApplication.mFloatingBean == null) {
            BaseApplication.getInstance().sendObjectMessage(new RoomQuit());
            if (simpleImpl != null) {
                simpleImpl.leave(false);
            }
            BaseApplication.livingRoomId = null;
        } else {
            BaseApplication.livingRoomId = room_id;
        }
        finish();
    }


    @Override
    public void onBackPressed() {
        // The first back press only closes the open gift panel and restores the function bar and
        // message list.
        if (llGift.getVisibility() == View.VISIBLE) {
            llGift.clearAnimation();
            llFunction.clearAnimation();
            llGift.startAnimation(transOut);
            llFunction.startAnimation(transIn);
            // The timer is cancelled, and its onFinish is then called by hand so its
            // end-of-countdown handling still runs.
            if (myCountDownTimer != null) {
                myCountDownTimer.cancel();
                myCountDownTimer.onFinish();
            }
            llGift.setVisibility(View.GONE);
            ivClose.setVisibility(View.VISIBLE);
            tvRepeat.setVisibility(View.GONE);
            llFunction.setVisibility(View.VISIBLE);
            rvPlayMessage.setVisibility(View.VISIBLE);
            return;
        }
        // In landscape, back rotates to portrait; only in portrait does it leave, with the same
        // choices as closeLiveX plus a network check for the floating shortcut.
        if (isLandScape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if (BaseApplication.getBFloating() && bVideoPlay && BaseUtil.isNetConnected()) {
                endLiveX();
            } else {
                if (mIvWxIcon.getVisibility() == View.VISIBLE) {
                    openCloseDialog();
                } else {
                    new DialogCenter(GenLiveShowActivity.this, 2, "确认退出直播吗？", new String[]{"取消", "确定"}, true, new OnDialogListener() {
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
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEnterRoomAll user) {
        userEnterRoomAll(user);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserQuitRoom user) {
        userQuitRoom(user);

        // When the anchor quits and source_type is 1, the quit message is also added to the
        // message list as type 8.
        if (user.is_anchor == 1 && source_type == 1) {
            String strMess = user.message;
            rvLiveMessageAdapter.addItem(new LiveTranMessage(user.user_info.id, user.user_info.medal_url, user.user_info.nickname, 8, strMess));

        }
    }


    /**
     * Count of SDK room users, copied in from MyRtSimpleImpl by updateOnLineCount; the label shows
     * it added to the socket's room_online_count.
     */
    public int currentNum;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final RoomCloseSocket bean) {
        // The handler is created on the main thread because this subscriber runs in MAIN mode, so
        // the delay of 0 runs the work after the current event dispatch. Any exception, such as a
        // null room_info, is printed and the page stays.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // With bVideoPlay false, setBaseKsyMediaPlayer inside endLiveX stores no bean,
                    // so the room is quit and the session left.
                    bVideoPlay = false;
                    RoomInfo mRoomInfo = bean.room_info;
                    Intent intent = new Intent(GenLiveShowActivity.this, LiveAfterActivity.class);
                    intent.putExtra("liveafter1", "2");
                    intent.putExtra("look_user_num", mRoomInfo.total_audience_cnt);
                    intent.putExtra("liveinfo", mLiveInfo);
                    intent.putExtra("get_num", String.valueOf(mRoomInfo.cur_coin));
                    intent.putExtra("live_self", false);
                    intent.putExtra("room_id", room_id);
                    startActivity(intent);
                    BaseApplication.mFloatingBean = null;
                    endLiveX();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ErrorSocket obj) {
        // Code 1603 shows the money dialog. Code 1602 re-sends RoomEnter unless the failed message
        // was a room quit. Code 1600 opens LiveAfterActivity once. Other codes are ignored.
        if (obj.code == 1603) {
            showMoneyDialog();
        } else if (obj.code == 1602) {
            if (!TextUtils.equals(obj._m, _mRoomQuit)) {
                BaseApplication.getInstance().sendObjectMessage(new RoomEnter(room_id));
            }
        } else if (obj.code == 1600) {
            if (!isEnter) {
                Intent intent = new Intent(this, LiveAfterActivity.class);
                intent.putExtra("liveafter1", "3");
                intent.putExtra("liveinfo", mLiveInfo);
                intent.putExtra("room_id", room_id);
                intent.putExtra("look_user_num", room_online_count);
                // Falls back to "0" when no socket room info has been received yet.
                intent.putExtra("get_num", roomInfo != null ? String.valueOf(roomInfo.cur_coin) : "0");
                intent.putExtra("live_self", false);
                startActivity(intent);
                endLiveX();
                isEnter = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginKickOut user) {
        // Leaves the session and clears the room id only when a session exists, then finishes
        // without endLiveX, so no floating window is offered.
        ToastBetter.show("登录失败或帐号在另一台设备上登录", Toast.LENGTH_LONG);
        if (simpleImpl != null) {
            BaseApplication.getInstance().sendObjectMessage(new RoomQuit());
            simpleImpl.leave(false);
            BaseApplication.livingRoomId = null;
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RetryIsLive bean) {
        // Stops event delivery to this page; the next onResume registers again.
        if (EventBus.getDefault().isRegistered(GenLiveShowActivity.this)) {
            EventBus.getDefault().unregister(GenLiveShowActivity.this);
        }
    }

    private static final int OVERLAY_PERMISSION_REQ_CODE = 2457;//权限标识码

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only on API 23 and later: if overlay permission was granted in settings, floating is
        // switched on and the page exits into it; otherwise floating is switched off.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE && Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                BaseApplication.setBFloating(false);
            } else {
                BaseApplication.setBFloating(true);
                endLiveX();
            }
        }
        // Every result is also forwarded to the VIP dialog, whatever its request code.
        if (mVipDialog != null) {
            mVipDialog.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerOkbean bean) {
        ToastBetter.show("提交成功", Toast.LENGTH_SHORT);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerBean bean) {
        // The first question creates the dialog; later ones dismiss any showing instance and
        // reload it with the new bean.
        if (mAnswerDialog == null) {
            mAnswerDialog = new AnswerDialog(this, bean, true);
        } else {
            if (mAnswerDialog.isShowing()) {
                mAnswerDialog.dismiss();
            }
            mAnswerDialog.initData(bean, null, null);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final VipDetailBean bean) {
        openDialogCheck(bean);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void openDialogCheck(VipDetailBean bean) {
        // Ignored after the activity is destroyed, for a null bean, or when a dialog for the same
        // id is already showing; otherwise a new dialog replaces the field.
        if (BaseUtil.isDestroyed(GenLiveShowActivity.this)) {
            return;
        }
        if (bean == null) {
            return;
        }
        if (mVipDialog != null && mVipDialog.isShowing() && mVipDialog.getId().equals(bean.id)) {
            return;
        }
        mVipDialog = new LiveVipCheckDialog(this, bean, new OnDialogListener() {
            @Override
            public void onRightButton() {
                super.onRightButton();
                // The purchase starts only when isLoginDialog() returns true.
                if (isLoginDialog()) {
                    mVipDialog.isStartBuy();
                }
            }
        });
        mVipDialog.show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final LiveXiaoNengBean bean) {
        // Only one dialog at a time; events that arrive while one is showing are dropped.
        if (liveXiaoDialog != null && liveXiaoDialog.isShowing()) {
            return;
        }
        liveXiaoDialog = new LiveXiaoDialog(this, bean, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final TeacherInfoBean teacherInfo) {
        // Stores the info, reuses a single WxAddView and refreshes its card before showing the
        // dialog.
        this.teacherInfo = teacherInfo;
        if (wxAddView == null) {
            wxAddView = new WxAddView(GenLiveShowActivity.this);
        }
        wxAddView.initWxCard(teacherInfo);
        showTeacherWxDialog();
    }


    public void floating() {
        // If floating is already enabled, the page exits into it at once. Otherwise, on API 23 and
        // later without overlay permission, the bean is cleared and the settings screen opens,
        // with the answer handled in onActivityResult. When the overlay check passes, or below API
        // 23, BaseUtil.getAppOps decides.
        if (!BaseApplication.getBFloating()) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(this)) {
                    BaseApplication.mFloatingBean = null;
                    ToastBetter.show("请先打开悬浮窗权限", Toast.LENGTH_LONG);
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
                } else {
                    if (BaseUtil.getAppOps(this)) {
                        BaseApplication.setBFloating(true);
                        endLiveX();
                    } else {
                        BaseApplication.setBFloating(false);
                        ToastBetter.show("请先打开悬浮窗权限", Toast.LENGTH_SHORT);
                    }
                }
            } else {
                if (BaseUtil.getAppOps(this)) {
                    BaseApplication.setBFloating(true);
                    endLiveX();
                } else {
                    BaseApplication.setBFloating(false);
                    ToastBetter.show("请先打开悬浮窗权限", Toast.LENGTH_SHORT);
                }
            }
        } else {
            BaseApplication.setBFloating(true);
            endLiveX();
        }
    }

    @Override
    public void onChatJoinConfirm(boolean b) {
        // Published only on the first successful chat join. The level picks the text: 1–3, 4–19,
        // 20–39, 40–59, 60–79, 80–89 and 90 or more each have their own line. Example: level 25
        // gives " 25级大学士进入直播间，欢迎！". With no selfInfo, or level 0 or less, only "进入直播间" is sent.
        if (b && !bFirst) {
            bFirst = true;
            String richtext;
            String publicText;
            int level = -1;
            if (selfInfo != null) {
                level = selfInfo.level;
            }
            if (level > 0 && level < 4) {
                richtext = " " + level + "级小萌新进入直播间，要多照顾新人哦~";
            } else if (level >= 4 && level < 20) {
                richtext = " " + level + "级学士进入直播间";
            } else if (level >= 20 && level < 40) {
                richtext = " " + level + "级大学士进入直播间，欢迎！";
            } else if (level >= 40 && level < 60) {
                richtext = " " + level + "级学尊强势入驻，热烈欢迎！";
            } else if (level >= 60 && level < 80) {
                richtext = " " + level + "级学王大驾光临，蓬荜生辉！";
            } else if (level >= 80 && level < 90) {
                richtext = " " + level + "级学圣大驾光临，三生有幸！";
            } else if (level >= 90) {
                richtext = " " + level + "级学霸御风而至，四海生辉！";
            } else {
                richtext = "进入直播间";
            }
            publicText = richtext;
            // The same greeting goes out as both the plain and the rich text.
            chatPublish(publicText, richtext);
        }
    }

    @Override
    public void onChatMessage(final ChatMsg chatMsg) {
        int msgType = chatMsg.getChatMsgType();
        final long senderid = chatMsg.getSenderId();
        final String richText = chatMsg.getRichText();
        final String senderName = chatMsg.getSender();
        final String msg = chatMsg.getContent();
        // Only type 0 messages reach the list. chatPublish appends a tab to everything this client
        // sends, so the tab test below drops those echoes even when uid is 0.
        if (msgType == 0) {
            Log.e("richText", richText);
            // 跳过自己发出的消息（以制表符结尾）和带应用标记的消息
            if (senderid == uid || richText.contains("\t") || richText.contains("【晨星学堂APP 回放免费看7天】") || richText.contains("【来自晨星学堂APP】") || richText.contains("【来自回放免费看7天的“晨星学堂APP”】")) {
                return;
            }
            // The adapter is changed on the UI thread; the values it needs were copied into final
            // locals above.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rvLiveMessageAdapter.addItem(new LiveTranMessage(String.valueOf(senderid), senderName, 16, msg, richText));
                }
            });
        }
    }

    /**
     * Chat sending switch, set by onChatEnable and by MyRtSimpleImpl.onChatMode (mode 0 turns it
     * off); chatPublish sends nothing while it is false.
     */
    private boolean enable = true;

    @Override
    public void onChatEnable(boolean b) {
        enable = b;
    }

    @Override
    protected void chatPublish(String s, final String rich) {
        final String trim = s;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (enable && simpleImpl != null && simpleImpl.getRtSdk() != null && BaseApplication.getLoginStatus()) {
                    String uuid = UUID.randomUUID().toString();
                    ChatMsg chatMsg = new ChatMsg(trim + "\t", rich + "\t", 0, uuid);
                    simpleImpl.getRtSdk().chatWithPublic(chatMsg, null);
                }
            }
        });
    }

    @Override
    public void jumpQuestionActivity() {
    }


    @Override
    public void onInited(final String strCaptionPwd) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (simpleImpl != null) {
                    simpleImpl.joinWithParam("", strCaptionPwd);
                    simpleImpl.setVideoView(mVideoSurfaceView);
                    simpleImpl.setGSDocViewGx(mDocView);
                }

            }
        });
    }

    @Override
    public void onErr(final int errCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (errCode) {
                    case 0:
                        ToastBetter.show("直播间不存在", Toast.LENGTH_SHORT);
                        break;
                    case 6:
                        ToastBetter.show("直播未开始", Toast.LENGTH_SHORT);
                        break;
                    case 11:
                        ToastBetter.show("直播已过期", Toast.LENGTH_SHORT);
                        break;
                    default:
                        ToastBetter.show("直播异常", Toast.LENGTH_SHORT);
                        break;
                }
                endLiveX();
            }
        });
    }

    @Override
    public int setLiveType() {
        return PLAY_TYPE;
    }

    @Override
    protected void getRoomId() {
    }

    @Override
    public void onVoteAdd(VoteGroup voteGroup) {

    }

    @Override
    public void onVoteDel(VoteGroup voteGroup) {
        // The host withdrew the vote, so any open answer dialog is closed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAnswerDialog != null && mAnswerDialog.isShowing()) {
                    mAnswerDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onVotePublish(final VoteGroup voteGroup) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (simpleImpl != null && simpleImpl.getRtSdk() != null) {
                    List<VoteQuestion> questions = voteGroup.getM_questions();
                    AnswerBean answerBean = new AnswerBean();
                    answerBean.title = voteGroup.getM_strText();
                    answerBean.content = new ArrayList<>();
                    // Options past the tenth get an empty key from getLetterKey.
                    for (int k = 0; k < questions.size(); k++) {
                        VoteQuestion question = questions.get(k);
                        AnswerItemBean itemContent = new AnswerItemBean();
                        List<VoteAnswer> voteAnswers = question.getM_answers();
                        itemContent.type = question.getM_strType().equals("single") ? 1 : 2;//1单选，2多选
                        itemContent.question = question.getM_strText();
                        itemContent.answer = new ArrayList<>();

                        itemContent.options = new ArrayList<>();
                        for (int g = 0; g < voteAnswers.size(); g++) {
                            VoteAnswer answer = voteAnswers.get(g);
                            AnswerItemContent c = new AnswerItemContent();
                            c.k = getLetterKey(g);
                            c.v = answer.getM_strText();
                            if (answer.isM_bCorrect()) {
                                itemContent.answer.add(getLetterKey(g));
                            }
                            itemContent.options.add(c);
                        }
                        answerBean.content.add(itemContent);
                    }
                    mAnswerDialog = new AnswerDialog(GenLiveShowActivity.this, answerBean, simpleImpl.getRtSdk(), voteGroup, true);
                    mAnswerDialog.initData(answerBean, simpleImpl.getRtSdk(), voteGroup);
                }
            }
        });

    }

    @Override
    public void onVotePublishResult(final VoteGroup voteGroup) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (simpleImpl != null && simpleImpl.getRtSdk() != null) {
                    List<VoteQuestion> questions = voteGroup.getM_questions();
                    AnswerBean answerBean = new AnswerBean();
                    answerBean.title = voteGroup.getM_strText();
                    answerBean.numuser = voteGroup.getM_users().length;
                    answerBean.content = new ArrayList<>();
                    for (int k = 0; k < questions.size(); k++) {
                        VoteQuestion question = questions.get(k);

                        AnswerItemBean itemContent = new AnswerItemBean();
                        List<VoteAnswer> voteAnswers = question.getM_answers();
                        itemContent.type = question.getM_strType().equals("single") ? 1 : 2;//1单选，2多选
                        itemContent.question = question.getM_strText();
                        itemContent.answer = new ArrayList<>();

                        itemContent.options = new ArrayList<>();
                        itemContent.numuser = question.getM_users().length;
                        for (int g = 0; g < voteAnswers.size(); g++) {
                            VoteAnswer answer = voteAnswers.get(g);
                            AnswerItemContent c = new AnswerItemContent();
                            c.k = getLetterKey(g);
                            c.v = answer.getM_strText();
                            c.correct = answer.isM_bCorrect();
                            c.resultUser = answer.getM_users().length;
                            if (answer.isM_bCorrect()) {
                                itemContent.answer.add(getLetterKey(g));
                            }
                            itemContent.options.add(c);
                        }

                        answerBean.content.add(itemContent);
                    }
                    mAnswerResultDialog = new AnswerResultDialog(GenLiveShowActivity.this, answerBean);
                    mAnswerResultDialog.initData(answerBean);
                }
            }
        });
    }

    @Override
    public void onVoteDeadline(VoteGroup voteGroup) {
        if (mAnswerDialog != null && mAnswerDialog.isShowing()) {
            mAnswerDialog.dismiss();
        }
    }

    @Override
    public void onVoteJoinConfirm(boolean b) {

    }

    @Override
    public void onVotePostUrl(String s, long l) {

    }

    @Override
    public void onVoteSubmit(VoteGroup voteGroup) {

    }

    @Override
    public void switchYinpin() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final NetChangeStatus status) {
        // Repeats the metered-network prompt of initData, but here "continue" only records consent
        // and does not join. If the network turns WIFI before any join started (comp null) and no
        // consent was given, the join starts now. Example: entry on cellular, dialog left
        // unanswered, WIFI returns, joinPlay runs.
        if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi) {
            DialogCenter dialog = new DialogCenter(this, false, "继续观看将产生流量费用，建议您在WIFI环境下观看", "您正在使用非WIFI网络", new String[]{"退出", "继续观看"}, false, new OnDialogListener() {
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
            });
            dialog.show();
        } else if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && BaseApplication.allow_nowifi) {
            ToastBetter.show("正在使用流量播放", Toast.LENGTH_LONG);
        } else if ("WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi && comp == null) {
            joinPlay();
        }
    }

    @Override
    public void onChatCensor(long l, String s) {
    }

    @Override
    public void onVieToAnswerFirstEnd() {
    }

    @Override
    public void onVieToAnswerFirstStart(int i, int i1) {
    }

    @Override
    public void onVieToAnswerFirstSubmit(long l, String s) {
    }

    private void onRoomPublish(State state) {
        // Maps the SDK publish state onto bVideoPlay: only S_RUNNING sets it true, while S_NONE,
        // S_STOPPED and S_PAUSED clear it.
        if (state.getValue() == State.S_NONE.getValue()) {
            bVideoPlay = false;
        } else if (state.getValue() == State.S_RUNNING.getValue()) {
            bVideoPlay = true;
            // Once the activity is destroyed, the UI update and visitor timer are skipped, though
            // bVideoPlay is already updated.
            if (BaseUtil.isDestroyed(this)) {
                return;
            }
            // The views may have been nulled by simpleLeave, so the UI post is skipped then.
            if (mProgressBar != null && mDocView != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GenLiveShowActivity.this.mProgressBar.setVisibility(View.GONE);
                        GenLiveShowActivity.this.mDocView.setVisibility(View.VISIBLE);
                    }
                });
            }
            startVisitorTime();
        } else if (state.getValue() == State.S_STOPPED.getValue()) {
            bVideoPlay = false;
        } else if (state.getValue() == State.S_PAUSED.getValue()) {
            bVideoPlay = false;
        }
    }

    private Bitmap mybitmap;

    /**
     * Called by MyRtSimpleImpl when the SDK starts video; the surface view was hidden until now on
     * the new-session path.
     */
    private void onVideoStart() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVideoSurfaceView.setVisibility(View.VISIBLE);
            }
        });

    }

    private void checkWxq(final String course_id) {
        // The request is started from the UI thread. Only a response whose MsgCode is 1 builds a
        // group bean from Data.GroupName and Data.QRCodeUrl and opens the dialog; other codes are
        // ignored, and JSON errors are printed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FinalHttp finalHttp = new FinalHttp();
                finalHttp.get("http://api.example/api/Resource/GetWeChatGroup?weChatGroupId=" + course_id, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        try {
                            JSONObject result = new JSONObject(s);
                            int MsgCode = result.getInt("MsgCode");
                            if (MsgCode == 1) {
                                WxGroupBean bean = new WxGroupBean();
                                bean.name = result.getJSONObject("Data").getString("GroupName");
                                bean.wechat_qr_url = result.getJSONObject("Data").getString("QRCodeUrl");
                                showWxGroupDialog(bean);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }

    public void showWxGroupDialog(WxGroupBean wxGroup) {
        DialogWxGroup dialog = new DialogWxGroup(GenLiveShowActivity.this, wxGroup);
        dialog.show();
    }

    public void updateOnLineCount(final int currentNum) {
        // Called by MyRtSimpleImpl on each SDK join or leave. Example: SDK count 5 and socket
        // count 12 show "17".
        if (tvRoomUserCount == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GenLiveShowActivity.this.currentNum = currentNum;
                tvRoomUserCount.setText("" + (currentNum + room_online_count));
            }
        });
    }


    @Override
    public void userEnterRoomAll(UserEnterRoomAll enterRoomAllBean) {
        UserInfo user_info = enterRoomAllBean.user_info;
        room_online_count = enterRoomAllBean.room_online_count;
        String room_id = enterRoomAllBean.room_id;
        int member_index = enterRoomAllBean.member_index;


        if (TextUtils.equals(room_id, this.room_id)) {
            tvRoomUserCount.setText("" + (currentNum + room_online_count));
        }


        // Non-anchor users are added once, as decided by List.contains. They are inserted at
        // member_index when the adapter accepts that index; otherwise isLoadingMore is reset.
        if (!userlist.contains(user_info) && enterRoomAllBean.is_anchor == 0) {

            userlist.add(user_info);
            if (userListLiveTranAdapter.isAdd(member_index)) {
                userListLiveTranAdapter.addItem(member_index, user_info);
            } else {
                isLoadingMore = false;
            }


        }
        // Every enter event, anchor or not, adds a type 10 entry message.
        LiveTranMessage liveMessage = new LiveTranMessage();
        liveMessage.sender_id = enterRoomAllBean.user_info.id;
        liveMessage.nickname = enterRoomAllBean.user_info.nickname;
        liveMessage.medal_url = enterRoomAllBean.user_info.medal_url;
        liveMessage.level = String.valueOf(enterRoomAllBean.user_info.level);
        liveMessage.info = enterRoomAllBean.message;
        liveMessage.msg_type_room = 10;
        rvLiveMessageAdapter.addItem(liveMessage);
    }

    @Override
    public void onCardPublish(Card card) {

    }

    @Override
    public void onCardSubmit(long l, int[] ints) {

    }

    @Override
    public void onCardResultPublish(int i, int i1, int[] ints, int[] ints1) {

    }

    @Override
    public void onCardEnd() {

    }


    /**
     * Zero-based option index to letter: 0 gives "A" and 9 gives "J"; any other index, negative
     * ones included, gives "".
     */
    public String getLetterKey(int value) {
        switch (value + 1) {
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


    /**
     * Reloads room info and the favourite flag. With bFinish set, it builds a RoomCloseSocket from
     * the reply and posts it, so the room-close handler opens LiveAfterActivity and ends the page.
     */
    public void getLiveInfo(final boolean bFinish) {
        HashMap<String, String> map = new HashMap<>();
        map.put("room_id", room_id);
        BetterHttpService.Companion.getInstance().post(R.string.url_getroominfo, map, new NetListener<LiveInfo>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<LiveInfo>>() {
                }.getType();
            }

            @Override
            public void onSuccess(LiveInfo mLiveInfo) {
                GenLiveShowActivity.this.mLiveInfo = mLiveInfo;
                if (mLiveInfo.favorited == 1) {
                    isCollect = true;
                } else {
                    isCollect = false;
                }
                if (bFinish) {
                    RoomCloseSocket bean = new RoomCloseSocket();
                    bean.room_info = new RoomInfo();
                    bean.room_info.room_id = mLiveInfo.room_id;
                    bean.room_info.anchor_id = String.valueOf(mLiveInfo.anchor_id);
                    bean.room_info.total_audience_cnt = mLiveInfo.total_audience_cnt;
                    bean.room_info.cur_coin = mLiveInfo.cur_audience_cnt;
                    EventBus.getDefault().post(bean);
                }
            }

        });

    }


    /**
     * Static, holding the activity only weakly, because the session can outlive the page in the
     * floating window; every callback checks that the activity still exists.
     */
    public static class MyRtSimpleImpl extends RtSimpleImpl {
        private WeakReference<GenLiveShowActivity> activityRef;

        public MyRtSimpleImpl(GenLiveShowActivity activity, int currentNum) {
            this.activityRef = new WeakReference<GenLiveShowActivity>(activity);
            // Starts from the count the activity held, so the total carries over when the session
            // is rebuilt.
            this.currentNum = currentNum;
        }

        public int currentNum;

        @Override
        public void onRoomUserJoin(com.gensee.routine.UserInfo arg0) {
            super.onRoomUserJoin(arg0);
            // Each SDK join or leave moves the count by one and pushes it to the activity.
            currentNum++;
            if (activityRef.get() != null) {
                activityRef.get().updateOnLineCount(currentNum);
            }
        }

        @Override
        public void onRoomUserLeave(com.gensee.routine.UserInfo arg0) {
            super.onRoomUserLeave(arg0);
            currentNum--;
            if (activityRef.get() != null) {
                activityRef.get().updateOnLineCount(currentNum);
            }
        }

        @Override
        public void onRoomBroadcastMsg(String msg) {
            super.onRoomBroadcastMsg(msg);
            if (msg.contains("#&&#")) { // #&&# 是分割符
                // 微信群: 微信群#&&#群id
                // 购买VIP课程: 购买VIP课#&&#课程id
                String[] message;
                // Messages tagged for iOS or web are ignored. The Android tag is stripped, and
                // untagged messages are handled like Android ones. E.g. "ANDROID#&&#微信群#&&#42"
                // splits into ["微信群", "42"].
                if (msg.startsWith("IOS#&&#")) {
                    return;
                }
                if (msg.startsWith("WEB#&&#")) {
                    return;
                }
                if (msg.startsWith("ANDROID#&&#")) {
                    msg = msg.replace("ANDROID#&&#", "");
                }
                message = msg.split("#&&#");
                // split returns at least one element here, so message[0] exists; both known
                // commands need the id in message[1] and are dropped without it.
                if (message[0].equals("购买VIP课")) {
                    if (message.length < 2) {
                        return;
                    }
                    String course_id = message[1];
                    HashMap<String, String> map = new HashMap<>();
                    map.put("net_id", course_id);
                    map.put("course_type", "1");
                    // Fetches VIP details for the course id with course_type 1; the reply opens
                    // the check dialog only if the activity is still alive.
                    BetterHttpService.Companion.getInstance().post(R.string.url_get_wtkvip, map, new NetListener<VipDetailBean>() {
                        @NotNull
                        @Override
                        public Type needType() {
                            return new TypeToken<NetGsonBean<VipDetailBean>>() {
                            }.getType();
                        }

                        @Override
                        public void onSuccess(VipDetailBean bean) {
                            super.onSuccess(bean);
                            if (activityRef.get() != null) {
                                activityRef.get().openDialogCheck(bean);
                            }
                        }
                    });
                } else if (message[0].equals("微信群")) {
                    if (message.length < 2) {
                        return;
                    }
                    String course_id = message[1];
                    if (activityRef.get() != null) {
                        activityRef.get().checkWxq(course_id);
                    }
                }

            }

        }

        @Override
        public void onRoomLeave(int arg0) {
            super.onRoomLeave(arg0);
            if (activityRef.get() != null) {
                activityRef.get().simpleLeave();
                if (arg0 == 3) {
                    activityRef.get().getLiveInfo(true);
                }
            }
        }


        @Override
        public void onChatMode(int arg0) {
            if (activityRef.get() != null) {
                activityRef.get().enable = arg0 != 0;
            }
        }


        @Override
        public Context onGetContext() {
            if (activityRef.get() != null) {
                return activityRef.get().getBaseContext();
            } else {
                return null;
            }
        }

        @Override
        protected void onVideoStart() {
            if (activityRef.get() != null) {
                activityRef.get().onVideoStart();
            }
        }

        @Override
        public void onVideoDisplay(com.gensee.routine.UserInfo arg0) {
            super.onVideoDisplay(arg0);
        }

        @Override
        public void onRoomPublish(com.gensee.routine.State state) {
            super.onRoomPublish(state);
            if (activityRef.get() != null) {
                activityRef.get().onRoomPublish(state);
            }
        }

        @Override
        public void onLottery(final byte type, final String userList) {
            // Types 1 and 2 store the tag and show the dialog if it is hidden; type 3 dismisses
            // it; other types do nothing. The weak reference is read again inside the posted
            // runnable.
            if (activityRef.get() != null && activityRef.get().lotteryDialog != null) {
                activityRef.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (type) {
                            case 1:
                                activityRef.get().lotteryDialog.setTag(type, userList);
                                if (!activityRef.get().lotteryDialog.isShowing()) {
                                    activityRef.get().lotteryDialog.show();
                                }
                                break;
                            case 2:
                                activityRef.get().lotteryDialog.setTag(type, userList);
                                if (!activityRef.get().lotteryDialog.isShowing()) {
                                    activityRef.get().lotteryDialog.show();
                                }
                                break;
                            case 3:
                                if (activityRef.get().lotteryDialog.isShowing()) {
                                    activityRef.get().lotteryDialog.dismiss();
                                }
                                break;
                        }
                    }
                });
            }
        }

        @Override
        protected void onVideoEnd() {
        }

        @Override
        public void onRoomJoin(int arg0, com.gensee.routine.UserInfo arg1, boolean arg2) {
            super.onRoomJoin(arg0, arg1, arg2);
        }


        @Override
        public void onJoin(boolean b) {

        }

    }

}
