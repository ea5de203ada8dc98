/*
 * A bottom-anchored dialog with three cyclic wheels for year, month and day that shows the age and
 * constellation of the chosen date. Each wheel position is a zero-based index: the year is the
 * index + 1949, the month is the index + 1 (or the index passed straight in as a Calendar month),
 * and the day is the index + 1. The year and month listeners rebuild the day wheel for the new
 * month's length and clamp the selected day, and every wheel change refreshes both labels.
 * setBirthday positions the wheels from a timestamp, and getDate, getBirthdayTime and
 * getShowString read back the current selection.
 */
package com.obvanix.app.account.activity.exam;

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
import com.obvanix.app.account.util.AppUtils;
import com.obvanix.app.account.view.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateDialog extends Dialog implements
        View.OnClickListener {

    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private TextView ageView;
    private Date birthday;
    private TextView constellationView;

    /**
     * The window fills the screen width, wraps its height and sits at the bottom; the content view
     * is set before initViews and setupWheels, because both look up views from that layout.
     */
    public DateDialog(Context context, int theme) {
        super(context, theme);

        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window
                .getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.up_dialog);
        setContentView(R.layout.dialog_age);
        initViews();
        setupWheels();
        this.setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        constellationView = (TextView) findViewById(R.id.tv_xingzhuo);
        ageView = (TextView) findViewById(R.id.tv_age);
        // The layout ids hour, mins and seconds host the year, month and day wheels.
        yearWheel = (WheelView) findViewById(R.id.hour);
        monthWheel = (WheelView) findViewById(R.id.mins);
        dayWheel = (WheelView) findViewById(R.id.seconds);

    }

    private void setupWheels() {
        // The year range runs from 1949 through the year before the current one, so index 0 is
        // 1949 and the current year cannot be picked.
        yearWheel.setAdapter(new NumericWheelAdapter(1949, Calendar.getInstance().get(Calendar
                .YEAR) - 1));
        yearWheel.setCyclic(true);
        yearWheel.setVisibleItems(3);

        monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
        monthWheel.setLabel("月");
        monthWheel.setCyclic(true);
        monthWheel.setVisibleItems(3);
        monthWheel.setCurrentItem(0);

        yearWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView view, int oldValue, int newValue) {
                // The day index is captured before the adapter is replaced so it can be clamped:
                // if the 31st (index 30) is selected and the month changes to one with 30 days,
                // the count becomes 30, 30 >= 30, and the selection moves to index 29, the 30th.
                int dayValue = dayWheel.getCurrentItem();
                dayWheel.setAdapter(new NumericWheelAdapter(1, AppUtils.getDaysInMonth(yearWheel
                        .getCurrentItem() + 1949,
                        monthWheel.getCurrentItem() + 1)));
                ageView.setText("年龄：".concat(String.valueOf(AppUtils.getAge(getDate())))
                        .concat("岁"));
                constellationView.setText("星座：".concat(AppUtils.getConstellation
                        (monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1)));
                if (dayValue >= dayWheel.getAdapter().getItemsCount()) {
                    dayWheel.setCurrentItem(dayWheel.getAdapter().getItemsCount() - 1);
                    dayWheel.invalidate();
                }
            }
        });

        monthWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView view, int oldValue, int newValue) {
                // This mirrors the year listener; a month change can alter the month's length in
                // the same way.
                int dayValue = dayWheel.getCurrentItem();
                dayWheel.setAdapter(new NumericWheelAdapter(1, AppUtils.getDaysInMonth(yearWheel
                        .getCurrentItem() + 1949,
                        monthWheel.getCurrentItem()
                                + 1)));
                ageView.setText("年龄：".concat(String.valueOf(AppUtils.getAge(getDate())))
                        .concat("岁"));
                constellationView.setText("星座：".concat(AppUtils.getConstellation
                        (monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1)));
                if (dayValue >= dayWheel.getAdapter().getItemsCount()) {
                    dayWheel.setCurrentItem(dayWheel.getAdapter().getItemsCount() - 1);
                    dayWheel.invalidate();
                }
            }

        });


        // A day change cannot change the month's length, so only the age and constellation labels
        // are refreshed.
        dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView view, int oldValue, int newValue) {
                ageView.setText("年龄：".concat(String.valueOf(AppUtils.getAge(getDate())))
                        .concat("岁"));
                constellationView.setText("星座：".concat(AppUtils.getConstellation
                        (monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1)));
            }

        });


        // The initial day range is built from whatever the year and month wheels show at this
        // point; month index 0 is January.
        dayWheel.setAdapter(new NumericWheelAdapter(1, AppUtils.getDaysInMonth(yearWheel
                .getCurrentItem() + 1949,
                monthWheel.getCurrentItem()
                        + 1)));

        dayWheel.setCyclic(true);
        dayWheel.setVisibleItems(3);
        ageView.setText("年龄：".concat(String.valueOf(AppUtils.getAge(getDate())))
                .concat("岁"));
        constellationView.setText("星座：".concat(AppUtils.getConstellation(monthWheel
                .getCurrentItem() + 1, dayWheel.getCurrentItem() + 1)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }

    }

    /**
     * The result is the age and the constellation joined by a comma, for example "30," followed by
     * the constellation name.
     */
    public String getShowString() {
        return String.valueOf(AppUtils.getAge(getDate())).concat(",")
                .concat(AppUtils.getConstellation(monthWheel.getCurrentItem() + 1,
                        dayWheel.getCurrentItem() + 1));
    }

    public long getBirthdayTime() {
        // Date.getTime is in milliseconds, and dividing by 1000 gives whole seconds since the
        // epoch, truncated.
        return getDate().getTime() / 1000;
    }

    private String twoDigits(int n) {
        // Pads to two digits: 7 becomes "07", and 12 stays "12".
        return (n < 10) ? "0" + n : "" + n;
    }

    public Date getDate() {
        // Calendar.getInstance starts at the current time, and set replaces only the year, month
        // and day, so the time of day stays as now. The month index is passed unchanged because
        // Calendar months are zero-based: indexes 41, 5 and 14 give 15 June 1990.
        Calendar cal = Calendar.getInstance();
        cal.set(yearWheel.getCurrentItem() + 1949, monthWheel.getCurrentItem(), dayWheel
                .getCurrentItem() + 1);
        return new Date(cal.getTimeInMillis());
    }


    public void setBirthday(long birthday) {
        // A value of 0 means unset and falls back to 1990-01-01; any other value is read as
        // milliseconds since the epoch.
        if (birthday == 0) {
            try {
                this.birthday = new SimpleDateFormat("yyyy-MM-dd").parse("1990-01-01");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            this.birthday = new Date(birthday);
        }
        ageView.setText("年龄：".concat(String.valueOf(AppUtils.getAge(this.birthday)))
                .concat("岁"));
        Calendar c = Calendar.getInstance();
        c.setTime(this.birthday);
        constellationView.setText("星座：".concat(AppUtils.getConstellation
                (c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE))));
        int start_year = 1949;
        int current_year = c.get(Calendar.YEAR);
        // This is the inverse of getDate: 1990 gives year index 41, Calendar.MONTH is already
        // zero-based, and day 15 gives index 14.
        yearWheel.setCurrentItem(current_year - start_year);
        monthWheel.setCurrentItem(c.get(Calendar.MONTH));
        dayWheel.setCurrentItem(c.get(Calendar.DATE) - 1);

    }
}
