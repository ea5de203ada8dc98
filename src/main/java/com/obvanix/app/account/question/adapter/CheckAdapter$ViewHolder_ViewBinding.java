/*
 * Fills the three view fields of a CheckAdapter row holder from that row's view, and clears them
 * again in unbind. Lookups fail with a named error when an id is missing or has the wrong type.
 */
package com.obvanix.app.account.question.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.question.view.CheckButton;
import com.obvanix.app.account.question.view.ImageTextView;

public class CheckAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CheckAdapter.ViewHolder target;

    @UiThread
    public CheckAdapter$ViewHolder_ViewBinding(CheckAdapter.ViewHolder target, View source) {
        // The holder is kept so unbind can find the fields to clear; it is set back to null there.
        this.target = target;

        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.adapter_check_tv_content, "field 'mTvContent'", ImageTextView.class);
        target.mBtnCheck = Utils.findRequiredViewAsType(source, R.id.adapter_check_btn_check, "field 'mBtnCheck'", CheckButton.class);
        target.mllContent = Utils.findRequiredViewAsType(source, R.id.adapter_check_layout, "field 'mllContent'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckAdapter.ViewHolder target = this.target;
        // A second unbind throws, because target was already set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvContent = null;
        target.mBtnCheck = null;
        target.mllContent = null;
    }
}
