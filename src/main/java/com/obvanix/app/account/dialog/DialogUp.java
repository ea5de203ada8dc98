package com.obvanix.app.account.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.obvanix.app.account.R;

/**
 * Bottom sheet: a dialog as wide as the screen that slides up from the bottom and shows the view
 * given to setContentView; a tap outside closes it. The height follows the content unless one is
 * given.
 */
public class DialogUp extends AppCompatDialog {

    public DialogUp(Context context) {
        this(context, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /** height: the sheet's height in pixels. */
    public DialogUp(Context context, int height) {
        super(context, R.style.upgrade_dialog);
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.up_dialog);
        }
        setCanceledOnTouchOutside(true);
    }
}
