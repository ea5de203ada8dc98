/*
 * Connects the views of a DownWordFloaderFragment layout to that fragment's fields, and clears
 * them again. The constructor looks up each of the seven views in the given root by id and stores
 * it on the target. unbind nulls the same seven fields and works only once, because a second call
 * finds target already null and throws.
 */
package com.obvanix.app.account.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;

public class DownWordFloaderFragment_ViewBinding implements Unbinder {
    private DownWordFloaderFragment target;

    @UiThread
    public DownWordFloaderFragment_ViewBinding(DownWordFloaderFragment target, View source) {
        this.target = target;

        // Each lookup fails at bind time if the id is missing from source or the view is not of
        // the requested class, so a layout change shows up here rather than as a null field later.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
        target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.load_empty, "field 'mEmptyLoading'", LoadingEmptyView.class);
        target.mBtnAll = Utils.findRequiredViewAsType(source, R.id.btn_all_select, "field 'mBtnAll'", Button.class);
        target.mBtnDel = Utils.findRequiredViewAsType(source, R.id.btn_all_del, "field 'mBtnDel'", Button.class);
        target.mLinearControl = Utils.findRequiredViewAsType(source, R.id.lin_control, "field 'mLinearControl'", LinearLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
        target.mTvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvSize'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DownWordFloaderFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means any later unbind call hits the already-cleared
        // check above.
        this.target = null;

        target.listView = null;
        target.mEmptyLoading = null;
        target.mBtnAll = null;
        target.mBtnDel = null;
        target.mLinearControl = null;
        target.mProgressBar = null;
        target.mTvSize = null;
    }
}
