/*
 * Binds EvaluateRecyclerAdapter.ViewHolder's six view fields and clears them again. The
 * constructor finds each view in the item by id, casting it to the declared type, which includes
 * the custom CircleImageView for the avatar. unbind nulls every field and can run only once per
 * binding.
 */
package com.obvanix.app.account.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.CircleImageView;

public class EvaluateRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
    private EvaluateRecyclerAdapter.ViewHolder holder;

    @UiThread
    public EvaluateRecyclerAdapter$ViewHolder_ViewBinding(EvaluateRecyclerAdapter.ViewHolder target, View source) {
        this.holder = target;

        // findRequiredViewAsType throws if the id is absent or the view cannot be cast; the quoted
        // field name identifies the field in that message.
        target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.head_ratingbar, "field 'mRatingBar'", RatingBar.class);
        target.imHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'imHead'", CircleImageView.class);
        target.textName = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_name, "field 'textName'", TextView.class);
        target.textCName = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_course_name, "field 'textCName'", TextView.class);
        target.textTime = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_time, "field 'textTime'", TextView.class);
        target.textContent = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_content, "field 'textContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EvaluateRecyclerAdapter.ViewHolder target = this.holder;
        // Calling unbind a second time throws, because holder was already set to null by the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // holder is cleared before the fields are nulled, which is how a later call is detected.
        this.holder = null;

        target.mRatingBar = null;
        target.imHead = null;
        target.textName = null;
        target.textCName = null;
        target.textTime = null;
        target.textContent = null;
    }
}
