/*
 * Binds the two image views of a DialogRewardCome into its ivCaiBg and ivCai fields, looking them
 * up in the dialog window's decor view or in a given root, and clears those fields again on
 * unbind.
 */
package com.obvanix.app.account.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class DialogRewardCome_ViewBinding implements Unbinder {
    private DialogRewardCome target;

    @UiThread
    public DialogRewardCome_ViewBinding(DialogRewardCome target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DialogRewardCome_ViewBinding(DialogRewardCome target, View source) {
        this.target = target;

        target.ivCaiBg = Utils.findRequiredViewAsType(source, R.id.iv_cai_bg, "field 'ivCaiBg'", ImageView.class);
        target.ivCai = Utils.findRequiredViewAsType(source, R.id.iv_cai, "field 'ivCai'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogRewardCome target = this.target;
        // A second unbind call fails here because the first one already cleared the target;
        // nulling the fields lets the dialog drop its view references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCaiBg = null;
        target.ivCai = null;
    }
}
