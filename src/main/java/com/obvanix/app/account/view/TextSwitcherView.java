/*
 * Cycles a TextSwitcher through a list of strings with vertical slide animations. A handler
 * message queued in init shows the next string and reschedules itself, so the cycle runs from
 * construction until cancel. getResource can swap the list at any time.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.obvanix.app.account.R;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.WeakHandler;

import java.util.ArrayList;

public class TextSwitcherView extends TextSwitcher implements ViewSwitcher.ViewFactory {
	private ArrayList<String> reArrayList = new ArrayList<String>();
	/**
	 * Index of the next string to show.
	 */
	private int resIndex = 0;

	// Shows the next text every 3 seconds
	WeakHandler handler = new WeakHandler(new Handler.Callback() {
		@Override public boolean handleMessage(Message message) {
			updateTextSwitcher();
			// Rescheduling here keeps the loop alive until cancel removes the pending message.
			handler.sendEmptyMessageDelayed(1, 3000);
			return false;
		}
	});


	public TextSwitcherView(Context context) {
		super(context);
		init();
	}

	public TextSwitcherView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setFactory(this);
		setInAnimation(getContext(),R.anim.vertical_in);
		setOutAnimation(getContext(),R.anim.vertical_out);
		// Queued without delay. While the list is empty, each tick does nothing and the loop keeps
		// going.
		handler.sendEmptyMessage(1);
	}


	public void getResource(ArrayList<String> resourceList) {
		// The list is stored by reference, so later changes to it show on following ticks.
		reArrayList = resourceList;
	}

	public void updateTextSwitcher() {
		if (reArrayList == null || reArrayList.size() <= 0) {
		} else {
			// Wraps past the end: with three strings, resIndex 3 becomes 0. This also covers a
			// shorter list set by getResource.
			if (resIndex > reArrayList.size() - 1) {
				resIndex = 0;
			}
			this.setText(reArrayList.get(resIndex));
			resIndex++;
		}
	}


	/**
	 * Each child TextView shows one line at 22dp high, cut with an ellipsis at the end.
	 */
	@Override public View makeView() {
		TextView t = new TextView(getContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, BaseUtil.dip2px(22f));
		t.setLayoutParams(params);
		t.setGravity(Gravity.CENTER_VERTICAL);
		t.setSingleLine();
		t.setEllipsize(TextUtils.TruncateAt.END);
		t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		t.setTextColor(Color.parseColor("#333333"));
		return t;
	}

	public void cancel(){
		handler.removeMessages(1);
		handler = null;
	}


}
