/*
 * Binds DownManageAdapter.ViewHolder's six view fields and clears them again. The constructor
 * finds each view in the row by id and casts it to the field's type. unbind nulls those fields and
 * can run only once per binding.
 */
package com.obvanix.app.account.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class DownManageAdapter$ViewHolder_ViewBinding implements Unbinder {
    private DownManageAdapter.ViewHolder holder;

    @UiThread
    public DownManageAdapter$ViewHolder_ViewBinding(DownManageAdapter.ViewHolder target, View source) {
        this.holder = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type; the
        // quoted field name appears in that error message.
        target.tvCaption = Utils.findRequiredViewAsType(source, R.id.tv_caption, "field 'tvCaption'", TextView.class);
        target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.tvClick = Utils.findRequiredViewAsType(source, R.id.tv_click, "field 'tvClick'", TextView.class);
        target.framControl = Utils.findRequiredViewAsType(source, R.id.fram_control, "field 'framControl'", RelativeLayout.class);
        target.mIvCb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'mIvCb'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DownManageAdapter.ViewHolder target = this.holder;
        // A second unbind throws, because the first call already cleared holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // holder is cleared before the fields, which is how a repeated call is detected.
        this.holder = null;

        target.tvCaption = null;
        target.tvQuantity = null;
        target.progress = null;
        target.tvClick = null;
        target.framControl = null;
        target.mIvCb = null;
    }
}
