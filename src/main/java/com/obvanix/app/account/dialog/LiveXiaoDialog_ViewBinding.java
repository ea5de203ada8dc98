/*
 * Connects LiveXiaoDialog's textName and buttonOk fields to views found by id in the source view,
 * failing when a view is missing or has the wrong type; unbind clears both fields.
 */
package com.obvanix.app.account.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class LiveXiaoDialog_ViewBinding implements Unbinder {
    private LiveXiaoDialog target;

    @UiThread
    public LiveXiaoDialog_ViewBinding(LiveXiaoDialog target) {
        // Uses the window decor view as the root, so content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LiveXiaoDialog_ViewBinding(LiveXiaoDialog target, View source) {
        this.target = target;

        target.textName = Utils.findRequiredViewAsType(source, R.id.dialog_xiao_tv_content, "field 'textName'", TextView.class);
        target.buttonOk = Utils.findRequiredViewAsType(source, R.id.btn_bottom_buy, "field 'buttonOk'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveXiaoDialog target = this.target;
        // Unbinding twice throws, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textName = null;
        target.buttonOk = null;
    }
}
