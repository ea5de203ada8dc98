/*
 * Plays back a recorded session inside the show screen and replays its timed room messages
 * alongside it. onCreate maps the two inherited video views, then initData creates the
 * BetterVodPlayer and checks the network before joinPlay asks VodSite for a playback id, which
 * play() hands to the player. The player callbacks drive the seekbar and time label, while the
 * seekbar listener flushes buffered socket messages whose time key falls before the current
 * progress; ReplayContentSocket events refill that buffer. EventBus handlers, registered in
 * onResume, react to room, error, quiz and VIP events, and endLiveX sends RoomQuit, releases the
 * player and views, and finishes.
 */
package com.obvanix.app.account.activity.show.gensee;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.base.BaseShowActivity;
import com.obvanix.app.account.activity.live.LiveAfterActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.GenseeInfo;
import com.obvanix.app.account.bean.LiveTranMessage;
import com.obvanix.app.account.bean.NetChangeStatus;
import com.obvanix.app.account.bean.RoomExit;
import com.obvanix.app.account.bean.TeacherInfoBean;
import com.obvanix.app.account.bean.VipDetailBean;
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
import com.obvanix.app.account.socket.bean.ReplayContentSocket;
import com.obvanix.app.account.socket.bean.RetryIsLive;
import com.obvanix.app.account.socket.bean.RoomCloseSocket;
import com.obvanix.app.account.socket.bean.UserEnterRoomAll;
import com.obvanix.app.account.socket.bean.UserQuitRoom;
import com.obvanix.app.account.socket.send.RoomEnter;
import com.obvanix.app.account.socket.send.RoomQuit;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.WxAddView;
import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.BetterVodPlayer;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoViewEx;
import com.gensee.vod.VodSite;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：直播重试
 */
public class GenRetryShowActivity extends BaseShowActivity {
  public GSDocViewGx mDocView; // 文档主显示区
  public GSVideoViewEx mVideoSurfaceView;
  public BetterVodPlayer player;
  /**
   * Total length reported by onInit; it stays 0 until then, so updatePlayTime ignores every
   * positive time before the player is ready.
   */
  private int allTime;
  /**
   * Set once trunLiveAfter has launched the after-live screen, so repeated completion, close or
   * error events start it only once.
   */
  private boolean isEnter = false;
  /**
   * True while the user drags the seekbar; onPosition skips progress updates then so the thumb
   * does not jump under the finger.
   */
  private boolean bStartTracking;

  /**
   * Current play state; playContrClick and playerControl read it to toggle between playStatus and
   * pauseStatus.
   */
  private boolean bPlay;

  private VodSite vod;//点播

  protected GenseeInfo genseeInfo;
  //--------------------------------------------------------------------
  private boolean isRetrying;//请求回放消息期间为true，收到数据后为false
  LiveXiaoDialog liveXiaoDialog;

  private static final int UPDATE_NUM = 100;
  private Bitmap mybitmap;
  /**
   * Cleared on every drag release and refilled from ReplayContentSocket, so it only holds messages
   * fetched after the last seek.
   */
  private SparseArray<String> sparseArray;//key是时间，String为retry的消息
  /**
   * Turned false by the first empty ReplayContentSocket payload, after which the seekbar listener
   * never marks another request.
   */
  private boolean isMessage = true;//是否 有socket消息
  private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // A progress of 0 neither requests nor flushes messages.
      if (progress == 0) {
        return;
      }

      if (sparseArray == null) {
        sparseArray = new SparseArray<>();
      }
      // An empty buffer means nothing is cached for this position, so a request is marked unless
      // one is already pending or the server has reported no messages.
      if (sparseArray.size() == 0) {
        sparseArray.clear();
        if (!isRetrying && isMessage)
          sendReplayContent(room_id, UPDATE_NUM, progress);
      } else {
        // Entries are removed from a clone so that removing keys does not shift the indices the
        // loop is walking over sparseArray.
        SparseArray<String> testSparseArray = sparseArray.clone();
        for (int i = 0; i < sparseArray.size(); i++) {  //对数据检索
          int key = sparseArray.keyAt(i);
          // Every entry with a key below the progress is replayed and dropped; e.g. keys 5000 and
          // 12000 at progress 8000 flush only 5000 and keep 12000 for later.
          if (key < progress) {   //点击进度条的时间激活
            try {
              // Each stored value is a JSON array whose elements are pushed one by one as
              // "message" into the websocket service; a parse failure skips the remaining elements
              // of that entry but still removes its key.
              JSONArray jsonArray = new JSONArray(sparseArray.valueAt(i));
              for (int j = 0; j < jsonArray.length(); j++) {
                BaseApplication.getInstance().startWebSocketService("message", jsonArray.getString(j));
              }
            } catch (JSONException ex) {
            }
            testSparseArray.remove(key);
          }
        }
        sparseArray = testSparseArray;
      }

    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
      bStartTracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
      bStartTracking = false;
      if (player != null) {
        // The player is moved only on release, not on every progress change during the drag.
        player.seekTo(seekBar.getProgress());   //直接seek到对应的进度
      }

      if (sparseArray == null) {
        sparseArray = new SparseArray<>();
      } else {
        // Emptying the buffer after a seek makes the next progress change take the request branch,
        // so messages are fetched for the new position.
        sparseArray.clear();
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Fixed source type for this screen; it is read later in the UserQuitRoom handler.
    source_type = 3;
    genseeInfo = (GenseeInfo) getIntent().getSerializableExtra("genseeInfo");

    // initVideo must run first so mVideoSurfaceView and mDocView exist, and initData must run
    // before the setGS calls because it is what creates player.
    initVideo();
    initData(getIntent());
    mDocView.showFillView();
    mDocView.setTouchforbidden(true);    //默认禁止文档画板的触摸效果
    mDocView.setClickable(false);
    mProgressBar.setVisibility(View.VISIBLE);   //初始显示progress
    mVideoSurfaceView.setVisibility(View.GONE);      //视频显示块隐藏，如果有视频内容，在触发了视频相关的回调后会改变这个状态；从而显示窗口
    mDocView.setVisibility(View.VISIBLE);    //显示文档操作的块
    player.setGSVideoView(mVideoSurfaceView);
    player.setGSDocViewGx(mDocView);
    //初始化进度条对应的监听器，主要用于处理进度改变顺序逻辑
    mPlayerSeekbar.setVisibility(View.VISIBLE);   //显示进度条，初始进度条不拖动
    mPlayerSeekbar.setOnSeekBarChangeListener(mSeekBarListener);
    BaseApplication.getToRetry = true;

    // Applies the layout for the current orientation once all views are configured.
    viewChanged(getResources().getConfiguration().orientation);
  }

  private void initVideo() {
    mVideoSurfaceView = (GSVideoViewEx) minVideo;
    mDocView = (GSDocViewGx) maxVideo;

    // player is still null here, so this only sets the paused flag and icon.
    pauseStatus();
  }

  /**
   * 标记正在请求回放消息
   */
  private void sendReplayContent(final String live_id, final int type, int goto_seconds) {
    // Only sets the pending flag; the ReplayContentSocket handler clears it once a non-empty
    // payload is parsed.
    isRetrying = true;
  }

  private void joinPlay() {
    InitParam initParam = new InitParam();
    initParam.setDomain("exam8.gensee.com");
    initParam.setNumber(genseeInfo.backroom_number);
    initParam.setNickName(BaseApplication.getLoginInfo().nickname);
    initParam.setVodPwd(genseeInfo.room_vod_password);
    initParam.setLoginPwd(genseeInfo.room_password);
    initParam.setServiceType(ServiceType.WEBCAST);     //设置ServiceType，观看点播
    // Drawn up front but used only when the login info has no usable mobile number.
    long userId = new Random().nextLong();
    // 没有手机号时使用随机用户id
    if (BaseApplication.getLoginInfo() == null || (BaseApplication.getLoginInfo()!=null&&BaseApplication.getLoginInfo().mobile == null) || TextUtils.equals("", BaseApplication.getLoginInfo().mobile)) {
      initParam.setUserId(userId);
    } else {
      // Long.parseLong throws NumberFormatException when the mobile string is not a plain number.
      initParam.setUserId(Long.parseLong(BaseApplication.getLoginInfo().mobile));
    }
    initParam.setDownload(false);

    vod = new VodSite(GenRetryShowActivity.this);
    vod.setVodListener(new VodSite.OnVodListener() {
      @Override
      public void onVodObject(String vodId) {
        // VodSite reports the playback id here, which starts playback; other VodSite callbacks are
        // ignored.
        play(vodId);
      }

      @Override
      public void onVodDetail(VodObject vodObject) {
      }

      @Override
      public void onChatHistory(String s, List<ChatMsg> list, int i, boolean b) {

      }

      @Override
      public void onQaHistory(String s, List<QAMsg> list, int i, boolean b) {

      }

      @Override
      public void onVodErr(int i) {
      }

    });
    vod.getVodObject(initParam);
  }

  /**
   * 功能：播放接口
   *
   * @param id
   */
  private void play(String id) {
    player.play(room_id, id, new BetterVodPlayer.GenseePlayListener() {

      @Override
      public void onPlayStop() {
      }

      @Override
      public void onVideoStart() {
        // Player callbacks may arrive off the main thread, so view updates are posted to the UI
        // thread, and this one is dropped if the activity is already destroyed.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (BaseUtil.isDestroyed(GenRetryShowActivity.this))
              return;
            if (mVideoSurfaceView != null)
              mVideoSurfaceView.setVisibility(View.VISIBLE);
          }
        });
      }

      @Override
      public void onSeek(final int i) {        //这里的参数单位为毫秒
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            updatePlayTime(i);
            mPlayerSeekbar.setProgress(i);
            // A seek reported by the player also resumes playback if it was paused.
            if (!bPlay) {
              playStatus();
            }
          }
        });
      }

      @Override
      public void onPosition(final int times) {     //进度获取回调
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (!bStartTracking) {    //拖动进度条的时候不能触发live的改变
              mPlayerSeekbar.setProgress(times);
              updatePlayTime(times);
            }
          }
        });

      }

      @Override
      public void onInit(final int time, boolean b, final int allTime1, List<DocInfo> list) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (mProgressBar != null) {
              mProgressBar.setVisibility(View.GONE);
            }
            // The seekbar max is the total length in the same unit as the positions, so progress
            // values and stored message keys are compared on one scale.
            GenRetryShowActivity.this.allTime = allTime1;
            updatePlayTime(0);
            mPlayerSeekbar.setMax(allTime1);      //更新seekbar
            // Playback starts automatically as soon as the player is initialised.
            playStatus();
            startVisitorTime();
          }
        });

      }

      @Override
      public void onCompletion() {
        player.pause();
        player.stop();

        trunLiveAfter();
      }
    }, "", false);

  }

  private void updatePlayTime(long runTime) {
    // Times beyond the known length are ignored; e.g. runTime 65000 with allTime 3600000 formats
    // 65 and 3600 seconds, joined by a slash.
    if (runTime > allTime)
      return;
    String textStr = BaseUtil.formatTime((int) (runTime / 1000)) + "/" + BaseUtil.formatTime(allTime / 1000);
    textTime.setText(textStr);
  }

  public void trunLiveAfter() {
    // Guard against opening the after-live screen twice or from a destroyed activity.
    if (isEnter)
      return;
    if (BaseUtil.isDestroyed(this))
      return;
    isEnter = true;
    Intent intent = new Intent(this, LiveAfterActivity.class);
    intent.putExtra("liveafter1", "4");
    intent.putExtra("bShowDel", false);
    intent.putExtra("look_user_num", room_online_count);
    intent.putExtra("liveinfo", mLiveInfo);

    // The coin count falls back to "0" when no room info has been loaded.
    if (roomInfo != null)
      intent.putExtra("get_num", roomInfo.cur_coin + "");
    else {
      intent.putExtra("get_num", "0");
    }
    intent.putExtra("live_self", true);
    intent.putExtra("live_retry", true);
    intent.putExtra("room_id", room_id);
    intent.putExtra("live_back", true);

    this.startActivity(intent);
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(RoomExit roomExit) {
    endLiveX();
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  protected void initData(Intent intent) {
    // A fresh player is created on every call, including from onNewIntent after the previous one
    // was released.
    player = new BetterVodPlayer();
    room_id = intent.getStringExtra("room_id");
    String bg_url = intent.getStringExtra("anchor_url");

    //加载背景图
    GlideApp.with(this)
      .load(bg_url)
      .placeholder(R.drawable.default_livebg)    //加载之前的显示内容
      .fallback(R.drawable.default_livebg)     //空的时候显示图
      .error(R.drawable.default_livebg)      //错误的显示图
      .into((ImageView) findViewById(R.id.rlBg));

    //4G网络问题处理弹框
    if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi) {
      // On a non-WiFi network without prior consent, playback waits for the user's choice: the
      // left button leaves, the right button records consent.
      DialogCenter dialogNetChange = new DialogCenter(GenRetryShowActivity.this, false, "继续观看将产生流量费用，建议您在WIFI环境下观看", "您正在使用非WIFI网络",
        new String[]{"退出", "继续观看"}, false,new OnDialogListener() {
        @Override
        public void onLeftButton() {
          super.onLeftButton();
          endLiveX();
        }

        @Override
        public void onRightButton() {
          super.onRightButton();
          // joinPlay runs from this button only if the network is still non-WiFi when it is
          // pressed.
          if ("NO_WIFI".equals(BaseUtil.getNetworkType())) {
            BaseApplication.allow_nowifi = true;//允许4g下看
            ToastBetter.show("正在使用流量播放", Toast.LENGTH_LONG);
            joinPlay();
          }
        }
      });
      dialogNetChange.show();
    } else {
      // Both branches join playback; only the non-WiFi case with consent already given shows the
      // data-usage toast.
      if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && BaseApplication.allow_nowifi) {
         ToastBetter.show("正在使用流量播放",Toast.LENGTH_LONG);
         joinPlay();
      } else{
        joinPlay();
      }
    }
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.iv_player_contr:    //播放暂停按钮
        playContrClick(bPlay);
        break;
    }
  }

  /**
   * 功能：播放暂停按钮的时间处理
   */

  private void playContrClick(boolean bPlay) {
    if (player != null && mIvPlayerContr != null) {
      if (bPlay) {
        pauseStatus();
      } else {
        playStatus();
      }
    }
  }

  /**
   * 功能：和播放按钮的显示状态
   */
  public void playStatus() {
    bPlay = true;
    mIvPlayerContr.setImageResource(R.drawable.play_icon);
    if (player != null)
      player.resume();
  }

  public void pauseStatus() {
    bPlay = false;
    mIvPlayerContr.setImageResource(R.drawable.stop_icon);
    if (player != null)
      player.pause();
  }


  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Reopening the same room keeps the current playback and just shows a toast.
    if (room_id != null && room_id.equals(intent.getStringExtra("room_id"))) {
      ToastBetter.show("正在播放当前课程", Toast.LENGTH_SHORT);
    } else {
      // The old player is stopped and released before initData replaces it, and the views are
      // reattached because initData does not attach them.
      player.pause();
      player.stop();
      player.release();
      initData(intent);
      player.setGSVideoView(mVideoSurfaceView);
      player.setGSDocViewGx(mDocView);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Refreshes the diamond balance on every resume, since it may change on other screens.
    tvDiam.setText(String.valueOf(BaseApplication.getLoginInfo().diamond));
    if (selfInfo != null) {
      selfInfo.diamond = BaseApplication.getLoginInfo().diamond;
    }

    ivMessageNew.setVisibility(BaseApplication.msgNewTotal > 0 ? View.VISIBLE : View.GONE);
    ivShare.setVisibility(View.VISIBLE);
    ivGiftLiveTran.setVisibility(View.VISIBLE);
    // RoomEnter is re-sent on every resume, and EventBus registration is guarded so repeated
    // resumes don't register twice.
    BaseApplication.getInstance().sendObjectMessage(new RoomEnter(room_id));
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    if (mVipDialog != null && mVipDialog.isShowing()) {
      // Refreshes the VIP purchase state when returning while that dialog is open.
      mVipDialog.getGouVip();
    }
  }


  @Override
  public void closeLiveX() {
    endLiveX();
  }


  protected void playerControl() {
    if (bPlay) {
      pauseStatus();
    } else {
      playStatus();
    }
  }

  @Override
  public void endLiveX() {
    mLinearViews.removeAllViews();
    BaseApplication.getInstance().sendObjectMessage(new RoomQuit());
    // Clears the flag that onCreate sets, before the player is torn down.
    BaseApplication.getToRetry = false;
    leaveCast();
  }

  private void leaveCast() {

    // Stops and releases the player, then nulls the views, so nothing may use player or the views
    // after this call.
    player.pause();
    player.stop();
    player.release();   //销毁player
    mVideoSurfaceView = null;   //释放SurfaceView占用内容

    if (mybitmap != null && !mybitmap.isRecycled()) {
      mybitmap.recycle();   //释放占用内容
      mybitmap = null;
    }

    // Document cleanup errors are swallowed, and the finally block still nulls mDocView before the
    // activity finishes.
    try {
      mDocView.removeAllViews();
      mDocView.setDefImg(null, true);
      mDocView.closeDoc();   //声明周期内关闭文档
    } catch (Exception e) {
    } finally {
      mDocView = null;
    }
    this.finish();
  }

  @Override
  public void onBackPressed() {
    // Back first closes the gift panel, restoring the function bar and message list, and goes no
    // further.
    if (llGift.getVisibility() == View.VISIBLE) {   //如果打赏块在显示，去除打赏块
      llGift.clearAnimation();
      llFunction.clearAnimation();
      llGift.startAnimation(transOut);
      llFunction.startAnimation(transIn);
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

    // In landscape, back only rotates to portrait; exit needs a second press.
    if (isLandScape) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    } else {
      // Without floating mode, exit goes through a confirm dialog whose right button ends the
      // session; with it, the session ends at once.
      if (!BaseApplication.getBFloating()) {
        new DialogCenter(this, 2, "确认退出直播吗？", new String[]{"取消", "确定"}, true, new OnDialogListener() {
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

      } else {
        endLiveX();
      }
    }
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(UserEnterRoomAll userEnterRoomAll) {
    userEnterRoomAll(userEnterRoomAll);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(UserQuitRoom userQuitRoom) {
    userQuitRoom(userQuitRoom);
    if (userQuitRoom.is_anchor == 1 && source_type == 1) {  //如果是主播离开房间
      String msg = userQuitRoom.message;
      rvLiveMessageAdapter.addItem(new LiveTranMessage(userQuitRoom.user_info.id, userQuitRoom.user_info.medal_url, userQuitRoom.user_info.nickname, 8, msg));
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(RoomCloseSocket roomCloseSocket) {
    // A zero delay still defers trunLiveAfter until the current main-thread message is done; any
    // exception is only printed.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        try {
          trunLiveAfter();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }, 0);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(final ErrorSocket errorSocket) {
    int code = errorSocket.code;
    // Error code 1603 opens the money dialog.
    if (code == 1603) {
      showMoneyDialog();
    } else if (code == 1602){
      if(!TextUtils.equals(errorSocket._m,_mRoomQuit))
        BaseApplication.getInstance().sendObjectMessage(new RoomEnter(room_id));
    } else if (code == 1600) {
      if (!isEnter){
        trunLiveAfter();
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread (RetryIsLive retryIsLive) {
    // Stops all event handling in this screen until onResume registers it again.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(AnswerOkbean answerOkbean) {
    ToastBetter.show("提交成功", Toast.LENGTH_SHORT);
  }

  AnswerDialog mAnswerDialog;

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(AnswerBean answerBean) {
    // A second push with the same push_id is ignored while its dialog is still showing.
    if (mAnswerDialog != null && mAnswerDialog.isShowing() && mAnswerDialog.push_id == answerBean.push_id) {    //去除重复的
      return;
    }
    mAnswerDialog = new AnswerDialog(GenRetryShowActivity.this, answerBean, true);
  }

  LiveVipCheckDialog mVipDialog;

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(VipDetailBean vipDetailBean) {
    openDialogCheck(vipDetailBean);
  }

  private void openDialogCheck(VipDetailBean vipDetailBean) {
    // A null bean is ignored, and the same VIP id is not shown twice while its dialog is open.
    if (vipDetailBean == null) return;
    //去除重复的
    if (mVipDialog != null && mVipDialog.isShowing() && mVipDialog.getId().equals(vipDetailBean.id)) {
      return;
    }

    mVipDialog = new LiveVipCheckDialog(GenRetryShowActivity.this, vipDetailBean, new OnDialogListener() {
      @Override
      public void onRightButton() {
        super.onRightButton();
        // Purchase starts only after the login check passes.
        if (isLoginDialog()) {
          mVipDialog.isStartBuy();
        }
      }
    });
    mVipDialog.show();
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(LiveXiaoNengBean liveXiaoNengBean) {
    // Only one such dialog is shown at a time; new events are dropped while it is open.
    if (liveXiaoDialog != null && liveXiaoDialog.isShowing()) {
      return;
    }
    liveXiaoDialog = new LiveXiaoDialog(this, liveXiaoNengBean, true);
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(TeacherInfoBean teacherInfoBean) {
    teacherInfo = teacherInfoBean;
    // The card view is created once and then reused, with fresh teacher data each time.
    if (wxAddView == null) {
      wxAddView = new WxAddView(GenRetryShowActivity.this);
    }
    wxAddView.initWxCard(teacherInfo);
    showTeacherWxDialog();
  }

  public void floating() {
  }

  @Override
  public void jumpQuestionActivity() {
  }

  @Override
  protected void getRoomId() {

  }

  @Override
  protected void chatPublish(String tfileID, String publish) {

  }

  @Override
  public int setLiveType() {
    return RETRY_TYPE;
  }

  @Override
  public boolean isGenseeVideo() {
    return true;
  }

  @Override
  public void switchYinpin() {

    // A hidden audio panel means video is showing, so this switches to the audio-only panel; the
    // other branch restores video. bShipin records the new mode, and the player's result is only
    // logged.
    if(mLinearYp.getVisibility()==View.GONE) {
      player.videoSet(true, new OnTaskRet() {
        @Override
        public void onTaskRet(boolean b, int i, String s) {

          Log.e("videoSet", "b = "+b+"  i="+i +"  s="+s);

        }
      });
      mLinearYp.setVisibility(View.VISIBLE);
      mImageYp.setVisibility(View.VISIBLE);
      bShipin=false;
    }else{
      player.videoSet(false, new OnTaskRet() {
        @Override
        public void onTaskRet(boolean b, int i, String s) {

          Log.e("videoSet", "b = "+b+"  i="+i +"  s="+s);
        }
      });
      mLinearYp.setVisibility(View.GONE);
      mImageYp.setVisibility(View.GONE);
      bShipin=true;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(ReplayContentSocket recordContent) {
    try {
      JSONObject dataObject = new JSONObject(recordContent.data);
      // An empty payload disables further requests and returns before isRetrying is cleared.
      if (dataObject.length() == 0) {
        isMessage = false;
        return;
      } else {
        Iterator<String> jsonKey = dataObject.keys();
        while (jsonKey.hasNext()) {
          // Each key is converted to an int and looked up again as text; a JSONException stops
          // parsing and leaves isRetrying true.
          int key = BaseUtil.getInt(jsonKey.next().toString());
          sparseArray.put(key, dataObject.getString(key + ""));
        }
      }
      isRetrying = false;
    } catch (JSONException ex) {
    }
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (mVipDialog != null) {
      // Passes results on to the VIP dialog so it can finish a purchase flow it started.
      mVipDialog.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(NetChangeStatus netChangeStatus) {
    // Same consent dialog as in initData, but here the right button only records consent and does
    // not join playback.
    if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi) {
      DialogCenter dialogNetChange = new DialogCenter(GenRetryShowActivity.this, false, "继续观看将产生流量费用，建议您在WIFI环境下观看", "您正在使用非WIFI网络",
        new String[]{"退出", "继续观看"}, false,new OnDialogListener() {
        @Override
        public void onLeftButton() {
          super.onLeftButton();
          endLiveX();
        }

        @Override
        public void onRightButton() {
          super.onRightButton();
          if ("NO_WIFI".equals(BaseUtil.getNetworkType())) {
            BaseApplication.allow_nowifi = true;//允许4g下看
            ToastBetter.show("正在使用流量播放", Toast.LENGTH_LONG);
          }
        }
      });
      dialogNetChange.show();
    } else {
      if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && BaseApplication.allow_nowifi) {
        ToastBetter.show("正在使用流量播放", Toast.LENGTH_LONG);
      } else if ("WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi) {
        if(vod==null)
          joinPlay();
      }
    }
  }
}
