/*
 * Finds the skip text and the ad image in the activity's view tree and stores them in its fields.
 * Both views forward clicks to the same onViewClicked. unbind nulls the fields, removes both
 * listeners and can run only once.
 */
package com.obvanix.app.account.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

/**
 * Binds the splash's ad and skip views into WelcomeActivity and sends clicks on either to
 * onViewClicked. unbind() reverses it on the same instance.
 */
public class WelcomeActivity_ViewBinding implements Unbinder {
    private WelcomeActivity target;
    private View mIvAdView;
    private View mTvJumpView;

    @UiThread
    public WelcomeActivity_ViewBinding(WelcomeActivity target) {
        // The decor view is the root, so both ids are searched across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
        this.target = target;

        View view;
        // Throws if tv_jump is missing, so a layout without the skip view fails when the binding
        // is built.
        view = Utils.findRequiredView(source, R.id.tv_jump, "field 'mTvJump' and method 'onViewClicked'");
        target.mTvJump = Utils.castView(view, R.id.tv_jump, "field 'mTvJump'", TextView.class);
        // The view is kept so unbind can remove its listener.
        mTvJumpView = view;
        // ButterKnife's debouncing listeners share one enabled flag. When skip and ad are tapped
        // almost together, only the first tap reaches onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on, so onViewClicked can tell skip from ad.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_ad, "field 'mIvAd' and method 'onViewClicked'");
        target.mIvAd = Utils.castView(view, R.id.iv_ad, "field 'mIvAd'", ImageView.class);
        mIvAdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WelcomeActivity target = this.target;
        // The target is cleared first, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvJump = null;
        target.mIvAd = null;

        // The listeners are removed because they still hold the activity after its fields are
        // nulled.
        mTvJumpView.setOnClickListener(null);
        mTvJumpView = null;
        mIvAdView.setOnClickListener(null);
        mIvAdView = null;
    }
}
