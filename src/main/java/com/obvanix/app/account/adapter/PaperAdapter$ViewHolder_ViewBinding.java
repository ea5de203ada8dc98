/*
 * Looks up the six views of a paper list row by resource id, stores them in the holder's fields,
 * and nulls them again on unbind. A missing id or wrong view class makes construction throw, and a
 * second unbind throws because the stored holder is already gone.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class PaperAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null until the first unbind; null afterwards signals that the fields were already
     * cleared.
     */
    private PaperAdapter.ViewHolder target;

    @UiThread
    public PaperAdapter$ViewHolder_ViewBinding(PaperAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvNandu = Utils.findRequiredViewAsType(source, R.id.tv_nandu, "field 'tvNandu'", TextView.class);
        target.btnState = Utils.findRequiredViewAsType(source, R.id.btn_state, "field 'btnState'", Button.class);
        // The row container is looked up as a RelativeLayout, matching the type the holder
        // declares.
        target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PaperAdapter.ViewHolder target = this.target;
        // A repeat unbind fails here before touching any fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvNum = null;
        target.tvTime = null;
        target.tvNandu = null;
        target.btnState = null;
        target.llItem = null;
    }
}
