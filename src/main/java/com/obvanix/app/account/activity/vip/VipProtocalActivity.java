/*
 * Lists the signed VIP protocols in a two-column grid fetched through the base recycler screen.
 * The list reloads whenever a ProtocolListRefreshEvent is posted on the EventBus.
 * VipProtocalInfoActivity posts that event after a successful signing, so this list catches up
 * while the screen is still alive underneath. Registration happens in onCreate and is undone in
 * onDestroy, so events reach the screen only between those two calls.
 */
package com.obvanix.app.account.activity.vip;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.VipProtocolAdapter;
import com.obvanix.app.account.base.BaseRecyclerActivity;
import com.obvanix.app.account.bean.VipProtocol;
import com.obvanix.app.account.event.ProtocolListRefreshEvent;
import com.obvanix.app.account.util.AppUtils;
import com.scwang.smartrefresh.SpaceItemDecoration;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.google.gson.reflect.TypeToken;
import com.obvanix.app.account.net.bean.NetGsonBean;
import java.lang.reflect.Type;

public class VipProtocalActivity extends BaseRecyclerActivity<List<VipProtocol>> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        setTitle("");
    }

    @Override
    protected void initManager() {
        // Lays items out in two columns, with a 20 dp gap converted to pixels between them.
        mRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        mRecycler.setHasFixedSize(true);
        mRecycler.addItemDecoration(new SpaceItemDecoration(AppUtils.dip2px(20.0F)));
    }

    @Override
    protected com.scwang.smartrefresh.RecyclerBuilder getRecyclerBuilder() {
        return new com.scwang.smartrefresh.RecyclerBuilder() {
            @Override
            public Type needType() {
                // Gson needs the full NetGsonBean<List<VipProtocol>> type to parse the list inside
                // the wrapper.
                return new TypeToken<NetGsonBean<List<VipProtocol>>>() {
                }.getType();
            }

            @Override
            public int setUrl() {
                return R.string.url_protocal_signed;
            }

            @Override
            public int setNullBg() {
                return R.drawable.empty_order_icon;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return new VipProtocolAdapter(mActivity);
            }

            @Override
            public HashMap<String, String> setMap() {
                return new HashMap<>();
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
        }.builder();
    }

    @Override
    protected void Success(List<VipProtocol> response, int totalPage) {
        // The whole list is handed over; totalPage is not used.
        onResponseSuccess(response, "");
    }

    /**
     * Delivered on the main thread. No field of the event is read; it only triggers loading() to
     * fetch the list again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProtocolListRefreshEvent events) {
        // 列表刷新的消息
        loading();
    }
}
