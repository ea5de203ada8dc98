/*
 * Hosts a GenseeGiftLayout in its own application window over the given Activity so that gift
 * animations draw above its content. The constructor builds the layout and a transparent window
 * setup that neither takes focus nor receives touches. addWindowView attaches the layout once,
 * sized to the screen, and clearWindow detaches it. The isAdd flag gates both of those and also
 * playAnimation, which quietly drops requests while the layout is not attached.
 */
package com.obvanix.app.account.animation;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.WindowManager;

import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.GenseeGiftLayout;

public class AnimationWindowManager {
	private WindowManager.LayoutParams params;
	private Activity context;
	protected WindowManager wmAnimation;
	private GenseeGiftLayout genseeGiftLayout;
	protected boolean isAdd;

	public AnimationWindowManager(Activity context) {
		this.context = context;
		initGiftLayout();
		initWindow();
	}

	private void initGiftLayout() {
		genseeGiftLayout = new GenseeGiftLayout(context);
	}

	private void initWindow() {
		wmAnimation = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		params = new WindowManager.LayoutParams();
    	params.type=WindowManager.LayoutParams.TYPE_APPLICATION;
    	    /** 设置图片格式，效果为背景透明 */ 
    	params.format=PixelFormat.RGBA_8888;
    	    /** 设置浮动窗口不可获取焦点（实现操作除浮动窗口外的其他可见窗口的操作） */
    	params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

	}

	public void addWindowView() {
			
		// A view already added to a WindowManager cannot be added again, so the flag stops a
		// second call. A destroyed Activity has no window left to attach to.
		if(isAdd||BaseUtil.isDestroyed(context)) return;
		isAdd = true;
		params.width = BaseUtil.getScreenWidth(context);
		params.height = BaseUtil.getScreenHeight(context);
		wmAnimation.addView(genseeGiftLayout, params);
	}

	public void clearWindow() {
		if (isAdd) {
			// The flag is cleared first, so a repeated clearWindow call does nothing.
			isAdd = false;
			wmAnimation.removeView(genseeGiftLayout);
		}
	}

	public void playAnimation(int type, Object object, int billingCount) {
		if(!isAdd) return;
		genseeGiftLayout.playAnimation(type, object, billingCount);
	}

	public void initChangeView(boolean showBigWidow) {
		if (genseeGiftLayout != null)
			genseeGiftLayout.initChangeView(showBigWidow);
	}

}
