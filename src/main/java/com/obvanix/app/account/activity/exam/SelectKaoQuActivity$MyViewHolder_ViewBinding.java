/*
 * Binds MyViewHolder's view: the constructor finds tv_name in the row view and stores it in
 * mTvName, and unbind clears it.
 */
package com.obvanix.app.account.activity.exam;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class SelectKaoQuActivity$MyViewHolder_ViewBinding implements Unbinder {
    private SelectKaoQuActivity.MyViewHolder target;

    @UiThread
    public SelectKaoQuActivity$MyViewHolder_ViewBinding(SelectKaoQuActivity.MyViewHolder target, View source) {
        this.target = target;

        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectKaoQuActivity.MyViewHolder target = this.target;
        // A second unbind throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvName = null;
    }
}
