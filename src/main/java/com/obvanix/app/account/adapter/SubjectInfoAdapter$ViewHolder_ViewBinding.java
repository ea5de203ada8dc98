/*
 * Binds and later clears the one text view used by a SubjectInfoAdapter row. The constructor finds
 * R.id.tv_text inside the inflated row and stores it in the holder's mTvText, throwing if the view
 * is absent or is not a TextView.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class SubjectInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SubjectInfoAdapter.ViewHolder target;

    @UiThread
    public SubjectInfoAdapter$ViewHolder_ViewBinding(SubjectInfoAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SubjectInfoAdapter.ViewHolder target = this.target;
        // The binding drops its own target on the first unbind, so a second call has nothing to
        // clear and fails here instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvText = null;
    }
}
