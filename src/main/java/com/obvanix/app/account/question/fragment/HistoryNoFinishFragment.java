/*
 * Lists one subject's unfinished practice records and reloads them whenever a QueSaveEvent
 * arrives. newInstance stores subject_id in the arguments, onCreate restores it, and the
 * RecyclerBuilder requests url_getHistory_list with is_finish=0 and that subject_id, with rows
 * drawn by NoFinishAdapter. The fragment is subscribed to the default EventBus only from onAttach
 * to onDetach. Inside that window, each QueSaveEvent calls getList(0) on the main thread. Parsed
 * results pass through Success to onResponseSuccess with its own empty-list text.
 */
package com.obvanix.app.account.question.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.question.bean.QuestionHistoryBean;
import com.obvanix.app.account.event.QueSaveEvent;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.adapter.NoFinishAdapter;
import com.obvanix.app.account.util.BaseUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryNoFinishFragment extends BaseRecyclerFragment<GsonObject<QuestionHistoryBean>> {

    private String subject_id;

    /**
     * The framework needs this no-argument constructor to re-create the fragment; subject_id
     * therefore travels in the arguments Bundle.
     */
    public HistoryNoFinishFragment() {
    }

    public static HistoryNoFinishFragment newInstance(String subject_id) {
        HistoryNoFinishFragment historyNoFinishFragment = new HistoryNoFinishFragment();
        Bundle bundle = new Bundle();
        bundle.putString("subject_id", subject_id);
        historyNoFinishFragment.setArguments(bundle);
        return historyNoFinishFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment was built without newInstance, subject_id stays null and goes into the
        // request map as null.
        if (getArguments() != null) {
            subject_id = getArguments().getString("subject_id");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering here and unregistering in onDetach pairs each attach with one detach;
        // greenrobot EventBus throws if the same subscriber registers twice without unregistering
        // in between.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregistering stops events from reaching a detached fragment whose list views may be
        // gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN mode delivers the event on the UI thread, because getList refreshes the list views;
     * each save event requests page 0 of the list again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QueSaveEvent event) {
        getList(0);
    }

    @Override
    protected void initData() {
        setRlMainLayoutBg(R.color.white);
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            public int setUrl() {
                return R.string.url_getHistory_list;
            }

            @Override
            public boolean setFixedSize() {
                return true;
            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }

            @Override
            public int setNullBg() {
                return R.drawable.meiti_nodata_history_img;
            }

            @Override
            public int setDividerHeight() {
                // Same negative 4dp divider value as the finished list.
                return -BaseUtil.dip2px(4.0F);
            }

            @Override
            public Type needType() {
                // TypeToken keeps the nested generic type so Gson can build the typed response.
                return new TypeToken<NetGsonBean<GsonObject<QuestionHistoryBean>>>() {
                }.getType();
            }

            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> map = new HashMap<>();
                // "0" asks for unfinished records; the finished-history fragment sends "1".
                map.put("is_finish", "0");
                map.put("subject_id", subject_id);
                return map;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return new NoFinishAdapter(getActivity());
            }
        }.builder();
    }

    @Override
    protected void Success(GsonObject<QuestionHistoryBean> bean, int page) {
        // The string is the empty-list text: no unfinished practice records yet.
        onResponseSuccess(bean, "没有未完成的练习记录哦~");
    }
}
