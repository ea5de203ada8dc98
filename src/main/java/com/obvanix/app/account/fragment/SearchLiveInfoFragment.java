/*
 * Shows live-lesson search results as a paged list built on BaseRecyclerFragment. The keyword
 * comes in through setData or search and is kept in preEdStr. Both builder variants read preEdStr
 * when they build request parameters, so a new keyword changes the next request. The list layout
 * depends on the application's getBLittleShow flag at the moment getRecyclerBuilder runs. While
 * attached, the fragment listens on EventBus for room-close events and drops the closed room's
 * entry from the list.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.LiveHorAdapter;
import com.obvanix.app.account.adapter.LiveRecyclerAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.socket.bean.RoomCloseSocket;
import com.obvanix.app.account.util.BaseUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchLiveInfoFragment extends BaseRecyclerFragment<GsonObject<LiveInfo>> {

    /**
     * Search keyword read by both builders. It stays null until setData or search is called, and
     * while it is null or empty setMap returns null instead of a parameter map.
     */
    private String preEdStr;

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        // Compact variant: LiveHorAdapter rows, a divider height of 1 passed raw rather than
        // through dip2px, and no leading space.
        RecyclerBuilder recyclerBuilder=new RecyclerBuilder() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<GsonObject<LiveInfo>>>() {}.getType();
            }

            @Override
            public int setUrl() {
                return resId;
            }

            @Override
            public HashMap<String, String> setMap() {
                if(preEdStr == null  || TextUtils.isEmpty(preEdStr)) return null;
                HashMap<String,String> map = new HashMap();
                // The subject id is read from the application each time a request is built, so a
                // subject change applies to the next request.
                map.put("subject_id",BaseApplication.getInstance().getSubjectId());
                map.put("kw",preEdStr);

                return map;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return  new LiveHorAdapter(getActivity());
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
                return R.drawable.empty_live_icon;
            }
        }.builder();
        // Card variant: LiveRecyclerAdapter rows, a 10dp gap converted to pixels by dip2px, and a
        // leading space.
        RecyclerBuilder recyclerBuilder2=new RecyclerBuilder() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<GsonObject<LiveInfo>>>() {}.getType();
            }

            @Override
            public int setDividerHeight() {
                return BaseUtil.dip2px(10);
            }

            @Override
            public int setUrl() {
                return resId;
            }

            @Override
            public HashMap<String, String> setMap() {
                if(preEdStr == null  || TextUtils.isEmpty(preEdStr)) return null;
                HashMap<String,String> map = new HashMap();
                map.put("subject_id",BaseApplication.getInstance().getSubjectId());
                map.put("kw",preEdStr);

                return map;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return  new LiveRecyclerAdapter(getActivity());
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
            public int setNullBg() {
                return R.drawable.empty_live_icon;
            }
        }.builder();


        // Both builders are constructed on every call, and the flag picks which one is returned.
        // Because the flag is read only here, changing it later affects only a later call.
        if(BaseApplication.getInstance().getBLittleShow()){
            return recyclerBuilder;
        }else {
            return recyclerBuilder2;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResponseOver() {
        // Ends both the pull-to-refresh and the load-more indicators, whichever of them started
        // the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    @Override
    protected void Success(GsonObject<LiveInfo> list, int pageIndex) {
        // Hands the whole GsonObject wrapper to the base, unlike the study history fragments,
        // which pass its list field. The text is the empty-result message.
        onResponseSuccess(list,"搜索结果为空");
    }

    /**
     * String resource id of the request address, returned by setUrl in both builders.
     */
    private final int resId = R.string.url_gethot_list;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with unregister in onDetach, so room-close events arrive only while the fragment
        // is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoomCloseSocket resp) {
        // Only a non-null room id leads to a removal.
        if(resp.room_info.room_id != null){
            deleteItem(resp.room_info.room_id);
        }
    }

    public void deleteItem(String room_id){
        // Passes the base remove method a LiveInfo built from nothing but the room id.
        remove(new LiveInfo(room_id));
    }

    public void setData(String str){
        // Stores the keyword without starting a request. SearchResultFragment uses it for a child
        // that is not yet added.
        preEdStr=str;
    }
    public void search(String str){
        preEdStr=str;
        // Requests only when added. Otherwise the keyword waits in preEdStr for setMap.
        if(isAdded()){
            loading();
        }
    }


}
