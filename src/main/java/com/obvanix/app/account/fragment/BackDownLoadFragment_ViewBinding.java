/*
 * ButterKnife view binding for BackDownLoadFragment. It looks up the list and loading views by id
 * in the inflated layout and writes them into the fragment's fields. unbind clears both fields and
 * the target.
 */
package com.obvanix.app.account.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;

public class BackDownLoadFragment_ViewBinding implements Unbinder {
    private BackDownLoadFragment target;

    @UiThread
    public BackDownLoadFragment_ViewBinding(BackDownLoadFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted field name is used in that error.
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.lv_chapter, "field 'mRecycler'", ListView.class);
        target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.empty_loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BackDownLoadFragment target = this.target;
        // A second unbind call fails here, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecycler = null;
        target.mEmptyLoading = null;
    }
}
