/*
 * Binds views from the supplied layout root into the fields of a VipCoursePageFragment and routes
 * clicks on three views to the fragment's onClick. The constructor does all lookups and listener
 * wiring at once, while unbind reverses it. The three clickable views are kept in fields so that
 * unbind can detach their listeners later.
 */
package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class VipCoursePageFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already released.
     */
    private VipCoursePageFragment target;

    /**
     * Held only so unbind can remove the click listener; this view is also stored in
     * target.mSearch.
     */
    private View view2131299911;

    /**
     * Click-only view with no matching fragment field; it is kept here solely for unbind.
     */
    private View view2131299914;

    private View view2131299913;

    @UiThread
    public VipCoursePageFragment_ViewBinding(final VipCoursePageFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with an exception naming the quoted field if the id is absent
        // or the view has another type, so a layout change surfaces at bind time.
        target.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.tv_msg_count, "field 'tvMsgCount'", TextView.class);
        target.courseViewPage = Utils.findRequiredViewAsType(source, R.id.view_page_vip, "field 'courseViewPage'", ViewPager.class);
        target.baseHead = Utils.findRequiredViewAsType(source, R.id.base_head, "field 'baseHead'", RelativeLayout.class);
        target.mTvVipTuijian = Utils.findRequiredViewAsType(source, R.id.tv_vip_tuijian, "field 'mTvVipTuijian'", TextView.class);
        target.mTvVipMine = Utils.findRequiredViewAsType(source, R.id.tv_vip_mine, "field 'mTvVipMine'", TextView.class);
        // One lookup serves both the mSearch field and the click binding, which is why the generic
        // view is cast separately on the next line.
        view = Utils.findRequiredView(source, R.id.img_right_active, "field 'mSearch' and method 'onClick'");
        target.mSearch = Utils.castView(view, R.id.img_right_active, "field 'mSearch'", ImageView.class);
        view2131299911 = view;
        // The debouncing listener drops clicks that follow too quickly, so a double tap reaches
        // target.onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_head_right_share, "method 'onClick'");
        view2131299914 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_right_msg, "method 'onClick'");
        view2131299913 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VipCoursePageFragment target = this.target;
        // A second unbind call throws instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMsgCount = null;
        target.courseViewPage = null;
        target.baseHead = null;
        target.mTvVipTuijian = null;
        target.mTvVipMine = null;
        target.mSearch = null;

        // Removing each listener drops the anonymous listener that captures the fragment, so the
        // views no longer hold it.
        view2131299911.setOnClickListener(null);
        view2131299911 = null;
        view2131299914.setOnClickListener(null);
        view2131299914 = null;
        view2131299913.setOnClickListener(null);
        view2131299913 = null;
    }
}
