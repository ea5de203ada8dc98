/*
 * Shows a full-screen dialog with a title and the start and end dates of a sleep period. The times
 * arrive in seconds and are multiplied by 1000 for Date, then formatted as year, month and day
 * with Chinese unit labels. The agreement text opens the service description in WebViewActivity,
 * and the negative button closes the dialog. Unlike the dialogs that request a sleep, this one
 * does not change whether it can be cancelled.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.WebViewActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DialogSleepingCenter extends Dialog implements View.OnClickListener
{
    TextView tvNegative;
    Context context;
    private String title;
    /**
     * Seconds since the epoch, as the multiplication in findView shows; the same holds for
     * sleep_end_time.
     */
    private long sleep_begin_time;
    private long sleep_end_time;

    /**
     * This constructor leaves title null and both times at 0.
     */
    public DialogSleepingCenter(Context context)
    {
        super(context, R.style.upgrade_dialog);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_sleeping);
        findView();
        show();
    }

    public DialogSleepingCenter(Context context, String title, long begintime,long endtime)
    {
        super(context, R.style.upgrade_dialog);
        this.context = context;
        this.title = title;
        this.sleep_begin_time = begintime;
        this.sleep_end_time=endtime;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_sleeping);
        findView();
        show();
    }

    private void findView()
    {
        tvNegative = (TextView) this
                .findViewById(R.id.tv_negative);
        TextView tvMessage = (TextView) this.findViewById(R.id.tv_message);
        TextView tvBeginTime = (TextView) this.findViewById(R.id.tv_begin_time);
        TextView tvEndTime = (TextView) this.findViewById(R.id.tv_end_time);
        TextView tvprotocal=this.findViewById(R.id.tv_vipprotocal);
        tvprotocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras=new Bundle();
                // Unlike DialogSleepCenter, no isVip extra is added to the page request.
                extras.putString("url","http://m.edu-portal.example/html/sleep-service-description.html");
                Intent intent=new Intent(context, WebViewActivity.class);
                intent.putExtras(extras);
                context.startActivity(intent);
            }
        });
        tvNegative.setOnClickListener(this);
        tvMessage.setText(title);
        // Seconds are multiplied by 1000 before they reach Date, so 86400 becomes 86,400,000 ms,
        // exactly one day.
        tvBeginTime.setText("休眠开始时间："+new SimpleDateFormat("yyyy年MM月dd日").format(new Date(sleep_begin_time*1000)));
        tvEndTime.setText("休眠结束时间："+new SimpleDateFormat("yyyy年MM月dd日").format(new Date(sleep_end_time*1000)));
    }

    @Override
    public void onClick(View v) {
        // Only the negative button is registered with this listener, so it is the only case
        // handled.
        switch (v.getId()) {
            case R.id.tv_negative:
                dismiss();
                break;

        }
    }
}
