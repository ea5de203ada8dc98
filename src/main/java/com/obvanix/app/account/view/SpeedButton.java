/*
 * A themed button whose check flag is mirrored into the view's selected state, so its theme
 * background and text colors can draw checked and unchecked looks. Every constructor applies the
 * theme resources and the initial state, and each mutator changes the flag and then calls
 * setBtnState.
 */
package com.obvanix.app.account.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorButton;

public class SpeedButton extends ColorButton{

	private boolean isCheck;

	public SpeedButton(Context context) {
		super(context);
		initView();
	}
	public SpeedButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	public SpeedButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	@SuppressLint("ResourceType")
	public void initView() {
		setBackgroundResource(R.attr.them_btn_speed);
		setTextColorlistResource( R.attr.them_btn_color_speed);
		setBtnState();
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}
	public void checkButton(){
		isCheck = true;
		setBtnState();
	}
	public void buttonClick(){
		isCheck = !isCheck;
		setBtnState();
	}
	public void clearButtonState(){
		isCheck = false;
		setBtnState();
	}
	public boolean getCheckState(){
		return isCheck;
	}
	public void setBtnState(){
		setSelected(isCheck);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passes the width spec for both dimensions, so the height is measured under the same
		// constraint as the width.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

}
