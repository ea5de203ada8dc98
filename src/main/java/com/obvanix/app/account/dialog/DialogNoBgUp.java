package com.obvanix.app.account.dialog;

import android.content.Context;
import android.view.WindowManager;

/**
 * {@link DialogUp} that leaves the screen behind it undimmed (the room's WeChat card, shown over
 * a playing video).
 */
public class DialogNoBgUp extends DialogUp {

    public DialogNoBgUp(Context context) {
        super(context);
        if (getWindow() != null) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}
