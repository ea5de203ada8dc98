/*
 * Shows a date-and-time picker built from five cyclic wheels for year, month, day, hour and
 * minute, and passes the chosen moment to a BeginToEndInterface in seconds. The year wheel covers
 * the current year and the next six, so each year index is an offset from the current year.
 * findView fills the wheels, preselects startTime or the current time, and installs listeners that
 * rebuild the day list when year or month settles while keeping the day index. The subject wheel
 * stays hidden.
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.MyWheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DialogBegin extends Dialog implements View.OnClickListener {
    private BeginToEndInterface listener;
    @BindView(R.id.year_wheel)
    MyWheelView yearWheelView;
    @BindView(R.id.month_wheel)
    MyWheelView monthWheelView;
    @BindView(R.id.day_wheel)
    MyWheelView dayWheelView;
    @BindView(R.id.hour_wheel)
    MyWheelView hourWheelView;
    @BindView(R.id.min_wheel)
    MyWheelView minWheelView;
    @BindView(R.id.subject_wheel)
    MyWheelView subjectWheelView;
    @BindView(R.id.btn_positive)
    TextView mBtnPositive;
    @BindView(R.id.btn_negative)
    TextView mBtnCancel;
    @BindView(R.id.container_info)
    LinearLayout mContainer;
    @BindView(R.id.tv_titile)
    TextView mTvTitle;

    /**
     * startTime is in milliseconds, and 0 means the current time. The context must be an Activity
     * because of the width cast below.
     */
    public DialogBegin(Context context,  BeginToEndInterface listener,long startTime) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_yearexam);
        ButterKnife.bind(this);

        ViewGroup.LayoutParams l = mContainer.getLayoutParams();
        l.width = BaseUtil.getScreenWidth((Activity) context) * 4 / 5;
        l.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mContainer.setLayoutParams(l);

        setCanceledOnTouchOutside(true);
        this.listener = listener;
        findView(startTime);
        show();
    }

    private void findView(long startTime) {
        mTvTitle.setText("请选择成绩查询时间");
        ArrayList<String> data = new ArrayList<String>();
        // Index 0 holds the current year and index 6 holds the current year plus six.
        for (int i = Calendar.getInstance().get(Calendar.YEAR); i < Calendar.getInstance().get(Calendar.YEAR)+7; i++) {
            data.add(i + "年");
        }
        yearWheelView.setData(data);
        yearWheelView.setCyclic(true);

        ArrayList<String> data2 = new ArrayList<String>();
        for (int i = 1; i < 13; i++) {
            // Months below 10 get a leading zero: 3 becomes "03月".
            data2.add((i<10?"0":"")+i + "月");
        }
        monthWheelView.setData(data2);
        monthWheelView.setCyclic(true);

        ArrayList<String> data3 = new ArrayList<String>();
        // get2Days takes the year and the 1-based month, and the loop runs from 1 to that count
        // inclusive, so 30 gives "01日" to "30日". At this point the list follows the wheels'
        // current selections.
        for (int i = 1; i < (BaseUtil.get2Days(yearWheelView.getSelected()+Calendar.getInstance().get(Calendar.YEAR), monthWheelView.getSelected()+1)+1); i++) {
            data3.add((i<10?"0":"")+i + "日");
        }
        dayWheelView.setData(data3);
        dayWheelView.setCyclic(true);

        ArrayList<String> data4 = new ArrayList<String>();
        for (int i = 0; i < 24; i++) {
            data4.add((i<10?"0":"")+i + "时");
        }
        hourWheelView.setData(data4);
        hourWheelView.setCyclic(true);

        ArrayList<String> data5 = new ArrayList<String>();
        for (int i = 0; i < 60; i++) {
            data5.add((i<10?"0":"")+i + "分");
        }
        minWheelView.setData(data5);
        minWheelView.setCyclic(true);

        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH)+1;
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int min = Calendar.getInstance().get(Calendar.MINUTE);
        // A non-zero startTime replaces the current-time defaults.
        if (startTime!=0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startTime);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            min = calendar.get(Calendar.MINUTE);
        }
        // The year wheel index is the year minus the current year.
        yearWheelView.setDefault(year - Calendar.getInstance().get(Calendar.YEAR));
        monthWheelView.setDefault(month-1);
        // The day list is rebuilt after the year and month defaults are set, because the month
        // length depends on them. This has to happen before setDefault(day-1) so that, for
        // example, day 31 exists in the list.
        data3 = new ArrayList<String>();
        for (int i = 1; i < (BaseUtil.get2Days(yearWheelView.getSelected()+Calendar.getInstance().get(Calendar.YEAR), monthWheelView.getSelected()+1)+1); i++) {
            data3.add((i<10?"0":"")+i + "日");
        }
        dayWheelView.refreshData(data3);
        dayWheelView.setDefault(day-1);
        hourWheelView.setDefault(hour);
        minWheelView.setDefault(min);
        // Mode 1 shows the five date and time wheels and hides the subject wheel.
        goneVisible(1);
        controlScroll();
    }

    // mode 0 hides the date wheels, mode 1 hides the subject wheel
    public void goneVisible(int mode){
        yearWheelView.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        monthWheelView.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        dayWheelView.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        hourWheelView.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        minWheelView.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        subjectWheelView.setVisibility(mode == 1? View.GONE : View.VISIBLE);
    }

    private void controlScroll() {
        yearWheelView.setOnSelectListener(new MyWheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // The previous day index is read before the refresh and restored after it.
                int j = dayWheelView.getSelected();
                ArrayList data3 = new ArrayList<>();
                for (int i = 1; i < (BaseUtil.get2Days(yearWheelView.getSelected()+Calendar.getInstance().get(Calendar.YEAR), monthWheelView.getSelected()+1)+1); i++) {
                    data3.add((i<10?"0":"")+i + "日");
                }
                dayWheelView.refreshData(data3);
                dayWheelView.setDefault(j);
            }

            @Override
            public void selecting(int id, String text) {
            }
        });

        monthWheelView.setOnSelectListener(new MyWheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                int j = dayWheelView.getSelected();
                ArrayList data3 = new ArrayList<>();
                for (int i = 1; i < (BaseUtil.get2Days(yearWheelView.getSelected()+Calendar.getInstance().get(Calendar.YEAR), monthWheelView.getSelected()+1)+1); i++) {
                    data3.add((i<10?"0":"")+i + "日");
                }
                dayWheelView.refreshData(data3);
                dayWheelView.setDefault(j);
            }

            @Override
            public void selecting(int id, String text) {
            }
        });

        dayWheelView.setOnSelectListener(new MyWheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
    }

    /**
     * month is 0-based, as Calendar.set expects. Calendar.set with these fields leaves seconds and
     * milliseconds at their current values.
     */
    public long getTimeMillis(int year,int month,int day,int hour,int min){
        Calendar time = Calendar.getInstance();
        time.set(year, month, day, hour, min);

        return time.getTimeInMillis();
    }
    /**
     * Formats a millisecond timestamp as yyyy.MM.dd in the default time zone.
     */
    public String parse(long stamptime) {
        DateFormat df = new SimpleDateFormat("yyyy.MM.dd");
        return df.format(new Date(stamptime));
    }

    @Override
    @OnClick({R.id.btn_negative, R.id.btn_positive})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_negative:
                dismiss();
                break;
            case R.id.btn_positive:
                // The month index is already 0-based, matching Calendar, so index 2 ("03月") is
                // MARCH. The day index gets +1 because days start at 1.
                long t = getTimeMillis(yearWheelView.getSelected()+Calendar.getInstance().get(Calendar.YEAR), monthWheelView.getSelected(), dayWheelView.getSelected()+1,hourWheelView.getSelected(), minWheelView.getSelected());
                // Integer division turns milliseconds into whole seconds, dropping the remainder.
                listener.setBeginToEnd(t/1000);
                dismiss();
                break;
        }
    }

/**
 * The listener receives the chosen moment in seconds since the epoch.
 */
public interface BeginToEndInterface {
    void setBeginToEnd(long startTime);
}
}
