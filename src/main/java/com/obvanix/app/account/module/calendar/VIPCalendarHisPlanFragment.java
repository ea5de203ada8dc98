/*
 * Shows a month calendar of past study plans for one subject, marking the days that have a plan
 * and listing the chosen day's plan nodes below it. Most month changes call getHisData to mark
 * that month's plan dates and, for a month other than the current one, to pick the day to open.
 * Day taps, the today button and month changes call getClassData to fetch that day's nodes. Those
 * nodes are cached in mCalendarData under a "yyyy-MM-dd" day string and drawn by isShowData, which
 * uses getWillDoIndex to flag one node. The listeners are attached in onActivityCreated after
 * ButterKnife binds the views in onCreateView, and mCurrentDay, sYear and sMonth are the shared
 * selection state that every handler reads and writes.
 */
package com.obvanix.app.account.module.calendar;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.HisPlanBeanView;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.ktlin.HisNodeBean;
import com.obvanix.app.account.bean.ktlin.HisStudyBean;
import com.obvanix.app.account.bean.ktlin.HisStudyPlanDetail;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;

public class VIPCalendarHisPlanFragment extends AppBaseFragment {


    @BindView(R.id.vip_calendar_time)
    TextView mTime;
    @BindView(R.id.vip_calendar_calendar)
    CalendarView mCalendar;
    @BindView(R.id.ll_plan_view)
    LinearLayout ll_plan_view;

    @BindView(R.id.vip_calendar_loading)
    LoadingEmptyView mLoading;
    @BindView(R.id.vip_calendar_today)
    TextView mToday;
    @BindView(R.id.vip_calendar_calendar_layout)
    CalendarLayout mCalendarLayout;
    @BindView(R.id.vip_calendar_today_layout)//点击回到今天
            RelativeLayout mTodayLayout;

    /**
     * sYear and sMonth hold the year and two-digit month last shown in the header; onMonthChange
     * compares against them to skip reloading the same month.
     */
    private int sYear=2019;
    private String sMonth = "01";
    /**
     * sToday is today's date as "yyyy-MM-dd", set once in onActivityCreated.
     */
    private String sToday;
    /**
     * mCurrentDay is the selected day in the same format; it is both the key into mCalendarData
     * and the date sent in each plan request.
     */
    private String mCurrentDay;
    private boolean bGetData;
    /**
     * mRequestDay and mPlanRequestSeq identify the latest plan request; only the callback whose
     * sequence number still matches clears bGetData.
     */
    private String mRequestDay;
    private int mPlanRequestSeq;
    /**
     * bInit becomes true once the first month callback has chosen the starting day.
     */
    private boolean bInit;
    private String subject_id ;
    /**
     * isOpenYears is true while the year picker opened from the header is showing; it decides when
     * the header's arrow icon is restored.
     */
    private Boolean isOpenYears = false;
    /**
     * Sorted cache of plan nodes per day string; only non-empty responses are stored in it.
     */
    TreeMap<String, List<HisNodeBean>> mCalendarData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_planhis_calendar, container, false);
        // Keeps the Unbinder returned by bind in the inherited unBind field; its unbind() nulls
        // every bound view field.
        unBind = ButterKnife.bind(this, mView);
        return mView;
    }


    /**
     * Stores subject_id under the "subject_id" argument key that onCreate reads back.
     */
    public static VIPCalendarHisPlanFragment newInstance(String subject_id) {
        VIPCalendarHisPlanFragment fragment = new VIPCalendarHisPlanFragment();
        Bundle args = new Bundle();
        args.putString("subject_id", subject_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, falls back to the subject id held by the application instance.
        if (getArguments() != null) {
            subject_id = getArguments().getString("subject_id");
        }else{
            subject_id = BaseApplication.getInstance().getSubjectId();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cache must exist before the listeners are attached, since their callbacks read and
        // write it.
        mCalendarData = new TreeMap<>();
        initListener();
        // For year Y, month 3 and day 7 this gives "Y-03-07", the same form as mCurrentDay, so the
        // two can be compared with equals.
        sToday = getMonth(mCalendar.getCurYear(), mCalendar.getCurMonth(), mCalendar.getCurDay());
        mToday.setText(String.valueOf(mCalendar.getCurDay()));
        // Limits browsing to January two years before the current year through December two years
        // after it.
        mCalendar.setRange(mCalendar.getCurYear() - 2, 1, mCalendar.getCurYear() + 2, 12);
    }

    /**
     * Turns a "yyyy-MM-dd" plan date into a calendar marker; "Y-03-07" gives month 3 and day 7
     * because parseInt drops the leading zero. The string needs at least three numeric parts
     * separated by dashes, or parsing throws.
     */
    private Calendar getSchemeCalendar(String plan_date) {
        String[] date = plan_date.split("-");
        Calendar calendar = new Calendar();
        calendar.setYear(Integer.parseInt(date[0]));
        calendar.setMonth(Integer.parseInt(date[1]));
        calendar.setDay(Integer.parseInt(date[2]));
        return calendar;
    }

    /**
     * 获取学习计划数据
     */
    private void getClassData() {

        mLoading.showLoading("正在获取数据");

        HashMap<String, String> map = new HashMap<>();
        map.put("date", mCurrentDay);
        map.put("subject_id", subject_id);
        // Only one plan request runs at a time. A request for another day replaces the one in
        // flight, and onOver clears the flag. Note that the loading
        // view above is shown even when this request is skipped.
        if (bGetData && mCurrentDay.equals(mRequestDay)) return;
        bGetData = true;
        // The day and the sequence number are captured so the callbacks act on this request even
        // if mCurrentDay changes before the response arrives.
        final String requestDay = mCurrentDay;
        final int requestSeq = ++mPlanRequestSeq;
        mRequestDay = requestDay;

        // The earlier plan call is cancelled so that only the newest day's request is still in
        // flight.
        if (mFragmentCall != null && !mFragmentCall.isCanceled()) {
            mFragmentCall.cancel();
        }
        mFragmentCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_studyplan_getplanhistroydetail, map, new NetListener<HisStudyPlanDetail>() {

            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<HisStudyPlanDetail>>() {
                }.getType();
            }

            @Nullable
            @Override
            public Activity needBindActivity() {
                return mActivity;
            }

            @Override
            public void onOver() {
                super.onOver();
                // A superseded request leaves the flag alone, because a newer request for another
                // day now owns it.
                if (requestSeq == mPlanRequestSeq) {
                    bGetData = false;
                }
            }

            @Override
            public void onSuccess(HisStudyPlanDetail hisStudyPlanDetail) {
                if (BaseUtil.isDestroyed(mActivity)) {
                    return;
                }
                // An empty node list is not cached, so unless the day was cached earlier,
                // mCalendarData.get returns null and isShowData shows the empty page.
                if (hisStudyPlanDetail.getNode_list().size() > 0) {
                    mCalendarData.put(requestDay, hisStudyPlanDetail.getNode_list());//插入新数据
                }
                // A response for a day the user has since left is cached but not drawn.
                if (requestDay.equals(mCurrentDay)) {
                    isShowData(true, mCalendarData.get(mCurrentDay));
                }
            }

        });

    }


    private void initListener() {
        mCalendar.setOnYearChangeListener(new CalendarView.OnYearChangeListener() {
            @Override
            public void onYearChange(int year) {//年份切换
                // While the year picker is open, the header shows only the year.
                if (mCalendar.isYearSelectLayoutVisible()) {
                    mTime.setText(year + "年");//点击改变年份
                }
                sYear = year;
            }
        });

        mCalendar.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {//月份切换
                // mCurrentDay is null only before the first load, so the very first callback
                // always goes ahead, even when it matches the default year and month.
                if (mCurrentDay != null && sYear == year && sMonth.equals(getMonth(month))) {//如果选择的是本月，再次切换年份，防止重复请求
                    return;
                }

                // Leaving the year picker by changing month restores the down arrow that the
                // header click removed.
                if (isOpenYears) {
                    mTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
                    isOpenYears = false;
                }
                sYear = year;
                sMonth = getMonth(month);
                mTime.setText(year + "年" + getMonth(month) + "月");


                if (sYear == 2021 && sMonth.equals("12")) {//边界限制

                } else if (!bInit) {//首次进入
                    //有传递进来时间，否则采用系统时间
                    if (getActivity().getIntent().hasExtra("histime")) {
                        mCurrentDay = getActivity().getIntent().getStringExtra("histime");
                        mCalendar.scrollToCalendar(Integer.parseInt(mCurrentDay.substring(0, 4)), Integer.parseInt(mCurrentDay.substring(5, 7)), Integer.parseInt(mCurrentDay.substring(8, 10)));
                    } else {
                        mCurrentDay = getMonth(mCalendar.getCurYear(), mCalendar.getCurMonth(), mCalendar.getCurDay());
                    }
                    getClassData();//获取plan数据
                    getHisData(year, month);//获取日期数据
                    bInit = true;
                } else {
                    // Returning to the current month selects today rather than a plan day.
                    if (sYear == mCalendar.getCurYear() && sMonth.equals(getMonth(mCalendar.getCurMonth()))) {//当前年与月一样，以当前日期为主
                        mCalendar.scrollToCurrent();
                        mCurrentDay = sToday;
                        getClassData();//获取plan数据
                        getHisData(year, month);//获取日期数据
                    } else {
                        // For any other month, the calendar first moves to day 1, and then
                        // getHisData's callback moves the selection to the day whose plan is
                        // loaded.
                        mCalendar.scrollToCalendar(year, month, 1);
                        getHisData(year, month, new ItemListener() {
                            @Override
                            public void onSelectItems(String item) {//有返回 请求plan  返回最后一天的数据
                                super.onSelectItems(item);
                                mCurrentDay = item;
                                mCalendar.scrollToCalendar(Integer.parseInt(mCurrentDay.substring(0, 4)), Integer.parseInt(mCurrentDay.substring(5, 7)), Integer.parseInt(mCurrentDay.substring(8, 10)));
                                getClassData();
                            }

                            @Override
                            public void onSelectItems(int item) {//没返回 只请求数据  1号
                                super.onSelectItems(item);
                                mCurrentDay = getMonth(year, month, 1);
                                mCalendar.scrollToCalendar(Integer.parseInt(mCurrentDay.substring(0, 4)), Integer.parseInt(mCurrentDay.substring(5, 7)), Integer.parseInt(mCurrentDay.substring(8, 10)));
                                getClassData();
                            }
                        });
                    }
                }
            }
        });


        mCalendar.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar calendar, boolean isClick) {
                // Only selections reported with isClick true load a plan; all others are ignored
                // here.
                if (isClick) {
                    // Tapping a day in the month already shown while the picker flag is set resets
                    // the header to year and month and restores the arrow.
                    if (calendar.getYear() == sYear && getMonth(calendar.getMonth()).equals(sMonth) && isOpenYears) {
                        mTime.setText(sYear + "年" + sMonth + "月");
                        mTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
                        isOpenYears = false;
                    }

                    mCurrentDay = getMonth(calendar.getYear(), calendar.getMonth(), calendar.getDay());

                    // The back-to-today layout is hidden only while today is selected.
                    if (mCurrentDay.equals(sToday)) {
                        mTodayLayout.setVisibility(View.GONE);
                    } else {
                        mTodayLayout.setVisibility(View.VISIBLE);
                    }

                    sYear = calendar.getYear();

                    getClassData();
                }
            }
        });
    }


    /**
     * 本月是否有 学习数据
     *
     * @param year
     * @param month
     */
    private void getHisData(int year, int month) {
        // Marks the month's plan days without choosing a day afterwards.
        getHisData(year, month, null);
    }


    /**
     * 本月是否有 历史数据
     *
     * @param year
     * @param month
     * @param itemListener
     */
    private void getHisData(int year, int month, ItemListener itemListener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("subject_id", subject_id);
        // Year and month are sent unpadded, so March goes out as "3", not the "03" used elsewhere.
        map.put("year", year + "");
        map.put("month", month + "");
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_studyplan_getHistroyList, map, new NetListener<GsonObject<HisStudyBean>>() {

            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<GsonObject<HisStudyBean>>>() {
                }.getType();
            }

            @Nullable
            @Override
            public Activity needBindActivity() {
                return mActivity;
            }

            @Override
            public void onSuccess(GsonObject<HisStudyBean> studyBeanGsonObject) {
                super.onSuccess(studyBeanGsonObject);
                if (BaseUtil.isDestroyed(mActivity) || mCalendar == null)
                    return;
                // Every plan date in the response becomes a marker, and the whole list is passed
                // to setSchemeDate.
                List<Calendar> data = new ArrayList<>();
                for (int i = 0; i < studyBeanGsonObject.list.size(); i++) {
                    data.add(getSchemeCalendar(studyBeanGsonObject.list.get(i).getPlan_date()));
                }
                mCalendar.setSchemeDate(data);
                // With a listener, a non-empty list passes its last entry's date to the string
                // callback, while an empty list calls the int callback with 0, which onMonthChange
                // treats as "open day 1".
                if (itemListener != null && !studyBeanGsonObject.list.isEmpty())
                    itemListener.onSelectItems(studyBeanGsonObject.list.get(studyBeanGsonObject.list.size() - 1).getPlan_date());
                else if (itemListener != null && studyBeanGsonObject.list.isEmpty()) {
                    itemListener.onSelectItems(0);
                }
            }
        });
    }


    @OnClick({R.id.vip_calendar_time, R.id.vip_calendar_today, R.id.vip_calendar_today_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.vip_calendar_time:
                // Opens the year picker at sYear, hides the arrow and shows only the year until a
                // month change or a day tap resets the header.
                mCalendar.showYearSelectLayout(sYear);
                mTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                isOpenYears = true;
                mTime.setText(sYear + "年");

                break;

            case R.id.vip_calendar_today:
            case R.id.vip_calendar_today_layout:
                if (mCalendar.isYearSelectLayoutVisible()) {
                    mCalendar.closeYearSelectLayout();
                }
                // Draws today's cached nodes at once, if there are any, then refreshes them from
                // the server; if today is not cached, the empty page shows until getClassData
                // replaces it with the loading view.
                mCalendar.scrollToCurrent();

                mCurrentDay = sToday;
                isShowData(true, mCalendarData.get(mCurrentDay));
                getClassData();

                break;

        }
    }


    /**
     * Builds "yyyy-MM-dd" keys; year Y, month 3 and day 7 give "Y-03-07".
     */
    private String getMonth(int year, int month, int day) {
        return year + "-" + getMonth(month) + "-" + getMonth(day);
    }

    /**
     * Adds a leading zero below 10, so 3 gives "03" and 12 stays "12"; the value is not
     * range-checked.
     */
    private String getMonth(int month) {
        return String.valueOf(month < 10 ? "0" + month : month);
    }

    //首页学习计划 页面展示
    private void isShowData(boolean success, List<HisNodeBean> list) {
        // Both callers pass success as true, so the branch depends only on whether the list has
        // nodes.
        if (success && list != null && list.size() > 0) {
            mLoading.setVisibility(View.GONE);
            ll_plan_view.removeAllViews();
            // wingIndex is the node chosen by getWillDoIndex; -1 matches no node.
            int wingIndex = -1;
            wingIndex = getWillDoIndex(list);
            // The loop advances i inside the initData call. For three nodes, the third argument is
            // true only for the third node, and the fourth compares wingIndex with the index just
            // read (0, 1, 2 in turn).
            for (int i = 0; i < list.size(); ) {
                HisPlanBeanView planView = new HisPlanBeanView(getActivity());
                planView.initData(list.get(i), 0, (++i == list.size()), wingIndex == (i - 1));
                ll_plan_view.addView(planView);
            }
        } else {
            try {
                // No toast appears when the selected day is today; a future day and a past day
                // each get their own toast, and the empty page follows in every case.
                if (!mCurrentDay.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))) {
                    // Parsing "yyyy-MM-dd" gives that day's local midnight, so any earlier day
                    // falls before the current time.
                    if (new SimpleDateFormat("yyyy-MM-dd").parse(mCurrentDay).getTime() > System.currentTimeMillis()) {
                        ToastBetter.show("只能查看历史规划路径哦！", Toast.LENGTH_SHORT);
                    } else if (new SimpleDateFormat("yyyy-MM-dd").parse(mCurrentDay).getTime() < System.currentTimeMillis()) {
                        ToastBetter.show("当日无学习规划路径哦！", Toast.LENGTH_SHORT);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }


            mLoading.showEmptyPage("已选日期没有学习规划哦~", R.drawable.empty_planstudy_icon);
        }
    }

    /**
     * Returns the index of the first node that still counts as to do, or -1 if none does; nodes of
     * source types not tested here are skipped.
     */
    private int getWillDoIndex(List<HisNodeBean> list) {
        for (int i = 0; i < list.size(); i++) {
            HisNodeBean node = list.get(i);
            if (node.getSource_type() == 1) {
                if (node.is_finished() == 0)//没有做完
                {
                    // Unfinished nodes with status 4 are passed over.
                    if (node.extra_data.getCur_status() == 4) {
                        continue;
                    }
                    if (node.extra_data.getCur_status() != 3) {//开放的
                        return i;
                    } else {
                        // A status-3 node counts if it was entered, or, if not entered, while now
                        // is still before exam_begin_time plus mock_after_enter_interval; both are
                        // multiplied by 1000, so they are treated as seconds against the
                        // millisecond clock.
                        if (node.extra_data.getEnter_time() != 0)//进入了
                        {
                            return i;
                        } else {
                            //未进入  减去之前的（已结束的）
                            if (System.currentTimeMillis() < node.extra_data.getExam_begin_time() * 1000L + BaseApplication.mock_after_enter_interval * 1000) {
                                //模考未结束
                                return i;
                            }
                        }
                    }
                }
            } else if (node.getSource_type() == 10) {
                // For the other listed types, the first unfinished node is chosen.
                if (node.is_finished() == 0) {
                    return i;
                }
            } else if (node.getSource_type() == 20) {
                if (node.is_finished() == 0)//没有做完
                {
                    return i;
                }
            } else if (node.getSource_type() == 30) {
                if (node.is_finished() == 0)//没有做完
                {
                    return i;
                }
            } else if (node.getSource_type() == 40 || node.getSource_type() == 45) {
                if (node.is_finished() == 0)//没有做完
                {
                    return i;
                }
            }
        }
        return -1;

    }

}
