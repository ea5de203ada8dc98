/*
 * Title-less tip dialog with one message line that ignores outside touches; the one-argument
 * constructor uses the upgrade_dialog theme, and setTextTip does nothing if tv_tip_msg was not
 * found.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.obvanix.app.account.R;

public class BetterDialog extends Dialog {

    private TextView mTextView;
    
    public BetterDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    public BetterDialog(Context context) {
        super(context, R.style.upgrade_dialog);
        initView();
    }

    public void setTextTip(String str) {
    		if (mTextView != null){
    			mTextView.setText(str);
    		}
    }
    
	private void initView() {
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_tip_msg);

		setCanceledOnTouchOutside(false);

		mTextView = (TextView) findViewById(R.id.tv_tip_msg);
	}
}
