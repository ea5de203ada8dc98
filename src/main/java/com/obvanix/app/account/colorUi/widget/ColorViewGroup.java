/*
 * Abstract ViewGroup base whose background is resolved from a theme attribute on every setTheme
 * call. Subclasses still have to supply the layout logic.
 */
package com.obvanix.app.account.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obvanix.app.account.colorUi.ColorUiInterface;
import com.obvanix.app.account.colorUi.util.ViewAttributeUtil;

public abstract class ColorViewGroup extends ViewGroup implements ColorUiInterface {

	/**
	 * Filled from the background attribute at inflation. There is no setter, so views made with
	 * the one-argument constructor keep -1.
	 */
	private int attr_background = -1;

	public ColorViewGroup(Context context) {
		super(context);
	}

	public ColorViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		// get attribute:background
		attr_background = ViewAttributeUtil.getBackgroundAttibute(attrs);
	}

	public ColorViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// get attribute:background
		attr_background = ViewAttributeUtil.getBackgroundAttibute(attrs);
	}

	@Override
	public void setTheme(Resources.Theme theme) {
    	// Passed on without a -1 check, so the handling of an absent attribute rests with
    	// applyBackgroundDrawable.
    	ViewAttributeUtil.applyBackgroundDrawable(this, theme, attr_background);
	}
	
	@Override
	public View getView() {
		return this;
	}
	
}
