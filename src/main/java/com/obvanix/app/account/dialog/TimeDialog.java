/*
 * Shows a full-width, bottom-aligned hour and minute picker made of two cyclic wheels covering
 * 0–23 and 0–59. The constructor sizes the window, inflates the layout, finds the wheels and
 * configures them. The ok button reads each wheel's current item, passes both to the callback set
 * with setOnListener, then dismisses. Because both adapters start at zero, an item index equals
 * the hour or minute it shows.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.NumericWheelAdapter;
import com.obvanix.app.account.listener.OnWheelChangedListener;
import com.obvanix.app.account.view.WheelView;

import java.util.Date;

public class TimeDialog extends Dialog  implements View.OnClickListener{
	private WheelView hour, mins;
	private getHourMinute getHourMinute;
	private Date date;

	public TimeDialog(Context context, int theme) {
		super(context, theme);
		Window window = getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);// 底部对齐
		window.setWindowAnimations(R.style.up_dialog);
		setContentView(R.layout.dialog_time);
		findViewById();
	    inittimeWheelDialog();
		setCanceledOnTouchOutside(true);
	}
	 private void findViewById() {
		hour = (WheelView) findViewById(R.id.hour);
		mins = (WheelView) findViewById(R.id.mins);
		findViewById(R.id.ok).setOnClickListener(this);
		
	}

	private void inittimeWheelDialog() {
		// 添加hour
		NumericWheelAdapter hourAdapter = new NumericWheelAdapter(0, 23);
		hour.setAdapter(hourAdapter);
		hour.setLabel("时");
		hour.setCyclic(true);
		hour.setVisibleItems(5);
		// 添加mins
		mins.setCurrentItem(0);
		NumericWheelAdapter minAdapter = new NumericWheelAdapter(0, 59);
		mins.setAdapter(minAdapter);
		mins.setLabel("分");
		mins.setCyclic(true);// 设置mins可循环滚动
		mins.setVisibleItems(5);
		mins.setCurrentItem(0);

		// The shared change listener has an empty body, so moving a wheel reports nothing; values
		// are read only when ok is tapped.
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		};
		hour.addChangingListener(listener);

		mins.addChangingListener(listener);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.ok) {
			// setOnListener must be called before ok is tapped, or getHourMinute is null and this
			// call throws NullPointerException.
			getHourMinute.getHourMinute(hour.getCurrentItem(), mins.getCurrentItem());
			dismiss();
		}
	}
	
	public void setOnListener(getHourMinute getHourMinute) {
		this.getHourMinute = getHourMinute;
	}
	public interface getHourMinute {
		void getHourMinute(int hour, int min);
	}

	/**
	 * Takes item indexes, which equal the values shown here, so hour should be 0–23 and min 0–59.
	 * The wheels already exist once the constructor has returned.
	 */
	public void setHourMin(int i, int min) {
		hour.setCurrentItem(i);
		mins.setCurrentItem(min);
		
	}
}
