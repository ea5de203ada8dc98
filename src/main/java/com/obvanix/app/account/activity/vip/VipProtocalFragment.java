package com.obvanix.app.account.activity.vip;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.VipProtocolAdapter;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.VipProtocol;
import com.obvanix.app.account.event.UnsignListEvent;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.GridItemDecoration;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Has the same two-column grid, empty state and UnsignListEvent reload as the insurance list. Here
 * the response is a plain List of VipProtocol from url_protocal_signed.
 */
public class VipProtocalFragment extends BaseRecyclerFragment<List<VipProtocol>> {

    // The RecyclerView that initManager() has already set up.
    private Object mManagedRecycler;

    @Override
    protected void initData() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Events are received only between onAttach and onDetach.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loading() {
        super.loading();
        // Runs after the base loading() once per RecyclerView, so reloads triggered by
        // UnsignListEvent keep the existing manager and spacing.
        if (mManagedRecycler != mRecycler) {
            initManager();
            mManagedRecycler = mRecycler;
        }
    }

    /**
     * Unlike a guarded setup, this sets the manager and adds a decoration on every call, so it
     * must run only once per RecyclerView.
     */
    protected void initManager() {
        mRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecycler.setHasFixedSize(true);
        mRecycler.addItemDecoration(new GridItemDecoration(BaseUtil.dip2px(14)));//网格布局间距
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        RecyclerBuilder builder = new RecyclerBuilder() {
            @Override
            public Type needType() {
                // The response body is a bare list inside NetGsonBean, so the type token must
                // match that shape for Gson.
                return new TypeToken<NetGsonBean<List<VipProtocol>>>() {
                }.getType();
            }

            @Override
            public HashMap<String, String> setMap() {
                return new HashMap<>();
            }

            @Override
            public int setUrl() {
                return R.string.url_protocal_signed;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return new VipProtocolAdapter(getActivity());
            }

            @Override
            public boolean setFixedSize() {
                return false;
            }

            @Override
            public int setDividerHeight() {
                return 0;
            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }

            @Override
            public int setNullBg() {
                return R.drawable.empty_order_icon;
            }
        };
        return builder.builder();
    }

    @Override
    protected void Success(List<VipProtocol> bean, int tokenId) {
        // An empty list shows the no-agreements message together with the empty_order_icon
        // background.
        onResponseSuccess(bean, "暂未签署任何协议~");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnsignListEvent item) {
        // Reloads the list from the server; the grid setup is skipped because the RecyclerView is
        // unchanged.
        loading();
    }
}
