/*
 * ProgressBar whose progress drawable and background both come from theme attributes. setTheme
 * resolves each one that is known, progress first. setBackgroundResource feeds the progress slot
 * and reapplies at once.
 */
package com.obvanix.app.account.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.obvanix.app.account.colorUi.ColorUiInterface;
import com.obvanix.app.account.colorUi.util.ViewAttributeUtil;

/**
 * ProgressBar that handles theme attribute
 */
public class ColorProgressBar extends ProgressBar  implements ColorUiInterface{

	/**
	 * Attribute id for the progress drawable, read through getProgressBarAttibute. A value of -1
	 * skips it.
	 */
	private int attr_backgound = -1;
	/**
	 * Attribute id for the plain view background. A value of -1 skips it.
	 */
	private int attr_backgound1 = -1;

	public ColorProgressBar(Context context) {
		super(context);
	}

	public ColorProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// get attribute:progress drawable, background
		attr_backgound = ViewAttributeUtil.getProgressBarAttibute(attrs);
		attr_backgound1 = ViewAttributeUtil.getBackgroundAttibute(attrs);
	}

	public ColorProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// get attribute:progress drawable, background
		attr_backgound = ViewAttributeUtil.getProgressBarAttibute(attrs);
		attr_backgound1 = ViewAttributeUtil.getBackgroundAttibute(attrs);
	}

	@Override
	public void setBackgroundResource(int resid) {
		// The argument replaces the progress drawable attribute, not the background one, so
		// attr_backgound1 keeps its inflated value.
		attr_backgound = resid;
		setTheme(this.getContext().getTheme());
	}

	@Override
	public void setTheme(Resources.Theme theme) {
		if(attr_backgound!=-1){
			ViewAttributeUtil.applyProgressDrawable(this, theme, attr_backgound);
		}
		if(attr_backgound1!=-1){
			ViewAttributeUtil.applyBackgroundDrawable(this, theme, attr_backgound1);
		}

	}

	@Override
	public View getView() {
		return this;
	}

}
