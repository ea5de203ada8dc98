/*
 * Binds TodayLearnFragment's five TextViews and attaches click listeners for its study history and
 * study report buttons. Both listeners call the fragment's single onClick, which tells the buttons
 * apart by view id. Unbind clears the fields and listeners so the views stop referring to the
 * fragment.
 */
package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class TodayLearnFragment_ViewBinding implements Unbinder {
    private TodayLearnFragment target;

    /**
     * Kept so unbind can remove the listeners from these buttons.
     */
    private View viewBtnStudyhistory;
    private View viewBtnStudyreport;

    @UiThread
    public TodayLearnFragment_ViewBinding(final TodayLearnFragment target, View source) {
        this.target = target;

        target.mTvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_totaltime, "field 'mTvTotalTime'", TextView.class);
        target.mTvZBnum = Utils.findRequiredViewAsType(source, R.id.tv_zbnum, "field 'mTvZBnum'", TextView.class);
        target.mTvJPKnum = Utils.findRequiredViewAsType(source, R.id.tv_jpknum, "field 'mTvJPKnum'", TextView.class);
        target.mTvZTnum = Utils.findRequiredViewAsType(source, R.id.tv_ztnum, "field 'mTvZTnum'", TextView.class);
        target.mTvVipnum = Utils.findRequiredViewAsType(source, R.id.tv_vipnum, "field 'mTvVipnum'", TextView.class);
        // Required lookup: a missing button fails at bind time instead of silently losing the
        // handler.
        viewBtnStudyhistory = Utils.findRequiredView(source, R.id.btn_studyhistory, "method 'onClick'");
        // DebouncingOnClickListener filters rapid repeat clicks, so a double tap starts one
        // activity.
        viewBtnStudyhistory.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        viewBtnStudyreport = Utils.findRequiredView(source, R.id.btn_studyreport, "method 'onClick'");
        viewBtnStudyreport.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TodayLearnFragment target = this.target;
        // A second unbind is rejected, so each binding can be cleared exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTotalTime = null;
        target.mTvZBnum = null;
        target.mTvJPKnum = null;
        target.mTvZTnum = null;
        target.mTvVipnum = null;

        // Removing the listener matters because the listener holds a reference to the fragment.
        viewBtnStudyhistory.setOnClickListener(null);
        viewBtnStudyhistory = null;
        viewBtnStudyreport.setOnClickListener(null);
        viewBtnStudyreport = null;
    }
}
