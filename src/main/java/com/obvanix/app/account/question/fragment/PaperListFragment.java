/*
 * Shows one page of practice papers in a recycler list and reloads it after a paper is clicked.
 * The list comes from one of two URLs, chosen by the VIP flag. Its settings are written to the
 * argument bundle by newInstance and read back in onCreate. The RecyclerBuilder then uses them to
 * pick the URL, the request parameters, the adapter and the empty-state image. Clicking an item
 * sets isUpdate and posts PaperAllUpdateEvent over EventBus; instances registered between onAttach
 * and onDetach receive it, but only those with isAll set mark themselves. A marked fragment
 * reloads the next time onUserVisible runs, then clears the mark.
 */
package com.obvanix.app.account.question.fragment;

import android.content.Context;
import android.os.Bundle;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.VipPaperItemBean;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.adapter.PaperAdapter;
import com.obvanix.app.account.question.event.PaperAllUpdateEvent;
import com.obvanix.app.account.listener.QueItemListener;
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
    private boolean isAll;
    private boolean isVip;
    private String subject_id;
    private String course_id;
    private int type;

    /**
     * Set by an item click or an update event and consumed by onUserVisible, so each mark causes
     * at most one reload.
     */
    private boolean isUpdate;

    public PaperListFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, every field keeps its default: false, null or 0.
        if (getArguments() != null) {
            isAll = getArguments().getBoolean("isAll");
            isVip = getArguments().getBoolean("isVip");
            subject_id = getArguments().getString("subject_id");
            course_id = getArguments().getString("course_id");
            type = getArguments().getInt("type");
        }
    }

    /**
     * The keys here must match those read in onCreate, since the arguments bundle is what survives
     * when the fragment is re-created.
     */
    public static PaperListFragment newInstance(boolean isAll, boolean isVip, String course_id, int type, String subject_id) {
        PaperListFragment myFragment = new PaperListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAll", isAll);
        bundle.putBoolean("isVip", isVip);
        bundle.putString("subject_id", subject_id);
        bundle.putString("course_id", course_id);
        bundle.putInt("type", type);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    protected void initData() {
        setRlMainLayoutBg(R.color.white);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the unregister in onDetach, so the bus stops delivering events once the
        // fragment is detached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return  new RecyclerBuilder() {
            @Override
            public Type needType() {
                // The response is parsed as a NetGsonBean wrapping the same GsonObject type that
                // Success receives.
                return new TypeToken<NetGsonBean<GsonObject<VipPaperItemBean>>>(){}.getType();
            }

            @Override
            public int setDividerHeight() {
                return -BaseUtil.px2dip(10);
            }

            @Override
            public int setUrl() {
                return isVip?R.string.url_tk_vip_paper_list:R.string.url_tk_paper_list;
            }

            @Override
            public HashMap<String, String> setMap() {
                // VIP lists are filtered by course_id and other lists by type, sent as text (type
                // 2 becomes "2"); subject_id is sent in both cases.
                HashMap<String, String> hashMap = new HashMap<>();
                if (isVip){
                    hashMap.put("course_id",course_id);
                }else {
                    hashMap.put("type",type + "");
                }
                hashMap.put("subject_id",subject_id);
                return hashMap;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                // The fragment passes itself, as a QueItemListener, so the adapter can call
                // itemClick.
                return new PaperAdapter(getActivity(),PaperListFragment.this);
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
                return R.drawable.meiti_nodata_history_img;
            }
        }.builder();
    }

    @Override
    protected void Success(GsonObject<VipPaperItemBean> response, int flag) {
        // Hands the list to the base class along with the message to show when it is empty.
        onResponseSuccess(response.list,"没有未完成的练习历史哦~");
    }

    @Override
    public void onUserVisible() {
        // Reloads only if an update was flagged while the page was out of view.
        if (isUpdate){
            isUpdate = false;
            loading();
        }
    }

    @Override
    public void itemClick(VipPaperItemBean bean) {
        // The fragment that was clicked always marks itself, whether or not it is the all list.
        isUpdate = true;
        EventBus.getDefault().post(new PaperAllUpdateEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaperAllUpdateEvent event) {
        //只有"全部"列表需要刷新
        if (isAll){
            isUpdate = true;
        }
    }
}
