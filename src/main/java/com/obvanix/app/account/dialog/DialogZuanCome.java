/*
 * Plays a short, non-cancelable, full-screen reward animation and then closes itself.
 * onActivityCreated starts the frame animation on ivCaiBg and a 2000 ms scale of ivCai from 0 to
 * 1.2. When the scale ends, ivCaiBg is made visible and a dismiss is posted on mHandler 3000 ms
 * later, about five seconds in total. onCreateView binds the views that the later callbacks use,
 * and onDestroyView clears the handler so a pending dismiss cannot run after the view is gone.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.BetterDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.BetterAnimatorListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class DialogZuanCome extends BetterDialogFragment {
    @BindView(R.id.iv_cai_bg)
    ImageView ivCaiBg;
    @BindView(R.id.iv_cai)
    ImageView ivCai;
    AnimationDrawable drawableCaiBg;

    private Handler mHandler =new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect when called before the dialog is created, hence its place in
        // onCreate. setCancelable(false) stops back presses and outside taps from closing the
        // dialog, which leaves the timed dismiss as the only exit.
        setStyle(STYLE_NO_TITLE, R.style.upgrade_fill_dialog);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.dialog_zuan_dan, container, true);
        ButterKnife.bind(this, dialogView);
        return dialogView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        startAnimation();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the dialog's window to fill the screen in both dimensions each time the
        // fragment starts; the null check skips this when no dialog exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDestroyView() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        ivCaiBg.setBackgroundResource(R.drawable.anima_coupon_cai_bg);
        // The cast holds only while anima_coupon_cai_bg is a frame-animation drawable;
        // getBackground returns the drawable just set, so start drives the frames shown on
        // ivCaiBg.
        drawableCaiBg = (AnimationDrawable) ivCaiBg.getBackground();
        ivCai.setBackgroundResource(R.drawable.big_zuan_icon);
        drawableCaiBg.start();
    }

    /**
     * 停止动画
     */
    private void stopAnimation() {

        // The isRunning check skips the stop when the frames have already stopped.
        if (drawableCaiBg.isRunning()) {

            drawableCaiBg.stop();

        }
    }

    /**
     * 播放缩放动画
     */
    private void startAnimation(){
        AnimatorSet animatorSet=new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivCai, "scaleX", 0f, 1.2f);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ivCai, "scaleY", 0f, 1.2f);
        animatorSet.playTogether(animator,animator1);
        // Attaching the listener just after start still catches the end, because the set finishes
        // 2000 ms later on the same thread.
        animatorSet.setDuration(2000).start();
        animatorSet.addListener(new BetterAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The scale can end after the fragment's view was destroyed; the close posted
                // then would reach a detached fragment.
                if (getView() == null) {
                    return;
                }
                ivCaiBg.setVisibility(View.VISIBLE);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopAnimation();
                        // dismissAllowingStateLoss lets the close go through even if the
                        // activity's state was already saved by the time the 3000 ms delay has
                        // passed.
                        dismissAllowingStateLoss();
                    }
                },3000);

            }
        });
    }

}
