/*
 * Plays a ship image that glides in from the left edge toward the middle of the screen, holds,
 * then speeds off to the lower right, while a frame-animated wave plays under it and a text line
 * shows a user name. The three-argument constructor inflates the layout, sets the text and builds
 * the animator set; start only plays that set, so it relies on that constructor. When the whole
 * set ends, the inherited gift listener is told the animation has finished.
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

/**
 * 轮船推进
 */
public class ShipDriverView extends BetterAnimView {

  /**
   * Both legs played one after the other; built in init.
   */
  private AnimatorSet animatorAll;
  private View shipView;
  
  private View llShip;
  private View ivDown;

  public ShipDriverView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ShipDriverView(Context context) {
    super(context);
  }


  /**
   * drawable is the resource id of the ship image; the LinkMovementMethod makes any links in the
   * spanned text respond to taps.
   */
  public ShipDriverView(Context context, int drawable, DriverAnim spanned) {
    super(context);
    View view = LayoutInflater.from(getContext()).inflate(R.layout.view_ship_driver, this);
    llShip = view.findViewById(R.id.ll_ship);
    TextView tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
    shipView = view.findViewById(R.id.v_ship);
    ivDown = view.findViewById(R.id.iv_wave_down);
    // init casts this background to AnimationDrawable, so the resource must be a frame animation.
    ivDown.setBackgroundResource(R.drawable.ship_frame_down);

    tvUserName.setText(spanned.spanned);
    tvUserName.setMovementMethod(LinkMovementMethod.getInstance());
    init(drawable);
  }

  private void init(int drawable) {
    // Half the image's intrinsic width. For a 200 px image on a 1080 px wide screen, width is 100,
    // so the ship starts at -200 (just off the left edge) and center_x is 440, which centres a 200
    // px image.
    int width = getResources().getDrawable(drawable).getIntrinsicWidth() / 2;
    // For a screen 1920 px high, y goes from 480 to 960 on the first leg and from 960 to 1440 on
    // the second.
    float val = screenHeight / 4.0F;
    float start = screenWidth;
    float end = screenHeight * 3.0F / 4.0F;
    float center_x = screenWidth / 2.0F - width;
    float center_y = screenHeight / 2.0F;
    shipView.setBackgroundResource(drawable);



    ((AnimationDrawable) ivDown.getBackground()).start();
    animatorAll = new AnimatorSet();

    //左右
    AnimatorSet animatorLeft = new AnimatorSet();
    animatorLeft.playTogether(ObjectAnimator.ofFloat(llShip, "translationX", width * -2, center_x),
        ObjectAnimator.ofFloat(llShip, "translationY", val, center_y));

    animatorLeft.setDuration(1500);
    animatorLeft.setInterpolator(new DecelerateInterpolator());

    AnimatorSet animatorRight = new AnimatorSet();
    animatorRight.playTogether(ObjectAnimator.ofFloat(llShip, "translationX", center_x, start),
        ObjectAnimator.ofFloat(llShip, "translationY", center_y, end));
    animatorRight.setDuration(1500);
    animatorRight.setInterpolator(new AccelerateInterpolator());
    // The delay holds the ship at the centre for one second, so the whole run lasts 1500 + 1000 +
    // 1500 = 4000 ms.
    animatorRight.setStartDelay(1000);
    animatorAll.playSequentially(animatorLeft, animatorRight);
    animatorAll.addListener(new BetterAnimatorListener() {
      @Override
      public void onAnimationEnd(Animator animation) {
        mGiftListener.onGiftAnimFinish();
      }
    });
  }

  @Override
  public void start() {
    animatorAll.start();
  }


}
