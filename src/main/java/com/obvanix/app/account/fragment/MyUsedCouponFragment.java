/*
 * Lists the user's coupons for flag "2", which its empty-list text marks as used, through the
 * shared recycler base class. The request setup matches MyCouponFragment with flag and adapter
 * mode 2, including a fixed size. It has no header, so initData does nothing.
 */
package com.obvanix.app.account.fragment;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.MyCouponAdapter;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.CouponInfoBean;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class MyUsedCouponFragment extends BaseRecyclerFragment<GsonObject<CouponInfoBean>> {
    public static MyUsedCouponFragment newInstance() {

        return new MyUsedCouponFragment();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        // Same URL and result type as the other coupon lists, told apart only by the flag in
        // setMap and the adapter mode.
        RecyclerBuilder recyclerBuilder = new RecyclerBuilder() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<GsonObject<CouponInfoBean>>>() {
                }.getType();
            }

            @Override
            public int setUrl() {
                return R.string.url_getCoupons_list;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                // Adapter mode 2 matches flag "2"; the sibling lists pair 1 with 1 and 3 with 3.
                return new MyCouponAdapter(getActivity(), 2);
            }

            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> map = new HashMap<>();
                map.put("flag", "2");
                return map;
            }

            @Override
            public int setNullBg() {
                return R.drawable.empty_coupon_icon;
            }

            @Override
            public int setDividerHeight() {
                return 0;
            }

            @Override
            public boolean setFixedSize() {
                return true;
            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }
        };
        return recyclerBuilder.builder();
    }

    /**
     * Hands each loaded page to the base class with the text shown when no used coupons come back.
     */
    @Override
    protected void Success(GsonObject<CouponInfoBean> couponInfoBeans, int pageCount) {
        onResponseSuccess(couponInfoBeans, "没有已使用的优惠券哦~");
    }
}
