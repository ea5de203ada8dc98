/*
 * Shows the live-course list for a subject in the same way as the chapter list: a RecyclerBuilder
 * supplies the Gson type, the subject_id parameter, the URL resource, LiveRecyclerAdapter and the
 * empty-live drawable. The payload is a GsonObject wrapper rather than a bare list, so Success
 * unwraps its list field before it calls onResponseSuccess.
 */
package com.obvanix.app.account.activity.pushadtopage;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.LiveRecyclerAdapter;
import com.obvanix.app.account.base.BaseRecyclerActivity;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.util.BaseUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class LiveListActivity extends BaseRecyclerActivity<GsonObject<LiveInfo>> {
    @Override
    protected void initData() {
        setTitle("直播");
    }


    @Override
    protected void Success(GsonObject<LiveInfo> response,int num) {
        // Only response.list reaches the base class, so any other fields of the GsonObject are not
        // used here.
        onResponseSuccess(response.list,"优质直播课即将上线！");
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {




            @Override
            public Type needType() {
                // This wraps GsonObject<LiveInfo> instead of a list, to match the activity's type
                // parameter. The two must change together, because Success receives whatever this
                // type parses to.
                return new TypeToken<NetGsonBean<GsonObject<LiveInfo>>>(){}.getType();
            }


            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> maps = new HashMap<>();
                // An extras bundle on the intent is required here, unlike the VIP list, which
                // falls back to the application-wide subject id.
                maps.put("subject_id",getIntent().getExtras().getString("subject_id"));
                return maps;
            }

            @Override
            public int setDividerHeight() {
                return BaseUtil.dip2px(10);
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return new LiveRecyclerAdapter(LiveListActivity.this);
            }

            @Override
            protected boolean setFirstSpace() {
                return true;
            }

            @Override
            public int setUrl() {
                return R.string.url_gethot_list;
            }

            @Override
            public boolean setFixedSize() {
                return true;
            }

            @Override
            public int setNullBg() {
                return R.drawable.empty_live_icon;
            }

        }.builder();
    }


}
