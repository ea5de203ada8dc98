/*
 * A ButterKnife binding for VipGatherActivity. It looks up four header views in the source view
 * and assigns them to the activity's fields. It also wires the left header view to onViewClicked
 * through a debouncing click listener. unbind reverses all of this.
 */
package com.obvanix.app.account.activity.vip;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class VipGatherActivity_ViewBinding implements Unbinder {
    private VipGatherActivity target;

    private View vipTvHeadLeftView;

    @UiThread
    public VipGatherActivity_ViewBinding(VipGatherActivity target) {
        // Without an explicit source, views are looked up from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VipGatherActivity_ViewBinding(final VipGatherActivity target, View source) {
        this.target = target;

        target.vipBaseLlMeng = Utils.findRequiredViewAsType(source, R.id.vip_base_ll_meng, "field 'vipBaseLlMeng'", LinearLayout.class);
        target.vipBaseTitle = Utils.findRequiredViewAsType(source, R.id.vip_base_title, "field 'vipBaseTitle'", TextView.class);
        target.vipTvHeadRight = Utils.findRequiredViewAsType(source, R.id.vip_tv_head_right, "field 'vipTvHeadRight'", TextView.class);
        target.vipBaseHead = Utils.findRequiredViewAsType(source, R.id.vip_base_head, "field 'vipBaseHead'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.vip_tv_head_left, "method 'onViewClicked'");
        vipTvHeadLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VipGatherActivity target = this.target;
        // A second unbind finds target already null and throws, so it must be called exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vipBaseLlMeng = null;
        target.vipBaseTitle = null;
        target.vipTvHeadRight = null;
        target.vipBaseHead = null;

        // Removes the click listener so the view no longer calls into the activity.
        vipTvHeadLeftView.setOnClickListener(null);
        vipTvHeadLeftView = null;
    }
}
