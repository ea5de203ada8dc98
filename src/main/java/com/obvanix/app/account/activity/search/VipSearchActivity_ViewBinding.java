/*
 * Connects VipSearchActivity's fields and its cancel handler to views found under a root view, and
 * undoes this in unbind. The single-argument constructor uses the activity's window decor view as
 * the root.
 */
package com.obvanix.app.account.activity.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;

public class VipSearchActivity_ViewBinding implements Unbinder {
    private VipSearchActivity target;

    private View viewSearchTvCancle;

    @UiThread
    public VipSearchActivity_ViewBinding(VipSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VipSearchActivity_ViewBinding(final VipSearchActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another class. The
        // quoted text names the field in that error.
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.searchResultList = Utils.findRequiredViewAsType(source, R.id.search_result_list, "field 'searchResultList'", ListView.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingEmptyView.class);

        viewSearchTvCancle = Utils.findRequiredView(source, R.id.search_tv_cancle, "method 'onViewClicked'");
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession before
        // it calls onViewClicked.
        viewSearchTvCancle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VipSearchActivity target = this.target;
        // A second unbind throws because target is already null. Setting target to null first
        // marks this binding as released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSearch = null;
        target.searchResultList = null;
        target.loading = null;

        viewSearchTvCancle.setOnClickListener(null);
        viewSearchTvCancle = null;

    }

}
