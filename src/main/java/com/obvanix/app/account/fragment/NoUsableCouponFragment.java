/*
 * Shows a fixed, non-refreshable list of coupons handed in by the caller, or an empty page when
 * there are none. The list comes through the constructor, is saved into the instance-state bundle,
 * and is read back in onCreate when the system restores the fragment. The views are bound in
 * onCreateView and filled in initData, which runs from onActivityCreated once the binding is in
 * place.
 */
package com.obvanix.app.account.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.adapter.MyCouponAdapter;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.bean.CouponInfoBean;
import com.obvanix.app.account.view.LinearLayoutManagerWrapper;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.R;
import com.scwang.smartrefresh.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.BetterRefreshLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public  class NoUsableCouponFragment extends AppBaseFragment {
    @BindView(R.id.refreshLayout)
    BetterRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    /**
     * Coupons to show; it must be non-null by the time initData runs, since that reads its size.
     */
    List<CouponInfoBean>usable_list;
    @BindView(R.id.loading)
    LoadingEmptyView mEmptyLoading;

    public NoUsableCouponFragment(){
        this.usable_list=new ArrayList<>();
    }

    @SuppressLint("ValidFragment")
    public NoUsableCouponFragment(List<CouponInfoBean> usable_list){
        this.usable_list=usable_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system restores comes back through the no-argument constructor; the list
        // it showed is taken back from its saved state.
        if (savedInstanceState != null && savedInstanceState.getSerializable("usable_list") != null) {
            usable_list = (List<CouponInfoBean>) savedInstanceState.getSerializable("usable_list");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved as a new ArrayList so the bundle holds a Serializable list whatever list type the
        // caller passed.
        if (usable_list != null) {
            outState.putSerializable("usable_list", new ArrayList<>(usable_list));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_nousable_coupon, container, false);
        // The returned Unbinder is kept in the base class field unBind.
        unBind = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
        MyCouponAdapter adapter=new MyCouponAdapter(getActivity(),5);
        recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(recyclerView.getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, false));
        recyclerView.setAdapter(adapter);
        // Pure scroll mode, with refresh and load-more switched off, leaves the layout only
        // scrolling the fixed list.
        refreshLayout.setEnablePureScrollMode(true);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        // An empty list shows the empty page and gives the adapter no data; otherwise the loading
        // view is hidden and the list is handed to the adapter.
        if (usable_list.size()==0){
            mEmptyLoading.showEmptyPage("还没有不可用的优惠券哦~", R.drawable.empty_coupon_icon);
        }else {
            mEmptyLoading.setVisibility(View.GONE);
            adapter.notifyDataSetChanged(usable_list);
        }

    }
}
