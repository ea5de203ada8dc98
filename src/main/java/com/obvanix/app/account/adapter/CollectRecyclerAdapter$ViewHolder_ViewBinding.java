/*
 * Binds the seven views of one collection-list row to the fields of
 * CollectRecyclerAdapter.ViewHolder, looking each one up by id in the row view, and sets those
 * fields back to null on unbind. The constructor fills the fields. unbind may then run once, and a
 * second call throws IllegalStateException.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class CollectRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CollectRecyclerAdapter.ViewHolder target;

    @UiThread
    public CollectRecyclerAdapter$ViewHolder_ViewBinding(CollectRecyclerAdapter.ViewHolder target,
            View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the row layout or the view is not of the
        // given class, and the quoted field name appears in that error message.
        target.tvChapterName = Utils.findRequiredViewAsType(source, R.id.tv_chapter_name, "field 'tvChapterName'", TextView.class);
        target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
        target.tvQuantityIcon = Utils.findRequiredViewAsType(source, R.id.tv_quantity_icon, "field 'tvQuantityIcon'", TextView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mContent'", RelativeLayout.class);
        target.mIvSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'mIvSelect'", ImageView.class);
        target.mTvTagTime = Utils.findRequiredViewAsType(source, R.id.tv_tag_time, "field 'mTvTagTime'", TextView.class);
        // mTvTag is bound to the tv_histroy_time view, not to tv_tag_time, and the adapter uses it
        // for the month header.
        target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_histroy_time, "field 'mTvTag'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CollectRecyclerAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any repeated unbind fail the null check above
        // instead of silently doing nothing.
        this.target = null;

        target.tvChapterName = null;
        target.tvQuantity = null;
        target.tvQuantityIcon = null;
        target.mContent = null;
        target.mIvSelect = null;
        target.mTvTagTime = null;
        target.mTvTag = null;
    }
}
