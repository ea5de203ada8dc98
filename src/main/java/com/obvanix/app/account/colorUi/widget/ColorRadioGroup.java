/*
 * Keeps a RadioGroup's background in step with a theme. The attribute reference comes from the
 * layout or from the two-argument constructor, and setTheme applies it unless it is still -1.
 */
package com.obvanix.app.account.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import com.obvanix.app.account.colorUi.ColorUiInterface;
import com.obvanix.app.account.colorUi.util.ViewAttributeUtil;

public class ColorRadioGroup extends RadioGroup implements ColorUiInterface {

	private int backgroundRes = -1;

	/**
	 * @see RadioGroup#RadioGroup(Context)
	 */
	public ColorRadioGroup(Context context) {
		super(context);
	}
	
	/**
	 * resId is kept as a theme attribute reference. Nothing is drawn until setTheme resolves it
	 * against a theme.
	 */
	public ColorRadioGroup(Context context,int resId) {
		super(context);
		backgroundRes = resId;
	}

	/**
	 * @see RadioGroup#RadioGroup(Context, AttributeSet)
	 */
	public ColorRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);

		backgroundRes = ViewAttributeUtil.getBackgroundAttibute(attrs);

	}

	@Override
	public void setTheme(Resources.Theme theme) {

		if (backgroundRes != -1) {
			ViewAttributeUtil.applyBackgroundDrawable(this, theme, backgroundRes);
		}

	}

	@Override
	public View getView() {
		return this;
	}

}
