/*
 * Lists collected questions for the current subject. It requests the error-list endpoint with type
 * 1 and shows the rows through CollectOrErrorAdapter in mode 1. Loading starts once from initData
 * and again each time a MyCollectEvent arrives on the main thread. The fragment stays registered
 * on the EventBus from onAttach until onDetach, so reload events reach it only in that window.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.CollectOrErrorAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.PaperCollectBean;
import com.obvanix.app.account.event.MyCollectEvent;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.util.BaseUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectPaperFragment extends BaseRecyclerFragment<GsonObject<PaperCollectBean>> {

    @Override
    protected void initData() {
        if (!isAdded()) return;
        loading();
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<GsonObject<PaperCollectBean>>>() {
                }.getType();
            }

            @Override
            public int setUrl() {
                return R.string.url_tk_collect_error_list;
            }

            @Override
            public int setDividerHeight() {
                // The dip2px(4) result is negated before it is used as the spacing, unlike the
                // positive spacing of the other collect lists.
                return -BaseUtil.dip2px(4);
            }

            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> map = new HashMap<>();
                // The literal type "1" sent here matches the mode 1 passed to the adapter below.
                map.put("type", "1");
                map.put("subject_id", BaseApplication.getInstance().getSubjectId());
                return map;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return new CollectOrErrorAdapter(getActivity(), 1);
            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }

            @Override
            public boolean setFixedSize() {
                return true;
            }

            @Override
            public int setNullBg() {
                return R.drawable.meiti_nodata_like_img;
            }
        }.builder();
    }

    @Override
    protected void Success(GsonObject<PaperCollectBean> paperCollectBeanGsonObject, int page) {
        if (!isAdded()) return;
        // Only the list field of the response is passed on, while the book and VIP lists pass the
        // whole GsonObject.
        onResponseSuccess(paperCollectBeanGsonObject.list, "您还没有收藏题哦~");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with unregister in onDetach; EventBus throws if the same subscriber registers
        // twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyCollectEvent event) {
        // Reloads without an isAdded check; registration itself spans only attach to detach.
        loading();
    }
}
