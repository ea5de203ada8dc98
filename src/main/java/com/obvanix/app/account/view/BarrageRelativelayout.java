/*
 * Shows one scrolling barrage message: the message constructor inflates a row and fills in the
 * avatar, nickname and text, and start() slides the whole layout across the screen from right to
 * left. The layout is made visible when the animation starts and hidden again when it ends, after
 * the registered end listener has been called. Both the constructor and start() cast the context
 * to Activity to read the screen width, so the view must be created with an Activity context.
 * setOnAnimaitonEnd must be called before start, because the end callback calls the listener
 * without a null check.
 */
package com.obvanix.app.account.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.LiveTranMessage;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.listener.BetterAnimatorListener;
import com.obvanix.app.account.util.BaseUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public class BarrageRelativelayout extends RelativeLayout {
    private Context context;
    /**
     * Inner row whose measured width sets how far left the animation travels.
     */
    private View rlPaodao;
    private AnimationEndListener animationEnd;
    public BarrageRelativelayout(Context context) {
        super(context);
        this.context = context;
    }

    public BarrageRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BarrageRelativelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BarrageRelativelayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }
    /**
     * Only this constructor inflates the layout and sets rlPaodao; start() depends on both, so the
     * other constructors cannot be animated.
     */
    public BarrageRelativelayout(Context context, LiveTranMessage message) {
        super(context);
        this.context = context;
        View view = View.inflate(context, R.layout.view_barrage_layout, this);
        CircleImageView civHead = view.findViewById(R.id.civ_head_barrage);
        rlPaodao = view.findViewById(R.id.rl_paodao);
        TextView tvUsername = view.findViewById(R.id.uiv_username_barrage);
        TextView tvInfo = view.findViewById(R.id.tv_info_barrage);
        tvInfo.setText(message.getInfo());
        tvUsername.setText(message.nickname);
        // A resize query for an 80 by 80 fit is appended to the avatar URL, with the default icon
        // shown until the image loads or if it fails.
        HttpBetter.applyShowImage(context, message.getFaceImg() + "?x-oss-process=image/resize,m_mfit,h_" + 80 + ",w_" + 80,
                R.drawable.default_icon, civHead);
    }

    public void start() {
        // Travels from just past the right edge to one row-width past the left edge. For example,
        // with a 1080 px screen and a 600 px row it moves from 1080 to -600 over 8 seconds. Before
        // layout the row width is 0, so the full screen width is used as the distance instead.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", BaseUtil.getScreenWidth((Activity) context),
                -(rlPaodao.getWidth() == 0 ? BaseUtil.getScreenWidth((Activity) getContext()) : rlPaodao.getWidth())).
                setDuration(8000);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        animator.addListener(new BetterAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The listener is notified before the view is hidden, so it can remove or reuse
                // this view.
                super.onAnimationEnd(animator);
                animationEnd.animaitionEnd();
                setVisibility(INVISIBLE);
            }
        });
    }

    public void setOnAnimaitonEnd(AnimationEndListener animationEnd) {
        this.animationEnd =  animationEnd;
    }

    public interface AnimationEndListener {
        void animaitionEnd();
    }
}
