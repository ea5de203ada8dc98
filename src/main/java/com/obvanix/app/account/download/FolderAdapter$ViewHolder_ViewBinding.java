/*
 * Looks up the twelve views of one folder row by resource id and stores them in the matching
 * `FolderAdapter.ViewHolder` fields, then clears them again on `unbind`. The constructor does all
 * the binding in one pass, and `unbind` may run only once for each binding.
 */
package com.obvanix.app.account.download;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class FolderAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Kept so `unbind` can reach the holder; setting it to null in `unbind` is also what marks the
     * binding as already cleared.
     */
    private FolderAdapter.ViewHolder target;

    @UiThread
    public FolderAdapter$ViewHolder_ViewBinding(FolderAdapter.ViewHolder target, View source) {
        this.target = target;

        // `findRequiredViewAsType` fails when the id is missing or the view has another type, and
        // the quoted text names the field in that error, so each string must stay in step with its
        // field.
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
        target.mIvCb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'mIvCb'", ImageView.class);
        // The divider is bound as a plain `View`, so unlike the other lookups no type check or
        // cast is made.
        target.diviView = Utils.findRequiredView(source, R.id.divi_view, "field 'diviView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FolderAdapter.ViewHolder target = this.target;
        // A second `unbind` call lands here, because the first one nulled `target`.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so even a partly finished unbind
        // counts as cleared.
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
        target.mIvCb = null;
        target.diviView = null;
    }
}
