/*
 * ImageView that keeps a source image id and a background id, -1 meaning unset, and reapplies both
 * through ViewAttributeUtil in setTheme. The XML constructors read them from the src and
 * background layout attributes. Each of the two setters replaces one id and reapplies both at once
 * with the context's theme.
 */
package com.obvanix.app.account.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.obvanix.app.account.colorUi.ColorUiInterface;
import com.obvanix.app.account.colorUi.util.ViewAttributeUtil;

public class ColorImageBgView extends ImageView implements ColorUiInterface {

	private int attr_img = -1;
	private int attr_bg = -1;

	public ColorImageBgView(Context context) {
		super(context);
	}

	public ColorImageBgView(Context context, String resName) {
		super(context);
	}

	public ColorImageBgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attr_bg = ViewAttributeUtil
				.getBackgroundAttibute(attrs);
		attr_img = ViewAttributeUtil.getSrcAttribute(attrs);
	}

	public ColorImageBgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		attr_img = ViewAttributeUtil.getSrcAttribute(attrs);
		attr_bg = ViewAttributeUtil
				.getBackgroundAttibute(attrs);
	}

	/**
	 * Image before background; either step is skipped while its id is -1, and exceptions are not
	 * caught.
	 */
	@Override
	public void setTheme(Resources.Theme theme) {
		if (attr_img != -1) {
			ViewAttributeUtil.applyImageDrawable(this, theme, attr_img);
		}
		if(attr_bg != -1){
			ViewAttributeUtil.applyImageBackgroundDrawable(this, theme, attr_bg);
		}

	}

	/**
	 * The new image shows without a separate setTheme call, and the background is reapplied along
	 * with it.
	 */
	public void setAttrImageResource(int res){
		this.attr_img = res;
		setTheme(getContext().getTheme());
	}

	/**
	 * Works like setAttrImageResource, so the image is reapplied too.
	 */
	public void setAttrBackgroundResource(int res){
		this.attr_bg = res;
		setTheme(getContext().getTheme());
	}

	@Override
	public View getView() {
		return this;
	}

}
