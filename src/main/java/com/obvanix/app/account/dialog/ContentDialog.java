package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.obvanix.app.account.R;

/**
 * Plain centred dialog without a title that shows whatever view the caller sets (the comment
 * form).
 */
public class ContentDialog extends Dialog {

    public ContentDialog(Context context) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }
}
