/*
 * Binds the ten row views of a folder list item to the fields of a FloaderAdapter.ViewHolder and
 * clears them again on unbind. ButterKnife.bind on the holder finds this class by the holder's
 * binary name plus "_ViewBinding", so the class name must match the inner class exactly. The
 * constructor has to run on the UI thread before bindData reads any field, and unbind may be
 * called only once.
 */
package com.obvanix.app.account.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class FloaderAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FloaderAdapter.ViewHolder target;

    @UiThread
    public FloaderAdapter$ViewHolder_ViewBinding(FloaderAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup finds the view by id under source and casts it to the given type.
        // ButterKnife fails with the quoted field description if the id is missing or the type
        // differs, so every id here must exist in the row layout.
        target.mLinear = Utils.findRequiredViewAsType(source, R.id.fram_control, "field 'mLinear'", LinearLayout.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.live_name, "field 'mTvName'", TextView.class);
        target.mTvSize = Utils.findRequiredViewAsType(source, R.id.live_size, "field 'mTvSize'", TextView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.live_progress, "field 'mProgress'", ProgressBar.class);
        target.mTvStateName = Utils.findRequiredViewAsType(source, R.id.live_state, "field 'mTvStateName'", TextView.class);
        target.mIvFloder = Utils.findRequiredViewAsType(source, R.id.iv_floder, "field 'mIvFloder'", ImageView.class);
        target.mIvDownloading = Utils.findRequiredViewAsType(source, R.id.iv_downing, "field 'mIvDownloading'", ImageView.class);
        target.llDownType = Utils.findRequiredViewAsType(source, R.id.ll_down_type, "field 'llDownType'", LinearLayout.class);
        target.mIvcourseType = Utils.findRequiredViewAsType(source, R.id.course_type_bg, "field 'mIvcourseType'", ImageView.class);
        target.mTvTypeName = Utils.findRequiredViewAsType(source, R.id.course_type_name, "field 'mTvTypeName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FloaderAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLinear = null;
        target.mTvName = null;
        target.mTvSize = null;
        target.mProgress = null;
        target.mTvStateName = null;
        target.mIvFloder = null;
        target.mIvDownloading = null;
        target.llDownType = null;
        target.mIvcourseType = null;
        target.mTvTypeName = null;
    }
}
