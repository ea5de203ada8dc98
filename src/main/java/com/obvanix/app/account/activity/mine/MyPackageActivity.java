/*
 * Shows the package list for one order as a pull-to-refresh recycler; the base class fetches
 * R.string.url_get_package and passes the parsed list to Success. The order id comes from the
 * launching intent and is sent as a request parameter when present. Leaving the screen, by the
 * back arrow or the back key, goes through onBack, which asks for confirmation while any loaded
 * package still has status 30. Two EventBus subscriptions, registered in initData and unregistered
 * in onDestroy, update the loaded items in place when an address event arrives and then redraw the
 * adapter.
 */
package com.obvanix.app.account.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.PackageRecyclerAdapter;
import com.obvanix.app.account.base.BaseRecyclerActivity;
import com.obvanix.app.account.bean.AddressBean;
import com.obvanix.app.account.bean.PackageItemBean;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.event.EventAddressOk;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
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

public class MyPackageActivity extends BaseRecyclerActivity<List<PackageItemBean>> {
    /**
     * Last list handed to Success and read by isCanBack. It stays null until the first successful
     * load, and while it is null back exits freely.
     */
    private List<PackageItemBean> mList;
    private String order_id;

    @Override
    protected void initContentView() {
        setContentView(R.layout.layout_package_recycler);
    }

    @Override
    protected void initData() {
        setTitle("包裹物流");
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        // This registration is paired with the unregister in onDestroy. Without that pair the
        // activity would stay registered with the default bus after it is destroyed.
        EventBus.getDefault().register(this);
        // A missing extra leaves this null, and setMap then sends the request without an order_id.
        order_id = getIntent().getStringExtra("order_id");
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            public int setUrl() {
                return R.string.url_get_package;
            }

            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<List<PackageItemBean>>>() {
                }.getType();
            }

            @Override
            public int setDividerHeight() {
                // dip2px(0) yields 0, so items are laid out with no divider gap.
                return BaseUtil.dip2px(0);
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return new PackageRecyclerAdapter(mActivity, getSupportFragmentManager());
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
                return R.drawable.empty_baoguo_icon;
            }

            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> params = new HashMap<>();
                // TextUtils.isEmpty treats null and zero length alike, and either case leaves the
                // map with no entries.
                if (!TextUtils.isEmpty(order_id)){
                    params.put("order_id",order_id);
                }
                return params;
            }
        }.builder();
    }

    @Override
    protected void Success(List<PackageItemBean> mList, int nextGoIn) {
        // The list is kept so isCanBack can scan the newest data. The base class gets the same
        // list together with the text to show when it is empty.
        this.mList = mList;
        onResponseSuccess(mList, "您的包裹空空如也");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only an OK result for request code 273 reloads the list from page 0. Other codes and
            // cancelled results change nothing here.
            if (requestCode == 273) {
                getList(0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate returns, so the layout must already be in place by
        // then for any bound views.
        ButterKnife.bind(this);
    }

    private void onBack() {
        // With nothing blocking, the activity closes at once. Otherwise a two-button dialog
        // appears. Its left button (稍后再来) closes anyway, and its right button only runs the
        // default handler, which leaves the user on this screen.
        if (isCanBack()) {
            finish();
        } else {
            new DialogCenter(this, 2, "未确认地址，将影响我们为您发货", 13,
                    "您还有未确认地址的包裹", new String[]{"稍后再来", "去确认"}, true, new OnDialogListener() {
                @Override
                public void onLeftButton() {
                    super.onLeftButton();
                    finish();
                }

                @Override
                public void onRightButton() {
                    super.onRightButton();
                }
            });
        }
    }

    // status 30: the package's address has not been confirmed yet
    private boolean isCanBack() {
        // Before any successful load there is nothing to check, so back is allowed. A single
        // status-30 item is enough to block it.
        if (mList == null) return true;
        for (PackageItemBean bean : mList) {
            if (bean.status == 30) return false;
        }
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddressBean sn) {
        // Entries of listLiveInfo are cast to PackageItemBean, so that list must hold only that
        // type. Every item still at status 30, or with no contact name, gets the picked address
        // copied in. Items that have a contact name and another status keep their own data.
        if (listLiveInfo == null || listLiveInfo.size() == 0) return;
        for (int i = 0; i < listLiveInfo.size(); i++) {
            PackageItemBean bean = (PackageItemBean) listLiveInfo.get(i);
            if (bean.status == 30 || TextUtils.isEmpty(bean.contact_name)) {
                bean.contact_name = sn.getContact_name();
                bean.mobile = sn.getMobile();
                bean.district = sn.getDistrict();
                bean.address = sn.getAddress();
            }
        }
        if (builder != null && builder.adapter != null) {
            builder.adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventAddressOk sn) {
        // Only status-30 items whose order_id equals the event's order id move to status 10. For
        // example, an event for order A leaves status-30 items of order B unchanged.
        if (listLiveInfo == null || listLiveInfo.size() == 0) return;
        for (int i = 0; i < listLiveInfo.size(); i++) {
            PackageItemBean bean = (PackageItemBean) listLiveInfo.get(i);
            if (bean.status == 30) {
                String orderId = sn.getOrder_id();
                String bId = bean.order_id;
                if (orderId.equals(bId)) {
                    bean.status = 10;
                }
            }
        }
        if (builder != null && builder.adapter != null) {
            builder.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of back is routed to onBack and consumed by returning true. Repeats
        // from a held key, and all other keys, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
