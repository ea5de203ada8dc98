/*
 * Hosts three animation containers inflated from one layout (a repeat row, a driver frame and a
 * barrage row) and plays animations into them through one AnimationManager. playAnimation picks
 * the container by index. initChangeView hides all three for replay, or repositions and shows them
 * otherwise. Both depend on initView, which every constructor runs, having found the containers.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvanix.app.account.R;
import com.obvanix.app.account.animation.AnimationManager;
import com.obvanix.app.account.util.BaseUtil;

public class GenseeGiftLayout extends RelativeLayout {
    AnimationManager animationManager;
    public LinearLayout llRepeat;
    LinearLayout llBarrage;
    public FrameLayout flDriver;

    public GenseeGiftLayout(Context context) {
        super(context);
        initView();
    }

    public GenseeGiftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.view_gift_relative_layout, this);
        llRepeat = (LinearLayout) view.findViewById(R.id.ll_repeat_live_tran);
        flDriver = (FrameLayout) view.findViewById(R.id.act_land_driver_container);
        llBarrage = (LinearLayout) view.findViewById(R.id.ll_barrage_live_tran);
        // Each constructor calls initView once, so this creates the manager on first inflation.
        if (animationManager == null) {
            animationManager = new AnimationManager();
        }
    }

    /**
     * 播放动画
     *
     * @param animId   动画Id
     * @param params   参数
     * @param targetId 目标容器  0:repeat    1:drive    2:barrage
     */
    public void playAnimation(int animId, Object params, int targetId) {
        ViewGroup target = null;
        // Any targetId other than 0, 1 or 2 leaves target null, and the request is dropped without
        // error.
        switch (targetId) {
            case 0:
                target = llRepeat;
                break;
            case 1:
                target = flDriver;
                break;
            case 2:
                target = llBarrage;
                break;
        }
        if (target != null) {
            animationManager.playAnimation(animId, params, target);
        }
    }

    public void initChangeView (boolean isReplay) {
        if(isReplay){
            llRepeat.setVisibility(View.GONE);
            llBarrage.setVisibility(View.GONE);
            flDriver.setVisibility(View.GONE);
        }else{
            // The unqualified LayoutParams is RelativeLayout.LayoutParams, so the cast requires
            // the repeat and barrage rows to carry that type; the margins are changed on the
            // existing objects.
            LayoutParams params = (LayoutParams) llRepeat.getLayoutParams();
            // Sets bottom margins of 255dp for the repeat row and 185dp for the barrage row; the
            // driver frame keeps its layout position.
            params.setMargins(0, 0, 0, BaseUtil.dip2px(255));
            params = (LayoutParams) llBarrage.getLayoutParams();
            params.setMargins(0, 0, 0, BaseUtil.dip2px(185));
            llRepeat.setVisibility(View.VISIBLE);
            llBarrage.setVisibility(View.VISIBLE);
            flDriver.setVisibility(View.VISIBLE);
        }
    }
}
