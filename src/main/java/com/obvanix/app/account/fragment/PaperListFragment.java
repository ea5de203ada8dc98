/*
 * Shows a paged list of papers through BaseRecyclerFragment, which runs the request that the
 * RecyclerBuilder describes and passes each parsed page to Success. newInstance stores the options
 * as arguments and onCreate reads them back. isVip picks the endpoint and the query key. Item
 * clicks flag this list as stale and broadcast PaperAllUpdateEvent, which flags every registered
 * instance created with isAll. A flagged list reloads once, the next time onUserVisible runs.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.os.Bundle;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.PaperAdapter;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.VipPaperItemBean;
import com.obvanix.app.account.event.PaperAllUpdateEvent;
import com.obvanix.app.account.listener.QueItemListener;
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

public class PaperListFragment extends BaseRecyclerFragment<GsonObject<VipPaperItemBean>> implements QueItemListener {

    /**
     * Set only from arguments in onCreate; they shape the request in setMap and setUrl.
     */
    private boolean isAll;
    private boolean isVip;
    private String subject_id;
    private String course_id;
    private int type;
    /**
     * Set by a click or by PaperAllUpdateEvent, and cleared by onUserVisible when it reloads.
     */
    private boolean isUpdate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fields keep their defaults: false, null and 0.
        if (getArguments() != null) {
            isAll = getArguments().getBoolean("isAll");
            isVip = getArguments().getBoolean("isVip");
            subject_id = getArguments().getString("subject_id");
            course_id = getArguments().getString("course_id");
            type = getArguments().getInt("type");

        }
    }

    /**
     * Factory that passes the options through a Bundle, so onCreate can read them back.
     */
    public static PaperListFragment newInstance(boolean isAll, boolean isVip, String course_id, int type, String subject_id) {
        PaperListFragment fragment = new PaperListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAll", isAll);
        bundle.putBoolean("isVip", isVip);
        bundle.putString("subject_id", subject_id);
        bundle.putString("course_id", course_id);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        setRlMainLayoutBg(R.color.white);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration lasts from attach to detach, so only attached instances receive
        // PaperAllUpdateEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {

        return new RecyclerBuilder() {
            @Override
            public Type needType() {
                // TypeToken keeps the full generic type, so Gson can parse the NetGsonBean wrapper
                // around the page of VipPaperItemBean.
                return new TypeToken<NetGsonBean<GsonObject<VipPaperItemBean>>>() {
                }.getType();
            }

            @Override
            public int setDividerHeight() {
                return -BaseUtil.px2dip(10);
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return new PaperAdapter(getActivity(), PaperListFragment.this);
            }

            @Override
            public int setUrl() {
                return isVip ? R.string.url_tk_vip_paper_list : R.string.url_tk_paper_list;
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
            public HashMap<String, String> setMap() {
                // VIP requests send course_id and others send type as a string, so type 3 becomes
                // "3". subject_id is always sent, and is null if no arguments were given.
                HashMap<String, String> hashMap = new HashMap<>();
                if (isVip) {
                    hashMap.put("course_id", course_id);
                } else {
                    hashMap.put("type", type + "");
                }
                hashMap.put("subject_id", subject_id);
                return hashMap;
            }

            @Override
            public boolean setFixedSize() {
                return true;
            }
        }.builder();
    }

    @Override
    protected void Success(GsonObject<VipPaperItemBean> gsonObject, int page) {
        // The message is shown when the page's list is empty.
        onResponseSuccess(gsonObject.list, "没有未完成的练习历史哦~");
    }

    @Override
    public void onUserVisible() {
        // The flag is cleared before loading, so each click or event causes at most one reload.
        if (isUpdate == true) {
            isUpdate = false;
            loading();
        }
    }

    @Override
    public void itemClick(VipPaperItemBean itemBean) {
        // The event also reaches this instance, and it already flags itself here.
        isUpdate = true;
        EventBus.getDefault().post(new PaperAllUpdateEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaperAllUpdateEvent messageEvent) {
        // Only instances created with isAll react; the others ignore the broadcast.
        if (this.isAll) {
            isUpdate = true;
        }
    }
}
