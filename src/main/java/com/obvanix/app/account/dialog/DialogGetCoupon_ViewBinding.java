/*
 * Binds DialogGetCoupon's message TextView by finding dialog_tv_content under the dialog's decor
 * view, and unbind sets it back to null. Calling unbind a second time throws
 * IllegalStateException, because target is cleared on the first call.
 */
package com.obvanix.app.account.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

/**
 * 优惠券领取
 */

public class DialogGetCoupon_ViewBinding implements Unbinder {
    private DialogGetCoupon target;

    @UiThread
    public DialogGetCoupon_ViewBinding(DialogGetCoupon target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DialogGetCoupon_ViewBinding(DialogGetCoupon target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is not present, and the description string
        // names the field in that failure.
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.dialog_tv_content, "field 'mTvContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogGetCoupon target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvContent = null;
    }
}
