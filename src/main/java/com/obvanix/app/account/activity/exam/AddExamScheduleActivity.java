/*
 * Collects an exam reminder schedule (year, exam subject, region, an application window, a print
 * window, a query time and a list of per-subject exam times) and posts it to the edit-reminder
 * endpoint. Started with a Schedule extra, it prefills every field and sends that schedule's id,
 * so the request edits an existing entry instead of adding one. Each picker (year dialog, range
 * dialogs, query dialog, subject and region screens) writes an activity field and then calls
 * setButtonStatus, which decides again whether confirm may be pressed. A successful save
 * broadcasts EventScheduleChange and finishes, and every destroy broadcasts NoticeingBean.
 */
package com.obvanix.app.account.activity.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.mine.SelectSubjectsActivity;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.ExamTime;
import com.obvanix.app.account.bean.NoticeingBean;
import com.obvanix.app.account.bean.PSubject;
import com.obvanix.app.account.bean.ProviceInfo;
import com.obvanix.app.account.bean.Schedule;
import com.obvanix.app.account.dialog.DialogBegin;
import com.obvanix.app.account.dialog.DialogBeginToEnd;
import com.obvanix.app.account.dialog.DialogSelectYearTime;
import com.obvanix.app.account.dialog.DialogYear;
import com.obvanix.app.account.event.EventScheduleChange;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.ToastBetter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class AddExamScheduleActivity extends AppBaseActivity {
    @BindView(R.id.tv_selectexam)          TextView mTvExamName;
    @BindView(R.id.tv_examyear)            TextView mTvExamYear;
    @BindView(R.id.tv_kaoqu)               TextView mTvKaoqu;
    @BindView(R.id.tv_bmtime)              TextView mTvBmTime;
    @BindView(R.id.tv_zkztime)             TextView mTvPrintTime;
    @BindView(R.id.tv_querytime)           TextView mTvQueryTime;
    @BindView(R.id.btn_confirm)            Button mBtnConfirm;
    @BindView(R.id.linear_exam)            LinearLayout mLinearExam;
    /**
     * Exam year; 0 means not chosen yet, which keeps confirm disabled and makes confirm() stop
     * with a toast.
     */
    private int                            mYear;
    /**
     * Window bounds in epoch seconds, since the formatters multiply by 1000. A begin of 0 marks
     * its window as unset, and confirm sends an end value only together with its begin.
     */
    private long mBmBegin,mBmEnd,mPrintBegin,mPrintEnd,mQueryBegin;
    /**
     * Starts from the app-wide subject; null, empty or "0" all count as no exam chosen.
     */
    private String                         subjectId;
    private String                         subjectName;
    private ProviceInfo                    mProvince;
    /**
     * Rebuilt on every parse call, so no pattern carries over between the two overloads.
     */
    private SimpleDateFormat               sdf;
    private Schedule                       schedule;
    /**
     * Exam times rendered into mLinearExam and sent as JSON. In edit mode this is the schedule's
     * own list object, so additions and deletions change it directly.
     */
    private List<ExamTime>                 listExams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_exam_schedule);
        ButterKnife.bind(this);
        setTitle("创建考试日程");
        subjectId = BaseApplication.getInstance().getSubjectId();
        // The extra key is spelled "schduler" and must match what the caller puts in the intent.
        if(getIntent().hasExtra("schduler")){
            schedule = (Schedule) getIntent().getSerializableExtra("schduler");
            setTitle("编辑考试日程");
        }
        // init must run before setButtonStatus, because the button check reads listExams.size()
        // and init is what assigns listExams.
        init();
        setButtonStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, including back presses without saving.
        EventBus.getDefault().post(new NoticeingBean());
    }

    // The confirm button is enabled only once a year, an exam and at least one reminder time are set
    private void setButtonStatus() {
        // The button starts disabled on each call, so a state that was enabled earlier is reset
        // whenever a later check fails.
        mBtnConfirm.setClickable(false);
        mBtnConfirm.setBackgroundResource(R.drawable.btn_cc_solid_corner);
        if(mYear == 0){
            return;
        }
        if(subjectId == null || TextUtils.isEmpty(subjectId) || TextUtils.equals(subjectId, "0")){
            return;
        }
        // Any one of the three windows or a single exam time is enough; for example, only a query
        // time set still passes.
        if(mBmBegin == 0 && mQueryBegin == 0 && mPrintBegin == 0 && listExams.size() == 0){
            return;
        }
        mBtnConfirm.setClickable(true);
        mBtnConfirm.setBackgroundResource(R.drawable.selector_bigblue_fill);
    }

    private void init() {
        listExams = new ArrayList<>();
        // Edit mode: copies the schedule into the fields so that confirm resends the windows the
        // user leaves untouched.
        if(schedule != null) {
            mYear = schedule.year;
            mProvince = new ProviceInfo();
            mProvince.province_id = schedule.province_id;
            mProvince.province = schedule.province_name;
            if (schedule.apply_begin != 0) {
                mBmBegin = schedule.apply_begin;
                mBmEnd = schedule.apply_end;
                mTvBmTime.setText(parse(schedule.apply_begin) + " - " + parse(schedule.apply_end));
            }
            // Print and query values of 0 or 1 are left unset here, while the apply window only
            // has to be non-zero.
            if (schedule.print_begin > 1) {
                mPrintBegin = schedule.print_begin;
                mPrintEnd = schedule.print_end;
                mTvPrintTime.setText(parse(schedule.print_begin) + " - " + parse(schedule.print_end));
            }
            if (schedule.query_time > 1) {
                mQueryBegin = schedule.query_time;
                mTvQueryTime.setText(parse(schedule.query_time));
            }
            // The schedule's subject replaces the app-wide one read in onCreate.
            subjectId = schedule.subject_id;
            subjectName = schedule.subject_name;
            mBtnConfirm.setText("确认修改考试日程");
            mTvExamYear.setText(schedule.year + "年");
            mTvKaoqu.setText(schedule.province_name + "考区");
            if (schedule.apply_begin != 0) {
                mTvBmTime.setText(parse(schedule.apply_begin) + " - " + parse(schedule.apply_end));
            }
            if (schedule.print_begin != 0) {
                mTvPrintTime.setText(parse(schedule.print_begin) + " - " + parse(schedule.print_end));
            }
            if (schedule.query_time != 0) {
                mTvQueryTime.setText(parse(schedule.query_time));
            }
            mTvExamName.setText("已选  " + schedule.subject_name);
            listExams = schedule.exam_time_list;
            setButtonStatus();
            changeView(mLinearExam, listExams);
        }else{
            // New mode shows the app-wide subject unless it is "0", which means none.
            if(!TextUtils.equals(BaseApplication.getInstance().getSubjectId(), "0")){
                mTvExamName.setText("已选  " + BaseApplication.getInstance().getSubjectName());
            }else {
                mTvExamName.setText("请选择考试");
            }
        }
    }

    @OnClick({R.id.rl_examyear,
            R.id.rl_kaoqu,
            R.id.rl_bmtime,
            R.id.rl_zkztime,
            R.id.rl_querytime,
            R.id.btn_confirm,
            R.id.btn_exam_time,
            R.id.rl_selectexam})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_examyear:
                openYear();
                break;
            case R.id.rl_kaoqu:
                openKaoqu();
                break;
            case R.id.rl_bmtime:
                openBmTime(0);
                break;
            case R.id.rl_zkztime:
                openBmTime(1);
                break;
            case R.id.rl_querytime:
                openQuery();
                break;
            case R.id.btn_confirm:
                confirm();
                break;
            case R.id.rl_selectexam:
                Intent intent = new Intent(this, SelectSubjectsActivity.class);
                // The request code 273 is matched in onActivityResult.
                startActivityForResult(intent, 273);
                break;
            case R.id.btn_exam_time:
                // Exam times are picked from the child subjects of the chosen exam, so an exam is
                // required before the list can be fetched.
                if (subjectId == null || TextUtils.isEmpty(subjectId) || TextUtils.equals(subjectId, "0")) {
                    ToastBetter.show("请先选择考试", Toast.LENGTH_SHORT);
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("subject_id", subjectId);

                // The call is kept in mActivityCall; onSuccess opens the picker with the returned
                // subjects.
                mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_childsublist, map, new NetListener<List<PSubject>>() {
                    @Override
                    @NotNull
                    public Type needType() {
                        return new TypeToken<NetGsonBean<List<PSubject>>>() {}.getType();
                    }

                    @Override
                    public void onSuccess(List<PSubject> data) {
                        String[] strings = new String[data.size()];
                        for (int i = 0; i < data.size(); i++) {
                            strings[i] = data.get(i).name;
                        }
                        new DialogSelectYearTime(AddExamScheduleActivity.this, new DialogSelectYearTime.BeginToEndInterface() {

                            @Override
                            public void setBeginToEnd(PSubject bean, long time) {
                                ExamTime examTime = new ExamTime();
                                // bean.id must be numeric text, otherwise Integer.parseInt throws
                                // NumberFormatException.
                                examTime.subject_id = Integer.parseInt(bean.id);
                                examTime.subject_name = bean.name;
                                examTime.exam_begin = time;
                                // Each pick appends a new entry, so the same subject can appear
                                // more than once.
                                listExams.add(examTime);
                                changeView(mLinearExam, listExams);
                                setButtonStatus();
                            }
                        }, data);

                    }
                });
                break;
        }
    }

    public void changeView(LinearLayout mLinearExam, final List<ExamTime> listExams) {
        // Every row is rebuilt from the list on each call, so the views always mirror the list
        // contents.
        mLinearExam.removeAllViews();
        if(listExams != null){
            for (final ExamTime examTime : listExams) {
                View view = getLayoutInflater().inflate(R.layout.item_exam, mLinearExam, false);
                TextView tv = view.findViewById(R.id.tv_name);
                // exam_begin is in seconds; the 1000l literal keeps the multiplication in long
                // arithmetic.
                tv.setText(examTime.subject_name + "：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(examTime.exam_begin * 1000l)));
                view.findViewById(R.id.btn_delete_time).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After removing, the rows are redrawn and the button is checked again,
                        // because deleting the last entry can disable confirm.
                        listExams.remove(examTime);
                        changeView(mLinearExam, listExams);
                        setButtonStatus();
                    }
                });
                mLinearExam.addView(view);
            }
        }
    }

    /**
     * type 0 fills the application window and type 1 the print window; any other value only
     * rechecks the button.
     */
    private void openBmTime(final int type) {
        new DialogBeginToEnd(this, new DialogBeginToEnd.BeginToEndInterface() {

            @Override
            public void setBeginToEnd(long begin, long end) {
                if (type == 0) {
                    mTvBmTime.setText(parse(begin) + " — " + parse(end));
                    mBmBegin = begin;
                    mBmEnd = end;
                } else if (type == 1) {
                    mTvPrintTime.setText(parse(begin) + " — " + parse(end));
                    mPrintBegin = begin;
                    mPrintEnd = end;
                }
                setButtonStatus();
            }
        });
    }

    private void openQuery() {
        new DialogBegin(this, new DialogBegin.BeginToEndInterface() {

            @Override
            public void setBeginToEnd(long begin) {
                mTvQueryTime.setText(parse(begin, true));
                mQueryBegin = begin;
                setButtonStatus();
            }
        }, mQueryBegin);
    }

    /**
     * A value of 0 returns an empty string, so unset bounds show as blank.
     */
    public String parse(long time) {
        if (time == 0) {
            return "";
        }
        sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format(new Date(time * 1000l));
    }

    /**
     * Formats epoch seconds with the hour and minute included; the boolean only picks this
     * overload, and there is no zero check.
     */
    public String parse(long time, boolean hour) {
        sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        return sdf.format(new Date(time * 1000l));
    }

    private void confirm() {
        // Repeats the button's year and reminder checks, but gives a toast explaining which one
        // failed.
        if(mYear == 0){
            ToastBetter.show("请先选择考试年份", Toast.LENGTH_SHORT);
            return;
        }
        if(mBmBegin == 0 && mQueryBegin == 0 && mPrintBegin == 0 && listExams.size() == 0){
            ToastBetter.show("请填写提醒时间", Toast.LENGTH_SHORT);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("year", "" + mYear);
        // The id is present only in edit mode, and it is what makes the request an update.
        if(schedule != null){
            params.put("id", schedule.id + "");
        }
        params.put("subject_id", subjectId);
        if(mProvince != null){
            params.put("province_id", mProvince.province_id + "");
        }
        if(mBmBegin != 0){
            params.put("apply_begin", mBmBegin + "");
            params.put("apply_end", mBmEnd + "");
        }
        if(mPrintBegin != 0){
            params.put("print_begin", mPrintBegin + "");
            params.put("print_end", mPrintEnd + "");
        }
        if(mQueryBegin != 0){
            params.put("query_time", mQueryBegin + "");
        }
        // Always sent, even when there are no exam times; an empty list serializes as "[]".
        params.put("exam_time_list",new Gson().toJson(listExams));
        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_edit_reminder, params, new NetListener<String>() {
            @Override
            @NotNull
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>() {}.getType();
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                if(schedule != null){
                    ToastBetter.show("修改成功", Toast.LENGTH_SHORT);
                }else {
                    ToastBetter.show("添加成功", Toast.LENGTH_SHORT);
                }
                // Listeners are told about the change before the activity closes.
                EventBus.getDefault().post(new EventScheduleChange());
                finish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 273 && resultCode == Activity.RESULT_OK) {
            // The old subject must be compared before subjectId is overwritten; reversing these
            // two lines would never clear the exam times.
            isClearSubject(subjectId, data.getStringExtra("id"));
            subjectId = data.getStringExtra("id");
            subjectName = data.getStringExtra("name");
            mTvExamName.setText("已选 " + subjectName);
            setButtonStatus();
        } else if (requestCode == 546 && resultCode == Activity.RESULT_OK) {
            // The region screen returns a ProviceInfo under "province"; it is sent later as
            // province_id.
            mProvince = (ProviceInfo) data.getSerializableExtra("province");
            mTvKaoqu.setText(mProvince.province);
        }
    }

    private void isClearSubject(String oldSubjectId, String newSubjectId) {
        // Exam times belong to the previous exam's child subjects, so they are dropped when the
        // exam changes. A subject that was not set yet counts as a change.
        if (!TextUtils.equals(oldSubjectId, newSubjectId)) {
            listExams.clear();
            mLinearExam.removeAllViews();
        }
    }

    private void openYear() {
        new DialogYear(this, new ItemListener() {
            @Override
            public void onSelectItems(int index) {
                super.onSelectItems(index);
                // The index is an offset from the current calendar year: 0 picks this year and 2
                // picks two years later. The current mYear is passed to the dialog as its
                // preselection.
                mYear = index +  Calendar.getInstance().get(Calendar.YEAR);
                mTvExamYear.setText(mYear + "年");
                setButtonStatus();
            }
        }, mYear);
    }

    private void openKaoqu() {
        // The request code 546 routes the picked region to the second branch of onActivityResult.
        startActivityForResult(new Intent(this, SelectKaoQuActivity.class), 546);
    }
}
