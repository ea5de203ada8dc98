/*
 * Lets the user pick a birth date on three linked wheels at the bottom of the screen, and shows
 * the resulting age and constellation as the wheels move. The year wheel's index 0 is 1949, the
 * month wheel's index 0 is January (the same as Calendar's zero-based month), and the day wheel's
 * index 0 is day 1. Changing the year or month rebuilds the day wheel for that month's length and
 * pulls the selection back if it no longer fits. setBirthday positions the wheels from a stored
 * time. getDate, getShowString and getBirthdayTime read the current wheel positions back out.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.NumericWheelAdapter;
import com.obvanix.app.account.listener.OnWheelChangedListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A bottom date picker. Its year, month and day wheels have the layout ids hour, mins and seconds,
 * and the labels show the age and constellation that follow from them.
 */
public class DateWheelDialog extends Dialog implements View.OnClickListener {
    /**
     * Shows the constellation derived from the selected month and day.
     */
    private TextView tvXingZhuo;
    private TextView tvAge;
    private WheelView yearWheel, monthWheel, dayWheel;
    /**
     * Holds only the date last given to setBirthday. Read-outs rebuild the date from the wheels
     * instead.
     */
    private Date date;

    public DateWheelDialog(Context context, int theme) {
        super(context, theme);
        final Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.up_dialog);
        setContentView(R.layout.dialog_age);
        // Must follow setContentView, since the lookups search the inflated layout.
        findViewById();
        inittimeWheelDialog();
        setCanceledOnTouchOutside(true);
    }

    private void findViewById() {
        tvXingZhuo = (TextView) findViewById(R.id.tv_xingzhuo);
        tvAge = (TextView) findViewById(R.id.tv_age);
        yearWheel = (WheelView) findViewById(R.id.hour);
        monthWheel = (WheelView) findViewById(R.id.mins);
        dayWheel = (WheelView) findViewById(R.id.seconds);
    }

    private void inittimeWheelDialog() {
        // Years run from 1949 to the year before the current one. In a year Y that is Y-1949
        // entries.
        yearWheel.setAdapter(new NumericWheelAdapter(1949, Calendar.getInstance().get(Calendar.YEAR) - 1));
        yearWheel.setCyclic(true);
        yearWheel.setVisibleItems(3);
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
        monthWheel.setLabel("月");
        monthWheel.setCyclic(true);
        monthWheel.setVisibleItems(3);
        // Starts on January, index 0.
        monthWheel.setCurrentItem(0);
        yearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Read before the adapter is replaced so the old day can be checked against the
                // new month's length.
                int currentSelectSC = dayWheel.getCurrentItem();
                dayWheel.setAdapter(new NumericWheelAdapter(1, BaseUtil.get2Days(yearWheel.getCurrentItem() + 1949, monthWheel.getCurrentItem() + 1)));
                tvAge.setText("年龄：".concat(String.valueOf(BaseUtil.getAge(getDate()))).concat("岁"));
                tvXingZhuo.setText("星座：".concat(BaseUtil.getConstellation(monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1)));
                // Clamps a day that no longer exists. For example, day index 30 (the 31st) moved
                // to a 28-day month becomes index 27.
                if (currentSelectSC >= dayWheel.getAdapter().getItemsCount()) {
                    dayWheel.setCurrentItem(dayWheel.getAdapter().getItemsCount() - 1);
                    dayWheel.invalidate();
                }
            }
        });
        monthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Same rebuild-and-clamp as the year listener, because the month also decides how
                // many days there are.
                int currentSelectSC = dayWheel.getCurrentItem();
                dayWheel.setAdapter(new NumericWheelAdapter(1, BaseUtil.get2Days(yearWheel.getCurrentItem() + 1949, monthWheel.getCurrentItem() + 1)));
                tvAge.setText("年龄：".concat(String.valueOf(BaseUtil.getAge(getDate()))).concat("岁"));
                tvXingZhuo.setText("星座：".concat(BaseUtil.getConstellation(monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1)));
                if (currentSelectSC >= dayWheel.getAdapter().getItemsCount()) {
                    dayWheel.setCurrentItem(dayWheel.getAdapter().getItemsCount() - 1);
                    dayWheel.invalidate();
                }
            }
        });
        dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                tvAge.setText("年龄：".concat(String.valueOf(BaseUtil.getAge(getDate()))).concat("岁"));
                tvXingZhuo.setText("星座：".concat(BaseUtil.getConstellation(monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1)));
            }
        });
        // The first day adapter is built after the listeners are registered, using the initial
        // year and month positions.
        dayWheel.setAdapter(new NumericWheelAdapter(1, BaseUtil.get2Days(yearWheel.getCurrentItem() + 1949, monthWheel.getCurrentItem() + 1)));
        dayWheel.setCyclic(true);
        dayWheel.setVisibleItems(3);
        tvAge.setText("年龄：".concat(String.valueOf(BaseUtil.getAge(getDate()))).concat("岁"));
        tvXingZhuo.setText("星座：".concat(BaseUtil.getConstellation(monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public String getShowString() {
        // Joins the age and constellation with a comma, for example "30,<constellation>".
        return String.valueOf(BaseUtil.getAge(getDate())).concat(",").concat(BaseUtil.getConstellation(monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1));
    }

    public long getBirthdayTime() {
        long time = getDate().getTime();
        // Converts milliseconds to whole seconds, dropping any fraction.
        return time / 1000;
    }

    private String getStr(int hour) {
        // Pads single digits to two characters, so 7 becomes "07" and 12 stays "12".
        if (hour < 10) {
            return "0" + hour;
        } else {
            return "" + hour;
        }
    }

    public Date getDate() {
        // Starts from the current instant, so the returned date keeps the current time of day.
        // Only year, month and day come from the wheels.
        Calendar instance = Calendar.getInstance();
        instance.set(1949 + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), dayWheel.getCurrentItem() + 1);
        return new Date(instance.getTimeInMillis());
    }

    public void setBirthday(long birthday) {
        // A birthday of 0 is read as no birthday, and the dialog falls back to 1 January 1990.
        if (birthday == 0) {
            try {
                date = new SimpleDateFormat("yyyy-MM-dd").parse("1990-01-01");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // Any non-zero value is read as milliseconds since the epoch.
            date = new Date(birthday);
        }
        tvAge.setText("年龄：".concat(String.valueOf(BaseUtil.getAge(date))).concat("岁"));
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        tvXingZhuo.setText("星座：".concat(BaseUtil.getConstellation(cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH))));
        int year = cal.get(Calendar.YEAR);
        // The year index is the offset from 1949, the inverse of the mapping in getDate.
        yearWheel.setCurrentItem(year - 1949);
        monthWheel.setCurrentItem(cal.get(Calendar.MONTH));
        dayWheel.setCurrentItem(cal.get(Calendar.DAY_OF_MONTH) - 1);
    }
}
