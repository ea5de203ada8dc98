/*
 * Builds and immediately shows a dialog for picking an exam start moment from a date picker and a
 * 24-hour time picker. The title line shows the tag name, a fixed label and the chosen moment, and
 * both pickers' change listeners rebuild it from the two pickers together. Confirm merges the
 * picker values into epoch milliseconds with getTimeMillis, hands them to the listener and
 * dismisses, while cancel only dismisses.
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.util.BaseUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 选择开考时间
 */
public class DialogExamTime extends Dialog implements View.OnClickListener {
    Activity content;
    private BeginToEndInterface listener;
    private DatePicker datePicker1;
    private TimePicker datePicker2;
    private TextView mTvTitle;
    @BindView(R.id.container_info)
    LinearLayout mContainer;

    /**
     * The context must be an Activity because of the cast below. setContentView must come before
     * ButterKnife.bind, and bind before mContainer is touched, or mContainer is still null.
     */
    public DialogExamTime(Context context, BeginToEndInterface listener, String tagname) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(R.layout.dialog_exam_time);
        ButterKnife.bind(this);
        this.setCanceledOnTouchOutside(true);
        ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
        // Sizes the content box to three quarters of the screen width, so a 1080 px wide screen
        // gives 810 px.
        layoutParams.width = BaseUtil.getScreenWidth((Activity)context)*3/4;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mContainer.setLayoutParams(layoutParams);
        this.listener = listener;
        findView(tagname);
        this.show();
    }

    private void findView(String tagname) {
        datePicker1 = (DatePicker) findViewById(R.id.datepicker1);
        datePicker2 = (TimePicker) findViewById(R.id.datepicker2);
        mTvTitle = (TextView) findViewById(R.id.tv_titile);
        // The first title uses the current clock, not the picker values, and is rewritten on the
        // first change.
        mTvTitle.setText(tagname+ "开考时间\n" + parse(System.currentTimeMillis()));
        // Calendar months are zero-based, the same as DatePicker expects, so they pass straight
        // through.
        datePicker1.init(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Reads the time picker's hour and minute so that changing the date keeps the
                // chosen time.
                mTvTitle.setText(tagname+ "开考时间\n" + parse(getTimeMillis(year,monthOfYear,dayOfMonth,datePicker2.getCurrentHour(),datePicker2.getCurrentMinute())));
            }
        });

        datePicker2.setIs24HourView(true);
        datePicker2.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                mTvTitle.setText(tagname+ "开考时间\n" + parse(getTimeMillis(datePicker1.getYear(),datePicker1.getMonth(),datePicker1.getDayOfMonth(),hourOfDay,minute)));
            }
        });
    }

    /**
     * Only year through minute are set, so seconds and milliseconds keep the current moment's
     * values. The month is zero-based (0 is January), and out-of-range values roll over.
     */
    public long getTimeMillis(int y,int m,int d,int h,int min){
        Calendar calendar = Calendar.getInstance();
        calendar.set(y,m,d,h,min);
        return calendar.getTimeInMillis();
    }


    public String parse(long time) {
        // The formatter uses the default locale and time zone: dotted year, month and day, three
        // spaces, then 24-hour hour and minute.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd   HH:mm");
        return format.format(new Date(time));
    }

    @Override
    @OnClick({R.id.dialog_tv_cancel, R.id.dialog_tv_sure})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_tv_cancel:
                dismiss();
                break;
            case R.id.dialog_tv_sure:
                // Takes the final values from both pickers, so the result matches the last title
                // shown; listener must not be null.
                long timeMillis = getTimeMillis(datePicker1.getYear(), datePicker1.getMonth(), datePicker1.getDayOfMonth(), datePicker2.getCurrentHour(), datePicker2.getCurrentMinute());
                listener.setBeginToEnd(timeMillis);
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Receives the chosen moment as epoch milliseconds.
     */
    public interface BeginToEndInterface{
        void setBeginToEnd( long time);
    }
}
