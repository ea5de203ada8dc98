/*
 * Shows a date picker with year, month and day wheels and returns the chosen date in milliseconds
 * to a SleepTimeInterface callback. The wheels start on today's date. The year wheel offers the
 * current year and the six after it, so the year is the index plus the current year. Changing the
 * year or the month rebuilds the day list to that month's length and reselects the previous day
 * index. The positive button turns the three indexes into a Calendar time and passes it to the
 * listener before closing; the negative button just closes.
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.MyWheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DialogSleepTime extends Dialog implements View.OnClickListener
{
    Activity content;

    @BindView(R.id.year_wheel)
    MyWheelView yearWheelView;
    @BindView(R.id.month_wheel)
    MyWheelView monthWheelView;
    @BindView(R.id.day_wheel)
    MyWheelView dayWheelView;
    @BindView(R.id.tv_titile)
    TextView mTvTitle;
    @BindView(R.id.container_info)
    LinearLayout mContainer;
    @BindView(R.id.tv_positive)
    TextView mBtnPositive;
    @BindView(R.id.tv_negative)
    TextView mBtnCancel;

    /**
     * Receives the picked time; the positive button is the only caller.
     */
    private SleepTimeInterface listener;

    public interface SleepTimeInterface
    {
        void setSleepTime(long time);
    }

    public DialogSleepTime(Context context, SleepTimeInterface listener)
    {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sleep_time);
        // Binds the annotated fields through DialogSleepTime_ViewBinding and routes both buttons
        // to onClick; it must run before mContainer is used below.
        ButterKnife.bind(this);

        LayoutParams layoutParams = mContainer.getLayoutParams();
        // The card is three quarters of the screen width, so 1080 px gives 810 px; the context
        // must be an Activity or the cast fails.
        layoutParams.width = BaseUtil.getScreenWidth((Activity) context) * 3 / 4;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        mContainer.setLayoutParams(layoutParams);
        setCanceledOnTouchOutside(true);
        this.listener = listener;
        findView();
        // Like the other sleep dialogs, it shows itself on construction.
        show();
    }

    private void findView()
    {
        mTvTitle.setText("请选择休眠截止日期");
        mBtnPositive.setText("确定");

        List<String> years = new ArrayList<>();
        // Seven entries starting at the current year, so index 0 is this year and index 6 is six
        // years on.
        for (int i = Calendar.getInstance().get(Calendar.YEAR); i < Calendar.getInstance().get(Calendar.YEAR) + 7; i++)
        {
            years.add(i + "年");
        }
        yearWheelView.setData(years);
        yearWheelView.setCyclic(true);

        List<String> month = new ArrayList<>();
        for (int i = 1; i < 13; i++)
        {
            // Labels are zero-padded, so 3 gives "03月"; index 0 is January.
            month.add((i < 10 ? "0" : "") + i +  "月");
        }
        monthWheelView.setData(month);
        monthWheelView.setCyclic(true);

        List<String> day = new ArrayList<>();
        // The day list is sized by BaseUtil.get2Days for the current year and the 1-based current
        // month, which the wheels are set to below, since Calendar.MONTH is 0-based.
        for (int i = 1; i < BaseUtil.get2Days( Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1) + 1; i++)
        {
            day.add((i < 10 ? "0" : "") + i + "日");
        }
        dayWheelView.setData(day);
        dayWheelView.setCyclic(true);

        // Each default is an index: 0 for this year, the month minus one and the day minus one, so
        // the 15th selects index 14.
        int yearIndex = Calendar.getInstance().get(Calendar.YEAR);
        int monthIndex = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int dayIndex = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);


        yearWheelView.setDefault(yearIndex - Calendar.getInstance().get(Calendar.YEAR));

        monthWheelView.setDefault(monthIndex - 1);

        dayWheelView.setDefault(dayIndex - 1);

        controlScroll();
    }


    private void controlScroll()
    {
        yearWheelView.setOnSelectListener(new MyWheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text)
            {
                // The previous day index is kept so the user's choice survives the rebuild, and
                // setDefault places it in the new list.
                int currentDay = dayWheelView.getSelected();

                List<String> day = new ArrayList<>();

                // The month index plus one gives the 1-based month that get2Days takes, and the
                // year index plus the current year gives the year; for example index 1 with month
                // index 1 asks for February of next year.
                for (int i = 1; i < BaseUtil.get2Days( yearWheelView.getSelected()+Calendar.getInstance().get(Calendar.YEAR), monthWheelView.getSelected() + 1) + 1; i++)
                {
                    day.add((i < 10 ? "0" : "") + i + "日");
                }

                dayWheelView.refreshData(day);
                dayWheelView.setDefault(currentDay);
            }

            @Override
            public void selecting(int id, String text) {

            }
        });
        monthWheelView.setOnSelectListener(new MyWheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text)
            {
                int currentDay = dayWheelView.getSelected();
                List<String> day = new ArrayList<>();
                for (int i = 1; i < BaseUtil.get2Days( yearWheelView.getSelected()+Calendar.getInstance().get(Calendar.YEAR), monthWheelView.getSelected() + 1) + 1; i++)
                {
                    day.add((i < 10 ? "0" : "") + i +"日" );
                }
                dayWheelView.refreshData(day);
                dayWheelView.setDefault(currentDay);
            }

            @Override
            public void selecting(int id, String text) {

            }
        });

        dayWheelView.setOnSelectListener(new MyWheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text)
            {
            }
            @Override
            public void selecting(int id, String text)
            {
            }
        });
    }

    /**
     * month is 0-based, as Calendar expects. Only the date fields change, so the hour, minute and
     * second at the moment of the call stay in the result.
     */
    public long getTimeMillis(int year, int month, int day)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month,day);
        return calendar.getTimeInMillis();
    }

    /**
     * Formats milliseconds as year, month and day separated by dots.
     */
    public String parse(long time)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(new Date(time));
    }

    @OnClick({R.id.tv_negative,R.id.tv_positive})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_negative:
                dismiss();
                break;
            case R.id.tv_positive:
                // The month index goes in unchanged because both the wheel and Calendar count
                // January as 0; the day index needs +1, so index 0 is the 1st.
                long time = getTimeMillis(yearWheelView.getSelected()+Calendar.getInstance().get(Calendar.YEAR),
                        monthWheelView.getSelected(),
                        dayWheelView.getSelected()+1);
                listener.setSleepTime(time);
                dismiss();
                break;

        }
    }
}
