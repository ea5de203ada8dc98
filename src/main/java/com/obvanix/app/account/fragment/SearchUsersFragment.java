/*
 * Lists users that match a search keyword, using FocusRecyclerAdapter rows on top of
 * BaseRecyclerFragment. setData or search sets the keyword, and setMap reads it when a request is
 * built. Unlike the live and VIP searches, it sends no subject id. initData is empty, so this
 * class starts no request itself until search runs while it is added.
 */
package com.obvanix.app.account.fragment;

import android.text.TextUtils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.FocusRecyclerAdapter;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SearchUsersFragment extends BaseRecyclerFragment<GsonObject<UserInfo>> {

    /**
     * Null until set. A null or empty value makes setMap return null.
     */
    private String preEdStr;

    public void setData(String str){
        preEdStr=str;
    }
    public void search(String str){
        preEdStr=str;
        // Only an added fragment requests now. Otherwise the keyword is kept for setMap.
        if(isAdded()){
            loading();
        }
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<GsonObject<UserInfo>>>() {}.getType();
            }
            @Override
            public int setUrl() {
                return R.string.url_search_user;
            }

            @Override
            public HashMap<String, String> setMap() {
                if(preEdStr == null  || TextUtils.isEmpty(preEdStr)) return null;
                HashMap<String,String> map = new HashMap();
                map.put("kw",preEdStr);
                return map;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return  new FocusRecyclerAdapter(getActivity());
            }

            @Override
            public int setDividerHeight() {
                // A divider height of 1, passed raw rather than through dip2px.
                return 1;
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
                return R.drawable.empty_user_icon;
            }
        }.builder();

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void Success(GsonObject<UserInfo> list, int pageIndex) {
        // Passes the whole wrapper together with the empty-result message.
        onResponseSuccess(list,"搜索结果为空");
    }



}
