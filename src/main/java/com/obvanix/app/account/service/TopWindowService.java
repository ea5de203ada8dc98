/*
 * Shows the live room's video in a draggable floating overlay window and tears it down along with
 * the room session. Commands arrive as intents whose "operation" extra picks show, hide, close,
 * release or mute. Show and hide go through a handler that adds or removes one inflated view
 * through the window manager, and isAdded records whether that view is attached. The room id,
 * stream object and retry flag come from shared state on BaseApplication, which onDestroy clears.
 * Dragging moves the window inside fixed margins and snaps it to the nearest edge on release, a
 * tap opens the live activity, and a room-close event opens the after-live screen and stops the
 * service.
 */
package com.obvanix.app.account.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.live.GenLiveActivity;
import com.obvanix.app.account.activity.live.LiveAfterActivity;
import com.obvanix.app.account.base.ActivitiesManager;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.callbacksocketbean.RoomInfo;
import com.obvanix.app.account.socket.bean.RoomCloseSocket;
import com.obvanix.app.account.socket.send.RoomEnter;
import com.obvanix.app.account.socket.send.RoomQuit;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.WeakHandler;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSVideoViewEx;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopWindowService extends Service {

	private String room_id;
	private String anchor_url;
	/**
	 * Message codes for mHandler, which acts only on these two.
	 */
	private static final int SHOW_DIALOG = 0x0111;
	private static final int HIDE_DIALOG = 0x0222;
	//操作控制指令
	public static final String OPERATION = "operation";
	/**
	 * Values for the OPERATION extra; an intent without that extra is treated as OPERATION_SHOW.
	 */
	public static final int OPERATION_SHOW = 100;
	public static final int OPERATION_HIDE = 101;
	public static final int OPERATION_CLOSE = 102;
	public static final int OPERATION_RELEASE = 103;
	public static final int OPERATION_VOLUME = 104;

	/**
	 * Portrait dimensions in pixels, set once in onCreate whatever the orientation is then: width
	 * is the shorter screen side, and height is the longer side minus the status bar.
	 */
	private float screenWidth,screenHeight;
	private float surfaceWidth,surfaceHeight;

	/**
	 * Static, so every instance shares the window manager and layout params; createFloatView sets
	 * both, and the handler, touch listener and commands reuse them.
	 */
	private static WindowManager wm;
	private View topView;
	private GSVideoViewEx mGenseeSurfaceView;
	private static WindowManager.LayoutParams params;
	/**
	 * Lets a tap open the live activity only once per show; SHOW_DIALOG and createFloatView reset
	 * it.
	 */
	boolean isOnClick;
	/**
	 * True while topView is attached to the window manager; every removeView call checks it first.
	 */
	private boolean isAdded = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate(){
		super.onCreate();
		// Needs a current activity from ActivitiesManager to measure the screen.
		screenWidth = Math.min(BaseUtil.getScreenWidth(ActivitiesManager.getInstance().getCurrentActivity()),
				BaseUtil.getScreenHeight(ActivitiesManager.getInstance().getCurrentActivity()));
		screenHeight = Math.max(BaseUtil.getScreenWidth(ActivitiesManager.getInstance().getCurrentActivity()),
				BaseUtil.getScreenHeight(ActivitiesManager.getInstance().getCurrentActivity())) - BaseUtil.getStatusBarHeight();
		// Registered here and unregistered in onDestroy, so room-close events reach only a running
		// service.
		EventBus.getDefault().register(this);
		// Builds the view, window manager and params before any command arrives; the handler and
		// the commands assume they exist.
		createFloatView();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Clearing the shared bean makes later show commands do nothing until the bean is set
		// again.
		BaseApplication.mFloatingBean = null;
		EventBus.getDefault().unregister(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		if(intent != null) {
			switch (intent.getIntExtra(OPERATION, OPERATION_SHOW)) {
				//显示视频窗口
				case OPERATION_SHOW:
					// Show needs the shared bean; without it the command is ignored.
					if(BaseApplication.mFloatingBean!=null) {
						room_id = BaseApplication.mFloatingBean.room_id;
						anchor_url = BaseApplication.mFloatingBean.anchor_url;
						// The handler attaches the window; the speaker is opened and the stream's
						// video is pointed at this window's view here.
						mHandler.sendEmptyMessage(SHOW_DIALOG);
						if(BaseApplication.mFloatingBean.simpleImpl!=null) {
							BaseApplication.mFloatingBean.simpleImpl.getRtSdk().audioOpenSpeaker(null);
							BaseApplication.mFloatingBean.simpleImpl.setVideoView(mGenseeSurfaceView);
						}
						// Re-sends the room enter message once per raised flag, then lowers the
						// flag.
						if(BaseApplication.getToRetry ) {
							BaseApplication.getInstance().sendObjectMessage(new RoomEnter(room_id));
							BaseApplication.getToRetry = false;
						}
					}
					break;
				//隐藏视频窗口
				case OPERATION_HIDE:
					// Hide only detaches the view; the service and the stream stay alive, so a
					// later show can reattach it.
					mHandler.sendEmptyMessage(HIDE_DIALOG);
					break;
				//关闭视频窗口
				case OPERATION_CLOSE:
					mHandler.sendEmptyMessage(HIDE_DIALOG);
					stopSelf();
					break;
				case OPERATION_RELEASE:
					// Leaves the room before the window is detached and the service stops.
					relaseGensee();
					if(isAdded) {
						wm.removeView(topView);
					}
					stopSelf();
					break;
				case OPERATION_VOLUME:
					// Hides the window and closes the speaker; the empty callback ignores the
					// result.
					mHandler.sendEmptyMessage(HIDE_DIALOG);
					BaseApplication.mFloatingBean.simpleImpl.getRtSdk().audioCloseSpeaker(new OnTaskRet() {
						@Override
						public void onTaskRet(boolean b, int i, String s) {

						}
					});
					break;
				default:break;
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case SHOW_DIALOG:
					// Adding an already attached view again would fail, so a repeated show is
					// dropped.
					if(isAdded) {
						return false;
					}
					// The window is a third of the screen width minus 10dp, at a 4:3 ratio.
					// Example with dip2px(10) = 30 and screenWidth 1080: surfaceWidth = 350 and
					// surfaceHeight = 262.5, stored as 262.
					surfaceWidth = (screenWidth - BaseUtil.dip2px(10))/3;
					surfaceHeight = surfaceWidth*3/4;
					params.width = (int) surfaceWidth;
					params.height = (int) surfaceHeight;
					// The view is added first and then moved; the code treats x and y as offsets
					// of the window's centre from the screen centre.
					wm.addView(topView, params);
					// The window starts in the bottom-right corner, 5dp from the right edge and
					// 55dp above the bottom: with dip2px(5) = 15, x = 540 - 15 - 175 = 350.
					params.x = (int) (screenWidth/2-BaseUtil.dip2px(5)-surfaceWidth/2);
					params.y = (int) (screenHeight/2-BaseUtil.dip2px(55)-surfaceHeight/2);
					wm.updateViewLayout(topView,params);
					isAdded = true;
					isOnClick = false;
					break;
				case HIDE_DIALOG:
					if(isAdded) {
						wm.removeView(topView);
						isAdded = false;
					}
					break;
			}
			return false;
		}
	});
	private void createFloatView(){
		isOnClick = false;
		topView = View.inflate(BaseApplication.getInstance(), R.layout.dialog_floating, null);
		topView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Close clears the floating flag, leaves the room and removes the window, then
				// stops the service.
				BaseApplication.setBFloating(false);
				relaseGensee();
				if(isAdded) {
					wm.removeView(topView);
				}
				stopSelf();
			}
		});
		mGenseeSurfaceView = (GSVideoViewEx)topView.findViewById(R.id.gs_display);
		mGenseeSurfaceView.setBackgroundColor(Color.parseColor("#000000"));
		wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		params = new WindowManager.LayoutParams();
		// API 26 and later require TYPE_APPLICATION_OVERLAY for app overlay windows; older
		// versions use TYPE_PHONE.
		if (Build.VERSION.SDK_INT >= 26) {
			params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			params.type = WindowManager.LayoutParams.TYPE_PHONE;
		}
		// 设置图片格式，不透明
		params.format = PixelFormat.OPAQUE;
		// 不可聚焦
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
				//窗口之外的区域可被点击
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		topView.setOnTouchListener(new View.OnTouchListener() {
			// Per-gesture state: the raw touch point and the window offset at ACTION_DOWN.
			int lastX, lastY;
			int paramX, paramY;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
					// 手指按下屏幕时所触发的事件
					case MotionEvent.ACTION_DOWN:
						lastX = (int) event.getRawX();
						lastY = (int) event.getRawY();
						paramX = params.x;
						paramY = params.y;
						break;
					// 手指在移动时所触发的事件
					case MotionEvent.ACTION_MOVE:
						// The window follows the finger by the raw distance moved since the press.
						// It is then clamped to margins of 5dp on the left, right and top and 55dp
						// at the bottom, the same limits used for the starting position.
						int dx = (int) event.getRawX() - lastX;
						int dy = (int) event.getRawY() - lastY;
						params.x = paramX+dx;
						params.y = paramY+dy;
						if(params.x < BaseUtil.dip2px(5)+surfaceWidth/2-screenWidth/2){
							params.x = (int) (BaseUtil.dip2px(5)+surfaceWidth/2-screenWidth/2);
						}else if(params.x > screenWidth/2-BaseUtil.dip2px(5)-surfaceWidth/2){
							params.x = (int) (screenWidth/2-BaseUtil.dip2px(5)-surfaceWidth/2);
						}
						if(params.y < BaseUtil.dip2px(5)+surfaceHeight/2-screenHeight/2){
							params.y = (int) (BaseUtil.dip2px(5)+surfaceHeight/2-screenHeight/2);
						}else if(params.y > screenHeight/2-BaseUtil.dip2px(55)-surfaceHeight/2){
							params.y = (int) (screenHeight/2-BaseUtil.dip2px(55)-surfaceHeight/2);
						}
						wm.updateViewLayout(topView,params);
						break;
					case MotionEvent.ACTION_UP:
						// A release that moved less than the touch slop on both axes since
						// ACTION_DOWN counts as a tap.
						if (Math.abs(event.getRawX()-lastX) < ViewConfiguration.get(
								getApplicationContext()).getScaledTouchSlop()
								&& Math.abs(event.getRawY()-lastY) < ViewConfiguration.get(
								getApplicationContext()).getScaledTouchSlop()) {
							// isOnClick stops repeated taps from starting the activity again until
							// the next show.
							if(!isOnClick) {
								isOnClick = true;
								Intent intent = new Intent(getBaseContext(), GenLiveActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("room_id", room_id);
								intent.putExtra("living", true);
								TopWindowService.this.getApplication().startActivity(intent);
							}
						}
						//左吸边
						float borderLeft = screenWidth/2+params.x-BaseUtil.dip2px(5);
						//上吸边
						float borderTop = screenHeight/2+params.y-BaseUtil.dip2px(5);

						// borderLeft, borderTop and these two are the distances from the window
						// centre to each margin line. The smallest one picks the edge to snap to,
						// and ties go to left, then right, top and bottom.
						float borderRight = screenWidth/2-params.x-BaseUtil.dip2px(5);
						float borderBottom = screenHeight/2-params.y-BaseUtil.dip2px(55);

						// Example: x = 300 with screenWidth 1080 gives borderLeft 825 and
						// borderRight 225, so the window snaps right unless top or bottom is
						// nearer.
						if(borderLeft<=borderRight && borderLeft<=borderTop && borderLeft<=borderBottom){
							params.x = (int) (BaseUtil.dip2px(5)+surfaceWidth/2-screenWidth/2);
						}else if(borderRight<=borderLeft && borderRight<=borderTop && borderRight<=borderBottom){
							params.x = (int) (screenWidth/2-BaseUtil.dip2px(5)-surfaceWidth/2);
						}else if(borderTop<=borderRight && borderTop<=borderLeft && borderTop<=borderBottom){
							params.y = (int) (BaseUtil.dip2px(5)+surfaceHeight/2-screenHeight/2);
						}else if(borderBottom<=borderRight && borderBottom<=borderTop && borderBottom<=borderLeft){
							params.y = (int) (screenHeight/2-BaseUtil.dip2px(55)-surfaceHeight/2);
						}
						// Clamps again so the window never rests beyond the margins after the
						// snap.
						if(params.x < BaseUtil.dip2px(5)+surfaceWidth/2-screenWidth/2){
							params.x = (int) (BaseUtil.dip2px(5)+surfaceWidth/2-screenWidth/2);
						}else if(params.x > screenWidth/2-BaseUtil.dip2px(5)-surfaceWidth/2){
							params.x = (int) (screenWidth/2-BaseUtil.dip2px(5)-surfaceWidth/2);
						}
						if(params.y < BaseUtil.dip2px(5)+surfaceHeight/2-screenHeight/2){
							params.y = (int) (BaseUtil.dip2px(5)+surfaceHeight/2-screenHeight/2);
						}else if(params.y > screenHeight/2-BaseUtil.dip2px(55)-surfaceHeight/2){
							params.y = (int) (screenHeight/2-BaseUtil.dip2px(55)-surfaceHeight/2);
						}
						wm.updateViewLayout(topView,params);
						break;
				}
				// Returning true for ACTION_DOWN keeps the rest of the gesture coming to this
				// listener.
				return true;
			}
		});
	}
	private void relaseGensee() {
		// Does nothing when bExitLivingPage is set. Otherwise, when a stream session exists, it
		// sends a room quit over the socket and leaves the session.
		if(BaseApplication.bExitLivingPage){
			return;
		}
		if(BaseApplication.mFloatingBean.simpleImpl != null){
			BaseApplication.getInstance().sendObjectMessage(new RoomQuit());
			BaseApplication.mFloatingBean.simpleImpl.leave(true);
		}
	}
	@Subscribe(threadMode= ThreadMode.MAIN)
	public void onEventMainThread(final RoomCloseSocket roomCloseSocket) {
		// A zero delay still posts the teardown, so it runs after the current main-thread event
		// has finished.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					// A failure while building the after-live intent is printed and skipped, so
					// the window is still released and the service stopped.
					RoomInfo room_info = roomCloseSocket.room_info;
					Intent intent = new Intent(BaseApplication.getInstance(), LiveAfterActivity.class);
					intent.putExtra("liveafter1", "1");
					intent.putExtra("look_user_num", room_info.total_audience_cnt);
					intent.putExtra("liveinfo", BaseApplication.mFloatingBean.mLiveInfo);
					intent.putExtra("get_num", room_info.cur_coin + "");
					intent.putExtra("live_self", false);
					intent.putExtra("room_id",room_id);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}catch (Exception e){
					e.printStackTrace();
				}
				relaseGensee();
				if(isAdded) {
					wm.removeView(topView);
				}
				stopSelf();
			}
		},0);
	}
}
