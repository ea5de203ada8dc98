/*
 * Plays a live lesson through the Gensee RtSdk. initData either reuses a session kept in
 * BaseApplication.mFloatingBean or starts a new one: joinPlay builds an InitParam and starts
 * RtComp, and onInited, the RtComp callback, joins the room and attaches the video and document
 * views. The nested MyRtSimpleImpl receives room events, keeps an online user count and reaches
 * the activity only through a weak reference, so a session can outlive one activity instance. Chat
 * and vote callbacks turn SDK messages into chat items and answer dialogs. EventBus handlers,
 * registered in onResume, react to app socket events, and endLiveX either hands the session to the
 * floating window or quits the room before finishing.
 */
package com.obvanix.app.account.activity.learn.gensee;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.base.BaseLearnActivity;
import com.obvanix.app.account.activity.live.LiveAfterActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.FloatingBean;
import com.obvanix.app.account.bean.GenseeInfo;
import com.obvanix.app.account.bean.JumpingRoom;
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
import com.obvanix.app.account.event.EventLiveOver;
import com.obvanix.app.account.event.StopSoundEevnt;
import com.obvanix.app.account.fragment.NetWorkFragment;
import com.obvanix.app.account.fragment.NetWorkLandFragment;
import com.obvanix.app.account.listener.ItemListener;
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
import com.gensee.routine.IDCInfo;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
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
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as the RtSdk chat and vote callback in initData and onRestart, and
 * clears both in onStop and simpleLeave. It is also the RtComp callback that receives onInited or
 * onErr after joinPlay.
 */
public class GenLiveLearnActivity extends BaseLearnActivity implements IChatCallBack, RtComp.Callback, IVoteCallBack {
    /**
     * Request code passed to startActivityForResult in floating() when overlay permission is
     * missing; onActivityResult matches on it to learn whether permission was granted.
     */
    private static final int OVERLAY_PERMISSION_REQ_CODE = 2457;
    /**
     * Small video view and large document view. initVideo takes them from the base class's
     * minVideo and maxVideo views, so initVideo must run before initData uses them.
     */
    public GSVideoViewEx mVideoSurfaceView;
    public GSDocViewGx mDocView;
    /**
     * Live session for the current room. It is created in initData, or taken over from the
     * floating bean when returning to the same room. simpleLeave sets it to null, so every later
     * use checks it first.
     */
    private MyRtSimpleImpl simpleImpl;
    private GenseeInfo genseeInfo;
    /**
     * True only while onRoomPublish last reported S_RUNNING. closeLive, onBackPressed and
     * setBaseKsyMediaPlayer read it to decide whether leaving hands the session to the floating
     * window.
     */
    private boolean bVideoPlay;
    LiveXiaoDialog liveXiaoDialog;
    LiveVipCheckDialog mVipDialog;
    /**
     * Set by joinPlay and cleared by endLiveX. The NetChangeStatus handler joins again only while
     * it is null, so a join that was deferred is started once.
     */
    private RtComp comp;
    private String anchor_url;
    private Bitmap mybitmap;
    /**
     * Set on the first successful chat join, so the welcome message goes out once per activity
     * instance.
     */
    private boolean bFirst;
    /**
     * Login mobile number parsed as a long and passed to the SDK as user id. onChatMessage
     * compares sender ids against it to drop the user's own messages; it stays 0 when the mobile
     * does not parse.
     */
    private long uid;
    /**
     * Keeps the 1600 socket-error branch from opening the summary screen more than once.
     */
    private boolean isEnter = false;
    private LotteryDialog lotteryDialog;
    AnswerDialog mAnswerDialog;
    AnswerResultDialog mAnswerResultDialog;
    /**
     * onNewIntent sets this to false before leaving the old room, so a simpleLeave arriving then
     * skips teardown. simpleLeave sets it back to true each time it runs.
     */
    private boolean needDestroy = true;
    /**
     * Updated by onChatEnable and MyRtSimpleImpl.onChatMode. chatPublish sends only while it is
     * true.
     */
    private boolean enable = true;//默认直播间可发言


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initVideo runs before initData because initData calls methods on mDocView and hands
        // mVideoSurfaceView to the session.
        super.onCreate(savedInstanceState);

        initVideo();
        initData(getIntent());
        mBtnNetWork.setVisibility(View.VISIBLE);

    }

    private void initVideo() {
        mVideoSurfaceView = (GSVideoViewEx) minVideo;
        mDocView = (GSDocViewGx) maxVideo;
    }


    @OnClick(R.id.btn_liveplay_network)
    public void changeNetWork() {
        if (simpleImpl != null && simpleImpl.getRtSdk() != null) {
            String idc = simpleImpl.getRtSdk().getCurIDC();
            Log.e("checkNetWork", "当前使用的网络ID =  " + idc);
            final IDCInfo idcInfos[] = simpleImpl.getRtSdk().getIDCs();
            Log.e("checkNetWork", "网络列表 =  " + idcInfos.length);

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                showNetWorkLandDialog(idcInfos, idc);
            } else {
                showNetWorkDialog(idcInfos, idc);
            }

        }
    }

    /**
     * Reuses the fragment found under its tag, or creates one. Choosing an entry calls setCurIDC,
     * and the toast appears only when the task result reports success.
     */
    private void showNetWorkLandDialog(IDCInfo[] idcs, String curIDC) {
        dialogNetWorkLandFragment = (NetWorkLandFragment) getSupportFragmentManager().findFragmentByTag("dialogNetWorkLandFramgent");
        if (dialogNetWorkLandFragment == null) {
            dialogNetWorkLandFragment = new NetWorkLandFragment();
        }
        dialogNetWorkLandFragment.setData(idcs, curIDC, new ItemListener() {
            @Override
            public void onSelectItems(final String idc) {
                super.onSelectItems(idc);
                if (simpleImpl != null && simpleImpl.getRtSdk() != null) {
                    simpleImpl.getRtSdk().setCurIDC(idc, new OnTaskRet() {
                        @Override
                        public void onTaskRet(boolean b, int i, String s) {
                            if (b)
                                ToastBetter.show("切换网络成功", Toast.LENGTH_SHORT);

                        }
                    });
                }
            }
        });

        dialogNetWorkLandFragment.show(getSupportFragmentManager(), "dialogNetWorkLandFramgent");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JumpingRoom jumpingRoom) {
        if (jumpingRoom.isVod || jumpingRoom.source_type != 3 || jumpingRoom.show_model == 1) {
            if (simpleImpl != null && simpleImpl.getRtSdk() != null) {
                simpleImpl.getRtSdk().audioCloseSpeaker(new OnTaskRet() {
                    @Override
                    public void onTaskRet(boolean b, int i, String s) {

                    }
                });
            }
        }
    }


    /**
     * Returns silently if the activity is already destroyed, and finishes when no GenseeInfo was
     * passed. Null room number or password is sent as an empty string. initWithGensee is
     * asynchronous: it ends in onInited, which joins, or onErr, which exits.
     */
    private void joinPlay() {
        if (BaseUtil.isDestroyed(GenLiveLearnActivity.this)) {
            return;
        }
        if (genseeInfo == null) {
            finish();
            return;
        }
        comp = new RtComp(BaseApplication.getInstance(), this);
        InitParam initParam = new InitParam();
        initParam.setDomain("tenant.gensee.example");
        initParam.setNumber(genseeInfo.room_number == null ? "" : genseeInfo.room_number);
        initParam.setJoinPwd(genseeInfo.room_password == null ? "" : genseeInfo.room_password);
        initParam.setNickName(BaseApplication.getLoginInfo().nickname);
        Log.e("gensee", String.valueOf(genseeInfo.room_number));
        initParam.setServiceType(ServiceType.WEBCAST);
        // The SDK user id is set only when the mobile is non-empty and parses as a long. A parse
        // failure is swallowed, the join goes ahead without a user id, and uid keeps its previous
        // value.
        if (BaseApplication.getLoginInfo() != null && BaseApplication.getLoginInfo().mobile != null && !TextUtils.equals("", BaseApplication.getLoginInfo().mobile)) {
            try {
                uid = Long.parseLong(BaseApplication.getLoginInfo().mobile);
                initParam.setUserId(uid);
            } catch (Exception e) {
            }
        }
        // Joins as an attendee only.
        comp.setbAttendeeOnly(true);
        comp.initWithGensee(initParam);
    }

    /**
     * Portrait picker. Shown only if the fragment is not already added, so a second tap does not
     * add it twice. Selection handling matches the landscape picker.
     */
    private void showNetWorkDialog(IDCInfo[] idcs, String curIDC) {
        dialogNetWorkFragment = (NetWorkFragment) getSupportFragmentManager().findFragmentByTag("networkfragment");
        if (dialogNetWorkFragment == null) {
            dialogNetWorkFragment = NetWorkFragment.newInstance("", "networkfragment");
        }
        dialogNetWorkFragment.setData(idcs, curIDC, new ItemListener() {
            @Override
            public void onSelectItems(final String idc) {
                super.onSelectItems(idc);
                if (simpleImpl != null && simpleImpl.getRtSdk() != null) {
                    simpleImpl.getRtSdk().setCurIDC(idc, new OnTaskRet() {
                        @Override
                        public void onTaskRet(boolean b, int i, String s) {
                            if (b)
                                ToastBetter.show("切换网络成功", Toast.LENGTH_SHORT);

                        }
                    });
                }
            }
        });
        if (!dialogNetWorkFragment.isAdded()) {
            dialogNetWorkFragment.show(getSupportFragmentManager(), "networkfragment");
        }
    }

    @Override
    public boolean isGenseeVideo() {
        return true;
    }


    /**
     * Publishes a FloatingBean only when floating is enabled, video is running and the network is
     * connected; otherwise it sets mFloatingBean to null. For example, with video paused
     * bVideoPlay is false, so the bean becomes null and endLiveX quits the room instead of keeping
     * the session.
     */
    public void setBaseKsyMediaPlayer() {
        final FloatingBean bean = new FloatingBean();
        BaseApplication.mFloatingBean = (BaseApplication.getBFloating() && bVideoPlay && BaseUtil.isNetConnected()) ? bean : null;
        if (BaseApplication.mFloatingBean != null) {
            bean.room_id = room_id;
            Log.e("room_id", room_id + ":31");
            bean.anchor_url = anchor_url;
            bean.mLiveInfo = mLiveInfo;
            bean.source_type = 3;
            bean.simpleImpl = simpleImpl;
        }
    }


    @Override
    public int setLiveType() {
        return PLAY_TYPE;
    }

    @Override
    public void jumpQuestionActivity() {

    }

    @Override
    protected boolean hasSeekBar() {
        return false;
    }

    @Override
    protected void playerControl() {

    }


    /**
     * In landscape the close button only toggles back with switchQuan. Otherwise a running video
     * with floating enabled ends straight into the floating window, and anything else opens the
     * close dialog, asking for a comment when none exists yet.
     */
    @Override
    protected void closeLive() {
        if (isLandScape) {
            switchQuan();
            return;
        }

        if (BaseApplication.getBFloating() && bVideoPlay) {
            endLiveX();
        } else {
            needComm = !hasComment;
            openCloseDialog();
        }

    }

    /**
     * Marks the app as being on a live page and reads room id, anchor url and GenseeInfo from the
     * intent. bBackToNewLive is true only when the floating bean already holds this same room, in
     * which case the running session is reused instead of creating a new one.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void initData(Intent intent) {
        BaseApplication.bExitLivingPage = true;
        lotteryDialog = new LotteryDialog(this);
        room_id = intent.getStringExtra("room_id");
        anchor_url = intent.getStringExtra("anchor_url");
        BaseApplication.livingRoomId = room_id;
        clearWindow();
        genseeInfo = (GenseeInfo) intent.getSerializableExtra("genseeInfo");
        boolean bBackToNewLive = BaseApplication.mFloatingBean == null ? false : (TextUtils.equals(BaseApplication.mFloatingBean.room_id, room_id));
        if (!bBackToNewLive) {
            // Another room is floating. A Gensee session is left through its own leave; a floating
            // player of another source type is released. In both cases the app socket is told to
            // quit that room first.
            if (BaseApplication.mFloatingBean != null && BaseApplication.mFloatingBean.simpleImpl != null) {
                BaseApplication.getInstance().sendObjectMessage(new RoomQuit());
                BaseApplication.mFloatingBean.simpleImpl.leave(false);
            } else if (BaseApplication.mFloatingBean != null && BaseApplication.mFloatingBean.source_type != 3) {
                BaseApplication.getInstance().sendObjectMessage(new RoomQuit());
                BaseApplication.livingRoomId = null;
                KsyUtils.releaseTopFloating();
            }
            // A new session starts with the small video hidden and the document view showing its
            // fill view until onRoomPublish and onVideoStart report playback.
            bVideoPlay = false;
            minVideo.setVisibility(View.GONE);
            mDocView.showFillView();
            mDocView.setTouchforbidden(true);
            simpleImpl = new MyRtSimpleImpl(this, currentNum);
            // On mobile data without earlier consent a dialog defers joinPlay: exit calls
            // endLiveX, and continue records consent and joins. Consent already given joins with a
            // toast, and Wi-Fi joins directly.
            if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi) {
                DialogCenter dialog = new DialogCenter(this, false, "继续观看将产生流量费用，建议您在WIFI环境下观看", "您正在使用非WIFI网络",
                        new String[]{"退出", "继续观看"}, false, new OnDialogListener() {
                    @Override
                    public void onLeftButton() {
                        super.onLeftButton();
                        endLiveX();
                    }

                    @Override
                    public void onRightButton() {
                        super.onRightButton();
                        // The network type is checked again because it may have changed while the
                        // dialog was open. If it is no longer mobile data, this button neither
                        // records consent nor joins.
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
            // Reuse path. The floating session is rebound to this activity through initWeak, given
            // the new views, and its own user count becomes the displayed count.
            simpleImpl = (MyRtSimpleImpl) BaseApplication.mFloatingBean.simpleImpl;
            bVideoPlay = true;
            videoMinNetSucess();
            videoNetSucess();
            mDocView.showFillView();
            mDocView.setTouchforbidden(true);
            mDocView.setClickable(false);
            simpleImpl.initWeak(this);
            simpleImpl.setVideoView(mVideoSurfaceView);
            simpleImpl.setGSDocViewGx(mDocView);
            currentNum = simpleImpl.currentNum;
            updateOnLineCount(currentNum);
        }
        // Without a usable SDK the page cannot play, so it exits through endLiveX.
        if (simpleImpl != null && simpleImpl.getRtSdk() != null) {
            simpleImpl.getRtSdk().setChatCallback(this);
            simpleImpl.getRtSdk().setVoteCallback(this);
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
            simpleImpl.getRtSdk().setChatCallback(this);
            simpleImpl.getRtSdk().setVoteCallback(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (simpleImpl != null && simpleImpl.getRtSdk() != null) {
            simpleImpl.getRtSdk().setChatCallback(null);
            simpleImpl.getRtSdk().setVoteCallback(null);
        }
    }


    /**
     * The same room id keeps playing and only shows a toast. A different room leaves the old
     * session with needDestroy set false, so a simpleLeave reached through onRoomLeave does not
     * tear down views, and then runs initData for the new room.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (room_id != null && room_id.equals(intent.getStringExtra("room_id"))) {
            ToastBetter.show("正在播放当前课程", Toast.LENGTH_SHORT);
            return;
        }
        if (simpleImpl != null) {
            needDestroy = false;
            simpleImpl.leave(false);
        }
        initData(intent);
    }

    @Override
    protected void onDestroy() {
        BaseApplication.bExitLivingPage = false;
        if (mybitmap != null && !mybitmap.isRecycled()) {
            mybitmap.recycle();
            mybitmap = null;
        }
        if (defBitmap != null && !defBitmap.isRecycled()) {
            defBitmap.recycle();
            defBitmap = null;
        }
        super.onDestroy();


    }

    @Override
    protected void beginSeekTo(int i) {
    }

    /**
     * Full teardown when needDestroy is true: it detaches views and every SDK callback,
     * reinitialises the SDK with empty parameters, releases it, and clears the document view.
     * Exceptions from release and from the doc view are ignored so the remaining steps still run.
     * needDestroy is set back to true on every call.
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
                try {
                    simpleImpl.getRtSdk().release(new OnTaskRet() {
                        @Override
                        public void onTaskRet(boolean b, int i, String s) {

                        }
                    });
                } catch (Exception e) {
                }

                if (mybitmap != null && !mybitmap.isRecycled()) {
                    mybitmap.recycle();
                    mybitmap = null;
                }
                simpleImpl = null;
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
        tvDiam.setText(String.valueOf(BaseApplication.getLoginInfo().diamond));
        if (selfInfo != null) {
            selfInfo.diamond = BaseApplication.getLoginInfo().diamond;
        }
        ivMessageNew.setVisibility(BaseApplication.msgNewTotal > 0 ? View.VISIBLE : View.GONE);
        ivGiftLiveTran.setVisibility(View.VISIBLE);
        Log.e("room_id", room_id + ":1");
        BaseApplication.getInstance().sendObjectMessage(new RoomEnter(room_id));

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (mVipDialog != null && mVipDialog.isShowing()) {
            mVipDialog.getGouVip();
        }
        if (simpleImpl != null && simpleImpl.getRtSdk() != null) {
            simpleImpl.getRtSdk().audioOpenSpeaker(null);
        }
    }

    @Override
    public void endLiveX() {
        mLinearViews.removeAllViews();
        mLinearViewMin.removeAllViews();
        clearWindow();
        isStop = true;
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
        if (mScreenIsLocked)
            return;
        if (llGift.getVisibility() == View.VISIBLE) {
            llGift.clearAnimation();
            llGift.startAnimation(transOut);
            // The timer is cancelled and its onFinish is called at once, so its finish work runs
            // now instead of never.
            if (myCountDownTimer != null) {
                myCountDownTimer.cancel();
                myCountDownTimer.onFinish();
            }
            llGift.setVisibility(View.GONE);
            tvRepeat.setVisibility(View.GONE);
            return;
        }
        if (isLandScape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        if (BaseApplication.getBFloating() && bVideoPlay && BaseUtil.isNetConnected()) {
            endLiveX();
        } else {
            needComm = !hasComment;
            openCloseDialog();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEnterRoomAll userEnterRoomAll) {
        userEnterRoomAll(userEnterRoomAll);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserQuitRoom userQuitRoom) {
        userQuitRoom(userQuitRoom);
        if (userQuitRoom.is_anchor == 1 && source_type == 1) {
            String message = userQuitRoom.message;
            addItemMsg(new LiveTranMessage(userQuitRoom.user_info.id, userQuitRoom.user_info.medal_url, userQuitRoom.user_info.nickname, 8, message));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoomCloseSocket socket) {
        if (BaseUtil.isDestroyed(this)) {
            return;
        }
        try {
            bVideoPlay = false;
            RoomInfo roomInfo = socket.room_info;
            Intent it = new Intent(GenLiveLearnActivity.this, LiveAfterActivity.class);
            it.putExtra("liveafter1", "12");
            it.putExtra("live_back", true);
            it.putExtra("look_user_num", roomInfo.total_audience_cnt);
            it.putExtra("liveinfo", mLiveInfo);
            it.putExtra("get_num", String.valueOf(roomInfo.cur_coin));
            it.putExtra("live_self", false);
            it.putExtra("room_id", room_id);
            it.putExtra("need_comment", hasComment ? false : true);
            it.putExtra("has_comment", hasComment);
            it.putExtra("teacher_id", teacherid);
            it.putExtra("teacher_name", teacherName);
            if (mLiveInfo.homework_question_cnt > 0) {
                it.putExtra("need_homework", true);
            }
            startActivity(it);
            BaseApplication.mFloatingBean = null;
            endLiveX();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ErrorSocket errorsocket) {
        if (errorsocket.code == 1603) {
            showMoneyDialog();
        } else if (errorsocket.code == 1602 && !TextUtils.equals(errorsocket._m, _mRoomQuit)) {
            BaseApplication.getInstance().sendObjectMessage(new RoomEnter(room_id));
        } else if (errorsocket.code == 1600 && !isEnter) {
            Intent it = new Intent(GenLiveLearnActivity.this, LiveAfterActivity.class);
            it.putExtra("liveafter1", "13");
            it.putExtra("liveinfo", mLiveInfo);
            it.putExtra("live_back", true);
            it.putExtra("room_id", room_id);
            it.putExtra("look_user_num", room_online_count);
            it.putExtra("get_num", roomInfo != null ? String.valueOf(roomInfo.cur_coin) : "0");
            it.putExtra("live_self", false);
            startActivity(it);
            endLiveX();
            isEnter = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginKickOut loginKickOut) {
        ToastBetter.show("登录失败或帐号在另一台设备上登录", Toast.LENGTH_LONG);
        if (simpleImpl != null) {
            BaseApplication.getInstance().sendObjectMessage(new RoomQuit());
            simpleImpl.leave(false);
            BaseApplication.livingRoomId = null;
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RetryIsLive retryIsLive) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE && Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                BaseApplication.setBFloating(false);
            } else {
                BaseApplication.setBFloating(true);
                endLiveX();
            }
        }
        if (mVipDialog != null) {
            mVipDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerOkbean answerOkBean) {
        ToastBetter.show("提交成功", Toast.LENGTH_SHORT);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerBean answerBean) {
        if (mAnswerDialog == null) {
            mAnswerDialog = new AnswerDialog(this, answerBean, true);
        } else {
            if (mAnswerDialog.isShowing()) {
                mAnswerDialog.dismiss();
            }
            mAnswerDialog.initData(answerBean, null, null);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipDetailBean vipDetailBean) {
        openDialogCheck(vipDetailBean);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void openDialogCheck(VipDetailBean vipDetailBean) {
        if (BaseUtil.isDestroyed(this)) {
            return;
        }
        if (vipDetailBean == null) {
            return;
        }
        if (mVipDialog != null && mVipDialog.isShowing() && mVipDialog.getId().equals(vipDetailBean.id)) {
            return;
        }
        mVipDialog = new LiveVipCheckDialog(this, vipDetailBean, new OnDialogListener() {
            @Override
            public void onRightButton() {
                super.onRightButton();
                if (isLoginDialog()) {
                    mVipDialog.isStartBuy();
                }
            }
        });
        mVipDialog.show();
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveXiaoNengBean liveXiaoNengBean) {
        if (liveXiaoDialog != null && liveXiaoDialog.isShowing()) {
            return;
        }

        liveXiaoDialog = new LiveXiaoDialog(this, liveXiaoNengBean, true);


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TeacherInfoBean teacherInfoBean) {
        teacherInfo = teacherInfoBean;
        if (wxAddView == null) {
            wxAddView = new WxAddView(GenLiveLearnActivity.this);

        }
        wxAddView.initWxCard(teacherInfo);
        showTeacherWxDialog();
    }

    @Override
    public void floating() {
        if (!BaseApplication.getBFloating()) {
            if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {    //6.0 权限
                BaseApplication.mFloatingBean = null;
                ToastBetter.show("请先打开悬浮窗权限", Toast.LENGTH_LONG);
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
                return;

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
    protected void playStatus() {

    }

    @Override
    protected void pauseStatus() {

    }

    @Override
    public void switchYinpin() {
    }

    @Override
    public void onChatJoinConfirm(boolean success) {
        if (success && !bFirst) {
            bFirst = true;
            String content = "进入直播间";
            int level = selfInfo == null ? -1 : selfInfo.level;
            if (level > 0 && level < 4) {
                content = " " + level + "级小萌新进入直播间，要多照顾新人哦~";
            } else if (level >= 4 && level < 20) {
                content = " " + level + "级学士进入直播间";
            } else if (level >= 20 && level < 40) {
                content = " " + level + "级大学士进入直播间，欢迎！";
            } else if (level >= 40 && level < 60) {
                content = " " + level + "级学尊强势入驻，热烈欢迎！";
            } else if (level >= 60 && level < 80) {
                content = " " + level + "级学王大驾光临，蓬荜生辉！";
            } else if (level >= 80 && level < 90) {
                content = " " + level + "级学圣大驾光临，三生有幸！";
            } else if (level >= 90) {
                content = " " + level + "级学霸御风而至，四海生辉！";
            }
            chatPublish(content ,  content);
        }
    }

    @Override
    public void onChatMessage(ChatMsg chatMsg) {
        int state = chatMsg.getChatMsgType();
        final long senderid = chatMsg.getSenderId();
        final String richText = chatMsg.getRichText();
        final String senderName = chatMsg.getSender();
        final String msg = chatMsg.getContent();
        if (state == 0) {
            Log.e("richText", richText);
            if (senderid == uid ||
                    richText.contains(""+'\t') ||
                    richText.contains("【示例学堂APP 回放免费看7天】") ||
                    richText.contains("【来自示例学堂APP】") ||
                    richText.contains("【来自回放免费看7天的“示例学堂APP”】")) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addItemMsg(new LiveTranMessage(String.valueOf(senderid), senderName, 16, msg, richText));
                }
            });
        }
    }

    @Override
    public void onCardEnd() {

    }

    @Override
    public void onCardPublish(Card card) {

    }

    @Override
    public void onCardResultPublish(int result, int count, int[] answers, int[] users) {

    }

    @Override
    public void onCardSubmit(long userId, int[] answers) {

    }

    @Override
    public void onChatCensor(long id, String text) {

    }

    @Override
    public void onChatEnable(boolean chatEnable) {
        enable = chatEnable;
    }

    @Override
    protected void chatPublish(final String trim ,final String rich) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (enable) {
                    if (simpleImpl != null && simpleImpl.getRtSdk() != null && BaseApplication.getLoginStatus()) {
                        String uuid = UUID.randomUUID().toString();
                        ChatMsg chatMsg = new ChatMsg(trim+'\t', rich+'\t', 0, uuid);
                        simpleImpl.getRtSdk().chatWithPublic(chatMsg, null);
                    }
                }
            }
        });

    }

    @Override
    public void onInited(final String domain) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (simpleImpl != null) {
                    simpleImpl.joinWithParam("", domain);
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
                        ToastBetter.show("直播已结束或未开始", Toast.LENGTH_SHORT);
                        EventBus.getDefault().post(new EventLiveOver());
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
    public void onVieToAnswerFirstEnd() {

    }

    @Override
    public void onVieToAnswerFirstStart(int first, int second) {

    }

    @Override
    public void onVieToAnswerFirstSubmit(long userId, String userName) {

    }

    @Override
    public void onVoteAdd(VoteGroup voteGroup) {

    }

    @Override
    public void onVoteDel(VoteGroup voteGroup) {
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
    public void onVoteJoinConfirm(boolean success) {

    }

    @Override
    public void onVotePostUrl(String url, long userId) {

    }

    @Override
    public void onVotePublish(final VoteGroup voteGroup) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (simpleImpl != null && simpleImpl.getRtSdk() != null) {
                    AnswerBean answerBean = new AnswerBean();
                    answerBean.title = voteGroup.getM_strText();
                    answerBean.content = new ArrayList<>();
                    for (int j = 0; j < voteGroup.getM_questions().size(); j++) {
                        VoteQuestion questionsBean = (VoteQuestion) voteGroup.getM_questions().get(j);
                        AnswerItemBean itemBean = new AnswerItemBean();
                        itemBean.type = questionsBean.getM_strType().equals("single") ? 1 : 2;
                        itemBean.question = questionsBean.getM_strText();
                        itemBean.answer = new ArrayList<>();
                        itemBean.options = new ArrayList<>();
                        for (int k = 0; k < questionsBean.getM_answers().size(); k++) {
                            VoteAnswer answer = (VoteAnswer) questionsBean.getM_answers().get(k);
                            AnswerItemContent content = new AnswerItemContent();
                            content.k = getLetterKey(k);
                            content.v = answer.getM_strText();
                            if (answer.isM_bCorrect()) {
                                itemBean.answer.add(getLetterKey(k));
                            }
                            itemBean.options.add(content);
                        }
                        answerBean.content.add(itemBean);
                    }

                    mAnswerDialog = new AnswerDialog(GenLiveLearnActivity.this, answerBean, simpleImpl.getRtSdk(), voteGroup, true);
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
                    AnswerBean answerBean = new AnswerBean();
                    answerBean.title = voteGroup.getM_strText();
                    answerBean.numuser = voteGroup.getM_users().length;
                    answerBean.content = new ArrayList<>();
                    for (int j = 0; j < voteGroup.getM_questions().size(); j++) {
                        VoteQuestion questionsBean = (VoteQuestion) voteGroup.getM_questions().get(j);
                        AnswerItemBean itemBean = new AnswerItemBean();
                        itemBean.type = questionsBean.getM_strType().equals("single") ? 1 : 2;
                        itemBean.question = questionsBean.getM_strText();
                        itemBean.answer = new ArrayList<>();
                        itemBean.options = new ArrayList<>();
                        itemBean.numuser = questionsBean.getM_users().length;
                        for (int k = 0; k < questionsBean.getM_answers().size(); k++) {
                            VoteAnswer answer = (VoteAnswer) questionsBean.getM_answers().get(k);
                            AnswerItemContent content = new AnswerItemContent();
                            content.k = getLetterKey(k);
                            content.v = answer.getM_strText();
                            content.correct = answer.isM_bCorrect();
                            content.resultUser = answer.getM_users().length;
                            if (answer.isM_bCorrect()) {
                                itemBean.answer.add(getLetterKey(k));
                            }
                            itemBean.options.add(content);
                        }

                        answerBean.content.add(itemBean);

                    }

                    mAnswerResultDialog = new AnswerResultDialog(GenLiveLearnActivity.this, answerBean);
                    mAnswerResultDialog.initData(answerBean);


                }
            }
        });

    }

    @Override
    public void onVoteSubmit(VoteGroup voteGroup) {
    }

    @Override
    public void onVoteDeadline(VoteGroup voteGroup) {
        if (mAnswerDialog != null && mAnswerDialog.isShowing()) {
            mAnswerDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetChangeStatus netChangeStatus) {
        if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi) {
            DialogCenter dialog = new DialogCenter(this, false, "继续观看将产生流量费用，建议您在WIFI环境下观看", "您正在使用非WIFI网络",
                    new String[]{"退出", "继续观看"}, false, new OnDialogListener() {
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
        }else if ("WIFI".equals(BaseUtil.getNetworkType())&&!BaseApplication.allow_nowifi && comp==null){
            joinPlay();
        }
    }

    /**
     * Static so that it holds the activity only through a WeakReference. Kept in the floating
     * bean, it can outlive the activity; initWeak rebinds it to the next instance.
     */
    public static class MyRtSimpleImpl extends RtSimpleImpl {
        /**
         * Starts from the activity's count and is adjusted on each join and leave; initData reads
         * it back when reattaching.
         */
        public int currentNum;
        /**
         * Users already counted. A repeated join of the same user is not counted twice, going by
         * List.contains and the UserInfo equals.
         */
        private List<UserInfo> listUsers;
        private WeakReference<GenLiveLearnActivity> genseePlayActivity;

        public MyRtSimpleImpl(GenLiveLearnActivity genseePlayActivity, int currentNum) {
            super();
            this.genseePlayActivity = new WeakReference<>(genseePlayActivity);
            this.currentNum = currentNum;
            listUsers = new ArrayList<>();
        }

        public void initWeak(GenLiveLearnActivity genseePlayActivity) {
            this.genseePlayActivity = new WeakReference<>(genseePlayActivity);
        }

        @Override
        public void onRoomUserJoin(UserInfo userInfo) {
            super.onRoomUserJoin(userInfo);
            if (!listUsers.contains(userInfo)) {
                currentNum++;
                listUsers.add(userInfo);
            }
            if (genseePlayActivity.get() != null) {
                genseePlayActivity.get().updateOnLineCount(currentNum);
            }
        }

        @Override
        public void onRoomUserLeave(UserInfo userInfo) {
            super.onRoomUserLeave(userInfo);
            if (listUsers.contains(userInfo)) {
                listUsers.remove(userInfo);
                currentNum--;
            }
            if (genseePlayActivity.get() != null) {
                genseePlayActivity.get().updateOnLineCount(currentNum);
            }
        }

        @Override
        public void onRoomBroadcastMsg(String s) {
            super.onRoomBroadcastMsg(s);
            String type;
            // Broadcasts are expected as "SOURCE#&&#type#&&#payload". Text without the separator
            // is ignored. Messages tagged IOS or WEB are skipped. The ANDROID prefix is stripped
            // so that meg[0] is the type and meg[1] the payload. Example: "ANDROID#&&#微信群#&&#42"
            // gives type 微信群 and id "42".
            if (s.contains("#&&#")) {
                if (s.startsWith("IOS#&&#")) {
                    return;
                }
                if (s.startsWith("WEB#&&#")) {
                    return;
                }
                if (s.startsWith("ANDROID#&&#")) {
                    s = s.replace("ANDROID#&&#", "");
                }
                String[] meg = s.split("#&&#");
                type = meg[0];
                // Only these two types act, and each needs a payload after the type; any other
                // type is ignored.
                if (type.equals("购买VIP课")) {
                    if (meg.length < 2)
                        return;
                    if (genseePlayActivity.get() != null) {
                        genseePlayActivity.get().genVipPush(meg[1]);
                    }
                } else if (type.equals("微信群")) {
                    if (meg.length < 2)
                        return;
                    String id = meg[1];
                    if (genseePlayActivity.get() != null) {
                        genseePlayActivity.get().checkWxq(id);
                    }

                }
            }
        }

        @Override
        public void onRoomLeave(int i) {
            try {
                super.onRoomLeave(i);
            } catch (Exception e) {
            }
            if (genseePlayActivity.get() != null && !BaseUtil.isDestroyed(genseePlayActivity.get())) {
                genseePlayActivity.get().simpleLeave();
                if (i == 3) {
                    genseePlayActivity.get().getLiveInfo(true);
                }
            }

        }

        

        @Override
        public void onChatMode(int ctrl) {
            if (genseePlayActivity.get() != null) {
                genseePlayActivity.get().enable = (ctrl != 0);
            }
        }


        @Override
        public Context onGetContext() {
            if (genseePlayActivity.get() != null) {
                return genseePlayActivity.get().getBaseContext();
            }
            return null;
        }

        @Override
        protected void onVideoEnd() {

        }

        @Override
        public void onVideoDisplay(UserInfo userInfo) {
            super.onVideoDisplay(userInfo);
        }


        @Override
        public void onRoomPublish(State state) {
            super.onRoomPublish(state);
            if (genseePlayActivity.get() != null) {
                genseePlayActivity.get().onRoomPublish(state);
            }
        }

        @Override
        public void onJoin(boolean b) {

        }

        @Override
        public void onLottery(final byte type, final String sUserlist) {

            if (genseePlayActivity.get() != null && genseePlayActivity.get().lotteryDialog != null) {
                genseePlayActivity.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (type) {
                            case 1:
                                genseePlayActivity.get().lotteryDialog.setTag(type, sUserlist);
                                if (!genseePlayActivity.get().lotteryDialog.isShowing()) {
                                    genseePlayActivity.get().lotteryDialog.show();
                                }

                                break;
                            case 2:
                                genseePlayActivity.get().lotteryDialog.setTag(type, sUserlist);
                                if (!genseePlayActivity.get().lotteryDialog.isShowing()) {
                                    genseePlayActivity.get().lotteryDialog.show();
                                }

                                break;
                            case 3:
                                if (genseePlayActivity.get().lotteryDialog.isShowing()) {
                                    genseePlayActivity.get().lotteryDialog.dismiss();
                                }
                                break;
                        }
                    }
                });
            }
        }

        @Override
        protected void onVideoStart() {
            if (genseePlayActivity.get() != null) {
                genseePlayActivity.get().onVideoStart();
            }
        }


        @Override
        public void onRoomJoin(int i, UserInfo userInfo, boolean b) {
            super.onRoomJoin(i, userInfo, b);
        }

    }

    /**
     * Called from the SDK callback. Only S_RUNNING sets bVideoPlay to true; none, stopped and
     * paused set it to false. Running also shows the document video on the UI thread when the view
     * still exists and starts the visitor timer, but a destroyed activity returns before either.
     */
    private void onRoomPublish(State state) {
        if (state.getValue() == State.S_NONE.getValue()) {
            bVideoPlay = false;
        } else if (state.getValue() == State.S_RUNNING.getValue()) {
            bVideoPlay = true;
            if (BaseUtil.isDestroyed(GenLiveLearnActivity.this)) {
                return;
            }
            if (mDocView != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videoNetSucess();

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

    /**
     * Posts the small-video success state to the UI thread, since this arrives from the SDK
     * thread.
     */
    private void onVideoStart() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoMinNetSucess();
            }
        });
    }


    /**
     * Requests the VIP course detail for the broadcast id with course_type "1". Success goes to
     * openDialogCheck, which ignores null data; errors are ignored.
     */
    private void genVipPush(String net_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("net_id", net_id);
        params.put("course_type", "1");
        BetterHttpService.Companion.getInstance().post(R.string.url_get_wtkvip, params, new NetListener<VipDetailBean>() {

            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<VipDetailBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(@Nullable VipDetailBean data) {
                super.onSuccess(data);
                openDialogCheck(data);
            }

            @Override
            public void onError(int errorCode, @Nullable String msg) {

            }
        });

    }

    /**
     * Looks up the group id carried by a broadcast, URL-encoded into the query. Only a MsgCode of
     * 1 builds the group bean from the Data fields and shows the dialog. JSON errors are printed,
     * and request failures have no handler here.
     */
    private void checkWxq(final String course_id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new FinalHttp().get("https://api.wechat-groups.example/api/Resource/GetWeChatGroup?weChatGroupId=" + Uri.encode(course_id), new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getInt("MsgCode") == 1) {
                                WxGroupBean groupBean = new WxGroupBean();
                                groupBean.name = object.getJSONObject("Data").getString("GroupName");
                                groupBean.wechat_qr_url = object.getJSONObject("Data").getString("QRCodeUrl");
                                showWxGroupDialog(groupBean);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }

    /**
     * Maps a zero-based option index to a letter: 0 gives A and 2 gives C, up to 9 giving J. Any
     * other index, including negatives, yields an empty string.
     */
    public String getLetterKey(int num) {
        switch (num + 1) {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final StopSoundEevnt stopSoundEevnt) {
        BaseApplication.setBFloating(false);
        endLiveX();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommStatueEvent event) {
        if(TextUtils.equals(event.sourceId,room_id) && event.sourceType == 1){
            hasComment = event.eventType>0;
            if(event.eventType==2){
                mTvComm.setChecked(true);
                mDialog = null;
            }else {
                if (event.eventType == 0) {
                    comment();
                } else  if (event.eventType == 1) {
                    commentFinishLong();
                }
            }
        }
    }

}
