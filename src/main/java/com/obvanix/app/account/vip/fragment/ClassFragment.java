/*
 * Displays a user's VIP classes in a pull-to-refresh recycler list, with a calendar and study-plan
 * header when the source flag is 0. The fragment does no fetching or paging of its own: the list
 * arrives through the fragment arguments or updateVipView, and loading() passes it straight to
 * Success. Success splits the list into active and expired classes. A pull-to-refresh posts
 * MyVipRefreshEvent and leaves the spinner running until updateVipView calls finishRefresh.
 * EventBus events patch matching items of listLiveInfo in place while the fragment is attached.
 */
package com.obvanix.app.account.vip.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.studyplan.StudyPlanActivity;
import com.obvanix.app.account.adapter.ClassAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.ClassBean;
import com.obvanix.app.account.bean.SleepEvent;
import com.obvanix.app.account.bean.VipProtocol;
import com.obvanix.app.account.event.MyVipRefreshEvent;
import com.obvanix.app.account.module.calendar.VIPCalendarActivity;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.UmengStatistic;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassFragment extends BaseRecyclerFragment<List<ClassBean>> {

    /**
     * The current class list, taken from the arguments in onCreate and replaced by updateVipView;
     * loading() always renders from it.
     */
    private List<ClassBean> mClassList;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private String mParamSubjectId;

    /**
     * Source flag from ARG_PARAM1, defaulting to 0; only 0 adds the calendar and study-plan
     * header, and the value is also passed to ClassAdapter.
     */
    private int mSour = 0;
    private String mOrginString;

    public static ClassFragment newInstance(List<ClassBean> classBeanList, String param, int paramSource, String orginString) {
        ClassFragment fragment = new ClassFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM2, (Serializable)classBeanList);
        args.putString(ARG_PARAM3, param);
        args.putInt(ARG_PARAM1, paramSource);
        args.putString(ARG_PARAM4,orginString);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Resets the page to 0, disables load-more and re-runs Success on the stored list, using the
     * current scroll state as the id.
     */
    public void loading() {
        currentPage = 0;
        refreshLayout.setEnableLoadmore(false);
        Success(mClassList,currentScrollState);
    }

    public ClassFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSour = getArguments().getInt(ARG_PARAM1);
            mClassList = (List<ClassBean>) getArguments().getSerializable(ARG_PARAM2);
            // The "0" default applies when the key is absent, so setMap always sends some
            // subject_id.
            mParamSubjectId = getArguments().getString(ARG_PARAM3,"0");
            mOrginString = getArguments().getString(ARG_PARAM4);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration here is paired with unregistering in onDetach, so the handlers below run
        // only while the fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final SleepEvent event) {
        // Every item whose course_id matches is updated, not just the first one, so duplicate
        // course ids each get the sleep times.
        for (int i = 0; i < listLiveInfo.size(); i++) {
            ClassBean info = (ClassBean) listLiveInfo.get(i);
            if (event.course_id.equals(info.course_id)) {
                info.sleep_end_time = event.sleeptime;
                // The begin time is now in seconds, matching the seconds-based timestamps that
                // Success compares against.
                info.sleep_begin_time = System.currentTimeMillis() / 1000;
                info.sleep_status = 1;
            }
        }
        change();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final VipProtocol protocol) {
        for (int i = 0; i < listLiveInfo.size(); i++) {
            ClassBean info = (ClassBean) listLiveInfo.get(i);
            // Items are matched on id here, unlike the course_id match in the sleep handler.
            if (info.id.equals(protocol.id)) {
                info.need_sign_protocol = 0;
            }
        }
        changeDatas();
    }

    @Override
    protected void initData() {
        setRlMainLayoutBg(R.color.white);
        rlMainLayout.setPadding(10, 5, 10, 0);
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
       return new RecyclerBuilder() {
            @Override
            public RecyclerAdapter setAdapter() {
                // The adapter receives this fragment's listExpire instance. Success clears and
                // refills that same instance rather than assigning a new list.
                ClassAdapter adapter = new ClassAdapter(getActivity(), listExpire, mSour,mOrginString);
                if(mSour==0) {
                    View HeaderView = getLayoutInflater().inflate(R.layout.vip_calenda_index_layout, null);
                    final RelativeLayout rlCalendar = HeaderView.findViewById(R.id.rl_calendar);
                    final RelativeLayout rlStudyPlan = HeaderView.findViewById(R.id.rl_studyplan);
                    ViewGroup.LayoutParams lp = rlCalendar.getLayoutParams();
                    // Each tile takes half the screen width minus 20.5dp so that the two fit side
                    // by side. For example, on a 1080px-wide screen at density 3, each tile is 540
                    // minus about 61 px.
                    lp.width = BaseUtil.getScreenWidth(mActivity) / 2- BaseUtil.dip2px(20.5f);
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    rlCalendar.setLayoutParams(lp);

                    ViewGroup.LayoutParams lp1 = rlStudyPlan.getLayoutParams();
                    lp1.width = BaseUtil.getScreenWidth(mActivity) / 2- BaseUtil.dip2px(20.5f);
                    lp1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    rlStudyPlan.setLayoutParams(lp1);

                    rlStudyPlan.setVisibility(BaseApplication.getInstance().isZiKao()? View.GONE: View.VISIBLE);

                    // When the study-plan tile is hidden, the calendar widens to the full width
                    // minus 26dp, taking the space on its own.
                    if(BaseApplication.getInstance().isZiKao()){
                        ViewGroup.LayoutParams lp2 = rlCalendar.getLayoutParams();
                        lp2.width = BaseUtil.getScreenWidth(mActivity) -  BaseUtil.dip2px(26f);
                        lp2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        rlCalendar.setLayoutParams(lp2);
                    }

                    rlCalendar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengStatistic.onEventMap("vip_myvip_calendar_icon");
                            startActivity(new Intent(getActivity(), VIPCalendarActivity.class));
                        }
                    });
                    rlStudyPlan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengStatistic.onEventMap("vip_myvip_plan_icon");
                            startActivity(new Intent(getActivity(), StudyPlanActivity.class));
                        }
                    });
                    adapter.addHeaderView(HeaderView);
                }

                return adapter;
            }

            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<List<ClassBean>>>() {
                }.getType();
            }

            @Override
            public int setUrl() {
                return R.string.url_get_myviplist;
            }

           @Override
           public int setNullBg() {
               return R.drawable.empty_vip_icon;
           }

           @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> map = new HashMap<>();
                // The only request parameter is the subject id taken from the arguments.
                map.put("subject_id", mParamSubjectId);
                return map;
            }

            @Override
            protected boolean setFirstSpace() {
                return true;
            }

            @Override
            public int setDividerHeight() {
                return 0;
            }

            @Override
            public boolean setFixedSize() {
                return true;
            }
       }.builder();
    }

    List<ClassBean> listExpire = new ArrayList<>();
    @Override
    protected void Success(List<ClassBean> list, int id) {
        // list_temp becomes the list actually shown, while listExpire gathers the expired classes
        // for the adapter.
        List<ClassBean> list_temp = new ArrayList<>();
        listExpire.clear();
        if(list.size()>0) {
            for (ClassBean bean : list) {
                // A class counts as expired only when the current time in seconds is strictly past
                // expire_time, so an equal value still counts as active.
                if (System.currentTimeMillis() / 1000 > bean.expire_time) {
                    bean.isExpire = true;
                    listExpire.add(bean);
                } else {
                    list_temp.add(bean);
                }
            }
        }

        // With active classes present, the expired ones are not appended. A type-1 marker bean
        // goes last instead. For example, with two active classes and one expired, the result is
        // [active, active, marker], with the expired class left only in listExpire. With no active
        // classes, the expired ones are shown directly. With no expired classes, no marker is
        // added.
        if(list_temp.size()>0){
            if(listExpire.size()>0){
                ClassBean classbean = new ClassBean();
                classbean.type = 1;
                list_temp.add(classbean);
            }
        }else{
            list_temp.addAll(listExpire);
        }

        // The text, meaning that no VIP course has been purchased yet, is passed along with the
        // list to onResponseSuccess.
        onResponseSuccess(list_temp, "暂无VIP课购买");
        // Load-more is switched off after every render because the whole list is always supplied
        // at once.
        refreshLayout.setEnableLoadmore(false);
    }

    @Override
    protected void initSmartListener() {
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Only the counters change here; no data is requested, and load-more is normally
                // disabled anyway.
                currentScrollState = 1;
                currentPage++;
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentScrollState = 0;
                currentPage = 0;
                // Refreshing does not reload locally. It posts an event and relies on
                // updateVipView later delivering a list and ending the refresh.
                EventBus.getDefault().post(new MyVipRefreshEvent());
            }
        });
    }

    public void updateVipView(List<ClassBean> classBeanList) {
        // Returns early when the fragment is not attached, so refreshLayout and the list are not
        // touched before the views exist.
        if(!isAdded()){
            return;
        }
        refreshLayout.finishRefresh();
        mClassList = classBeanList;
        loading();
    }
}
