/*
 * Assigns BuySuccessActivity's amount TextView and its container LinearLayout from the layout, and
 * nulls both on unbind. When no root is given, the window's decor view is used as the root.
 */
package com.obvanix.app.account.activity.vip;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class BuySuccessActivity_ViewBinding implements Unbinder {

    private BuySuccessActivity target;

    @UiThread
    public BuySuccessActivity_ViewBinding(BuySuccessActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BuySuccessActivity_ViewBinding(BuySuccessActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so the
        // layout and the field types must stay in step.
        target.tvAtm = Utils.findRequiredViewAsType(source, R.id.tv_atm, "field 'tvAtm'", TextView.class);
        target.layoutAtm = Utils.findRequiredViewAsType(source, R.id.layout_atm, "field 'layoutAtm'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BuySuccessActivity target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAtm = null;
        target.layoutAtm = null;
    }
}
