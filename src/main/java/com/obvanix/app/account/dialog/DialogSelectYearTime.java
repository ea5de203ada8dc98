/*
 * Shows a two-step picker dialog: first a wheel of subject names from the given PSubject list,
 * then year, month, day, hour and minute wheels for a start time. The chosen subject and the time
 * in seconds go to a BeginToEndInterface. The constructor inflates the layout, binds views, sizes
 * the box and calls findView, which fills every wheel, sets the time wheels to now and installs
 * scroll listeners. The pSubject field records the step: null while the subject wheel shows,
 * non-null while the time wheels show, and onClick moves between the two.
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
import com.obvanix.app.account.bean.PSubject;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.MyWheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DialogSelectYearTime extends Dialog implements View.OnClickListener{
    Activity content;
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
    @BindView(R.id.tv_titile)
    TextView mTvTitle;
    @BindView(R.id.container_info)
    LinearLayout mContainer;
    @BindView(R.id.btn_positive)
    TextView mBtnPositive;
    @BindView(R.id.btn_cancel)
    TextView mBtnCancel;
    /**
     * datalist is the list the subject wheel indexes into; pSubject is the subject chosen in step
     * one, or null while that step is active.
     */
    private List<PSubject> datalist;
    private PSubject pSubject;
    public DialogSelectYearTime(Context context, BeginToEndInterface listener,List<PSubject> data) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        setContentView(R.layout.dialog_yearexam);
        ButterKnife.bind(this);
        //弹框宽度及高度
        ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
        // The context must be an Activity, or this cast throws ClassCastException; the box takes
        // four fifths of the screen width, e.g. 864 px on a 1080 px screen.
        lp.width = BaseUtil.getScreenWidth((Activity)context) * 4 / 5;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mContainer.setLayoutParams(lp);
        this.setCanceledOnTouchOutside(true);
        this.listener = listener;
        findView(data);
        // The dialog shows itself, so callers only construct it.
        show();
    }
    private void findView(List<PSubject> data) {
        mTvTitle.setText("请选择考试科目");
        mBtnPositive.setText("下一步");
        datalist = data;
        List<String> years = new ArrayList<>();
        // Seven year labels, from the current year to the current year plus six; a wheel index
        // plus the current year gives the year back.
        for(int i = Calendar.getInstance().get(Calendar.YEAR);i<Calendar.getInstance().get(Calendar.YEAR)+7;i++) {
            years.add(i + "年");
        }
        yearWheelView.setData(years);
        yearWheelView.setCyclic(true);
        List<String> months = new ArrayList<>();
        for(int i = 1;i<13;i++) {
            months.add((i<10?"0":"") + i + "月");
        }
        monthWheelView.setData(months);
        monthWheelView.setCyclic(true);
        List<String> days = new ArrayList<>();
        // The day count comes from BaseUtil.get2Days with the selected year and the current month,
        // which the month wheel defaults to below, hence the +1 on the 0-based month.
        for(int i = 1;i<BaseUtil.get2Days(yearWheelView.getSelected()+Calendar.getInstance().get(Calendar.YEAR),Calendar.getInstance().get(Calendar.MONTH)+1)+1;i++) {
            days.add((i<10?"0":"") + i + "日");
        }
        dayWheelView.setData(days);
        dayWheelView.setCyclic(true);
        List<String> hours = new ArrayList<>();
        for(int i = 0; i < 24; i++) {
            hours.add((i<10?"0":"") + i + "时");
        }
        hourWheelView.setData(hours);
        hourWheelView.setCyclic(true);
        List<String> mins = new ArrayList<>();
        for(int i = 0; i < 60; i++) {
            mins.add((i<10?"0":"") + i + "分");
        }
        minWheelView.setData(mins);
        minWheelView.setCyclic(true);
        List<String> subjects = new ArrayList<>();
        // Subject labels follow the order of data, so a subject wheel index is also an index into
        // datalist; an empty list leaves the wheel empty.
        for(int i = 0;i <data.size();i++) {
            subjects.add(data.get(i).name );
        }
        subjectWheelView.setData(subjects);
        subjectWheelView.setCyclic(false);

        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;

        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        int minute = Calendar.getInstance().get(Calendar.MINUTE);


        // Each default is an index, not a value: year index 0 is the current year, and month and
        // day subtract one because their labels start at 1, while hour and minute labels start at
        // 0.
        yearWheelView.setDefault(year-Calendar.getInstance().get(Calendar.YEAR));
        monthWheelView.setDefault(month-1);
        dayWheelView.setDefault(day-1);
        hourWheelView.setDefault(hour);
        minWheelView.setDefault(minute);
        // Starts on the subject step with every time wheel hidden.
        goneVisible(0);
        controlScroll();
    }
    /**
     * flag 0 shows only the subject wheel, flag 1 shows only the five time wheels, and any other
     * value shows all six.
     */
    public void goneVisible(int flag) {
        yearWheelView.setVisibility(flag==0?View.GONE:View.VISIBLE);
        monthWheelView.setVisibility(flag==0?View.GONE:View.VISIBLE);
        dayWheelView.setVisibility(flag==0?View.GONE:View.VISIBLE);
        hourWheelView.setVisibility(flag==0?View.GONE:View.VISIBLE);
        minWheelView.setVisibility(flag==0?View.GONE:View.VISIBLE);
        subjectWheelView.setVisibility(flag==1?View.GONE:View.VISIBLE);
    }
    private void controlScroll() {
        yearWheelView.setOnSelectListener(new MyWheelView.OnSelectListener() {
            @Override
            public void selecting(int id, String path) {

            }

            @Override
            public void endSelect(int id, String path) {
                // The day index is saved before the day list is rebuilt for the new year and
                // month, then restored, so the chosen day keeps its position when the month length
                // changes; e.g. month index 1 rebuilds the days for month 2 of the chosen year.
                int day = dayWheelView.getSelected();
                List<String> days = new ArrayList<>();
                for(int i = 1;i<BaseUtil.get2Days(yearWheelView.getSelected()+Calendar.getInstance().get(Calendar.YEAR),monthWheelView.getSelected()+1)+1;i++) {
                    days.add((i<10?"0":"") + i + "日");
                }
                dayWheelView.refreshData(days);
                dayWheelView.setDefault(day);
            }
        });

        monthWheelView.setOnSelectListener(new MyWheelView.OnSelectListener() {
            @Override
            public void selecting(int id, String path) {

            }

            @Override
            public void endSelect(int id, String path) {
                // Same rebuild as the year listener, since the month also decides how many days
                // there are.
                int day = dayWheelView.getSelected();
                List<String> days = new ArrayList<>();
                for(int i = 1;i<BaseUtil.get2Days(yearWheelView.getSelected()+Calendar.getInstance().get(Calendar.YEAR),monthWheelView.getSelected()+1)+1;i++) {
                    days.add((i<10?"0":"") + i + "日");
                }
                dayWheelView.refreshData(days);
                dayWheelView.setDefault(day);
            }
        });

        dayWheelView.setOnSelectListener(new MyWheelView.OnSelectListener() {
            @Override
            public void selecting(int id, String path) {

            }

            @Override
            public void endSelect(int id, String path) {

            }
        });

    }
    /**
     * month is 0-based as in Calendar; seconds and milliseconds keep the current time's values,
     * since set does not touch them.
     */
    public long getTimeMillis(int year,int month,int day,int hourOfDay,int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year,month,day,hourOfDay,minute);
        return calendar.getTimeInMillis();
    }

    /**
     * Formats epoch milliseconds as yyyy.MM.dd in the default time zone and locale.
     */
    public String parse(long mills) {
        Date date = new Date(mills);
        SimpleDateFormat format =  new SimpleDateFormat("yyyy.MM.dd");
        return format.format(date);
    }
    /**
     * Receives the chosen subject and start time; the constructor stores it, and onClick calls it
     * once before dismissing.
     */
    private BeginToEndInterface listener;
    public interface BeginToEndInterface{
        void setBeginToEnd(PSubject pSubject, long endTime);
    }
    @OnClick({R.id.btn_positive,R.id.btn_cancel})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_positive:
                // In step one a subject is taken only if the subject wheel reports a selection
                // other than -1; otherwise the click does nothing and the dialog stays on this
                // step.
                if(pSubject==null){// 先选择科目
                    if (subjectWheelView.getSelected()!=-1) {//选中科目
                        pSubject = datalist.get(subjectWheelView.getSelected());
                        goneVisible(1);//隐藏科目展示时间
                        mBtnPositive.setText("确定");//按钮切换为确定
                        mTvTitle.setText("请选择开考时间");
                        mBtnCancel.setText("上一步");
                    }
                }else{//选择时间后回调
                    // The month index is passed as is because Calendar months are 0-based, while
                    // the day index needs one added; dividing by 1000 hands the listener seconds.
                    long endTime = getTimeMillis(yearWheelView.getSelected()+Calendar.getInstance().get(Calendar.YEAR),monthWheelView.getSelected(),dayWheelView.getSelected()+1,hourWheelView.getSelected(),minWheelView.getSelected());
                    listener.setBeginToEnd(pSubject,endTime/1000);
                    dismiss();
                }
                break;
            case R.id.btn_cancel:
                // On the time step, cancel goes back to the subject step and clears pSubject; on
                // the subject step it closes the dialog.
                if(pSubject!=null){
                    goneVisible(0);
                    pSubject=null;
                    mBtnPositive.setText("下一步");
                    mTvTitle.setText("请选择考试科目");
                    mBtnCancel.setText("取消");
                }else dismiss();
                break;


        }
    }
}
