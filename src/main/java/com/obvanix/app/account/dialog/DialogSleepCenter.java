/*
 * Shows a full-screen dialog that cannot be cancelled, in which the user asks to put a course to
 * sleep until a chosen end date. Tapping the agreement image flips bReaded and recolours the
 * confirm text. The date button opens a DialogSleepTime whose callback stores the picked time in
 * selectime. The confirm button checks the agreement, the date, that the date is not in the past,
 * and sleep_status, then opens a second confirmation dialog. Only that dialog's right button sends
 * course_id and the end time in seconds to the apply-sleep URL, and a successful reply posts a
 * SleepEvent on the default EventBus.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.bean.SleepEvent;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.DateUtilsKt;
import com.obvanix.app.account.util.ToastBetter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class DialogSleepCenter extends Dialog implements View.OnClickListener
{
    TextView tvNegative;
    TextView tvPositive;
    Context context;
    private String title;
    private boolean bReaded;
    private ImageView ivProtocal;
    private Button btnTime;
    /**
     * Picked end time in milliseconds; 0 means no date has been chosen yet, and onClick rejects
     * that.
     */
    private long selectime=0;
    private String course_id;
    /**
     * The sleep request goes ahead only when this is 0; any other value blocks it in onClick.
     */
    private int sleep_status;
    /**
     * Created on the first press of the date button and reused afterwards, so the wheels keep
     * their last selection.
     */
    DialogSleepTime dialogSleepTime;

    /**
     * This constructor leaves title and course_id null and sleep_status 0.
     */
    public DialogSleepCenter(Context context)
    {
        super(context, R.style.upgrade_dialog);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_sleep);
        findView();
        // The dialog shows itself, so callers only need to construct it.
        show();
    }

    public DialogSleepCenter(Context context,String title,int status,String id)
    {
        super(context, R.style.upgrade_dialog);
        this.context = context;
        this.title = title;
        sleep_status=status;
        course_id=id;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_sleep);
        findView();
        show();
    }

    private void findView()
    {
        // Neither the back key nor a touch outside closes the dialog; only the negative button or
        // a confirm click that passes every check dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tvNegative = (TextView) this
                .findViewById(R.id.tv_negative);
        TextView tvMessage = (TextView) this.findViewById(R.id.tv_message);
        tvPositive = (TextView) this
                .findViewById(R.id.tv_positive);
        TextView tvprotocal=this.findViewById(R.id.tv_vipprotocal);
        tvprotocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras=new Bundle();
                // Opens the service description in WebViewActivity with the isVip flag set.
                extras.putString("url","http://m.edu-portal.example/html/sleep-service-description.html");
                extras.putBoolean("isVip",true);
                Intent intent=new Intent(context, WebViewActivity.class);
                intent.putExtras(extras);
                context.startActivity(intent);
            }
        });
        ivProtocal=this.findViewById(R.id.iv_protocal);
        // bReaded starts false, so the image starts unselected and the confirm text gray; the
        // toggle below keeps the image and the colour in step with the flag.
        ivProtocal.setImageResource(bReaded?R.drawable.service_matrix_select:R.drawable.matrix_normal);
        tvPositive.setTextColor(ContextCompat.getColor(context,bReaded?R.color.vip_color1:R.color.center_gray_color));
        ivProtocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bReaded=!bReaded;
                ivProtocal.setImageResource(bReaded?R.drawable.service_matrix_select:R.drawable.matrix_normal);
                tvPositive.setTextColor(ContextCompat.getColor(context,bReaded?R.color.vip_color1:R.color.center_gray_color));
            }
        });
        btnTime=this.findViewById(R.id.btn_selecttime);
        btnTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                openTimeDialog();
            }
        });


        tvPositive.setOnClickListener(this);
        tvNegative.setOnClickListener(this);
        tvMessage.setText(title);
    }


    private void openTimeDialog()
    {
        // The DialogSleepTime constructor already calls show(), so the first press only creates it
        // and later presses show the same instance again.
        if(dialogSleepTime==null) {
            dialogSleepTime=new DialogSleepTime(context, new DialogSleepTime.SleepTimeInterface() {
                @Override
                public void setSleepTime(long time) {
                    // The callback delivers milliseconds, but the label formatter is given
                    // seconds, hence the division by 1000.
                    selectime=time;
                    btnTime.setText(DateUtilsKt.getDateString(time/1000,"y年M月d日"));
                }
            });
        }else {
            dialogSleepTime.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_negative:
                dismiss();
                break;
            case R.id.tv_positive:
                // The checks run in a fixed order and stop at the first failure with a toast:
                // agreement, a chosen date, a date not before now, then sleep_status of 0.
                if(!bReaded){
                    ToastBetter.show("请先同意 VIP课休眠协议",Toast.LENGTH_SHORT);
                    return;
                }
                if(selectime==0){
                    ToastBetter.show("请先选择截止日期",Toast.LENGTH_SHORT);
                    return;
                }
                if(selectime<System.currentTimeMillis()){
                    ToastBetter.show("截止日期不能小于当前日期",Toast.LENGTH_SHORT);
                    return;
                }
                if(sleep_status!=0){
                    ToastBetter.show("已休眠过，不能再次休眠",Toast.LENGTH_SHORT);
                    return;
                }
                // The confirmation dialog is created before this one is dismissed; its listener
                // still reads course_id and selectime from this object after the dismissal.
                sleepStartDialog();
                dismiss();
                break;

        }
    }


    private void sleepStartDialog()
    {
        // The left button only runs the base behaviour, so declining sends no request.
        Dialog dialog=new DialogCenter(getContext(), 2, "休眠开始后将无法使用课程，您确认立即休眠吗？", new String[]{"我再想想", "确认休眠"}, false, new OnDialogListener() {
            @Override
            public void onRightButton() {
                super.onRightButton();
                HashMap<String,String> params=new HashMap<>();
                params.put("course_id",course_id);
                // The server gets the end time in whole seconds, the remainder dropped; for
                // example 5,000,999 ms is sent as "5000".
                params.put("sleep_end_time",selectime/1000+"");
                BetterHttpService.Companion.getInstance().postGetData(R.string.url_apply_sleep, params, new NetListener<String>() {
                    @NotNull
                    @Override
                    public Type needType() {
                        // The reply is parsed as NetGsonBean<String>, so onSuccess receives a
                        // String.
                        return new TypeToken<NetGsonBean<String>>(){}.getType();
                    }

                    @Override
                    public void onSuccess(String returnstr) {
                        super.onSuccess(returnstr);
                        ToastBetter.show("休眠成功",Toast.LENGTH_SHORT);
                        // The event carries the same seconds value that was sent, so listeners see
                        // the end time the server received.
                        EventBus.getDefault().post(new SleepEvent(course_id,selectime/1000));
                    }
                });

            }

            @Override
            public void onLeftButton() {
                super.onLeftButton();
            }
        }, R.color.vip_color1);
        // The back key cannot close the confirmation either, so the user must pick one of its two
        // buttons.
        dialog.setCancelable(false);
    }


}
