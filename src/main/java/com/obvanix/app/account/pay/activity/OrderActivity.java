/*
 * Shows the user's order list through BaseRecyclerActivity, whose RecyclerBuilder supplies the
 * order-list URL, empty parameters, the adapter, the Gson type and the empty-state image. Success
 * passes the parsed orders to the shared response handling with a "no orders yet" message. The
 * activity listens on EventBus between onCreate and onDestroy. An order change event either
 * removes the matching item or updates its status, and chapter and payment-success events both
 * call loading().
 */
package com.obvanix.app.account.pay.activity;

import android.os.Bundle;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseRecyclerActivity;
import com.obvanix.app.account.bean.ChapterEvent;
import com.obvanix.app.account.bean.OrderItem;
import com.obvanix.app.account.event.EventOrderChange;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.pay.adapter.OrderRecyclerAdapter;
import com.obvanix.app.account.pay.event.PaySuccessEvent;
import com.obvanix.app.account.util.BaseUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderActivity extends BaseRecyclerActivity<List<OrderItem>> {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registration pairs with the unregister in onDestroy, and the subscriber methods below
        // are called only between the two.
        EventBus.getDefault().register(this);
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            public int setUrl() {
                return R.string.url_get_orderlist;
            }

            @Override
            public HashMap<String, String> setMap() {
                return new HashMap();
            }

            @Override
            protected boolean setFirstSpace() {
                return true;
            }

            @Override
            public boolean setFixedSize() {
                return true;
            }

            @Override
            public int setDividerHeight() {
                return BaseUtil.dip2px(10.0F);
            }

            @Override
            public RecyclerAdapter setAdapter() {
                // The shared adapter field is set as well as returned, so base class code reading
                // adapter sees this same instance.
                adapter = new OrderRecyclerAdapter(OrderActivity.this.mActivity);
                return adapter;
            }

            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<List<OrderItem>>>() {
                }.getType();
            }

            @Override
            public int setNullBg() {
                return R.drawable.empty_order_icon;
            }
        }.builder();
    }

    @Override
    protected void initData() {
        setTitle("我的订单");
    }

    @Override
    protected void Success(List<OrderItem> orderItems, int pageSize) {
        onResponseSuccess(orderItems, "还未下过单哦");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventOrderChange eventOrderChange) {
        // type 0 means the order was deleted, otherwise its status changed
        if (eventOrderChange.getType() == 0) {
            // The item to remove is matched by a probe OrderItem that carries only the order id.
            remove(new OrderItem(eventOrderChange.getId()));
        } else {
            change(new OrderItem(eventOrderChange.getId(), eventOrderChange.getStatus()));
        }
    }

    public void change(OrderItem item) {
        // The order must already be in listLiveInfo, where indexOf finds it by equality with the
        // probe built from the event.
        int index = listLiveInfo.indexOf(item);
        ((OrderItem) listLiveInfo.get(index)).status = item.status;
        // Only status is copied into the stored item, and its other fields are kept.
        change();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChapterEvent chapterEvent) {
        loading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySuccessEvent payEvent) {
        // This does the same as a chapter event and calls loading().
        loading();
    }
}
