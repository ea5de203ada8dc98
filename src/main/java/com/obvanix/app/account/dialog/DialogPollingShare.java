/*
 * Shows a full-screen prompt urging the user to share to more groups. Two phrases are colored with
 * the polling_red string, the share button runs the caller's listener and the cancel button hides
 * the dialog. Because cancel only hides the window, the same instance can be shown again.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.obvanix.app.account.R;

public class DialogPollingShare extends Dialog{
    private Context mContext;
    private TextView mTitle,mShare,mCancle;
    private View.OnClickListener mShareListener ;
    public DialogPollingShare(Context context, View.OnClickListener shareListener) {
        super(context, R.style.upgrade_dialog);
        this.mShareListener = shareListener;
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 消除标题
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_polling_share);
        initView();
        setCanceledOnTouchOutside(true);
        show();
    }
    private void initView(){
        mTitle = (TextView) findViewById(R.id.polling_share_txt);
        mShare = (TextView) findViewById(R.id.polling_share_share);
        mCancle = (TextView) findViewById(R.id.polling_share_cancle);
        String colorNum = mContext.getResources().getString(R.string.polling_red);
        String colorTxt = mContext.getResources().getString(R.string.polling_red);
        // Html.fromHtml turns the font tags into colored spans; colorNum tints the digit 3 and
        // colorTxt the phrase, and both come from polling_red.
        mTitle.setText(Html.fromHtml("分享到<font color='"+colorNum+"'>3</font>个群，<font color='"+colorTxt+"'>拼课成功率会大幅度提高</font>，建议继续分享哦~"));
        mShare.setOnClickListener(mShareListener);
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide() keeps the dialog attached, unlike dismiss(), so a later show() reuses it.
                DialogPollingShare.this.hide();
            }
        });
    }


}
