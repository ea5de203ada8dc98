/*
 * Shows the current subject's viewing-history list through the shared recycler base screen. The
 * builder supplies the request URL, the subject_id parameter, the Gson type and the adapter, and
 * the base class does the fetching and parsing. Each parsed result arrives in Success, which hands
 * its list to onResponseSuccess together with the empty-state text.
 */
package com.obvanix.app.account.activity.mine;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.LookHistroyAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseRecyclerActivity;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.LookHistroy;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.util.HashMap;
import com.google.gson.reflect.TypeToken;
import com.obvanix.app.account.net.bean.NetGsonBean;
import java.lang.reflect.Type;

public class LookHistroyActivity extends BaseRecyclerActivity<GsonObject<LookHistroy>> {

    @Override
    public void onResume() {
        // Calls getList(0) after super.onResume, so the list is requested again every time the
        // screen comes back to the foreground and not only when it is first created.
        super.onResume();
        getList(0);
    }

    @Override
    protected void initData() {
        setTitle("学习记录");
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            public Type needType() {
                // The anonymous TypeToken subclass keeps the full generic type, which Gson needs
                // to build NetGsonBean<GsonObject<LookHistroy>>. A plain class literal would lose
                // the type arguments to erasure.
                return new TypeToken<NetGsonBean<GsonObject<LookHistroy>>>() {
                }.getType();
            }

            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> map = new HashMap<String, String>();
                // The only request parameter is the subject id, read from the application
                // singleton.
                map.put("subject_id", BaseApplication.getInstance().getSubjectId());
                return map;
            }

            @Override
            public int setDividerHeight() {
                return 0;
            }

            @Override
            public int setNullBg() {
                return R.drawable.empty_live_icon;
            }

            @Override
            public boolean setFixedSize() {
                return false;
            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return new LookHistroyAdapter(LookHistroyActivity.this, "");
            }

            @Override
            public int setUrl() {
                return R.string.url_get_lookhistroy;
            }
        }.builder();
    }

    @Override
    protected void Success(GsonObject<LookHistroy> t, int id) {
        // Only the wrapper's list field is passed on, and the string is the empty-state message.
        onResponseSuccess(t.list, "还没有观看记录哦");
    }
}
