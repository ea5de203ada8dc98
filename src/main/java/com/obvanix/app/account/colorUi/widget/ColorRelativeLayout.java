/*
 * RelativeLayout whose background tracks a theme attribute. The attribute comes from XML or from
 * setBackgroundResource and is resolved through ViewAttributeUtil each time setTheme runs.
 */
package com.obvanix.app.account.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvanix.app.account.colorUi.ColorUiInterface;
import com.obvanix.app.account.colorUi.util.ViewAttributeUtil;

/**
 * RelativeLayout that handles theme attribute
 */
public class ColorRelativeLayout extends RelativeLayout implements ColorUiInterface {

	/**
	 * A value of -1 means no background attribute, so setTheme keeps whatever background the view
	 * already has.
	 */
	private int attr_background = -1;

	public ColorRelativeLayout(Context context) {
		super(context);
	}

	public ColorRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// get attribute:background
		attr_background = ViewAttributeUtil.getBackgroundAttibute(attrs);
	}

	public ColorRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// get attribute:background
		attr_background = ViewAttributeUtil.getBackgroundAttibute(attrs);
	}

	@Override
	public void setBackgroundResource(int resid) {
		// Stored as an attribute id and applied at once with the context theme. The superclass
		// setter is never called.
		attr_background = resid;
		setTheme(this.getContext().getTheme());
	}

	@Override
	public void setTheme(Resources.Theme theme) {
        //代表资源ID
    	if(attr_background!=-1){
    		ViewAttributeUtil.applyBackgroundDrawable(this, theme, attr_background);
    	}

	}

	@Override
	public View getView() {
		return this;
	}

}
