/*
 * Fragment that lists the user's VIP classes from a list passed into newInstance, with no network
 * request of its own. Success splits that list by expire_time against the current time in seconds.
 * Live classes show first, followed by a marker item of type 1 when expired ones also exist, and
 * expired ones go into listExpire, the list held by ClassAdapter. Pull-to-refresh posts
 * MyVipRefreshEvent, and new data comes back through updateVipView, which runs loading again.
 * EventBus events for sleep and protocol changes edit items in listLiveInfo in place, and
 * registration lasts from onAttach to onDetach.
 */
package com.obvanix.app.account.activity.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.ClassAdapter;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.ClassBean;
import com.obvanix.app.account.bean.SleepEvent;
import com.obvanix.app.account.bean.VipProtocol;
import com.obvanix.app.account.event.MyVipRefreshEvent;
import com.obvanix.app.account.module.calendar.VIPCalendarActivity;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.util.BaseUtil;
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

/**
 * Use the {@link ClassFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ClassFragment extends BaseRecyclerFragment<List<ClassBean>> {


    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    private List<ClassBean> mParam2;
    private String mParamSubjectId;
    /**
     * This same list object is handed to ClassAdapter in setAdapter, and Success clears and
     * refills it in place. Assigning a new list here would leave the adapter reading the old one.
     */
    List<ClassBean> listExpire=new ArrayList<>();


    public static ClassFragment newInstance(List<ClassBean>  param2, String id) {
        ClassFragment fragment = new ClassFragment();
        Bundle args = new Bundle();
        // The list is cast to Serializable, so a list type that isn't serializable throws
        // ClassCastException at this point.
        args.putSerializable(ARG_PARAM2, (Serializable) param2);
        args.putString(ARG_PARAM3,id);
        fragment.setArguments(args);
        return fragment;
    }

    public ClassFragment() {
        // Required empty public constructor
    }


    @Override
    public void loading() {
        // Skips the request: it resets the page to 0, turns off load-more because all data is
        // already present, and feeds mParam2 straight into Success with the current scroll state.
        currentPage=0;
        //重写方法，避免网络请求
        refreshLayout.setEnableLoadmore(false);
        Success(mParam2,currentScrollState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam2 = (List<ClassBean>) getArguments().getSerializable(ARG_PARAM2);
            // The subject id defaults to "0" when it is missing. setMap sends it as subject_id.
            mParamSubjectId=getArguments().getString(ARG_PARAM3,"0");
        }

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering here and unregistering in onDetach keeps the event subscriptions limited to
        // the time the fragment is attached.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    //更新课程的休眠状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SleepEvent changeEvent) {
        // Every item whose course_id equals the event's is marked as sleeping. The begin time is
        // now in seconds, the end time comes from the event, and the status is 1. change() then
        // refreshes the list once after the loop.
        for (int i = 0; i < listLiveInfo.size(); i++) {
            ClassBean bean = (ClassBean) listLiveInfo.get(i);
            if (changeEvent.course_id.equals(bean.course_id)) {
                bean.sleep_end_time = changeEvent.sleeptime;
                bean.sleep_begin_time = System.currentTimeMillis() / 1000;
                bean.sleep_status = 1;
            }
        }
        change();
    }

    /**
     * 点击协议答应跟新数据
     *
     * @param deleteKeyWord
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipProtocol deleteKeyWord) {
        // Clears need_sign_protocol on each item whose id equals the event id, then refreshes the
        // list once through changeDatas.
        for (int i = 0; i <listLiveInfo.size(); i++) {
            if(((ClassBean) listLiveInfo.get(i)).id.equals(deleteKeyWord.id)){
                ((ClassBean) listLiveInfo.get(i)).need_sign_protocol=0;
            }
        }
        changeDatas();
    }

    @Override
    protected void initData() {
        setRlMainLayoutBg(R.color.white);
        rlMainLayout.setPadding(10,5,10,0);
    }
    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<List<ClassBean>>>() {
                }.getType();
            }

            @Override
            public boolean setFixedSize() {
                return true;
            }

            @Override
            protected boolean setFirstSpace() {
              return true;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                // The inflated header opens VIPCalendarActivity when tapped. It is added as the
                // adapter's header, ahead of the class items.
                View headerView =getLayoutInflater().inflate(R.layout.vip_calenda_index_layout,null);
                ClassAdapter adapter=new ClassAdapter(getActivity(),listExpire);
                headerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), VIPCalendarActivity.class));
                    }
                });
                adapter.addHeaderView(headerView);
                return adapter;
            }


            @Override
            public HashMap<String, String> setMap() {
                HashMap<String,String> map=new HashMap<>();
                map.put("subject_id",mParamSubjectId);
                return map;
            }

            @Override
            public int setUrl() {
                return R.string.url_get_myviplist;
            }

            @Override
            public int setNullBg() {
                return R.drawable.empty_vip_icon;
            }

            /**
             * 设置滑动的间距
             *
             * @return
             */
            @Override
            public int setDividerHeight() {
                return BaseUtil.px2dip(-10.0F);
            }
        }.builder();
    }

    @Override
    protected void Success(List<ClassBean> response, int pagestate) {
        // Example: at now = 1000 s, items with expire_time 900 and 1200 give listLive = [1200
        // item, type-1 marker] and listExpire = [900 item]. If every item is expired, listLive
        // holds the expired items themselves and no marker. An expire_time equal to now counts as
        // live. An empty response yields an empty list.
        List listLive=new ArrayList();
        listExpire.clear();
        if(response.size()>0){
            for (ClassBean bean :response) {
                if(System.currentTimeMillis()/1000>bean.expire_time){
                    bean.isExpire=true;
                    listExpire.add(bean);
                }else {
                    listLive.add(bean);
                }
            }
        }
        if(listLive.size()>0){
            if(listExpire.size()>0){
                ClassBean classBean=new ClassBean();
                classBean.type=1;
                listLive.add(classBean);
            }
        }else {
            listLive.addAll(listExpire);
        }
        onResponseSuccess(listLive,"暂无VIP课购买");
        // Load-more is switched off again after each result, because the whole list always arrives
        // at once.
        refreshLayout.setEnableLoadmore(false);
    }


    @Override
    protected void initSmartListener() {
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Only moves the page counter and state. No request follows, and load-more is
                // disabled in loading and Success anyway.
                currentScrollState = 1;
                currentPage++;
            }
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentScrollState = 0;
                currentPage = 0;
                // A refresh loads nothing here. It asks another listener for fresh data, and the
                // spinner stops in updateVipView when that data is passed back.
                EventBus.getDefault().post(new MyVipRefreshEvent());
            }
        });
    }

    public void updateVipView(List<ClassBean> mParam2) {
        // While the fragment isn't added, the call does nothing, so the new list is dropped and
        // mParam2 keeps its old value.
        if(!isAdded()){
            return;
        }
        refreshLayout.finishRefresh();
        this.mParam2=mParam2;
        loading();

    }

}
