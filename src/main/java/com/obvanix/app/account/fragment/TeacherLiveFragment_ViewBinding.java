/*
 * Fills the fragment's four view fields from the inflated layout and clears them on unbind. Each
 * lookup is by id and checks the view's type. The constructor runs through ButterKnife.bind in
 * onCreateView, which stores the returned unbinder.
 */
package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.scwang.smartrefresh.layout.BetterRefreshLayout;

public class TeacherLiveFragment_ViewBinding implements Unbinder {
    private TeacherLiveFragment target;

    @UiThread
    public TeacherLiveFragment_ViewBinding(TeacherLiveFragment target, View source) {
        this.target = target;

        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecycler'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", BetterRefreshLayout.class);
        target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.ll_headLayout, "field 'mHeadLayout'", LinearLayout.class);
        // This id matches the field annotation in the fragment.
        target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TeacherLiveFragment target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields lets the fragment's null checks, such as the one on mRecycler in
        // getList, detect views that are no longer bound.
        target.mRecycler = null;
        target.refreshLayout = null;
        target.mHeadLayout = null;
        target.mEmptyLoading = null;
    }
}
