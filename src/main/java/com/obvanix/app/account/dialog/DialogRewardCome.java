/*
 * Plays a short reward animation in a full-screen, non-cancellable dialog and then closes itself.
 * Callers build it, then call showAnimation. A frame animation runs on the background image while
 * the center icon scales from 0 to 1.2 over two seconds. When the scaling ends the background is
 * made visible, and the dialog dismisses three seconds later. The dismiss listener stops the frame
 * animation and calls onOutCancel, whichever path closed the dialog.
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.BetterAnimatorListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class DialogRewardCome extends Dialog {

  //资源动画
  @BindView(R.id.iv_cai_bg)
  ImageView ivCaiBg;
  @BindView(R.id.iv_cai)
  ImageView ivCai;

  /**
   * Created with the no-argument Handler, so it posts to the looper of the thread that constructs
   * the dialog.
   */
  private Handler mHandler = new Handler();
  Activity activity;
  OnDialogListener dialogListener;
  AnimationDrawable drawableCaiBg;

  public DialogRewardCome(Activity context, OnDialogListener lis) {
    super(context, R.style.upgrade_fill_dialog);
    activity = context;
    dialogListener = lis;
    initView();
  }

  private void initView() {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_zuan_dan);
    Window window = getWindow();
    window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    setCancelable(false);
    this.setCanceledOnTouchOutside(false);
    ButterKnife.bind(this);
    setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialogInterface) {
        dialogListener.onOutCancel();
        stopAnimation();
      }
    });
    initAnima();
  }

  public void showAnimation() {
    show();
    startAnimation();
  }

  private void initAnima() {
    ivCaiBg.setBackgroundResource(R.drawable.anima_coupon_cai_bg);
    // The background must be an animation-list drawable for this cast; stopAnimation and
    // startAnimation both use this reference.
    drawableCaiBg = (AnimationDrawable) ivCaiBg.getBackground();
    ivCai.setBackgroundResource(R.drawable.big_zuan_icon);
  }

  private void stopAnimation() {
    if (drawableCaiBg.isRunning()) {
      drawableCaiBg.stop();
    }
  }

  private void startAnimation() {
    if (drawableCaiBg != null) {
      if (!drawableCaiBg.isRunning()) {
        drawableCaiBg.start();
      }
    }
    AnimatorSet set = new AnimatorSet();
    set.playTogether(
      ObjectAnimator.ofFloat(ivCai, "scaleX", 0, 1.2f),
      ObjectAnimator.ofFloat(ivCai, "scaleY", 0, 1.2f));
    // Timeline: the scale from 0 to 1.2 takes 2000 ms and the delayed dismiss adds 3000 ms, so the
    // dialog closes about 5 s after showAnimation.
    set.setDuration(2000).start();
    set.addListener(new BetterAnimatorListener() {
      @Override
      public void onAnimationEnd(Animator animation) {
        ivCaiBg.setVisibility(View.VISIBLE);
        mHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            dismiss();
          }
        }, 3000);
      }
    });
  }
}
