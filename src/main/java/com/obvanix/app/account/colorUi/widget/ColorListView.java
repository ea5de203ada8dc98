/*
 * ListView whose background and divider come from theme attributes, read at inflation or given
 * through setDividerColor. setTheme re-resolves both against a theme and keeps the divider height
 * that was in place before.
 */
package com.obvanix.app.account.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.obvanix.app.account.colorUi.ColorUiInterface;
import com.obvanix.app.account.colorUi.util.ViewAttributeUtil;

/**
 * ListView that handles theme attribute
 */
public class ColorListView extends ListView implements ColorUiInterface {

	private int attr_background = -1;
	/**
	 * Divider attribute id. setTheme uses it only when it is positive, so both -1 and 0 leave the
	 * divider unchanged.
	 */
	private int attr_divider = -1;
	public ColorListView(Context context) {
		super(context);
	}

	public ColorListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// get attribute:background, divider
		attr_background = ViewAttributeUtil.getBackgroundAttibute(attrs);
		attr_divider = ViewAttributeUtil.getDividerAttribute(attrs);
	}

	public ColorListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// get attribute:background, divider
		attr_background = ViewAttributeUtil.getBackgroundAttibute(attrs);
		attr_divider = ViewAttributeUtil.getDividerAttribute(attrs);
	}
	
	/**
	 * resid is stored as a theme attribute id for the divider and resolved at once with the
	 * context theme.
	 */
	public void setDividerColor(int resid){
		attr_divider = resid;
		setTheme(this.getContext().getTheme());
	}
	@Override
	public void setTheme(Resources.Theme theme) {

		// setDivider resets the height, so keep the current one
		int height = getDividerHeight();
		
		ViewAttributeUtil.applyBackgroundDrawable(this, theme, attr_background);
		
		if(attr_divider > 0){
			// The attribute is resolved to a drawable from the theme. The TypedArray is recycled
			// once the drawable has been taken out of it.
			TypedArray array = theme.obtainStyledAttributes(new int[]{ attr_divider }); 
			Drawable drawable = array.getDrawable(0);
			ListView view = (ListView)getView();
			view.setDivider(drawable);
			array.recycle();
		}
		
		// Example: a list with 2 px dividers reads height 2 before the new drawable is set and is
		// set back to 2 here.
		setDividerHeight(height);

	}

	@Override
	public View getView() {
		return this;
	}

}
