package com.obvanix.app.account.dialog;

import android.content.Context;

/**
 * {@link BetterDialog} (spinner and a line of text) shown with its text in one call.
 */
public class LoadingDialog extends BetterDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public void showLoading(String text) {
        setTextTip(text);
        show();
    }
}
