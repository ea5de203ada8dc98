/*
 * Button that keeps resource ids for its background, text color, color list and top, left and
 * right drawables, with -1 meaning unset, and reapplies them through ViewAttributeUtil whenever
 * setTheme runs. The XML constructors read these ids from the layout attributes. Each setter
 * stores one id and at once reapplies everything with the context's theme, so its effect shows
 * without a separate call.
 */
package com.obvanix.app.account.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.obvanix.app.account.colorUi.ColorUiInterface;
import com.obvanix.app.account.colorUi.util.ViewAttributeUtil;

public class ColorButton extends Button implements ColorUiInterface {

	private int attr_background = -1;
	private int attr_textAppreance = -1;
	private int attr_textcolor = -1;
	private int attr_textcolorlist = -1;
	private int attr_right = -1;
	private int attr_left = -1;
	private int attr_top = -1;

	/**
	 * All ids stay -1 here, so setTheme reaches only applyButtonDrawable until a setter supplies
	 * values.
	 */
	public ColorButton(Context context) {
		super(context);
	}

	/**
	 * The color list id is not read from attrs; it can only come from setTextColorlistResource.
	 */
	public ColorButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		attr_background = ViewAttributeUtil
				.getBackgroundAttibute(attrs);
		attr_textcolor = ViewAttributeUtil
				.getTextColorAttribute(attrs);
		attr_right = ViewAttributeUtil.getRightAttribute(attrs);
		attr_left = ViewAttributeUtil.getLeftAttribute(attrs);
		attr_top = ViewAttributeUtil.getTopAttribute(attrs);

	}

	public ColorButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		attr_background = ViewAttributeUtil
				.getBackgroundAttibute(attrs);
		attr_textcolor = ViewAttributeUtil
				.getTextColorAttribute(attrs);
		attr_right = ViewAttributeUtil.getRightAttribute(attrs);
		attr_left = ViewAttributeUtil.getLeftAttribute(attrs);
		attr_top = ViewAttributeUtil.getTopAttribute(attrs);

	}

	public void setDrawRight(int attr_right) {
		this.attr_right=attr_right;
		setTheme(getContext().getTheme());
	}

	public void setDrawLeft(int attr_left) {
		this.attr_left=attr_left;
		setTheme(getContext().getTheme());
	}

	public void setDrawTop(int attr_top) {
		this.attr_top=attr_top;
		setTheme(getContext().getTheme());
	}
	/**
	 * Overrides the Button method so the argument is kept in attr_background and applied through
	 * ViewAttributeUtil, not by Button's own setBackgroundResource.
	 */
	@Override
	public void setBackgroundResource(int attr_background) {
		this.attr_background=attr_background;
		setTheme(getContext().getTheme());
	}
	public void setTextColorResource(int attr_textcolor) {
		this.attr_textcolor=attr_textcolor;
		setTheme(getContext().getTheme());
	}
	public void setTextColorlistResource(int attr_textcolorlist) {
		this.attr_textcolorlist=attr_textcolorlist;
		setTheme(getContext().getTheme());
	}
	/**
	 * Background, text color and color list each run in their own try block, so an exception in
	 * one is printed and the next still runs.
	 */
	@Override
	public void setTheme(Resources.Theme theme) {
		try{
		if(attr_background!=-1){
		ViewAttributeUtil.applyBackgroundDrawable(this, theme,
				attr_background);
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
		if(attr_textcolor!=-1){
		ViewAttributeUtil.applyTextColor(this, theme, attr_textcolor);
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
		if(attr_textcolorlist!=-1){
			ViewAttributeUtil.applyButtonColorList(this, theme, attr_textcolorlist);
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Called even when top, left and right are all -1, leaving those to ViewAttributeUtil; it
		// has no try block, so its exceptions reach the caller.
		ViewAttributeUtil.applyButtonDrawable(this, theme, attr_top, attr_left, attr_right);
		
	}

	@Override
	public View getView() {
		return this;
	}

}
