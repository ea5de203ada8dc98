/*
 * Shows a refreshable list of live rooms fetched from one list endpoint, in either a compact or a
 * large layout chosen by an application-wide flag. getRecyclerBuilder builds both layouts together
 * and keeps them in fields, so setInitBigSmal can later swap between them and reload the same
 * data. While the fragment is attached, room events arrive over EventBus. A room-closed event
 * removes that room's row, and a subscription change updates the flag on matching rows and
 * refreshes the view.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.LiveRecyclerAdapter;
import com.obvanix.app.account.adapter.TimeLiveAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.event.EventRoomSubScribleChange;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.socket.bean.RoomCloseSocket;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NearLiveFragment extends BaseRecyclerFragment<GsonObject<LiveInfo>> {

    /**
     * URL string resource shared by both builders, so either layout requests the same list.
     */
    private final int resId=R.string.url_gethot_list;
    private RecyclerBuilder builderLitter;
    private RecyclerBuilder builderBig;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so deleteItem can change the list directly; an event whose room id
     * is null is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoomCloseSocket event) {
        if (event.room_info.room_id != null) {
            deleteItem(event.room_info.room_id);
        }
    }

    /**
     * Walks the whole list instead of stopping at the first hit, so every row with that room id
     * gets the new subscription flag, and change runs once after the loop. Nothing happens if the
     * event has no room id or the list does not exist yet. Each row's room_id must be non-null,
     * since equals is called on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventRoomSubScribleChange event) {
        if (null!=event.getRoom_id()&&null!=listLiveInfo){
            for (int i = 0; i <listLiveInfo.size() ; i++) {
                LiveInfo liveInfo=(LiveInfo) listLiveInfo.get(i);
                if (liveInfo.room_id.equals(event.getRoom_id())){
                    liveInfo.is_subscribe =event.is_subscribe();
                }
            }
            change();
        }


    }
    @Override
    protected void initData() {
    }

    /**
     * Each call builds both builders, stores them, and returns the one that getBLittleShow
     * selects. The two share the URL, response type, parameters, divider height, fixed size and
     * empty image. They differ only in the adapter (TimeLiveAdapter versus LiveRecyclerAdapter)
     * and in whether a leading space is added.
     */
    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        //这里只是为了两个不同的布局刷新

        builderLitter= new RecyclerBuilder(){

            @Override
            public Type needType() {
                // Gson needs an anonymous TypeToken subclass to keep the nested generic type
                // NetGsonBean<GsonObject<LiveInfo>> at runtime; a plain Class would lose the
                // LiveInfo parameter.
                return new TypeToken<NetGsonBean<GsonObject<LiveInfo>>>(){}.getType();
            }

            @Override
            public int setUrl() {
                return resId;
            }

            @Override
            public HashMap<String, String> setMap() {
                // The map is built anew on each call, so the subject id is read from the
                // application at that moment, not when the builder was made; sort_type and
                // date_range are fixed strings.
                HashMap<String,String> maps=new HashMap<String, String>();
                maps.put("sort_type","1");
                maps.put("subject_id", BaseApplication.getInstance().getSubjectId());
                maps.put("date_range","2");
                return maps;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return  new TimeLiveAdapter(getActivity());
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
        builderBig= new RecyclerBuilder(){

            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<GsonObject<LiveInfo>>>(){}.getType();
            }

            @Override
            public int setUrl() {
                return resId;
            }

            @Override
            public HashMap<String, String> setMap() {
                HashMap<String,String> maps=new HashMap<String, String>();
                maps.put("sort_type","1");
                maps.put("subject_id", BaseApplication.getInstance().getSubjectId());
                maps.put("date_range","2");
                return maps;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return  new LiveRecyclerAdapter(getActivity());
            }

            @Override
            public int setDividerHeight() {
                return 1;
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

        // Both builder fields are replaced on every call, so setInitBigSmal swaps between the
        // latest pair.
        if (BaseApplication.getInstance().getBLittleShow()){
            return builderLitter;
        }
        return builderBig;
    }

    @Override
    protected void Success(GsonObject<LiveInfo> object, int se) {
        // Hands the parsed page to the base class together with the text to show when it holds no
        // rooms.
        onResponseSuccess(object,"近期暂无直播");
    }

    /**
     * Builds a LiveInfo holding only the room id and hands it to the base class's remove, which
     * decides which row it matches.
     */
    public void deleteItem(String room_id){
        LiveInfo liveInfo=new LiveInfo(room_id);
        remove(liveInfo);
    }

    @Override
    public void onResponseOver() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    public void showEmptyLoading() {
        mEmptyView.showLoading("正在获取数据");
    }

    /**
     * Re-applies whichever layout getBLittleShow now selects, and does nothing until
     * getRecyclerBuilder has filled both builder fields. The order matters: the current item
     * decoration is dropped, the builder is swapped, initRecycler sets up the list with it, and
     * then changeDatas reloads the data.
     */
    public void setInitBigSmal() {
        if (BaseApplication.getInstance().getBLittleShow()){
            if (null!=builderLitter&&null!=builderBig){
                removeItemDecor();
                builder=builderLitter;
                initRecycler();
                changeDatas();
            }
        }else {
            if (null!=builderLitter&&null!=builderBig){
                removeItemDecor();
                builder=builderBig;
                initRecycler();
                changeDatas();
            }
        }

    }
}
