/*
 * Connects the views of the DownWordManageFragment layout to that fragment's fields, and clears
 * them again. The constructor looks up the seven views in the given root by id, with the ListView
 * stored as mRecycler. unbind nulls the same seven fields and works only once, because a second
 * call finds target already null and throws.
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

public class DownWordManageFragment_ViewBinding implements Unbinder {
    private DownWordManageFragment target;

    @UiThread
    public DownWordManageFragment_ViewBinding(DownWordManageFragment target, View source) {
        this.target = target;

        // Each lookup fails at bind time if the id is missing from source or the view is not of
        // the requested class, so a layout change shows up here rather than as a null field later.
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mRecycler'", ListView.class);
        target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.load_empty, "field 'mEmptyLoading'", LoadingEmptyView.class);
        target.mTvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvSize'", TextView.class);
        target.mBtnAll = Utils.findRequiredViewAsType(source, R.id.btn_all_select, "field 'mBtnAll'", Button.class);
        target.mBtnDel = Utils.findRequiredViewAsType(source, R.id.btn_all_del, "field 'mBtnDel'", Button.class);
        target.mLinearControl = Utils.findRequiredViewAsType(source, R.id.lin_control, "field 'mLinearControl'", LinearLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DownWordManageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means any later unbind call hits the already-cleared
        // check above.
        this.target = null;

        target.mRecycler = null;
        target.mEmptyLoading = null;
        target.mTvSize = null;
        target.mBtnAll = null;
        target.mBtnDel = null;
        target.mLinearControl = null;
        target.mProgressBar = null;
    }
}
