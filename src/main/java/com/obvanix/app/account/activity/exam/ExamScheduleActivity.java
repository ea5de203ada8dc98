/*
 * Shows the user's exam schedules as a list that can be filtered by year. On create it registers
 * for EventBus events and asks the server for the years that have schedules; the reply decides the
 * title, whether the title opens a year dropdown, and whether schedules are loaded at all. The
 * selected year is kept in currentYear, which the recycler builder's setMap reads to add a year
 * filter. Each list reply goes through initFullView, which shows an empty state with a create
 * button and toggles the floating add button. Any EventScheduleChange repeats the whole flow from
 * the year request.
 */
package com.obvanix.app.account.activity.exam;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.ExamSchdulerAdapter;
import com.obvanix.app.account.base.BaseRecyclerActivity;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.NoticeingBean;
import com.obvanix.app.account.bean.Schedule;
import com.obvanix.app.account.event.EventScheduleChange;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class ExamScheduleActivity extends BaseRecyclerActivity<GsonObject<Schedule>> {

    /**
     * Either a year string from the server or the all-schedules label; setMap sends no year while
     * it equals the label, and openPopView highlights the entry equal to it.
     */
    String currentYear = "全部考试日程";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onEventMainThread to receive EventScheduleChange; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setTitle("我的考试日程");
        examYearsNet();
    }

    @Override
    protected void initData() {
        setTitle("我的考试日程");
        // The floating button opens the add screen with a plain startActivity, while the
        // empty-state button in initFullView uses startActivityForResult.
        mFloatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ExamScheduleActivity.this, AddExamScheduleActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Requests the year list with an empty parameter map, showing the loading view until a reply
     * arrives.
     */
    private void examYearsNet() {
        mEmptyView.showLoading();
        HashMap<String, String> hashMap = new HashMap<>();
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_years_list, hashMap, new NetListener<GsonObject<String>>() {
            @Override
            @NotNull
            public Type needType() {
                return new TypeToken<NetGsonBean<GsonObject<String>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(GsonObject<String> jsonBean) {
                mEmptyView.setVisibility(View.GONE);
                // Clears the arrow and click handling first, so a refresh that now returns zero or
                // one year drops a dropdown set up by an earlier initTitle.
                mTvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                mTvTitle.setClickable(false);
                // With no years, schedules are not requested: initFullView(null) goes straight to
                // the empty state under the default title.
                if (jsonBean.list == null || jsonBean.list.size() == 0) {
                    setTitle("我的考试日程");
                    initFullView(null);
                } else {
                    // A single year needs no dropdown; the title shows that year and the list is
                    // filtered by it.
                    if (jsonBean.list.size() == 1) {
                        initCurrentView(jsonBean.list.get(0));
                    } else {
                        // With two or more years the label is inserted at index 0 of the reply
                        // list, so the dropdown's first row means all years and is also the
                        // starting selection; two years become three entries.
                        jsonBean.list.add(0, "全部考试日程");
                        initTitle(jsonBean.list);
                        initCurrentView(jsonBean.list.get(0));
                    }
                    loading();
                }

            }

            @Override
            public void onFail() {
                // On failure only the loading view is hidden; title, dropdown and list keep their
                // previous state.
                super.onFail();
                mEmptyView.setVisibility(View.GONE);
            }

            @Override
            public void onError(int statusCode, String message) {
                mEmptyView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts a NoticeingBean for other subscribers before this screen stops listening.
        EventBus.getDefault().post(new NoticeingBean());
        EventBus.getDefault().unregister(this);
    }

    private void initTitle(List<String> yearsList) {
        // Marks the title as a dropdown with a down arrow; tapping it opens the popup over the
        // same list, label first.
        mTvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_down), null);
        mTvTitle.setClickable(true);
        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPopView(yearsList);
            }
        });
    }

    /**
     * Stores the choice and sets the title: the label is shown as is, a year gets the
     * year-plus-exam-schedule suffix.
     */
    private void initCurrentView(String year) {
        currentYear = year;
        if (year.equals("全部考试日程")) {
            setTitle(currentYear);
        } else {
            setTitle(currentYear + "年" + "考试日程");
        }
    }

    /**
     * Builds the year popup row by row below the header; index 0 is shown bare because initTitle's
     * list always starts with the label.
     */
    private void openPopView(final List<String> list) {
        View inflate = LayoutInflater.from(ExamScheduleActivity.this).inflate(R.layout.more_exam_years, null);
        final PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.linear_list);
        for (int i = 0; i < list.size(); i++) {
            final TextView textView = new TextView(ExamScheduleActivity.this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
            textView.setPadding(BaseUtil.dip2px(10), BaseUtil.dip2px(15), BaseUtil.dip2px(10), BaseUtil.dip2px(15));
            if (i == 0) {
                textView.setText(list.get(i));
            } else {
                textView.setText(list.get(i) + "年" + "考试日程");
            }
            textView.setGravity(Gravity.CENTER);
            // The tag keeps the raw value without suffix, which is what initCurrentView and the
            // currentYear comparison expect.
            textView.setTag(list.get(i));
            if (currentYear.equals(list.get(i))) {
                textView.setTextColor(Color.parseColor("#00b861"));
            } else {
                textView.setTextColor(Color.parseColor("#666666"));
            }

            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    // Updates currentYear before loading(), so the builder's setMap sees the new
                    // year.
                    initCurrentView((String) textView.getTag());
                    loading();
                }
            });
            // A divider goes above the first row and between rows but not after the last: three
            // entries give line, row, line, row, line, row.
            if (i == 0) {
                View line = new View(ExamScheduleActivity.this);
                ViewGroup.LayoutParams lineParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                line.setLayoutParams(lineParams);
                line.setBackgroundColor(Color.parseColor("#EAEAEA"));
                linearLayout.addView(line);

            }
            linearLayout.addView(textView);

            if (i < list.size() - 1) {
                View line = new View(ExamScheduleActivity.this);
                ViewGroup.LayoutParams lineParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                line.setLayoutParams(lineParams);
                line.setBackgroundColor(Color.parseColor("#EAEAEA"));
                linearLayout.addView(line);
            }
        }
        // Touching the popup's root dismisses it; returning false lets the touch continue to the
        // rows.
        inflate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                popupWindow.dismiss();
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // vipBaseLlMeng is shown while the popup is open and hidden here, so every way of
                // dismissing hides it.
                vipBaseLlMeng.setVisibility(View.GONE);
            }
        });
        vipBaseLlMeng.setVisibility(View.VISIBLE);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // A background drawable together with focusable lets the back key and touches outside
        // dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(mBaseHead);
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        RecyclerBuilder mRecyclerBuilder = new RecyclerBuilder() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<GsonObject<Schedule>>>() {
                }.getType();
            }

            @Override
            protected boolean setFirstSpace() {
                return true;
            }

            @Override
            public boolean setFixedSize() {
                return false;
            }

            @Override
            public int setDividerHeight() {
                return BaseUtil.dip2px(10);
            }

            @Override
            public int setUrl() {
                return R.string.url_getreminder_list;
            }

            // Reads currentYear each time it is called instead of capturing it; for the label no
            // year key is sent at all.
            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> hashMap = new HashMap<>();
                if (!currentYear.equals("全部考试日程")) {
                    hashMap.put("year", "" + currentYear);
                }
                return hashMap;
            }

            @Override
            public int setNullBg() {
                return Color.WHITE;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return new ExamSchdulerAdapter(ExamScheduleActivity.this);
            }
        }.builder();

        return mRecyclerBuilder;
    }

    @Override
    protected void Success(GsonObject<Schedule> list, int page_num) {
        initFullView(list);
    }

    /**
     * list is null on the no-years path; onResponseSuccess then gets the empty-state message and a
     * create-schedule button.
     */
    private void initFullView(GsonObject<Schedule> list) {
        onResponseSuccess(list, "当您创建考试日程后，我们会及时提醒您前往报名、打印准考证、参加考试以及查询成绩！", "创建考试日程", new LoadingEmptyView.CornerBtnClick() {
            @Override
            public void onClick() {
                Intent intent = new Intent(ExamScheduleActivity.this, AddExamScheduleActivity.class);
                startActivityForResult(intent, 273);
            }
        });
        // The floating add button shows only when listLiveInfo has items, so an empty screen
        // offers only the empty-state button.
        if (listLiveInfo.size() == 0) {
            mFloatingButton.setVisibility(View.GONE);
        } else {
            mFloatingButton.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventScheduleChange event) {
        examYearsNet();
    }

}
