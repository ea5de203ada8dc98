/*
 * A bottom dialog whose two wheels map item indexes to a date: year item i is firstYear + i, and
 * month item i is month i + 1. The constructor sets up the window, both wheels and the buttons,
 * then turns the wheels to the current month. Confirming closes the dialog and signals the
 * listener with 0. The listener then reads the chosen values through the getters, which apply the
 * same index mapping in reverse.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.NumericWheelAdapter;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.view.WheelView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom sheet with a year wheel (the last five years and this one) and a month wheel; "确定"
 * tells the timer listener, which then reads getYear, getMonth or getTimeStr. It starts at this
 * month unless setYearMonth gives another.
 */
public class YearMonthWheelDialog extends Dialog {
    /**
     * The number of years before the current one that the year wheel offers, so it holds six years
     * in all.
     */
    private static final int YEARS_BACK = 5;

    private final WheelView yearWheel;
    private final WheelView monthWheel;
    /**
     * Fixed when the dialog is built: if the year is Y, this is Y - 5, and the year wheel runs
     * from Y - 5 to Y.
     */
    private final int firstYear;
    private ItemListener timerListener;

    public YearMonthWheelDialog(Context context, int theme) {
        super(context, theme);
        // Must come before setContentView, because Android refuses window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_year_month_wheel);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.up_dialog);
        }
        setCanceledOnTouchOutside(true);
        Calendar now = Calendar.getInstance();
        firstYear = now.get(Calendar.YEAR) - YEARS_BACK;
        yearWheel = findViewById(R.id.wheel_year);
        monthWheel = findViewById(R.id.wheel_month);
        yearWheel.setAdapter(new NumericWheelAdapter(firstYear, now.get(Calendar.YEAR)));
        yearWheel.setLabel("年");
        yearWheel.setVisibleItems(3);
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
        monthWheel.setLabel("月");
        monthWheel.setCyclic(true);
        monthWheel.setVisibleItems(3);
        // Calendar.MONTH counts from 0, hence the +1 to fit setYearMonth's 1 to 12.
        setYearMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        findViewById(R.id.tv_wheel_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_wheel_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (timerListener != null) {
                    timerListener.onSelectItems(0);
                }
            }
        });
    }

    /** Turns the wheels to year and month (1 to 12). */
    public void setYearMonth(int year, int month) {
        // With firstYear at Y - 5, setYearMonth(Y - 2, 4) turns the year wheel to item 3 and the
        // month wheel to item 3.
        yearWheel.setCurrentItem(year - firstYear);
        monthWheel.setCurrentItem(month - 1);
    }

    public void setTimerListener(ItemListener listener) {
        timerListener = listener;
    }

    public int getYear() {
        return firstYear + yearWheel.getCurrentItem();
    }

    public int getMonth() {
        return monthWheel.getCurrentItem() + 1;
    }

    /** e.g. "2024年04月". */
    public String getTimeStr() {
        // %02d pads the month to two digits, so April gives 04. Locale.CHINA keeps the digit
        // format the same whatever the device locale is.
        return String.format(Locale.CHINA, "%d年%02d月", getYear(), getMonth());
    }
}
