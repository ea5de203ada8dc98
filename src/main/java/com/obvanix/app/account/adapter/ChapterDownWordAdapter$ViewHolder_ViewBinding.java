/*
 * Binds the nine view fields of a ChapterDownWordAdapter.ViewHolder to views found by id in a
 * row's layout, and clears them again. The constructor fills every field in one pass. Butter Knife
 * throws if any id is missing or has the wrong type. unbind nulls the fields and may run only once
 * per binding.
 */
package com.obvanix.app.account.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class ChapterDownWordAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ChapterDownWordAdapter.ViewHolder target;

    /**
     * The description string passed with each lookup names the field, so the thrown error for a
     * missing or mistyped view says which field failed.
     */
    @UiThread
    public ChapterDownWordAdapter$ViewHolder_ViewBinding(ChapterDownWordAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mViewTop = Utils.findRequiredView(source, R.id.top_line, "field 'mViewTop'");
        target.arrowImg = Utils.findRequiredViewAsType(source, R.id.arrow_img, "field 'arrowImg'", ImageView.class);
        target.imLine1 = Utils.findRequiredView(source, R.id.line1, "field 'imLine1'");
        target.imLine2 = Utils.findRequiredView(source, R.id.line2, "field 'imLine2'");
        target.nodeContainer = Utils.findRequiredViewAsType(source, R.id.node_container, "field 'nodeContainer'", LinearLayout.class);
        target.tvChapterName = Utils.findRequiredViewAsType(source, R.id.tv_chapter_name, "field 'tvChapterName'", TextView.class);
        target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
        target.bntStatus = Utils.findRequiredViewAsType(source, R.id.bnt_status, "field 'bntStatus'", Button.class);
        target.mTvSHowPpt = Utils.findRequiredViewAsType(source, R.id.tv_showppt, "field 'mTvSHowPpt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChapterDownWordAdapter.ViewHolder target = this.target;
        // Clearing target before nulling the fields makes a second unbind throw instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewTop = null;
        target.arrowImg = null;
        target.imLine1 = null;
        target.imLine2 = null;
        target.nodeContainer = null;
        target.tvChapterName = null;
        target.tvQuantity = null;
        target.bntStatus = null;
        target.mTvSHowPpt = null;
    }
}
