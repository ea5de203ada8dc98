/*
 * Searches VIP packages by keyword and shows them with VipRecyclerAdapter on top of
 * BaseRecyclerFragment. Unlike the other search tabs, the response body is a plain List rather
 * than a GsonObject wrapper, so needType, the class parameter and Success all use
 * List<VipPackage>. The keyword works as in the users tab: setData stores it, search stores it and
 * requests only when added, and setMap reads it.
 */
package com.obvanix.app.account.fragment;

import android.text.TextUtils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.VipRecyclerAdapter;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.VipPackage;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class SearchVipFragment extends BaseRecyclerFragment<List<VipPackage>> {

    /**
     * Null until set. A null or empty value makes setMap return null.
     */
    private String preEdStr;

    public void setData(String str){
        preEdStr=str;
    }

    public void search(String str){
        preEdStr=str;
        if(isAdded()){
            loading();
        }
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            public Type needType() {
                // Must match the class's generic parameter, or the parsed body will not be the
                // List that Success receives.
                return new TypeToken<NetGsonBean<List<VipPackage>>>() {}.getType();
            }
            @Override
            public int setUrl() {
                return R.string.url_vip_list;
            }

            @Override
            public HashMap<String, String> setMap() {
                if(preEdStr == null  || TextUtils.isEmpty(preEdStr)) return null;
                HashMap<String,String> map = new HashMap();
                map.put("kw",preEdStr);
                // The subject id is fixed at 0 here rather than read from the application, as the
                // live search does.
                map.put("subject_id","0");
                return map;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return new VipRecyclerAdapter(getActivity());
            }

            @Override
            public int setDividerHeight() {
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
                return R.drawable.empty_vip_icon;
            }
        }.builder();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void Success(List<VipPackage> list, int pageIndex) {
        // The list is passed as it is, since this response has no wrapper.
        onResponseSuccess(list,"搜索结果为空");
    }



}
