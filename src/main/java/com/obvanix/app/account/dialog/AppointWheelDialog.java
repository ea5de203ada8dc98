/*
 * Bottom-anchored picker with four cyclic wheels for month, day, hour and minute, preset from the
 * current time. Changing the month rebuilds the day wheel with that month's length. OK turns the
 * wheel positions and the current calendar year into a time string, rejects any time not after now
 * with a toast, and otherwise dismisses and calls the listener. Cancel only dismisses.
 * setTimerListener must be called before OK is pressed, and the caller reads the chosen time from
 * getTimeStr.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.NumericWheelAdapter;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnWheelChangedListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppointWheelDialog extends Dialog implements View.OnClickListener{

    private WheelView month;
    private WheelView day;
    private WheelView hours;
    private WheelView min;
    private ItemListener timerListener;
    private Object timeStr;
    private Date date;

    public AppointWheelDialog(Context context, int style) {
        super(context, style);
        Window w = getWindow();
        w.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        w.setAttributes(lp);
        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.up_dialog);
        // The layout must be set before findViewById and the wheel setup, which look up views
        // inside it.
        setContentView(R.layout.dialog_appointment);
        findViewById();
        inittimeWheelDialog();
        setCanceledOnTouchOutside(true);
    }

    private void findViewById() {
        Button button_cancel = (Button) findViewById(R.id.btn_cancel);
        Button button_ok = (Button) findViewById(R.id.btn_ok);

        month = (WheelView) findViewById(R.id.month);
        day = (WheelView) findViewById(R.id.day);
        hours = (WheelView) findViewById(R.id.hour);
        min = (WheelView) findViewById(R.id.mins);

        button_cancel.setOnClickListener(this);
        button_ok.setOnClickListener(this);
    }


    private void inittimeWheelDialog() {

        //把当前的时间点延后两分钟，赋值到滚轮dialog上
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis() + 2 * 60 * 1000);

        month.setAdapter(new NumericWheelAdapter(1, 12));
        month.setLabel("月");
        month.setCyclic(true);
        month.setVisibleItems(3);
        // Calendar.MONTH is 0-based and the adapter starts at 1, so the index maps directly: MONTH
        // 2 selects the item showing 3.
        month.setCurrentItem(c.get(Calendar.MONTH));

        // The day count comes from get2Days with the current year and the 1-based month shown on
        // the month wheel.
        day.setAdapter(new NumericWheelAdapter(1, BaseUtil.get2Days(Calendar.getInstance().get(Calendar.YEAR),month.getCurrentItem()+1)));
        day.setCyclic(true);
        day.setLabel("日");
        day.setVisibleItems(3);
        // DAY_OF_MONTH is 1-based while wheel indexes start at 0, hence the minus one: day 15
        // selects index 14.
        day.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);

        hours.setAdapter(new NumericWheelAdapter(0, 23));
        hours.setCyclic(true);
        hours.setLabel("时");
        hours.setVisibleItems(3);
        // Hours and minutes use adapters starting at 0, so the index equals the displayed value.
        hours.setCurrentItem(c.get(Calendar.HOUR_OF_DAY));

        min.setAdapter(new NumericWheelAdapter(0, 59));
        min.setCyclic(true);
        min.setLabel("分");
        min.setVisibleItems(3);
        min.setCurrentItem(c.get(Calendar.MINUTE));

        month.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Remembers the day index before the rebuild. If the new month is shorter, the
                // selection is clamped to its last day: index 30 (day 31) moved to a 30-day month
                // gives 30 >= 30, so the index becomes 29 (day 30).
                int oldMaxValue = day.getCurrentItem();

                day.setAdapter(new NumericWheelAdapter(1, BaseUtil.get2Days(Calendar.getInstance().get(Calendar.YEAR), month.getCurrentItem() + 1)));

                if (oldMaxValue >= day.getAdapter().getItemsCount()) {
                    day.setCurrentItem(day.getAdapter().getItemsCount() - 1);
                    day.invalidate();
                }
            }
        });

        day.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }

        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                try {

                    // The pattern ends in a literal ":00", matching getTimeStr. The check uses <=,
                    // so a time equal to now is rejected as well. A ParseException is only
                    // printed, and execution falls through to dismiss and notify.
                    if (new SimpleDateFormat("yyyy-MM-dd HH:mm:00").parse(getTimeStr()).getTime() <= System.currentTimeMillis()) {
                        ToastBetter.show("预约时间已过", Toast.LENGTH_SHORT);
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                this.dismiss();
                // Always passes 0. The selected time is not part of the callback, and a null
                // listener throws here.
                timerListener.onSelectItems(0);
                break;
            case R.id.btn_cancel:
                this.dismiss();
                break;

        }

    }

    public String getTimeStr(){
       // Joins the current year with the zero-padded month, day, hour and minute. For example,
       // indexes month 2, day 4, hour 9 and minute 5 give "-03-05 09:05:00" after the year.
       return Calendar.getInstance().get(Calendar.YEAR)+"-"+buZero((month.getCurrentItem()+1))+"-"+buZero((day.getCurrentItem()+1))+" "+buZero(hours.getCurrentItem())+":"+buZero(min.getCurrentItem())+":00";
    }
    /**
     * Pads values below 10 with a leading zero: 7 becomes "07" and 12 stays "12".
     */
    private String buZero(int i) {
        if(i<10){
            return "0"+i;
        }else
        return String.valueOf(i);
    }
    public void setTimerListener(ItemListener timerListener) {
        this.timerListener = timerListener;
    }

}
