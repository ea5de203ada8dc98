/*
 * LinearLayout whose background follows a theme attribute. The attribute id comes from the layout
 * XML or from setBackgroundResource, and setTheme resolves it through ViewAttributeUtil against
 * the given theme.
 */
package com.obvanix.app.account.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obvanix.app.account.colorUi.ColorUiInterface;
import com.obvanix.app.account.colorUi.util.ViewAttributeUtil;

/**
 * LinearLayout that handles theme attribute
 */
public class ColorLinearLayout extends LinearLayout implements ColorUiInterface {

	/**
	 * Background attribute id. A value of -1 means none, and setTheme then leaves the current
	 * background alone.
	 */
	private int attr_backgound = -1;

	public ColorLinearLayout(Context context) {
		super(context);
	}

	public ColorLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// get attribute:background
		attr_backgound = ViewAttributeUtil.getBackgroundAttibute(attrs);
	}

	public ColorLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// get attribute:background
		attr_backgound = ViewAttributeUtil.getBackgroundAttibute(attrs);
	}

	@Override
	public void setBackgroundResource(int resid) {
		// The argument is kept as an attribute id and applied at once against the context theme.
		// It is not passed to the superclass as a plain drawable resource.
		attr_backgound = resid;
		setTheme(this.getContext().getTheme());
	}

	@Override
	public void setTheme(Resources.Theme theme) {
        //代表资源ID 背景图
    	if(attr_backgound !=-1){
    		ViewAttributeUtil.applyBackgroundDrawable(this, theme, attr_backgound);
    	}



	}

	@Override
	public View getView() {
		return this;
	}

}
