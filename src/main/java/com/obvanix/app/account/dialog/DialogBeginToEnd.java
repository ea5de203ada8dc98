/*
 * Runs a two-step date-range picker. The first confirmation records a start date from the year,
 * month and day wheels. The second reads the wheels again as the end date, hands both dates to a
 * BeginToEndInterface in epoch seconds, and dismisses the dialog. The constructor inflates the
 * layout, binds the views through ButterKnife, fills the wheels and calls show, so creating an
 * instance is enough to display it. Changing the year or month wheel rebuilds the day list, and
 * the begin field tells onClick which step it is in.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DialogBeginToEnd extends Dialog implements View.OnClickListener {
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
    @BindView(R.id.btn_positive)
    TextView mBtnPositive;
    @BindView(R.id.btn_cancel)
    TextView mBtnCancel;
    private BeginToEndInterface listener;
    /**
     * Start of the range in milliseconds. Zero marks the first step; any value of 1 or more means
     * a start has been chosen, so the next positive click finishes the dialog.
     */
    private long begin;

    public DialogBeginToEnd(Context context, BeginToEndInterface listener) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_begin);
        ButterKnife.bind(this);
        ViewGroup.LayoutParams params = mContainer.getLayoutParams();
        // The cast requires an Activity context. The container gets three quarters of the screen
        // width, e.g. a 1080 px screen gives 810 px.
        params.width = BaseUtil.getScreenWidth((Activity) context) * 3 / 4;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mContainer.setLayoutParams(params);
        setCanceledOnTouchOutside(true);
        this.listener = listener;
        findView();
        // Called after bind and findView, so the wheels are filled before the dialog appears.
        show();
    }

    private void findView() {
        mTvTitle.setText("请选择开始时间");
        mBtnPositive.setText("下一步");
        //年
        List<String> listCardNumberYear = new ArrayList<>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Builds seven entries, from the current year Y to Y+6. Wheel index i therefore means
        // current year plus i, and every read of yearWheelView.getSelected() adds the current year
        // back.
        for (int i = year; i < Calendar.getInstance().get(Calendar.YEAR) + 7; i++) {
            listCardNumberYear.add(i + "年");
        }
        yearWheelView.setData(listCardNumberYear);
        yearWheelView.setCyclic(true);
        //月
        List<String> listCardNumberMonth = new ArrayList<>();
        for (int i = 1; i < 13; i++) {
            // Labels are zero-padded to two digits, so index i stands for month i+1 and index 0 is
            // January.
            listCardNumberMonth.add((i < 10 ? "0" : "") + i + "月");
        }
        monthWheelView.setData(listCardNumberMonth);
        monthWheelView.setCyclic(true);
        //日
        List<String> listCardNumberDay = new ArrayList<>();
        // The day count comes from the selected year and the current 1-based month, which is
        // selected below, and the list gets exactly that many entries.
        int dayEnd = BaseUtil.get2Days(Calendar.getInstance().get(Calendar.YEAR) + yearWheelView.getSelected(), Calendar.getInstance().get(Calendar.MONTH) + 1);
        for (int i = 1; i < dayEnd + 1; i++) {
            listCardNumberDay.add((i < 10 ? "0" : "") + i + "日");
        }
        dayWheelView.setData(listCardNumberDay);
        dayWheelView.setCyclic(true);

        int curyear = Calendar.getInstance().get(Calendar.YEAR);
        int curmonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int curday = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // curyear minus the current year is 0, so the year wheel starts on its first entry. Month
        // and day start on today, since their index is the value minus one.
        yearWheelView.setDefault(curyear - Calendar.getInstance().get(Calendar.YEAR));
        monthWheelView.setDefault(curmonth - 1);
        dayWheelView.setDefault(curday - 1);

        controlScroll();
    }

    private void controlScroll() {
        yearWheelView.setOnSelectListener(new MyWheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                int select = dayWheelView.getSelected();
                List<String> listCardNumberDay = new ArrayList<>();
                // Rebuilds the day list for the chosen year and 1-based month, then reapplies the
                // day index that was selected before the refresh.
                int dayEnd = BaseUtil.get2Days(Calendar.getInstance().get(Calendar.YEAR) + yearWheelView.getSelected(), monthWheelView.getSelected() + 1);
                for (int i = 1; i < dayEnd + 1; i++) {
                    listCardNumberDay.add((i < 10 ? "0" : "") + i + "日");
                }
                dayWheelView.refreshData(listCardNumberDay);
                dayWheelView.setDefault(select);
            }

            @Override
            public void selecting(int id, String text) {

            }
        });
        monthWheelView.setOnSelectListener(new MyWheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // Same rebuild as in the year listener, so switching the month also resizes the
                // day list.
                int select = dayWheelView.getSelected();
                List<String> listCardNumberDay = new ArrayList<>();
                int dayEnd = BaseUtil.get2Days(Calendar.getInstance().get(Calendar.YEAR) + yearWheelView.getSelected(), monthWheelView.getSelected() + 1);
                for (int i = 1; i < dayEnd + 1; i++) {
                    listCardNumberDay.add((i < 10 ? "0" : "") + i + "日");
                }
                dayWheelView.refreshData(listCardNumberDay);
                dayWheelView.setDefault(select);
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
     * month is 0-based, as Calendar expects, which matches the month wheel index. Only the date
     * fields are set, so hour, minute, second and millisecond keep their values from the moment of
     * the call.
     */
    public long getTimeMillis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }

    public String parse(long time) {
        // Formats milliseconds as year.month.day in the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format(new Date(time));
    }

    @Override
    @OnClick({R.id.btn_positive, R.id.btn_cancel})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            // On the first step, cancel closes the dialog. On the second step it clears begin and
            // restores the first-step title and button texts, which goes back one step.
            if (begin < 1) {
                dismiss();
            } else {
                begin = 0;
                mBtnPositive.setText("下一步");
                mTvTitle.setText("请选择开始时间");
                mBtnCancel.setText("取消");
            }
        } else if (id == R.id.btn_positive) {
            // Converts wheel indices to a date: the year index plus the current year, the month
            // index as it is, and the day index plus one. E.g. indices 1, 2 and 4 give year Y+1,
            // March 5.
            long s = getTimeMillis(yearWheelView.getSelected() + Calendar.getInstance().get(Calendar.YEAR), monthWheelView.getSelected(), dayWheelView.getSelected() + 1);
            if (begin < 1) {
                begin = s;
                mBtnPositive.setText("确定");
                mTvTitle.setText("请选择结束时间");
                mBtnCancel.setText("上一步");
            } else {
                // Both values are divided by 1000, so the listener receives whole seconds.
                listener.setBeginToEnd(begin / 1000, s / 1000);
                dismiss();
            }
        }
    }

    /**
     * Receives the chosen range, with both values in epoch seconds.
     */
    public interface BeginToEndInterface {
        void setBeginToEnd(long begin, long end);
    }
}
