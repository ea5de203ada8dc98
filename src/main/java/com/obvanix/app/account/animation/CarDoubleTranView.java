/*
 * Plays a two-pass car gift. Each pass eases the container into the screen centre, holds it
 * briefly, then speeds it away. The constructor inflates the layout and shows the sender text.
 * init precomputes every waypoint and starts the first frame drawable. start chains four animator
 * sets, 4 × 2000 ms plus two 300 ms holds, for 8600 ms in total. It swaps to the residNag frames
 * after the first pass. It shows the container when the chain starts, then hides it and notifies
 * mGiftListener when the chain ends.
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
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.BetterAnimatorListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class CarDoubleTranView extends BetterAnimView {
	private View ferrariView;

	public CarDoubleTranView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CarDoubleTranView(Context context) {
		super(context);
	}

	public CarDoubleTranView(Context context, int idRes, int idNag, DriverAnim driver) {
		super(context);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_ferrari_driver, this);
		llFerrari = view.findViewById(R.id.ll_ferrari);
		TextView userName = (TextView) view.findViewById(R.id.tv_user_name);
		ferrariView = view.findViewById(R.id.v_ferrari);

		userName.setText(driver.spanned);
		userName.setMovementMethod(LinkMovementMethod.getInstance());
		init(idRes, idNag);
	}
	private View llFerrari;

	/**
	 * These are translation waypoints in pixels, computed once in init from half the drawable
	 * size. The first pass runs from the right edge, through the middle, to the lower left. The
	 * second runs from the lower right, through the middle, to the upper left.
	 */
	private float startInX, midX, endInX, endInY, startInY, startOutX, startOutY, endOutX, midY, endOutY;
	private int residNag;

	private void init(int idRes, int residNag) {
		// Each unit is half the drawable size. For example, a 400x200 drawable gives width 200 and
		// height 100, so endInX = -800 and endOutX = -400.
		int width = getResources().getDrawable(idRes).getIntrinsicWidth() / 2;
		int height = getResources().getDrawable(idRes).getIntrinsicHeight() / 2;
		startInX = this.screenWidth;
		startInY = height * 2;
		// The centre point is computed so the view sits centred. With screenWidth 1080 and width
		// 200, midX = 540 - 200 = 340.
		midX = this.screenWidth / 2.0F - width;
		midY = this.screenHeight / 2.0F - height;
		endInX = -width * 4;
		endInY = this.screenHeight - height * 4;

		startOutX = this.screenWidth;
		startOutY = this.screenHeight - height * 4;
		endOutX = -width * 2;
		endOutY = height * 2;
		this.residNag = residNag;

		// The first frame sequence is already running once the view is built, before start is
		// called.
		ferrariView.setBackgroundResource(idRes);
		((AnimationDrawable) ferrariView.getBackground()).start();
	}

	/**
	 * Every call builds fresh animator sets from the stored waypoints.
	 */
	public void start() {
		AnimatorSet animatorAll = new AnimatorSet();
		AnimatorSet aSetIn = new AnimatorSet();
		aSetIn.playTogether(ObjectAnimator.ofFloat(llFerrari, "translationX", startInX, midX), ObjectAnimator.ofFloat(llFerrari, "translationY", startInY, midY));
		aSetIn.setDuration(2000);
		aSetIn.setInterpolator(new DecelerateInterpolator());

		AnimatorSet aSetIn2 = new AnimatorSet();
		aSetIn2.playTogether(ObjectAnimator.ofFloat(llFerrari, "translationX", midX, endInX), ObjectAnimator.ofFloat(llFerrari, "translationY", midY, endInY));
		aSetIn2.setDuration(2000);
		aSetIn2.setInterpolator(new AccelerateInterpolator());
		// This is a 300 ms hold at the centre before the first pass leaves.
		aSetIn2.setStartDelay(300);

		AnimatorSet aSetOut = new AnimatorSet();
		aSetOut.playTogether(ObjectAnimator.ofFloat(llFerrari, "translationX", startOutX, midX), ObjectAnimator.ofFloat(llFerrari, "translationY", startOutY, midY));
		aSetOut.setDuration(2000);
		aSetOut.setInterpolator(new DecelerateInterpolator());

		AnimatorSet aSetOut2 = new AnimatorSet();
		aSetOut2.playTogether(ObjectAnimator.ofFloat(llFerrari, "translationX", midX, endOutX), ObjectAnimator.ofFloat(llFerrari, "translationY", midY, endOutY));
		aSetOut2.setDuration(2000);
		aSetOut2.setInterpolator(new AccelerateInterpolator());
		aSetOut2.setStartDelay(300);

		animatorAll.playSequentially(aSetIn, aSetIn2, aSetOut, aSetOut2);

		// When the first pass ends, the background is switched to residNag, so the second pass
		// shows the other frames. It must also be an animation-list drawable for the cast.
		aSetIn2.addListener(new BetterAnimatorListener() {
			public void onAnimationEnd(Animator animation) {
				ferrariView.setBackgroundResource(residNag);

				((AnimationDrawable) ferrariView.getBackground()).start();
			}
		});
		animatorAll.addListener(new BetterAnimatorListener() {
			// The container is shown when the chain begins.
			public void onAnimationStart(Animator animation) {
				llFerrari.setVisibility(View.VISIBLE);
			}

			public void onAnimationEnd(Animator animation) {
				
				mGiftListener.onGiftAnimFinish();
				// The container is hidden only after the listener has been told the gift has
				// finished.
				llFerrari.setVisibility(View.GONE);
			}
		});
		animatorAll.start();
	}

}
