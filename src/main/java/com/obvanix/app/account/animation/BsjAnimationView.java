/*
 * Plays a car gift. An animated frame drawable inside a container eases in from the left to the
 * screen centre, pauses, then speeds away toward the bottom right. The three-argument constructor
 * inflates the layout and shows the sender's styled text with clickable links. It then calls init,
 * which sizes the image and builds the animator set. start runs the frames and the motion, and
 * when the whole set ends it reports completion through mGiftListener.
 */
package com.obvanix.app.account.animation;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.BetterAnimatorListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class BsjAnimationView extends BetterAnimView {
	private AnimatorSet animatorAll;
	private int resId;
	private View llPorsche;
	private ImageView porscheView;

	public BsjAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BsjAnimationView(Context context) {
		super(context);
	}

	/**
	 * init reads resId and porscheView, so it must run after both are assigned here.
	 */
	public BsjAnimationView(Context context, int idRes, DriverAnim driver) {
		super(context);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_porsche_driver, this);
		this.resId = idRes;
		llPorsche = view.findViewById(R.id.ll_porsche);
		TextView userName = (TextView) view.findViewById(R.id.tv_user_name);
		porscheView = (ImageView) view.findViewById(R.id.v_porsche);

		userName.setText(driver.spanned);
		userName.setMovementMethod(LinkMovementMethod.getInstance());
		init();
	}

	public void init() {
		// Each unit is one third of the drawable's size, and the view is shown at two units. For
		// example, a 300x150 drawable gives width 100 and height 50, so the view is 200x100.
		int width = getResources().getDrawable(resId).getIntrinsicWidth() / 3;
		int height = getResources().getDrawable(resId).getIntrinsicHeight() / 3;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width * 2, height * 2);

		porscheView.setLayoutParams(lp);
		// The stop point centres the view. With screenWidth 1080 and width 100, endInX = 540 - 100
		// = 440, so the 200px view spans 440 to 640.
		float endInX = this.screenWidth / 2.0F - width;
		float endInY = this.screenHeight / 2.0F - height;
		float startOutX = this.screenWidth;
		float startOutY = this.screenHeight - height * 2;
		animatorAll = new AnimatorSet();
		AnimatorSet aSet = new AnimatorSet();
		// The start translation of -width*2 puts the whole view just off the left edge.
		aSet.playTogether(ObjectAnimator.ofFloat(llPorsche, "translationX", -width * 2, endInX), ObjectAnimator.ofFloat(llPorsche, "translationY", 0, endInY));
		aSet.setDuration(1500);
		aSet.setInterpolator(new DecelerateInterpolator());


		AnimatorSet aSet2 = new AnimatorSet();
		// The exit ends at translationX screenWidth, fully off the right edge, and at a height
		// that is one view height above the bottom.
		aSet2.playTogether(ObjectAnimator.ofFloat(llPorsche, "translationX", endInX, startOutX), ObjectAnimator.ofFloat(llPorsche, "translationY", endInY, startOutY));
		aSet2.setDuration(1500);
		aSet2.setInterpolator(new AccelerateInterpolator());
		// This is a 300 ms hold at the centre between the two 1500 ms legs.
		aSet2.setStartDelay(300);

		animatorAll.playSequentially(aSet, aSet2);
		animatorAll.addListener(new BetterAnimatorListener() {
			public void onAnimationEnd(Animator animation) {
				mGiftListener.onGiftAnimFinish();
			}
		});
	}

	@Override
	public void start() {
		// The background is set only when start runs. The cast needs resId to be an animation-list
		// drawable.
		porscheView.setBackgroundResource(resId);
		((AnimationDrawable) porscheView.getBackground()).start();
		
		
		animatorAll.start();
	}

}
