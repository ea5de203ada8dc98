/*
 * Lists the replays of a VIP course, optionally narrowed by subject and class, and marks the room
 * that is currently playing. getRecyclerBuilder supplies the base class with the request url,
 * parameters, parse type, adapter and empty-state image, and Success receives the parsed response.
 * Success marks the current room, turns off pull-to-refresh and load-more, and scrolls to that
 * room. When there are six or more items, it also adds a speed header whose buttons call
 * speedOnCheck to open an item. EventBus events rebuild the adapter on a theme change and move the
 * header's checked button.
 */
package com.obvanix.app.account.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.VipRetryListAdapter;
import com.obvanix.app.account.base.BaseRecyclerColorFragment;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.bean.MyVipLiveBean;
import com.obvanix.app.account.colorUi.widget.ColorView;
import com.obvanix.app.account.event.EventThemeChange;
import com.obvanix.app.account.event.SpeedCheckEvent;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.SpeedCheckScrollView;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//VIP直播回放
public class VipRetryListFragment extends BaseRecyclerColorFragment<MyVipLiveBean<LiveInfo>> implements SpeedCheckScrollView.SpeedListener {
    /**
     * Matched against list items by wrapping it in a new LiveInfo, so indexOf and contains rely on
     * LiveInfo.equals.
     */
    private String currentRoomId;
    private String courseId;
    private String subjectId;
    private String classId;
    /**
     * Created only in initSpeedScrollView, when the current room is found and the list has at
     * least six items. Until then it is null.
     */
    SpeedCheckScrollView speedScrollView;

    /**
     * The id is always stored, but it is pushed to the adapter and scrolled to only once the
     * builder and its adapter exist. Before that, Success applies it after the list loads.
     */
    public void setCurrentRoomId(String currentRoomId) {
        this.currentRoomId = currentRoomId;
        if (builder != null && builder.adapter != null) {
            ((VipRetryListAdapter) builder.adapter).setCurrentRoomId(currentRoomId);
            int position = listLiveInfo.indexOf(new LiveInfo(currentRoomId));
            //如果为-1，则不处理
            if (position != -1) {
                mRecycler.smoothScrollToPosition(position);
            }
        }
    }

    /**
     * classId "-1" or empty means no class filter. An empty subjectId means no subject filter (see
     * setMap).
     */
    public static VipRetryListFragment newInstance(String courseId, String subjectId, String classId) {
        VipRetryListFragment fragment = new VipRetryListFragment();
        Bundle args = new Bundle();
        args.putString("param1", courseId);
        args.putString("param2", subjectId);
        args.putString("param3", classId);
        fragment.setArguments(args);
        return fragment;
    }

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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            courseId = getArguments().getString("param1");
            subjectId = getArguments().getString("param2");
            classId = getArguments().getString("param3");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<MyVipLiveBean<LiveInfo>>>() {
                }.getType();
            }

            @Override
            public int setUrl() {
                return R.string.url_getmyvip_video;
            }

            @Override
            public boolean setFixedSize() {
                return true;
            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }

            @Override
            public int setDividerHeight() {
                return 1;
            }

            // Only course_id is always sent, even when null. For example, course "12", subject ""
            // and class "-1" give {course_id=12}, while class "7" adds class_id=7.
            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> map = new HashMap<>();
                map.put("course_id", courseId);
                if (!TextUtils.isEmpty(subjectId)) {
                    map.put("subject_id", subjectId);
                }
                if (!TextUtils.isEmpty(classId) && !classId.equals("-1")) {
                    map.put("class_id", classId);
                }
                return map;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return new VipRetryListAdapter(getActivity(), courseId, "");
            }

            @Override
            public int setNullBg() {
                return R.drawable.empty_live_icon;
            }
        }.builder();
    }

    @Override
    protected void Success(MyVipLiveBean<LiveInfo> response, int statue) {
        ((VipRetryListAdapter) builder.adapter).setCurrentRoomId(currentRoomId);
        onResponseSuccess(response, "暂无回放列表");
        // The list is loaded as one page, so the refresh and load-more gestures are turned off.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        LiveInfo currentBean = new LiveInfo(currentRoomId);
        if (currentRoomId != null && !"".equals(currentRoomId)) {
            // The position indexes listLiveInfo and becomes the initially checked speed button.
            if (listLiveInfo.contains(currentBean)) {
                int position = listLiveInfo.indexOf(currentBean);
                //如果为-1，则不处理
                if (position != -1) {
                    mRecycler.smoothScrollToPosition(position);
                }
                // The speed header is built only when the current room is in the list.
                initSpeedScrollView(response.list, position);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventThemeChange eventThemeChange) {
        // The isAdded check skips the rebuild while the fragment is detached, when getActivity
        // would have no activity to give.
        if (isAdded()) {
            onStyleRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpeedCheckEvent event) {
        if (isAdded()) {
            // event.index selects the button to check, in the same order as the list passed to the
            // header.
            speedScrollView.checkSpeedBtn(event.index);
        }
    }

    /**
     * A fresh adapter is created and given the current listLiveInfo, so every row binds again.
     */
    private void onStyleRefresh() {
        builder.adapter = new VipRetryListAdapter(getActivity(), courseId, "");
        mRecycler.setAdapter(builder.adapter);
        builder.adapter.notifyDataSetChanged(listLiveInfo);
    }

    /*
         *@class desc 显示倍速
         */
    private void initSpeedScrollView(List<LiveInfo> list, int positon) {
        // Short lists get no header. For example, 5 items return here, while 6 build the header.
        if (list == null || list.size() < 6) {
            return;
        }
        // Passing this as the SpeedListener routes button taps to speedOnCheck.
        speedScrollView = new SpeedCheckScrollView(getContext(), list, this);
        setTopContentView(speedScrollView);
        headAddLine();
        speedScrollView.checkSpeedBtn(positon);
    }

    @SuppressLint("ResourceType")
    private void headAddLine() {
        // 0.3dp converted to pixels is the height of the divider line.
        int binaryzation = BaseUtil.dip2px(0.3f);
        ColorView mBinaryView = new ColorView(getContext());
        // The SuppressLint covers this call, which passes an attribute id where lint expects a
        // resource of another kind.
        mBinaryView.setBackgroundResource(R.attr.video_linecolor);
        // 底部分割线的大小
        RelativeLayout.LayoutParams fileParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, binaryzation);
        // 对齐父布局底部
        fileParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mBinaryView.setLayoutParams(fileParams);
        // The RelativeLayout params with ALIGN_PARENT_BOTTOM pin the line under the header content
        // in mHeadLayout.
        mHeadLayout.addView(mBinaryView);
    }

    /**
     * The button index maps straight to listLiveInfo, and the tap is handled as if that row were
     * clicked.
     */
    @Override
    public void speedOnCheck(int index) {
        ((VipRetryListAdapter) builder.adapter).itemClick((LiveInfo) listLiveInfo.get(index), index, "");
    }

}
