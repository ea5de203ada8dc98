/*
 * Binds the six fields of PdfWillDownAdapter.ViewHolder to the views of one row layout.
 * ButterKnife.bind in the holder's constructor finds this class by the holder's binary name and
 * calls this constructor. Every lookup is required, so a row layout that lacks one of the ids, or
 * gives it another view type, throws during binding. unbind nulls the fields and throws if called
 * twice. No listeners are set here; the adapter attaches the status button's click handler itself.
 */
package com.obvanix.app.account.download;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorButton;

public class PdfWillDownAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PdfWillDownAdapter.ViewHolder target;

    @UiThread
    public PdfWillDownAdapter$ViewHolder_ViewBinding(PdfWillDownAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvChapterName = Utils.findRequiredViewAsType(source, R.id.tv_chapter_name, "field 'tvChapterName'", TextView.class);
        target.tvValue1 = Utils.findRequiredViewAsType(source, R.id.tvValue1, "field 'tvValue1'", TextView.class);
        target.tvValue2 = Utils.findRequiredViewAsType(source, R.id.tvValue2, "field 'tvValue2'", TextView.class);
        target.tvValue3 = Utils.findRequiredViewAsType(source, R.id.tvValue3, "field 'tvValue3'", TextView.class);
        target.bntStatus = Utils.findRequiredViewAsType(source, R.id.bnt_status, "field 'bntStatus'", ColorButton.class);
        // mTvText is bound to vip_class_view_position, and the adapter writes the zero-padded
        // downSize into it.
        target.mTvText = Utils.findRequiredViewAsType(source, R.id.vip_class_view_position, "field 'mTvText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PdfWillDownAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvChapterName = null;
        target.tvValue1 = null;
        target.tvValue2 = null;
        target.tvValue3 = null;
        target.bntStatus = null;
        target.mTvText = null;
    }
}
