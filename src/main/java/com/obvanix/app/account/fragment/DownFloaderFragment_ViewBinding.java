/*
 * Binds the list view and the loading/empty view of DownFloaderFragment by id, failing if either
 * is missing, and clears both on unbind. ButterKnife.bind in onCreateView finds this class by the
 * fragment's class name.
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

public class DownFloaderFragment_ViewBinding implements Unbinder {
    private DownFloaderFragment target;

    @UiThread
    public DownFloaderFragment_ViewBinding(DownFloaderFragment target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.recylerview, "field 'listView'", ListView.class);
        target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DownFloaderFragment target = this.target;
        // A second unbind throws because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.mEmptyLoading = null;
    }
}
