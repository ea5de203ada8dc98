/*
 * Shows the blocked-users list on a shared recycler screen. getRecyclerBuilder supplies the
 * request address, an empty parameter map, the reply type and the adapter. Success hands each
 * parsed reply to onResponseSuccess with the text shown when the list is empty. getList(0) is
 * called again when the adapter reports an item action, and when a screen started with request
 * code 273 returns RESULT_OK.
 */
package com.obvanix.app.account.activity.setting;

import android.app.Activity;
import android.content.Intent;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.BlackRecyclerAdapter;
import com.obvanix.app.account.base.BaseRecyclerActivity;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class BlackListActivity extends BaseRecyclerActivity<GsonObject<UserInfo>> {
    @Override
    protected void initData() {
        setTitle("黑名单");
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            protected boolean setFirstSpace() {
                return false;
            }

            @Override
            public int setDividerHeight() {
                return 1;
            }

            @Override
            public boolean setFixedSize() {
                return true;
            }

            @Override
            public HashMap<String, String> setMap() {
                return new HashMap<String, String>();
            }

            @Override
            public int setUrl() {
                return R.string.url_getblack_list;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                // Any onSelectItems call, whatever its position, fetches the whole list again
                // rather than removing one row.
                return new BlackRecyclerAdapter(BlackListActivity.this.mActivity, new ItemListener() {
                    @Override
                    public void onSelectItems(int position) {
                        BlackListActivity.this.getList(0);
                    }
                });
            }

            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<GsonObject<UserInfo>>>() {
                }.getType();
            }

            @Override
            public int setNullBg() {
                return R.drawable.empty_user_icon;
            }
        }.builder();
    }

    @Override
    protected void Success(GsonObject<UserInfo> listBean, int sign) {
        onResponseSuccess(listBean, "还没有拉黑过别人哦");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 273 && resultCode == Activity.RESULT_OK) {
            getList(0);
        }
    }
}
