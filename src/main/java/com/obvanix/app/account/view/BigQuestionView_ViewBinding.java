/*
 * Binds a BigQuestionView's title icon, title and start button by id under a source view, which
 * defaults to the target itself, and clears those fields again in unbind.
 */
package com.obvanix.app.account.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class BigQuestionView_ViewBinding implements Unbinder {
    private BigQuestionView target;

    @UiThread
    public BigQuestionView_ViewBinding(BigQuestionView target) {
        this(target, target);
    }

    @UiThread
    public BigQuestionView_ViewBinding(BigQuestionView target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, when the id is missing under source or the
        // view has another type.
        target.mTvTitleIcon = Utils.findRequiredViewAsType(source, R.id.fragment_question_title_icon, "field 'mTvTitleIcon'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.fragment_question_title, "field 'mTvTitle'", TextView.class);
        target.mBtnStart = Utils.findRequiredViewAsType(source, R.id.adapter_check_btn_start, "field 'mBtnStart'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BigQuestionView target = this.target;
        // unbind may run only once; the target field is cleared first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitleIcon = null;
        target.mTvTitle = null;
        target.mBtnStart = null;
    }
}
