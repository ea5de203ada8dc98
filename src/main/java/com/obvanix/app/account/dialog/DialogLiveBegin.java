/*
 * Shows a top-anchored notice with a title, an HTML message and a button whose label counts down
 * each second, and closes itself when the count runs out. The constructor sets up the window,
 * starts the countdown and shows the dialog. The tick handler, the button and an upward fling
 * share currentItem and the what-0 message. The button and the fling remove the pending tick
 * before calling onOutCancel and dismissing, so no tick fires after they close the dialog.
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.WeakHandler;

public class DialogLiveBegin extends Dialog{

	private Activity context;

	LinearLayout mLinear;

	//标题
	TextView tvTitle;
	//内容
	private TextView tvMessage;
	TextView tvPositive;

	private WeakHandler handler;

	private OnDialogListener listener;
	/**
	 * Seconds left on the label: each tick lowers it by one, and the tick that finds it at 1 ends
	 * the dialog. Trace: ticks at 1s to 4s show 4, 3, 2, 1, and the tick at 5s closes it, so the
	 * dialog lives about five seconds.
	 */
	private int currentItem = 5;

	public DialogLiveBegin(Activity contexts, String message, String title, OnDialogListener lis) {
		super(contexts, R.style.upgrade_dialog);
		// Runs before setContentView so the window attributes are in place first; its
		// setCanceledOnTouchOutside(true) is overridden by the false call a few lines below.
		setTheme();
		context = contexts;
		Window window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setContentView(R.layout.live_begin_window);
		setCanceledOnTouchOutside(false);
		this.listener=lis;
		findView();
		if (!TextUtils.isEmpty(message)) {
			tvMessage.setText(Html.fromHtml(message));
		}
		tvTitle.setText(title);
		handler = new WeakHandler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				if (currentItem == 1) {
					// onOutCancel always runs, so the caller's state is cleared even when the activity
					// is gone. Only the dismiss is skipped if the dialog is already closed or its
					// activity is finishing.
					listener.onOutCancel();
					if (isShowing() && !BaseUtil.isDestroyed(context)) {
						dismiss();
					}
				}else {
					currentItem--;
					tvPositive.setText("进入直播（" + currentItem + "s）");
					handler.sendEmptyMessageDelayed(0, 1000);
				}
				return false;
			}
		});
		handler.sendEmptyMessageDelayed(0, 1000);
		show();
	}

	public void setTheme() {
		this.setCanceledOnTouchOutside(true);
		Window window = getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Assigning rather than OR-ing replaces every flag already on the window with
		// FLAG_NOT_FOCUSABLE, so the dialog does not take input focus.
		lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.TOP);
		window.setWindowAnimations(R.style.down_dialog);
	}

	private void findView() {
		tvPositive = (TextView) findViewById(R.id.dialog_button_positive);
		tvTitle = (TextView) findViewById(R.id.tv_titile);
		tvMessage = (TextView) findViewById(R.id.tv_message);
		tvPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				listener.onRightButton();
				// onRightButton fires even when the activity is gone; only the queue clearing,
				// onOutCancel and dismiss depend on the activity being alive and the dialog still
				// showing.
				if (!BaseUtil.isDestroyed(context)) {
					if(isShowing()){
						if(handler.hasMessages(0))
							handler.removeMessages(0);
						listener.onOutCancel();
						dismiss();
					}
				}
			}
		});
		mLinear = (LinearLayout) findViewById(R.id.linear);
		//向上滑动监听
		mDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}
			public void onShowPress(MotionEvent e) {}
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				return false;
			}
			public void onLongPress(MotionEvent e) {}
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Counts only as an upward fling when the start y minus the end y exceeds the
				// touch slop: with a slop of 24 px, down at y=300 and up at y=250 gives 50 > 24
				// and closes.
				if (e1.getY() - e2.getY() > ViewConfiguration.get(context).getScaledTouchSlop()) {
					if (isShowing()) {
						if (handler.hasMessages(0))
							handler.removeMessages(0);
						listener.onOutCancel();
						dismiss();
					}
					return true;
				}
				return false;
			}
			public boolean onDown(MotionEvent e) {
				return false;
			}
		});

	}
	private GestureDetector mDetector;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mDetector.onTouchEvent(event);
	}
}
