/*
 * Plays a recorded replay video and replays its chat messages in step with playback, on top of the
 * shared show-activity base. onCreate posts RetryIsLive, builds the VOD player and its callbacks,
 * then initData reads the room, video URL and anchor from the intent and starts playback, possibly
 * after a mobile-data prompt. Player progress callbacks move the seek bar, and each non-user seek
 * bar change dispatches timed replay messages from a SparseArray keyed by second, which
 * ReplayContentSocket events fill. EventBus handlers react to room enter and quit, socket errors
 * and network changes. endLiveX sends RoomQuit, releases the player and finishes.
 */
package com.obvanix.app.account.activity.show.tencent;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.base.BaseShowActivity;
import com.obvanix.app.account.activity.live.LiveAfterActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.GenseeInfo;
import com.obvanix.app.account.bean.NetChangeStatus;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.image.GlideApp;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.socket.bean.ErrorSocket;
import com.obvanix.app.account.socket.bean.ReplayContentSocket;
import com.obvanix.app.account.socket.bean.RetryIsLive;
import com.obvanix.app.account.socket.bean.UserEnterRoomAll;
import com.obvanix.app.account.socket.bean.UserQuitRoom;
import com.obvanix.app.account.socket.send.RoomEnter;
import com.obvanix.app.account.socket.send.RoomQuit;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.LiveModel;
import com.obvanix.app.account.util.ToastBetter;
import com.google.gson.reflect.TypeToken;
import com.elranex.util.StaticUtil;
import com.tencent.rtmp.BetterTxVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class TenRetryShowActivity extends BaseShowActivity{

    /**
     * Video URL taken from GenseeInfo.vod_mp4; when null, startPlay shows a toast and finishes
     * instead of playing.
     */
    private String mDataSource;
    /**
     * Time of the last seek bar and time label refresh, used to throttle progress callbacks to one
     * UI update per 500 ms.
     */
    private long mTrackingTouchTS = 0;
    /**
     * Set by every initData so that only the first begin() callback after loading starts the
     * visitor timer.
     */
    private boolean bFristPlaying;
    /**
     * True while the user has paused playback; onClick hands it to playContrClick, which inverts
     * it.
     */
    private boolean mPause;
    private int curentProgress;

    /**
     * True while the user drags the seek bar, so player progress callbacks do not move the thumb
     * under the finger.
     */
    private boolean mStartSeek;
    /**
     * One-shot guard shared by trunLiveAfter and the 1600 socket error, so each can only end the
     * screen once.
     */
    private boolean isEnter = false;
    /**
     * Cleared when a replay-content event arrives with an empty object, which stops any further
     * sendReplayContent calls.
     */
    private boolean isMessage = true;
    /**
     * Seek target in the seek bar's units, recorded during a drag and applied in
     * onStopTrackingTouch.
     */
    private int mVideoProgress = 0;


    public BetterTxVodPlayer mLivePlayer;
    private TXCloudVideoView mCameraPreview;
    /**
     * Pending replay messages keyed by playback second; each value is a JSON array string whose
     * elements are forwarded one by one.
     */
    private SparseArray<String> sparseArray;
    /**
     * Set by sendReplayContent and cleared once replay content has been stored, so a second
     * request is not made while one is open.
     */
    private boolean isRetrying;
    /**
     * Anchor-info request created in getUserInfo; onDestroy cancels it.
     */
    private Call userCall;
    private StaticUtil staticUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Posted before super.onCreate, so subscribers see it before the base activity sets itself
        // up.
        EventBus.getDefault().post(new RetryIsLive());
        super.onCreate(savedInstanceState);
        // Order matters: staticUtil must exist before initSurfaceView hands it to the player,
        // mCameraPreview must be set before the player is bound to it, and the player must exist
        // before initData calls startPlay.
        staticUtil=new StaticUtil();
        initVideo();
        initSurfaceView();
        initData(getIntent(), true);
        setOnClick();
        initListView();
    }

    private void initVideo() {
        // The base class's maxVideo view must actually be a TXCloudVideoView, or this cast throws
        // ClassCastException.
        mCameraPreview = (TXCloudVideoView) maxVideo;

    }


    /**
     * Gives the message list a fixed 115dp height, an 8dp left margin and a 65dp bottom margin;
     * viewChanged replaces these sizes when it runs.
     */
    private void initListView() {
        int margins = BaseUtil.dip2px(8);
        int bottomMargin = BaseUtil.dip2px(65);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rvPlayMessage.getLayoutParams();
        // 设置内容高度
        int contentHeight = BaseUtil.dip2px(115);
        params.height = contentHeight;
        // 设置外边距
         params.setMargins(margins, 0,0,bottomMargin);

    }

    /**
     * Creates the player, attaches the progress, begin and end callbacks, and binds it to
     * mCameraPreview.
     */
    protected void initSurfaceView() {
        mLivePlayer = new BetterTxVodPlayer(this);
        mLivePlayer.setStaticListener(staticUtil);
        mLivePlayer.setListener(new BetterTxVodPlayer.ITXPlayListener() {
            @Override
            public void begin() {
                // begin() is marshalled to the UI thread because it touches views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setVisibility(View.GONE);
                        if (bFristPlaying) {
                            bFristPlaying = false;
                            startVisitorTime();
                        }

                    }
                });
            }

            @Override
            public void end() {
                // Playback reaching the end hands over to the after-live screen and closes this
                // one.
                trunLiveAfter();
            }

            @Override
            public void progress(Bundle pBundle) {
                if (mStartSeek) {
                    return;
                }
                // Stored before the throttle check so curentProgress stays current even when the
                // UI is not refreshed.
                curentProgress = pBundle.getInt("EVT_PLAY_PROGRESS");
                int nTotalDuration = pBundle.getInt("EVT_PLAY_DURATION");
                int nProgress = pBundle.getInt("EVT_PLAYABLE_DURATION");
                long ts = System.currentTimeMillis();
                // Skips UI work if the last refresh was under 500 ms ago; with 30 callbacks per
                // second, at most two refreshes get through.
                if (Math.abs(ts - mTrackingTouchTS) < 500) {
                    return;
                }
                mTrackingTouchTS = ts;
                if (mPlayerSeekbar != null) {
                    // This programmatic setProgress fires mSeekBarListener.onProgressChanged with
                    // fromUser false, which is what drives replay message dispatch.
                    mPlayerSeekbar.setProgress(curentProgress);
                    mPlayerSeekbar.setSecondaryProgress(nProgress);
                }
                if (textTime != null) {
                    // Values are treated as seconds: 125 seconds played of 3600 renders as
                    // "02:05/60:00".
                    textTime.setText(String.format("%02d:%02d/%02d:%02d", curentProgress / 60, curentProgress % 60, nTotalDuration / 60, nTotalDuration % 60));
                }
                if (mPlayerSeekbar != null) {
                    mPlayerSeekbar.setMax(nTotalDuration);
                }

            }

        });
        mLivePlayer.setPlayerView(mCameraPreview);//进行渲染绘制

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The layout is rebuilt for the new orientation before the base class handles the change.
        viewChanged(newConfig.orientation);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void chatPublish(String message, String msg_id) {

    }

    public void floating() {

    }

    @Override
    public void jumpQuestionActivity() {

    }

    @Override
    public void switchWindow() {

    }

    @Override
    protected void getRoomId() {

    }

    private void sendReplayContent(String roomId, int pageSize, int time) {
        isRetrying = true;
    }

    @TargetApi(17)
    protected void initData(Intent intent, boolean bFirst) {
        // Reset here so that a new video loaded through onNewIntent also triggers startVisitorTime
        // on its first begin().
        bFristPlaying = true;
        room_id = intent.getStringExtra("room_id");
        GenseeInfo mGenseeInfo=(GenseeInfo) intent.getSerializableExtra("genseeInfo");
        // The genseeInfo extra is required; a missing extra makes this dereference throw.
        mDataSource = mGenseeInfo.vod_mp4;


        String anchorUrl = intent.getStringExtra("anchor_url");
        // A missing anchor_id defaults to 0, so the user-info request is sent with "0".
        int anchorId = intent.getIntExtra("anchor_id", 0);
        // Loads the anchor picture with an image-processing query string into the background view,
        // falling back to default_livebg on missing URL or error.
        GlideApp.with(this)
                .load(anchorUrl + "?x-oss-process=image/resize,w_80/blur,r_20,s_20")
                .placeholder(R.drawable.default_livebg)
                .fallback(R.drawable.default_livebg)
                .error(R.drawable.default_livebg)
                .into((ImageView) findViewById(R.id.rlBg));

        mPlayerSeekbar.setVisibility(View.VISIBLE);
        mPlayerSeekbar.setOnSeekBarChangeListener(mSeekBarListener);
        mPlayerSeekbar.setEnabled(true);

        getUserInfo(anchorId + "");
        initSelfInfo();
        int orientation=intent.getIntExtra("source_type",0);
        // source_type 5 sizes the video view for the current orientation; any other value makes it
        // fill its parent.
        if (orientation == 5) {
            viewChanged(getResources().getConfiguration().orientation);
        } else {
            mCameraPreview.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }


        // Three network cases: mobile data not yet allowed shows a confirm dialog, mobile data
        // already allowed plays with a toast, anything else plays directly.
        if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi) {
            new DialogCenter(this, true, "继续观看将产生流量费用，建议您在WIFI环境下观看", "您正在使用非WIFI网络", new String[]{"退出", "继续观看"}, false, new OnDialogListener() {
                @Override
                public void onLeftButton() {
                    super.onLeftButton();
                    endLiveX();
                }

                @Override
                public void onRightButton() {
                    super.onRightButton();
                    // The network is checked again at click time; if it changed to WIFI while the
                    // dialog was open, nothing is started here.
                    if ("NO_WIFI".equals(BaseUtil.getNetworkType())) {
                        BaseApplication.allow_nowifi = true;
                        ToastBetter.show("正在使用流量播放", Toast.LENGTH_LONG);
                        startPlay();
                    }
                }
            }).show();
        } else if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && BaseApplication.allow_nowifi) {
            ToastBetter.show("正在使用流量播放", Toast.LENGTH_LONG);
            startPlay();
        } else {
            startPlay();
        }
    }

    @Override
    protected void viewChanged(int orient) {
        // Also shows llFunction, whose visibility onBackPressed toggles with the gift panel.
        isChangeView = true;
        if (orient == Configuration.ORIENTATION_LANDSCAPE) {
            isLandScape = true;
            initLandView();
        } else {
            isLandScape = false;
            initPortraitView();
        }
        // LiveModel.full receives true only for landscape.
        new LiveModel(this).full(orient == Configuration.ORIENTATION_LANDSCAPE);
        changeView();
        llFunction.setVisibility(View.VISIBLE);
        tranInUserList();
        rlRootView.invalidate();
    }


    /**
     * Copies a snapshot of the logged-in account into selfInfo; later changes to the login info
     * are not reflected.
     */
    public void initSelfInfo() {
        selfInfo = new UserInfo();
        selfInfo.diamond = BaseApplication.getLoginInfo().diamond;
        selfInfo.id = BaseApplication.getLoginInfo().user_id;
        selfInfo.nickname = BaseApplication.getLoginInfo().nickname;
        selfInfo.avatar_url = BaseApplication.getLoginInfo().avatar_url;
        // experience is stored as text on UserInfo, hence the string conversion.
        selfInfo.experience = BaseApplication.getLoginInfo().experience + "";
        selfInfo.level = BaseApplication.getLoginInfo().level;
        selfInfo.coin = BaseApplication.getLoginInfo().coin;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_player_contr) {
            // Passing the current mPause makes the button a toggle: paused resumes, playing
            // pauses.
            playContrClick(mPause);
        }
    }

    /**
     * Bridges the seek bar with the player and with replay message dispatch.
     */
    private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // User drags only record the target; the actual seek happens when the finger
                // lifts.
                mVideoProgress = progress;
            } else {
                // Position 0 is ignored, so nothing is requested or dispatched before playback
                // moves.
                if (progress == 0) return;
                if (sparseArray == null) {
                    sparseArray = new SparseArray<>();
                }
                // No pending messages: ask for the next batch of 100 from the current second,
                // unless a request is open or the server has reported no more.
                if (sparseArray.size() == 0) {
                    sparseArray.clear();
                    if (!isRetrying && isMessage) {
                        sendReplayContent(room_id, 100, progress);
                    }

                } else {
                    // 派发已到时间的回放消息，并移除已派发的条目
                    SparseArray<String> clone = sparseArray.clone();
                    // Iterates the original and removes from a copy, because removing from
                    // sparseArray while walking it by index would shift later entries.
                    for (int i = 0; i < sparseArray.size(); i++) {
                        int key = sparseArray.keyAt(i);
                        // Every entry strictly earlier than the current second is sent. With
                        // entries at 10, 20 and 30 and progress 25, the first two are sent and
                        // removed and 30 stays pending.
                        if (key < progress) {
                            try {
                                JSONArray jsonArray = new JSONArray(sparseArray.valueAt(i));
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    BaseApplication.getInstance().startWebSocketService("message", jsonArray.getString(j));
                                }
                            } catch (JSONException e) {
                            }
                            // Runs after the try block, so an entry whose JSON cannot be parsed is
                            // still dropped instead of being retried on every tick.
                            clone.remove(key);
                        }
                    }
                    sparseArray = clone;
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Blocks the player's progress callbacks from moving the thumb until the drag ends.
            mStartSeek = true;
            mVideoProgress = seekBar.getProgress();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mStartSeek = false;
            if (mLivePlayer != null) {
                // Seeks to the dragged position and marks the state as playing, with the play icon
                // shown.
                mLivePlayer.seek(mVideoProgress);
                mPause = false;
                mIvPlayerContr.setImageResource(R.drawable.play_icon);
            }

            if (sparseArray == null) {
                sparseArray = new SparseArray<>();
            } else {
                // Discards pending messages from the old position; the next non-user progress
                // change finds the map empty and requests messages for the new position.
                sparseArray.clear();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back is handled in layers: an open gift panel is closed first, then landscape returns to
        // portrait, and only then does the screen end.
        if (llGift.getVisibility() == View.VISIBLE) {
            llGift.clearAnimation();
            llFunction.clearAnimation();
            llGift.startAnimation(transOut);
            llFunction.startAnimation(transIn);
            if (myCountDownTimer != null) {
                myCountDownTimer.cancel();
                // The timer's onFinish is called by hand after cancel, so its finishing logic
                // still runs.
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
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        endLiveX();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-opening the room already playing only shows a toast and keeps playback going.
        if (room_id != null && room_id.equals(intent.getStringExtra("room_id"))) {
            ToastBetter.show("正在播放当前课程", Toast.LENGTH_SHORT);
            return;
        }
        if (mLivePlayer != null) {
            mLivePlayer.pause();
            // The old player is released before initData reloads the intent and calls startPlay
            // for the new room.
            mLivePlayer.release(true);
        }
        initData(intent, false);
    }

    public void startPlay() {
        if (mDataSource == null) {
            ToastBetter.show("回放视频已关闭", Toast.LENGTH_SHORT);
            finish();
        } else {
            mLivePlayer.enableHardwareDecode(true);
            // Hardware decoding and render mode are set on every start, so a replayed startPlay
            // after a network change uses the same settings.
            mLivePlayer.setRenderMode(0);
            mLivePlayer.startPlay(room_id, mDataSource);
            // Keeps the play/pause toggle consistent with a fresh start.
            mPause = false;
        }
    }


    private void playContrClick(boolean pause) {
        if (mLivePlayer == null || mIvPlayerContr == null) {
            return;
        }
        // The icon shows the state reached: play_icon while playing, stop_icon while paused.
        if (pause) {//继续播放
            mLivePlayer.resume();
            mIvPlayerContr.setImageResource(R.drawable.play_icon);
            mPause = false;
        } else {//暂停播放
            mLivePlayer.pause();
            mIvPlayerContr.setImageResource(R.drawable.stop_icon);
            mPause = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // RoomEnter is sent on every resume, so returning from the background re-joins the room;
        // getToRetry stays true until endLiveX clears it.
        BaseApplication.getInstance().sendObjectMessage(new RoomEnter(room_id));
        BaseApplication.getToRetry = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // userCall was set by getUserInfo during onCreate, so it is non-null here.
        userCall.cancel();
        roomInfo=null;
        if (mLivePlayer != null) {
            mLivePlayer.pause();
            mLivePlayer.release(true);
        }
        mCameraPreview.onDestroy();
        super.onDestroy();
    }


    /**
     * Called by endLiveX; stops and releases the player before closing the screen.
     */
    private void videoPlayEnd() {
        mLivePlayer.pause();
        mLivePlayer.release(true);
        finish();
    }

    private void getUserInfo(String userId) {
        HashMap<String, String> map2 = new HashMap<>();
        map2.put("target_id", userId);

        // Posts target_id to the user-info endpoint; needType tells the parser to unwrap a
        // NetGsonBean around UserInfo.
        userCall = BetterHttpService.Companion.getInstance().post(R.string.url_getUserInfoById, map2, new NetListener<UserInfo>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<UserInfo>>() {
                }.getType();
            }

            @Override
            public void onSuccess(UserInfo anchorInfo) {
                // Stores the anchor for the base class, shows the avatar with an "@80w" size
                // suffix, and shows the anchor's total received coins.
                TenRetryShowActivity.this.anchorInfo = anchorInfo;
                HttpBetter.applyShowImage(TenRetryShowActivity.this, TenRetryShowActivity.this.anchorInfo.avatar_url + "@80w", R.drawable.default_icon, civAnchorHead);
                tvRoomCoin.setText(TenRetryShowActivity.this.anchorInfo.receive_coin_total + "");
            }
        });
    }


    /**
     * 用户进入房间
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEnterRoomAll event) {
        userEnterRoomAll(event);
        // When the anchor enters, a player that is not playing is resumed and the toggle icon is
        // set to playing.
        if (event.is_anchor == 1) {
            if (mLivePlayer != null && !mLivePlayer.isPlaying()) {
                mLivePlayer.resume();
                mPause = false;
                if (mIvPlayerContr != null) {
                    mIvPlayerContr.setImageResource(R.drawable.play_icon);
                }
            }
        }
    }

    /**
     * 用户退出房间
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserQuitRoom event) {
        userQuitRoom(event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ErrorSocket errorSocket) {
        // 1603 opens the money dialog; 1602 re-sends RoomEnter unless the error's _m matches
        // _mRoomQuit; 1600 ends the screen, at most once because isEnter is set.
        if (errorSocket.code == 1603) {
            showMoneyDialog();
        } else if (errorSocket.code == 1602 && !TextUtils.equals(errorSocket._m, _mRoomQuit)) {
            BaseApplication.getInstance().sendObjectMessage(new RoomEnter(room_id));
        } else if (errorSocket.code == 1600 && !isEnter) {
            endLiveX();
            isEnter = true;
        }
    }

    /**
     * 回放消息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReplayContentSocket event) {
        try {
            JSONObject jsonObject = new JSONObject(event.data);
            // An empty object means no more replay content, so isMessage stops future requests.
            if (jsonObject.length() == 0) {
                isMessage = false;
                return;
            }

            Iterator<String> keys = jsonObject.keys();

            while (keys.hasNext()) {
                // Keys are playback seconds parsed to int; the value is looked up again using that
                // integer as text.
                int time = BaseUtil.getInt(keys.next().toString());
                sparseArray.put(time, jsonObject.getString(time + ""));
            }

            // Cleared only after every key is stored, so onProgressChanged can dispatch or request
            // again.
            isRetrying = false;
        } catch (JSONException e) {
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetChangeStatus event) {
        // Same three network cases as initData, but accepting mobile data here does not start
        // playback.
        if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi) {
            new DialogCenter(this, true, "继续观看将产生流量费用，建议您在WIFI环境下观看", "您正在使用非WIFI网络", new String[]{"退出", "继续观看"}, false, new OnDialogListener() {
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
        } else if ("WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi) {
            if (mDataSource != null) {
                startPlay();
            }
        }
    }




    private void changeView() {
        // Clears isInitGiftPanel, closes the gift panel and dismisses any open dialogFragment so
        // they do not stay sized for the old orientation.
        isInitGiftPanel = false;
        dissGiftPanle(false);
        if (dialogFragment != null && dialogFragment.getShowsDialog()) {
            dialogFragment.dismiss();
        }
    }

    private void initLandView() {
        ivClose.setVisibility(View.GONE);
        mViewClose.setVisibility(View.GONE);

        if (layoutParams != null) {
            // This sizes the base class's layoutParams field; the later local variable of the same
            // name shadows it.
            layoutParams.width = BaseUtil.getScreenWidth();
        }
        int margins = BaseUtil.dip2px(8);
        int bottomMargin = BaseUtil.dip2px(100);
        // In landscape the message list is two thirds of the screen height wide and 100dp high,
        // with 8dp margins.
        int listViewWidth = BaseUtil.getScreenHeight() * 2 / 3;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rvPlayMessage.getLayoutParams();
        // 设置内容高度
        int contentHeight = bottomMargin;
        params.height = contentHeight;
        // 设置内容宽度
        params.width = listViewWidth;
        // 设置外边距
        params.setMargins(margins, 0, 0, margins);

        // 聊天布局外边距
        RelativeLayout.LayoutParams repeatTextLayoutParams = (RelativeLayout.LayoutParams) llRepeat.getLayoutParams();
        // The repeat row sits above the list: 100dp + 3 × 8dp = 124dp from the bottom.
        repeatTextLayoutParams.setMargins(0, 0, 0, bottomMargin + margins * 3);

        RelativeLayout.LayoutParams chatLayoutParams = (RelativeLayout.LayoutParams) llBarrage.getLayoutParams();
        // The barrage input sits 100dp + 8dp = 108dp from the bottom.
        chatLayoutParams.setMargins(0, 0, 0, bottomMargin + margins);
        rvPlayMessage.invalidate();
        llRepeat.invalidate();
        llBarrage.invalidate();

        ViewGroup.LayoutParams layoutParams = mCameraPreview.getLayoutParams();
        layoutParams.width = BaseUtil.getScreenWidth();
        // The video view fills the whole screen in landscape, with no top margin.
        layoutParams.height = BaseUtil.getScreenHeight();
        ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = BaseUtil.dip2px(0);
        mCameraPreview.setLayoutParams(layoutParams);
        ((ViewGroup.MarginLayoutParams) ivEditLiveTran.getLayoutParams()).setMargins(listViewWidth + margins, 0, 0, 0);
        // Landscape shows 4 gifts per page in a 95dp pager; portrait uses 8 and 195dp.
        giftPage.PAGE_NUM = 4;
        vpGift.getLayoutParams().height = BaseUtil.dip2px(95);
    }

    private void initPortraitView() {
        ivClose.setVisibility(View.VISIBLE);
        mViewClose.setVisibility(View.INVISIBLE);
        int margins = BaseUtil.dip2px(8);
        int originMargin = BaseUtil.dip2px(50);

        // In portrait the message list is two thirds of the screen width wide and 120dp high, 50dp
        // above the bottom.
        int listViewWidth = BaseUtil.getScreenWidth() * 2 / 3;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rvPlayMessage.getLayoutParams();
        // 设置内容高度
        int contentHeight = BaseUtil.dip2px(120);
        params.height = contentHeight;
        // 设置内容宽度
        params.width = listViewWidth;
        // 设置外边距
        params.setMargins(margins, 0, 0, originMargin);

        // 聊天布局外边距
        RelativeLayout.LayoutParams repeatTextLayoutParams = (RelativeLayout.LayoutParams) llRepeat.getLayoutParams();
        repeatTextLayoutParams.setMargins(0, 0, 0, BaseUtil.dip2px(250));

        RelativeLayout.LayoutParams chatLayoutParams = (RelativeLayout.LayoutParams) llBarrage.getLayoutParams();
        chatLayoutParams.setMargins(0, 0, 0, BaseUtil.dip2px(180));
        rvPlayMessage.invalidate();
        llRepeat.invalidate();
        llBarrage.invalidate();

        ViewGroup.LayoutParams layoutParams = mCameraPreview.getLayoutParams();
        layoutParams.width = BaseUtil.getScreenWidth();
        // The video keeps a 16:9 box: a 1080px-wide screen gives 1080 × 9 / 16 = 607px, with
        // integer division dropping the .5.
        layoutParams.height = BaseUtil.getScreenWidth() * 9 / 16;
        ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = BaseUtil.dip2px(80);
        mCameraPreview.setLayoutParams(layoutParams);
        ((ViewGroup.MarginLayoutParams) ivEditLiveTran.getLayoutParams()).setMargins(0, 0, 0, 0);
        giftPage.PAGE_NUM = 8;
        vpGift.getLayoutParams().height = BaseUtil.dip2px(195);

    }

    @Override
    public boolean isGenseeVideo() {
        return false;
    }

    @Override
    public void switchYinpin() {
        // Toggles the audio-only overlay; bShipin is true while video is shown and false while the
        // overlay is up.
        if (mLinearYp.getVisibility() == View.GONE) {
            mLinearYp.setVisibility(View.VISIBLE);
            mImageYp.setVisibility(View.VISIBLE);
            bShipin = false;
        } else {
            mLinearYp.setVisibility(View.GONE);
            mImageYp.setVisibility(View.GONE);
            bShipin = true;
        }
    }

    @Override
    public int setLiveType() {
        return RETRY_TYPE;
    }

    @Override
    public void endLiveX() {
        // Leaves the room, clears getToRetry (set in onResume), then releases the player and
        // finishes.
        BaseApplication.getInstance().sendObjectMessage(new RoomQuit());
        BaseApplication.getToRetry = false;
        videoPlayEnd();
    }

    @Override
    public void closeLiveX() {
        endLiveX();
    }

    private void trunLiveAfter() {
        // Runs at most once and only while the activity is alive, since end() can fire late.
        if (!isEnter && !BaseUtil.isDestroyed(this)) {
            isEnter = true;
            Intent intent = new Intent(this, LiveAfterActivity.class);
            intent.putExtra("liveafter1", "10");
            intent.putExtra("bShowDel", false);
            intent.putExtra("look_user_num", room_online_count);
            intent.putExtra("liveinfo", mLiveInfo);
            intent.putExtra("get_num", String.valueOf(cur_coin));
            intent.putExtra("live_self", true);
            intent.putExtra("live_retry", true);
            intent.putExtra("live_back", true);
            intent.putExtra("room_id", room_id);

            startActivity(intent);
            // LiveAfterActivity is started first, then this screen leaves the room and finishes.
            endLiveX();
        }
    }
}
