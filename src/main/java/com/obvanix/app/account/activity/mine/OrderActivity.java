/*
 * Lists the user's orders through the shared recycler base screen and keeps that list in step with
 * EventBus events. The activity registers with the default bus in onCreate and unregisters in
 * onDestroy. Between those calls, an order-change event either removes an order or updates its
 * status in place, while chapter and refresh events reload the whole list. When a purchase result
 * comes back, a success dialog is shown.
 */
package com.obvanix.app.account.activity.mine;

import android.content.Intent;
import android.os.Bundle;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.OrderRecyclerAdapter;
import com.obvanix.app.account.base.BaseRecyclerActivity;
import com.obvanix.app.account.bean.ChapterEvent;
import com.obvanix.app.account.bean.OrderItem;
import com.obvanix.app.account.event.EventOrderChange;
import com.obvanix.app.account.event.RefreshEvent;
import com.obvanix.app.account.dialog.BuySuccessDialog;
import com.obvanix.app.account.util.AppUtils;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderActivity extends BaseRecyclerActivity<List<OrderItem>> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be balanced by the unregister in onDestroy; otherwise the bus keeps delivering
        // events to a destroyed activity and keeps it reachable.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void initData() {
        setTitle("我的订单");
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            public HashMap<String, String> setMap() {
                // No extra request parameters are sent for this list.
                return new HashMap<String, String>();
            }

            @Override
            public int setDividerHeight() {
                return AppUtils.dp(10.0F);
            }

            @Override
            public int setNullBg() {
                return R.drawable.empty_order_icon;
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
            public RecyclerAdapter setAdapter() {
                // The adapter is also stored in the inherited adapter field, so the base class and
                // this screen work on the same instance.
                return adapter = new OrderRecyclerAdapter(mActivity);
            }

            @Override
            public int setUrl() {
                return R.string.url_get_orderlist;
            }
        }.builder();
    }

    @Override
    protected void onSuccess(List<OrderItem> listLiveInfo, int id) {
        onResponseSuccess(listLiveInfo, "还未下过单哦");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventOrderChange event) {
        if (event.getType() == 0) {//删除
            // The probe item carries only the id, so remove and change depend on OrderItem
            // equality to find the stored order with that id.
            remove(new OrderItem(event.getId()));
        } else {
            change(new OrderItem(event.getId(), event.getStatus()));
        }
    }

    public void change(OrderItem item) {
        int index = listLiveInfo.indexOf(item);
        // An order that is not in the currently loaded list is ignored.
        if (index < 0) {
            return;
        }
        ((OrderItem) listLiveInfo.get(index)).status = item.status;
        change();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChapterEvent event) {
        loading();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent event) {
        loading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dialog appears only for request code 273 with RESULT_OK. Its title comes from this
        // activity's own launch intent rather than from the returned data, and a missing extra is
        // appended as the text "null".
        if (requestCode == 273) {
            if (resultCode == RESULT_OK) {
                new BuySuccessDialog(OrderActivity.this,
                        "恭喜您成功购买 " + getIntent().getStringExtra("title"));
            }
        }
    }
}
