/*
 * Binds the outline list row's name TextView into its view holder by looking up tv_subject_text
 * under the row view, and clears that reference again on unbind.
 */
package com.obvanix.app.account.activity.studyplan;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class OutLinePop$MyAdapter$ViewHolder_ViewBinding implements Unbinder {

    private OutLinePop.MyAdapter.ViewHolder target;

    @UiThread
    public OutLinePop$MyAdapter$ViewHolder_ViewBinding(OutLinePop.MyAdapter.ViewHolder target, View source) {
        this.target = target;

        target.textName = Utils.findRequiredViewAsType(source, R.id.tv_subject_text, "field 'textName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OutLinePop.MyAdapter.ViewHolder target = this.target;
        // A second unbind call finds target already null and throws, so the holder is released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textName = null;
    }
}
