/*
 * SeekBar that reapplies an image drawable from a theme attribute when setTheme is called. It uses
 * the src attribute captured at inflation.
 */
package com.obvanix.app.account.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.obvanix.app.account.colorUi.ColorUiInterface;
import com.obvanix.app.account.colorUi.util.ViewAttributeUtil;

/**
 * SeekerBar that handles theme attribute
 */
public class ColorSeekerBar extends SeekBar  implements ColorUiInterface{

	/**
	 * Stays -1 when the XML has no src attribute or the view was created in code, and then
	 * setTheme changes nothing.
	 */
	private int attr_img = -1;

	public ColorSeekerBar(Context context) {
		super(context);
	}

	public ColorSeekerBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// get attribute:src
		attr_img = ViewAttributeUtil.getSrcAttribute(attrs);
	}

	public ColorSeekerBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// get attribute:src
		attr_img = ViewAttributeUtil.getSrcAttribute(attrs);
	}



	@Override
	public void setThumb(Drawable thumb) {
		super.setThumb(thumb);
	}
	
	@Override
	public void setTheme(Resources.Theme theme) {
        
		if(attr_img !=-1){
			// The same image helper as the image views is used here, with this seek bar passed as
			// the target.
			ViewAttributeUtil.applyImageDrawable(this, theme, attr_img);
		}
	}

	@Override
	public View getView() {
		return this;
	}

}
