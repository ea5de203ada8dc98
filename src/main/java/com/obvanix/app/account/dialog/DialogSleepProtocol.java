/*
 * Shows a full-screen dialog for a course's sleep agreement that cannot be cancelled. Tapping the
 * agreement image flips bReaded, swaps its picture and stores the flag in MySharedPreferences
 * under course_id followed by "_protocal", so the choice is kept per course. The positive button
 * opens the service description page in WebViewActivity and then closes the dialog; the negative
 * button only closes it.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.util.MySharedPreferences;

public class DialogSleepProtocol extends Dialog implements View.OnClickListener
{
    TextView tvNegative;
    TextView tvPositive;
    Context context;
    /**
     * Starts false in every new instance; the value stored in the preferences is not loaded back
     * here.
     */
    private boolean bReaded;
    private ImageView ivProtocal;
    private String course_id;

    public DialogSleepProtocol(Context context,String course_id)
    {
        super(context, R.style.upgrade_dialog);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_sleep_protocol);
        this.course_id=course_id;
        findView();
        show();
    }

    private void findView()
    {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tvNegative = (TextView) this
                .findViewById(R.id.tv_negative);
        TextView tvMessage = (TextView) this.findViewById(R.id.tv_message);
        tvPositive = (TextView) this
                .findViewById(R.id.tv_positive);
        ivProtocal=this.findViewById(R.id.iv_protocal);
        // The image therefore always opens unselected, whatever was saved earlier.
        ivProtocal.setImageResource(bReaded?R.drawable.service_matrix_select:R.drawable.matrix_normal);
        ivProtocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bReaded=!bReaded;
                ivProtocal.setImageResource(bReaded?R.drawable.service_matrix_select:R.drawable.matrix_normal);
                // Each tap writes the new flag at once; for example a course_id of "42" is stored
                // under the key "42_protocal".
                MySharedPreferences.getInstance().putBoolean(course_id+"_protocal",bReaded);
            }
        });
        tvPositive.setOnClickListener(this);
        tvNegative.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_negative:
                dismiss();
                break;
            // Opening the page does not depend on bReaded, and the dialog closes after the
            // activity is started.
            case R.id.tv_positive:
                Bundle extras=new Bundle();
                extras.putString("url","http://m.edu-portal.example/html/sleep-service-description.html");
                extras.putBoolean("isVip",true);
                Intent intent=new Intent(context, WebViewActivity.class);
                intent.putExtras(extras);
                context.startActivity(intent);
                dismiss();
        }
    }
}
