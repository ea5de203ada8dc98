/*
 * Shows the VipInsurance list from url_insurance_list as a two-column grid. The request carries no
 * parameters, and an empty result shows the drawable and message supplied here. The fragment
 * listens for UnsignListEvent while it is attached and reloads on each event. Every load re-runs
 * initManager, which checks what is already set so that repeated loads do not stack spacing.
 */
package com.obvanix.app.account.activity.vip;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.VipInsuranceAdapter;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.VipInsurance;
import com.obvanix.app.account.event.UnsignListEvent;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.GridItemDecoration;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipInsuranceFragment extends BaseRecyclerFragment<GsonObject<VipInsurance>> {

    @Override
    protected void initData() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration spans attach to detach, so events that arrive while the fragment is
        // detached are missed.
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
        // Runs after the base loading, so the grid check sees whatever layout manager is in place
        // at that point.
        initManager();
    }

    protected void initManager() {
        // Only a manager that is not a GridLayoutManager is replaced, so an existing grid and its
        // state survive reloads.
        if (!(mRecycler.getLayoutManager() instanceof GridLayoutManager)) {
            mRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        }
        mRecycler.setHasFixedSize(true);
        // Without this check, each UnsignListEvent reload would add another GridItemDecoration and
        // widen the gaps.
        if (!hasGridDecoration()) {
            mRecycler.addItemDecoration(new GridItemDecoration(BaseUtil.dip2px(14)));//网格布局间距
        }
    }

    /**
     * Linear scan over the RecyclerView's decorations that stops at the first GridItemDecoration.
     */
    private boolean hasGridDecoration() {
        for (int i = 0; i < mRecycler.getItemDecorationCount(); i++) {
            if (mRecycler.getItemDecorationAt(i) instanceof GridItemDecoration) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        RecyclerBuilder builder = new RecyclerBuilder() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<GsonObject<VipInsurance>>>() {
                }.getType();
            }

            @Override
            public HashMap<String, String> setMap() {
                return new HashMap<>();
            }

            @Override
            public int setUrl() {
                return R.string.url_insurance_list;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return new VipInsuranceAdapter(getActivity());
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
    protected void Success(GsonObject<VipInsurance> bean, int tokenId) {
        // Hands the parsed page to the base class along with the text shown when nothing has been
        // signed.
        onResponseSuccess(bean, "暂未签署任何保单~");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnsignListEvent item) {
        loading();
    }
}
