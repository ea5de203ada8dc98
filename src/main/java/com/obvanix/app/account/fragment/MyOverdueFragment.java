/*
 * Lists the user's coupons for flag "3", which its empty-list text marks as expired, through the
 * shared recycler base class. The request setup matches MyCouponFragment with flag and adapter
 * mode 3, except that setFixedSize returns false. It has no header, so initData does nothing.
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

public class MyOverdueFragment extends BaseRecyclerFragment<GsonObject<CouponInfoBean>> {
    public static MyOverdueFragment newInstance() {

        return new MyOverdueFragment();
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
                // Adapter mode 3 matches flag "3"; the sibling lists pair 1 with 1 and 2 with 2.
                return new MyCouponAdapter(getActivity(), 3);
            }

            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> map = new HashMap<>();
                map.put("flag", "3");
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
                return false;
            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }
        };
        return recyclerBuilder.builder();
    }

    /**
     * Hands each loaded page to the base class with the text shown when no expired coupons come
     * back.
     */
    @Override
    protected void Success(GsonObject<CouponInfoBean> couponInfoBeans, int pageCount) {
        onResponseSuccess(couponInfoBeans, "没有过期的优惠券哦~");
    }
}
