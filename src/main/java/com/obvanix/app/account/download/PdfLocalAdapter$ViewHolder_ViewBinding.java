/*
 * Fills the eight view fields of a PdfLocalAdapter row holder from that row's view, and sets them
 * back to null on unbind. ButterKnife.bind(this, view) in the holder's constructor finds this
 * class from the holder's name and passes the row view as the search root. Lookups therefore
 * search only inside one row, never across the whole list.
 */
package com.obvanix.app.account.download;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class PdfLocalAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PdfLocalAdapter.ViewHolder target;

    @UiThread
    public PdfLocalAdapter$ViewHolder_ViewBinding(PdfLocalAdapter.ViewHolder target, View source) {
        this.target = target;

        // These ids must exist in item_local_down, the layout that PdfLocalAdapter.getResId
        // returns; a missing id or a wrong view class fails when the row holder is created.
        target.tvCaption = Utils.findRequiredViewAsType(source, R.id.tv_caption, "field 'tvCaption'", TextView.class);
        target.tvValue1 = Utils.findRequiredViewAsType(source, R.id.tvValue1, "field 'tvValue1'", TextView.class);
        target.tvValue2 = Utils.findRequiredViewAsType(source, R.id.tvValue2, "field 'tvValue2'", TextView.class);
        target.tvValue3 = Utils.findRequiredViewAsType(source, R.id.tvValue3, "field 'tvValue3'", TextView.class);
        target.tvValue4 = Utils.findRequiredViewAsType(source, R.id.tvValue4, "field 'tvValue4'", TextView.class);
        target.bntClick = Utils.findRequiredViewAsType(source, R.id.bnt_click, "field 'bntClick'", ImageView.class);
        target.framControl = Utils.findRequiredViewAsType(source, R.id.fram_control, "field 'framControl'", LinearLayout.class);
        target.mIvCb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'mIvCb'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PdfLocalAdapter.ViewHolder target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCaption = null;
        target.tvValue1 = null;
        target.tvValue2 = null;
        target.tvValue3 = null;
        target.tvValue4 = null;
        target.bntClick = null;
        target.framControl = null;
        target.mIvCb = null;
    }
}
