/*
 * Looks up the four views TeacherLiveNightFragment binds with @BindView and assigns them to its
 * fields; unbind nulls those fields again. Each lookup uses ButterKnife's required lookup, so a
 * missing id or a view of another type fails at bind time instead of leaving a null field.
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
import com.obvanix.app.account.view.LoadingEmptyNightView;
import com.scwang.smartrefresh.layout.BetterRefreshLayout;

public class TeacherLiveNightFragment_ViewBinding implements Unbinder {
    private TeacherLiveNightFragment target;

    @UiThread
    public TeacherLiveNightFragment_ViewBinding(TeacherLiveNightFragment target, View source) {
        this.target = target;

        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", BetterRefreshLayout.class);
        target.mHeadLayout =Utils.findRequiredViewAsType(source, R.id.ll_headLayout, "field 'mHeadLayout'",LinearLayout.class);
        // This id must match the id used in @BindView on mEmptyLoading.
        target.mEmptyLoading=Utils.findRequiredViewAsType(source,R.id.loading, "field 'mEmptyLoading'",LoadingEmptyNightView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TeacherLiveNightFragment target = this.target;
        // A second unbind is rejected, so each binding can be cleared exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped first so this binding no longer keeps the fragment
        // alive.
        this.target = null;
        target.mRecycler = null;
        target.refreshLayout = null;
        target.mHeadLayout=null;
        target.mEmptyLoading=null;
    }
}
