/*
 * Gift animation view that inflates a layout holding a name label and a frame-animated image. It
 * flies that group in from the right edge to the screen centre, then out toward the lower left.
 * start needs animatorAll, and only the three-argument constructor builds it. animatorAll plays
 * the enter and exit sets one after the other, and its end listener reports completion to the
 * listener held by the base view.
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

public class AirDriverView extends BetterAnimView {

    //布局
    private View llAir ;
    private View airView;
    private AnimatorSet animatorAll;


    public AirDriverView(Context context) {
        super(context);
    }

    public AirDriverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public AirDriverView(Context context, int resId, DriverAnim data){
        super(context);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_air_driver, this);
        llAir = contentView.findViewById(R.id.ll_air);
        TextView tvName = contentView.findViewById(R.id.tv_user_name);
        airView = contentView.findViewById(R.id.v_air);

        tvName.setText(data.spanned);
        // LinkMovementMethod lets link spans in the spanned name respond to taps.
        tvName.setMovementMethod(LinkMovementMethod.getInstance());
        init(resId);
    }
    private void init(final int resId) {
        // Half the drawable's intrinsic size is subtracted from the screen midpoint so the
        // drawable ends up centred. For example, a 400 px wide frame on a 1080 px screen gives
        // centerX = 540 - 200 = 340.
        int carWidth = getResources().getDrawable(resId).getIntrinsicWidth() / 2;
        int carHeight = getResources().getDrawable(resId).getIntrinsicHeight() / 2;

        float centerX = screenWidth / 2f - carWidth;
        float centerY = screenHeight / 2f - carHeight;

        airView.setBackgroundResource(resId);
        // The cast requires resId to be an animation-list drawable, or it throws
        // ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) airView.getBackground();
        animationDrawable.start();

        animatorAll = new AnimatorSet();
        AnimatorSet animatorEnter = new AnimatorSet();
        // Enter: x runs from screenWidth, just off the right edge, to centerX, while y runs from
        // carHeight to centerY. Both take 1.5 s and slow down toward the end.
        animatorEnter
                .playTogether(
                        ObjectAnimator.ofFloat(llAir, "translationX",
                                screenWidth, centerX),
                        ObjectAnimator.ofFloat(llAir, "translationY",
                                carHeight, centerY));
        animatorEnter.setDuration(1500);
        animatorEnter.setInterpolator(new DecelerateInterpolator());

        AnimatorSet animatorOut = new AnimatorSet();
        // Exit: after a 300 ms pause, x goes to -3 times the half-width, off the left edge, and y
        // goes to screenHeight minus that same amount, speeding up. With carWidth 200, x ends at
        // -600.
        animatorOut.playTogether(
                ObjectAnimator.ofFloat(llAir, "translationX",
                        centerX,
                        -3 * carWidth),
                ObjectAnimator.ofFloat(llAir, "translationY",
                        centerY,
                        screenHeight - 3 * carWidth));
        animatorOut.setDuration(1500);
        animatorOut.setInterpolator(new AccelerateInterpolator());
        animatorOut.setStartDelay(300);
        // playSequentially starts the exit set only when the enter set ends, so a full run takes
        // 1.5 s + 0.3 s + 1.5 s = 3.3 s.
        this.animatorAll.playSequentially(animatorEnter, animatorOut);

        animatorAll.addListener(new BetterAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Fires once after the whole sequence. AnimationManager uses it to remove this
                // view and start the next queued one.
                mGiftListener.onGiftAnimFinish();
            }
        });
    }
    @Override
    public void start() {
        animatorAll.start();
    }
}
