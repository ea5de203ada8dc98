/*
 * Lists the logged-in user's live sessions as anchor from the anchor-list endpoint, with no
 * header. Each request sends the current user id as anchor_id, and a successful response goes
 * straight to the base class with an empty-state message. loadRefresh lets a container reload page
 * 0 from outside.
 */
package com.obvanix.app.account.fragment;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.MyLiveRecyclerAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class MyYuYueLiveFragment extends BaseRecyclerFragment<GsonObject<LiveInfo>>{

    public static MyYuYueLiveFragment newInstance() {
        return new MyYuYueLiveFragment();
    }

    /**
     * Needs no header or extra setup; the list is fully described by the builder.
     */
    @Override
    protected void initData() {

    }

    public void loadRefresh() {
        // Skips the reload while the fragment is not added, when getActivity would return null.
        if (isAdded()) {
            getList(0);
        }
    }


    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            public int setUrl() {
                return R.string.url_getByAnchor_list;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                // Both adapter flags are true here, whereas the replay list passes false as its
                // first flag.
                return new MyLiveRecyclerAdapter(getActivity(), true,true);
            }

            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> map = new HashMap<>();
                // The user id is read on each request, so a changed login is used on the next
                // reload.
                map.put("anchor_id", BaseApplication.getUserId_2());
                return map;
            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }

            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<GsonObject<LiveInfo>>>(){}.getType();
            }

            @Override
            public int setNullBg() {
                return R.drawable.empty_live_icon;
            }

            @Override
            public int setDividerHeight() {
                return 0;
            }

            @Override
            public boolean setFixedSize() {
                return true;
            }
        }.builder();
    }

    @Override
    protected void Success(GsonObject<LiveInfo> data, int totalNumber) {
        // The message is shown when the returned list is empty.
        onResponseSuccess(data,"全世界都在等在看您的直播");
    }


}
