/*
 * Shows a full-screen lottery dialog in one of two states, chosen by setTag: a drawing state with
 * animated dots, or a result state that lists the winners. The result state also tells the
 * logged-in user whether their nickname is among the winners. The constructor inflates the layout
 * and binds the three text views, so setTag may only be called after construction.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.util.Arrays;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.view.JumpingBeans;

public class LotteryDialog extends Dialog {

    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_tag)
    TextView mTvTag;

    public LotteryDialog(Context context) {
        super(context, R.style.upgrade_dialog);
        // It must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_lottery);
        setCanceledOnTouchOutside(true);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // window content.
        ButterKnife.bind(this);
        // Lets a long winner list scroll inside its own text view.
        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * A type other than 1 or 2 leaves every view unchanged. For type 2, content must be non-null.
     */
    public void setTag(byte type, String content) {
        switch (type) {
            case 1:
                mTvName.setText("正在抽奖");
                mTvTag.setText("抽奖中");
                mTvContent.setVisibility(View.GONE);
                JumpingBeans.with(mTvTag)
                        .appendJumpingDots()
                        .build();
                break;
            case 2:
                // Each winner is one "\r\n"-separated line, and each line is compared whole and
                // exactly. For "Ann\r\nBo\r\n", split gives ["Ann", "Bo"], so only "Ann" or "Bo"
                // counts as a win.
                if (Arrays.asList(content.split("\r\n")).contains(BaseApplication.getLoginInfo().nickname)) {
                    mTvName.setText("恭喜您中奖了!");
                } else {
                    mTvName.setText("很遗憾您没有中奖~");
                }

                // One trailing line break is removed before display, so the list does not end on a
                // blank line. For example, "Ann\r\nBo\r\n" becomes "Ann\r\nBo".
                String endStr = "\r\n";
                if (content.endsWith(endStr))
                    content = content.substring(0, content.length() - endStr.length());

                mTvTag.setText("中奖名单");
                mTvContent.setText(content);
                mTvContent.setVisibility(View.VISIBLE);
                break;

        }
    }

}
