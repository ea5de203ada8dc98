/*
 * RatingBar that resolves its progress drawable and its background from theme attributes each time
 * setTheme is called. The progress drawable goes through the rating-specific helper.
 */
package com.obvanix.app.account.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;

import com.obvanix.app.account.colorUi.ColorUiInterface;
import com.obvanix.app.account.colorUi.util.ViewAttributeUtil;

/**
 * RatingBar that handles theme attribute
 */
public class ColorRatingBar extends RatingBar  implements ColorUiInterface{

	/**
	 * Progress drawable attribute id. A value of -1 skips the rating drawable step.
	 */
	private int attr_backgound = -1;
	/**
	 * Background attribute id. A value of -1 skips the background step.
	 */
	private int attr_backgound1=-1;

	public ColorRatingBar(Context context) {
		super(context);
	}

	public ColorRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// get attribute:progress drawable, background
		attr_backgound = ViewAttributeUtil.getProgressBarAttibute(attrs);
		attr_backgound1 = ViewAttributeUtil.getBackgroundAttibute(attrs);
	}

	public ColorRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// get attribute:progress drawable, background
		attr_backgound = ViewAttributeUtil.getProgressBarAttibute(attrs);
		attr_backgound1 = ViewAttributeUtil.getBackgroundAttibute(attrs);
	}

	@Override
	public void setBackgroundResource(int resid) {
		// Only records the id as the progress attribute. Nothing changes on screen until the next
		// setTheme call, unlike ColorProgressBar, which reapplies at once.
		attr_backgound = resid;
	}

	@Override
	public void setTheme(Resources.Theme theme) {
		if(attr_backgound!=-1){
			// The rating variant of the helper is used here, not applyProgressDrawable.
			ViewAttributeUtil.applyRatingProgressDrawable(this, theme, attr_backgound);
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
