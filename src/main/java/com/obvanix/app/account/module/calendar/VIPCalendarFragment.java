/*
 * Shows a month calendar of VIP live classes. Each month change requests that month's classes for
 * its first-to-last-day range, groups them by "yyyy-MM-dd" day, marks those days on the calendar
 * and fills the list with the selected day's classes. Results are cached per month in
 * AllCalendarDate, keyed by the month's first day, so returning to a month reuses them unless that
 * month came back empty. The calendar listeners, the title and today clicks, and the network
 * callback all end in isShowData, which switches between the class list and an empty page. Views
 * are bound in onCreateView before onActivityCreated installs the listeners.
 */
package com.obvanix.app.account.module.calendar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.module.adapter.CommonAdapter;
import com.obvanix.app.account.module.adapter.ViewHolder;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.DateUtilsKt;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.TurnUtil;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class VIPCalendarFragment extends AppBaseFragment {
    @BindView(R.id.vip_calendar_time)
    TextView mTime;
    @BindView(R.id.vip_calendar_calendar)
    CalendarView mCalendar;
    @BindView(R.id.vip_calendar_listview)
    ListView mListview;
    @BindView(R.id.vip_calendar_loading)
    LoadingEmptyView mLoading;
    @BindView(R.id.vip_calendar_today)
    TextView mToday;
    @BindView(R.id.vip_calendar_hide_me)
    ImageView mHideMe;
    @BindView(R.id.vip_calendar_calendar_layout)
    CalendarLayout mCalendarLayout;
    @BindView(R.id.vip_calendar_today_layout)
    RelativeLayout mTodayLayout;
    /**
     * First and last day of the viewed month as "yyyy-MM-dd"; both are sent as the request range,
     * and mStarDay is also the cache key.
     */
    private String mStarDay;
    private String mEndDay;
    private boolean bGetData;
    /**
     * Year the calendar is showing; getMonthEndDay reads this field for its February leap-year
     * check, so it must be set before an end day is computed.
     */
    private int sYear = 2019;
    /**
     * Today as "yyyy-MM-dd"; its first seven characters ("yyyy-MM") are compared with mStarDay's
     * to tell whether the viewed month is the current one.
     */
    private String sToday;
    /**
     * Days that have classes, marked on the calendar; nothing here clears it, so marks from every
     * month fetched so far go to setSchemeDate together.
     */
    List<Calendar> schemes = new ArrayList<Calendar>();
    /**
     * Classes of the viewed month grouped by day; the TreeMap keeps keys sorted, so firstKey() is
     * the earliest day with classes.
     */
    TreeMap<String, List<LiveInfo>> mCalendarData;
    TreeMap<String, TreeMap<String, List<LiveInfo>>> AllCalendarDate = new TreeMap<String, TreeMap<String, List<LiveInfo>>>();
    /**
     * Two-digit month being viewed, compared with a tapped date's month to tell whether the tap
     * falls in the shown month.
     */
    private String sMonth = "01";
    /**
     * True while the year picker opened from the title is showing; the next month change, or a
     * date tap in the shown month, restores the title arrow and mHideMe.
     */
    private Boolean isOpenYears = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip_calendar, container, false);
        unBind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListener();
        // sToday must be set before any listener or response compares against it.
        sToday = getMonth(mCalendar.getCurYear(), mCalendar.getCurMonth(), mCalendar.getCurDay());
        mToday.setText(String.valueOf(mCalendar.getCurDay()));
        // Limits paging from January two years back to December two years ahead of the current
        // year.
        mCalendar.setRange(mCalendar.getCurYear() - 2, 1, mCalendar.getCurYear() + 2, 12);
    }

    /**
     * Requests classes between mStarDay and mEndDay, so both must be set first, as the
     * month-change listener does; the reply rebuilds mCalendarData and stores it in the cache.
     */
    private void getClassData() {
        mLoading.showLoading("正在获取数据");
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("start_date", mStarDay);
        param.put("end_date", mEndDay);
        // Cancels any request still running, so a late reply for a month already left cannot
        // overwrite the one now shown.
        if (mFragmentCall != null && !mFragmentCall.isCanceled())
            mFragmentCall.cancel();
        mFragmentCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_vis_lives, param, new NetListener<GsonObject<LiveInfo>>() {
            @Override
            public Type needType() {
                // A TypeToken keeps the nested generic type that erasure would otherwise drop when
                // the reply is parsed.
                return new TypeToken<NetGsonBean<GsonObject<LiveInfo>>>() {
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
                bGetData = false;
            }

            @Override
            public void onSuccess(GsonObject<LiveInfo> data) {
                // The bound views are null after unbind, so a reply arriving after the view is
                // gone is dropped.
                if (mCalendarLayout == null)
                    return;
                if (mHideMe == null || mCalendar == null)
                    return;
                mCalendarData = new TreeMap<String, List<LiveInfo>>();
                if (data.list != null && data.list.size() > 0) {
                    for (LiveInfo info : data.list) {
                        // Each class is keyed by the day of its begin_time; the first class on a
                        // day creates that day's list and adds one calendar mark, and later ones
                        // are appended.
                        String sTime = DateUtilsKt.getDateString(info.begin_time, "yyyy-MM-dd");
                        if (mCalendarData.get(sTime) == null) {
                            List<LiveInfo> infoList = new ArrayList<LiveInfo>();
                            infoList.add(info);
                            mCalendarData.put(sTime, infoList);
                            schemes.add(getSchemeCalendar(sTime));
                        } else {
                            mCalendarData.get(sTime).add(info);
                        }
                    }
                    // Expanded calendar: show today's classes if it has any; if not, show the
                    // empty page when this is the current month, or else jump to the earliest day
                    // that has classes.
                    if (mCalendarLayout.isExpand()) {
                        if (mCalendarData.get(sToday) == null) {
                            if (sToday.substring(0, 7).equals(mStarDay.substring(0, 7))) {
                                mCalendar.scrollToCurrent();
                                isShowData(false, null);
                            } else {
                                String[] firstDate = mCalendarData.firstKey().split("-");
                                mCalendar.scrollToCalendar(Integer.parseInt(firstDate[0]), Integer.parseInt(firstDate[1]), Integer.parseInt(firstDate[2]));
                            }
                        } else {
                            isShowData(true, mCalendarData.get(sToday));
                        }
                    } else {
                        // Collapsed calendar: show whatever day is selected, hiding mHideMe when
                        // it has no classes.
                        Calendar calendar = mCalendar.getSelectedCalendar();
                        String sDate = getMonth(calendar.getYear(), calendar.getMonth(), calendar.getDay());
                        if (mCalendarData.get(sDate) != null)
                            isShowData(true, mCalendarData.get(sDate));
                        else {
                            mHideMe.setVisibility(View.GONE);
                            isShowData(false, null);
                        }
                    }
                    mCalendar.setSchemeDate(schemes);

                } else {
                    // No classes at all: the current month shows the empty page directly; any
                    // other month scrolls to its first day and shows the empty page.
                    if (sToday.substring(0, 7).equals(mStarDay.substring(0, 7))) {
                        mHideMe.setVisibility(View.GONE);
                        mListview.setVisibility(View.GONE);
                        mLoading.showEmptyPage("已选日期没有直播哦~", R.drawable.empty_live_icon);
                    } else {
                        String[] firstDate = mStarDay.split("-");
                        mCalendar.scrollToCalendar(Integer.parseInt(firstDate[0]), Integer.parseInt(firstDate[1]), Integer.parseInt(firstDate[2]));
                        isShowData(false, null);
                    }
                }
                // Empty months are cached too, but the month-change listener treats an empty entry
                // as missing and fetches again.
                AllCalendarDate.put(mStarDay, mCalendarData);
            }
        });
    }

    /**
     * Turns a "yyyy-MM-dd" key into a calendar mark; for example the parts "03" and "05" parse to
     * month 3 and day 5.
     */
    private Calendar getSchemeCalendar(String sTime) {
        String[] Time = sTime.split("-");
        Calendar calendar = new Calendar();
        calendar.setYear(Integer.parseInt(Time[0]));
        calendar.setMonth(Integer.parseInt(Time[1]));
        calendar.setDay(Integer.parseInt(Time[2]));
        return calendar;
    }

    private void initListener() {
        final VIPCalendarFragment fragment = this;
        // While the year picker is visible the title shows only the year; the field is updated in
        // every case so the title click reopens the picker on this year.
        mCalendar.setOnYearChangeListener(sYear -> {
            if (fragment.mCalendar.isYearSelectLayoutVisible())
                fragment.mTime.setText(sYear + "年");
            fragment.sYear = sYear;
        });

        // The lambda parameter sYear hides the field, so the field is written through fragment; it
        // is set before getMonth(sYear, month) so the February end day uses the right year.
        mCalendar.setOnMonthChangeListener((sYear, month) -> {
            if (isOpenYears) {
                mTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
                mHideMe.setVisibility(View.VISIBLE);
                isOpenYears = false;
            }
            mTime.setText(sYear + "年" + getMonth(month) + "月");
            fragment.sYear = sYear;
            sMonth = getMonth(month);
            mStarDay = getMonth(sYear, month, 1);
            mEndDay = getMonth(sYear, month);
            if (sYear == 2021 && sMonth.equals("12"))
                return;
            // Fetches only when this month is uncached or was cached empty; otherwise it reuses
            // the cached map without a network call.
            if (AllCalendarDate.get(mStarDay) == null || AllCalendarDate.get(mStarDay).size() == 0) {
                getClassData();
            } else {
                mCalendarData = AllCalendarDate.get(mStarDay);
                if (mCalendarData == null || mCalendarData.size() <= 0) {
                    if (sToday.substring(0, 7).equals(mStarDay.substring(0, 7))) {
                        mCalendar.scrollToCurrent();
                        isShowData(false, null);
                    } else {
                        mCalendar.scrollToCalendar(sYear, month, 1);
                        isShowData(false, null);
                    }
                } else {
                    // Only the expanded calendar picks a day: today in the current month,
                    // otherwise the earliest day with classes; the collapsed calendar keeps its
                    // current list.
                    if (mCalendarLayout.isExpand()) {
                        if (sToday.substring(0, 7).equals(mStarDay.substring(0, 7))) {
                            mCalendar.scrollToCurrent();
                            if (mCalendarData.get(sToday) == null) {
                                isShowData(false, null);
                            } else
                                isShowData(true, mCalendarData.get(sToday));
                        } else {
                            String[] firstDate = mCalendarData.firstKey().split("-");
                            mCalendar.scrollToCalendar(Integer.parseInt(firstDate[0]), Integer.parseInt(firstDate[1]), Integer.parseInt(firstDate[2]));
                            isShowData(true, mCalendarData.get(mCalendarData.firstKey()));
                        }
                    }
                }
            }
        });

        mCalendar.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar calendar, boolean isClick) {
                // The inner if has no braces of its own, so the year picker state is reset only
                // when the tapped date lies in the shown year and month.
                if (calendar.getYear() == sYear && getMonth(calendar.getMonth()).equals(sMonth))
                    if (isOpenYears) {
                        mTime.setText(sYear + "年" + sMonth + "月");
                        mTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
                        mHideMe.setVisibility(View.VISIBLE);
                        isOpenYears = false;
                    }
                String sCalendar = getMonth(calendar.getYear(), calendar.getMonth(), calendar.getDay());
                // The today shortcut is hidden when today itself is selected and shown for any
                // other day.
                if (sCalendar.equals(sToday))
                    mTodayLayout.setVisibility(View.GONE);
                else {
                    mTodayLayout.setVisibility(View.VISIBLE);

                }
                // Until a month's data has loaded, mCalendarData is null and the list is left
                // unchanged.
                if (mCalendarData != null) {
                    List<LiveInfo> liveInfos = mCalendarData.get(sCalendar);
                    if (liveInfos != null) {
                        isShowData(true, liveInfos);
                    } else
                        isShowData(false, null);
                }
                sYear = calendar.getYear();
            }
        });
    }

    /**
     * Title, today and hide-me clicks all arrive here through the view binding.
     */
    @OnClick({R.id.vip_calendar_time, R.id.vip_calendar_today_layout, R.id.vip_calendar_today
            , R.id.vip_calendar_hide_me})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.vip_calendar_time:
                // Opening the year picker hides mHideMe and removes the title arrow; isOpenYears
                // records this so the next month change or date tap can restore both.
                mCalendar.showYearSelectLayout(sYear);
                mHideMe.setVisibility(View.GONE);
                mTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                isOpenYears = true;
                mTime.setText(sYear + "年");
                break;
            case R.id.vip_calendar_today_layout:
            case R.id.vip_calendar_today:
                // The year picker is closed first so that scrolling to today shows the month view.
                if (mCalendar.isYearSelectLayoutVisible())
                    mCalendar.closeYearSelectLayout();
                mCalendar.scrollToCurrent();
                // If no month has loaded yet, a null list makes isShowData show the empty page.
                isShowData(true, mCalendarData != null ? mCalendarData.get(sToday) : null);
                break;
            case R.id.vip_calendar_hide_me:
                // A notice dialog with one button; both button callbacks only pass through to the
                // base listener.
                new DialogCenter(getActivity(), 1, "我们会在直播开始前通过APP推送提醒您！", new String[]{"好嗒~"}, false, new OnDialogListener() {
                    @Override
                    public void onRightButton() {
                        super.onRightButton();
                    }

                    @Override
                    public void onLeftButton() {
                        super.onLeftButton();
                    }
                }).initPositiveColor(R.color.center_gray_color);
                break;
        }
    }

    /**
     * Month length for a month 1 to 12; any other value returns 31. February uses the field sYear:
     * a year divisible by 4 but not by 100, or by 400, is a leap year, so 2000 gives 29 and 1900
     * gives 28.
     */
    private int getMonthEndDay(int month) {
        int EndDay = 31;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                EndDay = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                EndDay = 30;
                break;
            case 2:
                if (sYear % 4 == 0 && sYear % 100 != 0 || sYear % 400 == 0)
                    EndDay = 29;
                else
                    EndDay = 28;
                break;
        }
        return EndDay;
    }

    private String getMonth(int year, int month, int day) {
        // Builds a zero-padded date key, for example year Y, month 3, day 5 gives "Y-03-05".
        return year + "-" + getMonth(month) + "-" + getMonth(day);
    }

    private String getMonth(int year, int month) {
        // Last day of the month, for example month 4 gives "Y-04-30"; the end day is always 28 to
        // 31, so it needs no padding.
        return year + "-" + getMonth(month) + "-" + getMonthEndDay(month);
    }

    private String getMonth(int month) {
        // Pads single digits: 3 gives "03", and 12 stays "12".
        return String.valueOf(month < 10 ? "0" + month : month);
    }


    /**
     * Shows the list only when haveData is true and data is non-empty; any other case, including
     * null data, hides the list and mHideMe and shows the empty page.
     */
    private void isShowData(boolean haveData, List<LiveInfo> data) {
        if (haveData && data != null && data.size() > 0) {
            mListview.setVisibility(View.VISIBLE);
            mLoading.setVisibility(View.GONE);
            mHideMe.setVisibility(View.VISIBLE);
            mListview.setAdapter(new MyAdapter(getActivity(), data));
        } else {
            mHideMe.setVisibility(View.GONE);
            mListview.setVisibility(View.GONE);
            mLoading.showEmptyPage("已选日期没有直播哦~", R.drawable.empty_live_icon);
        }
    }

    /**
     * Builds one row per class of the selected day, using expire_time (in seconds) to grey out and
     * block expired classes.
     */
    private class MyAdapter extends CommonAdapter<LiveInfo> {
        public MyAdapter(Context context, List<LiveInfo> data) {
            super(context, data, R.layout.adapter_vip_calendar_item);
        }

        @Override
        public void convert(ViewHolder holder, final LiveInfo bean, int position) {
            // Start and end times are formatted as "HH:mm - HH:mm".
            String sTime = DateUtilsKt.getDateString(bean.begin_time, "HH:mm")
                    + " - " + DateUtilsKt.getDateString(bean.end_time, "HH:mm");
            holder.setText(R.id.item_vip_calendar_time, sTime
                    + "    " + BaseUtil.addTecName(bean.anchor_name))
                    .setText(R.id.item_vip_calendar_subject, bean.subject1_name
                            + "    " + bean.subject_name)
                    .setText(R.id.item_vip_calendar_class, bean.subject_name
                            + "  " + bean.room_name, System.currentTimeMillis() / 1000 > bean.expire_time ? "#999999" : "#333333")
                    .setOnClick(R.id.item_vip_calendar_base_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An expired class only shows a toast; anything else opens the live
                            // room if it has started, shows a toast if it has not, or opens the
                            // replay when is_vod is 1.
                            if (System.currentTimeMillis() / 1000 > bean.expire_time) {
                                ToastBetter.show("您的VIP课已过期", Toast.LENGTH_SHORT);
                                return;
                            }
                            bean.isShowClass = false;
                            if (bean.is_live == 1) {
                                if (bean.is_start == 1) {
                                    UmengStatistic.onEventMap("calendar_play_btn");
                                    TurnUtil.turnLive(getActivity(), bean, "11#&&#直播日历页-播放按钮");
                                } else {
                                    ToastBetter.show("开课时您将收到推送通知", Toast.LENGTH_SHORT);
                                }
                            } else if (bean.is_vod == 1) {
                                UmengStatistic.onEventMap("calendar_play_btn");
                                TurnUtil.turnRetryTeacher(getActivity(), bean, "11#&&#直播日历页-播放按钮");
                            }
                        }
                    });
            // The divider is hidden on the last row only.
            if (position == mList.size() - 1)
                holder.getView(R.id.item_vip_calendar_view).setVisibility(View.INVISIBLE);
            else
                holder.getView(R.id.item_vip_calendar_view).setVisibility(View.VISIBLE);
            // Expired rows hide both the player and loading icons; rows not yet expired set their
            // hide flags by is_live, is_start and is_vod below.
            if (System.currentTimeMillis() / 1000 >= bean.expire_time) {
                holder.getView(R.id.item_vip_calendar_player).setVisibility(View.GONE);
                holder.getView(R.id.item_vip_calendar_loading).setVisibility(View.GONE);
            }
            if (System.currentTimeMillis() / 1000 < bean.expire_time)
                if (bean.is_live == 1) {
                    holder.setHideView(R.id.item_vip_calendar_player, false);
                    if (bean.is_start == 1)
                        holder.setHideView(R.id.item_vip_calendar_loading, true);
                    else
                        holder.setHideView(R.id.item_vip_calendar_loading, false);
                } else if (bean.is_vod == 1) {
                    holder.setHideView(R.id.item_vip_calendar_loading, false);
                    holder.setHideView(R.id.item_vip_calendar_player, true);
                }
        }
    }
}
