/*
 * Shows a teacher's profile header above the inherited live-course list, and lets the viewer
 * filter that list by tab and follow or unfollow the teacher. The user record is requested by
 * userId, and the result fills userInfo and the header views. initHeadView finds those header
 * views and attaches the header to liveAdapter, so it must have run before initUserView or
 * initGuanTvState write to them. The list itself, listLiveInfo, belongs to the parent class.
 * onResponseSuccess and the online-count event re-apply setTypeVisable with checkType, so the
 * adapter keeps showing the selected tab's subset after the data changes.
 */
package com.obvanix.app.account.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.UserInfoActivity;
import com.obvanix.app.account.activity.live.GenBackActivity;
import com.obvanix.app.account.activity.live.GenLiveActivity;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.event.CurrentLiveOnLineCount;
import com.obvanix.app.account.event.EventThemeChange;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.view.RoundLayout;
import com.obvanix.app.account.view.UserInfoView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public class RoomTeacherFragment extends TeacherLiveNightFragment {
    /**
     * Teacher id sent as target_id when the profile is requested; set through initUserId.
     */
    private String userId;
    UserInfo userInfo;

    UserInfoView mineTvName;
    TextView tvRoomFocusRen;
    TextView tvRoomFocusNum;
    ColorTextView tvUserinfoFocus;
    RadioGroup groupRoomTab;
    RoundLayout rlHead;
    ImageView ivHead;
    RelativeLayout rlContent;
    /**
     * Pending follow/unfollow request, kept so that a new tap cancels the previous request before
     * sending another.
     */
    private Call mCall;
    private View headView;

    /**
     * The statistics tag is stored under "umeng"; onCreate reads it back into the inherited umeng
     * field, and the click handlers send it as video_type.
     */
    public static RoomTeacherFragment newInstance(String umeng) {
        RoomTeacherFragment fragment = new RoomTeacherFragment();
        Bundle bundle = new Bundle();
        bundle.putString("umeng", umeng);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            umeng = getArguments().getString("umeng");
        }
    }

    /**
     * Posts target_id=userId and parses the reply as NetGsonBean<UserInfo>. The result is dropped
     * if the activity was destroyed while waiting, so the header is never written after teardown.
     */
    private void getUserInfor() {
        HashMap<String, String> map = new HashMap<>();
        map.put("target_id", userId);
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_getUserInfoById, map, new NetListener<UserInfo>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<UserInfo>>() {
                }.getType();
            }

            @Override
            public void onSuccess(UserInfo object) {
                if (BaseUtil.isDestroyed(mActivity)) return;
                userInfo = object;
                initUserView(object);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // If the activity is already gone, neither the profile request nor the header setup runs.
        if (BaseUtil.isDestroyed(mActivity)) return;
        getUserInfor();
        initHeadView();
    }

    /**
     * Updates one room's audience count. A LiveInfo built from room_id is only a probe: contains
     * and indexOf find the list entry equal to it, which depends on LiveInfo's equality. After the
     * count is written, the current filter is re-applied so the adapter redraws with the new
     * number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CurrentLiveOnLineCount event) {
        if (BaseUtil.isDestroyed(getActivity())) return;
        if (listLiveInfo == null || liveAdapter == null) return;
        LiveInfo info = new LiveInfo(event.room_id);
        if (listLiveInfo.contains(info)) {
            listLiveInfo.get(listLiveInfo.indexOf(info)).cur_audience_cnt = event.currentNum;
            setTypeVisable(checkType);
        }
    }

    /**
     * Inflates the header with no parent and adds it as a header of liveAdapter, so it scrolls
     * with the list, then wires its clicks. liveAdapter must already exist when this runs.
     */
    public void initHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.room_teacher_head_view, null);
        ivHead = headView.findViewById(R.id.iv_head);
        rlHead = headView.findViewById(R.id.rl_head);
        mineTvName = headView.findViewById(R.id.mine_tv_name);
        tvRoomFocusRen = headView.findViewById(R.id.tv_room_focus_ren);
        tvRoomFocusNum = headView.findViewById(R.id.tv_room_focus_num);
        tvUserinfoFocus = headView.findViewById(R.id.tv_userinfo_focus);
        rlContent = headView.findViewById(R.id.rl_content);
        groupRoomTab = headView.findViewById(R.id.group_room_tab);
        liveAdapter.addHeaderView(headView);
        initViewClick();
    }

    private void initViewClick() {
        rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before the profile has loaded do nothing, because the target id comes from
                // userInfo.
                if (userInfo == null) return;
                HashMap<String, String> cloudMap = new HashMap<>();
                cloudMap.put("video_type", umeng);
                UmengStatistic.onEventMap("play_teacher_photo_btn", cloudMap);
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                intent.putExtra("id", String.valueOf(userInfo.id));
                getActivity().startActivity(intent);
            }
        });

        tvUserinfoFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> cloudMap = new HashMap<>();
                cloudMap.put("video_type", umeng);
                UmengStatistic.onEventMap("play_teacher_subscription_btn", cloudMap);
                focusUser();
            }
        });

        // Maps the three tabs to filter types: tab1 to 0 (all entries), tab2 to 1 (entries whose
        // is_vod is not 1), tab3 to 2 (entries whose is_vod is 1).
        groupRoomTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.group_room_tab1:
                        setTypeVisable(0);
                        break;
                    case R.id.group_room_tab2:
                        setTypeVisable(1);
                        break;
                    case R.id.group_room_tab3:
                        setTypeVisable(2);
                        break;
                }
            }
        });
    }

    /**
     * Replaces the teacher id and fetches that profile again. This is ignored once the activity is
     * destroyed.
     */
    public void initUserId(String id) {
        if (BaseUtil.isDestroyed(mActivity)) return;
        userId = id;
        getUserInfor();
    }

    /**
     * Fills the header from the fetched profile. The id is handed to the inherited setuserId only
     * while no list entries are loaded, so a later profile refresh does not trigger it again.
     */
    public void initUserView(UserInfo info) {
        userInfo = info;
        rlContent.setVisibility(View.VISIBLE);
        HttpBetter.applyShowImage(this, info.avatar_url, R.drawable.default_icon, ivHead);
        mineTvName.setTeacherData(info.id, info.nickname, R.drawable.guanfang_teacher_icon, 0);
        initGuanTvState(info.is_followed);
        if (!TextUtils.isEmpty(info.level_title)) {
            tvRoomFocusRen.setText("认证：" + info.level_title);
        } else {
            tvRoomFocusRen.setText("");
        }

        if (listLiveInfo == null || listLiveInfo.size() == 0) {
            setuserId(info.id);
        }
    }

    public void addFollowNum() {
        userInfo.followee_cnt++;
    }

    /**
     * Applies a follow state to userInfo and the button. A state of 1 means followed and gets the
     * "subscribed" label, grey style and followed icon; any other value gets the subscribe label
     * and the green style. The student count text is refreshed here as well.
     */
    public void initGuanTvState(int state) {
        if (userInfo != null)
            userInfo.is_followed = state;
        tvRoomFocusNum.setText("学员：" + userInfo.student_num + "人");
        tvUserinfoFocus.setText(state == 1 ? "已订阅" : "订阅TA的公开课");
        if (state == 1) {
            tvUserinfoFocus.setColorResource(R.attr.video_colorFF_99);
        } else {
            tvUserinfoFocus.setColorResource(R.attr.video_colorFF_FF);
        }
        tvUserinfoFocus.setBackResource(state == 1 ? R.attr.video_btn_grayc_fill_rota : R.attr.video_btn_green_solid_corner);
        // The left icon is set twice: once as a fixed drawable, and once as a theme attribute that
        // the colour widget resolves.
        tvUserinfoFocus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(state == 1 ? R.drawable.my_yi_guan_icon : R.drawable.my_add_guan_icon), null, null, null);
        tvUserinfoFocus.setDrawLeft(state == 1 ? R.attr.video_my_yi_guan_icon : R.attr.video_room_gensee_add_guan_icon);
    }

    /**
     * If is_followed is 0, following is delegated to the hosting live or playback activity and
     * nothing is sent from here. Otherwise an unfollow or follow request is sent, and the button
     * is switched to the unfollowed look right away.
     */
    public void focusUser() {
        if (userInfo == null) return;
        if (userInfo.is_followed == 0) {
            if (getActivity() instanceof GenLiveActivity) {
                ((GenLiveActivity) getActivity()).followAnchor();
            }
            if (getActivity() instanceof GenBackActivity) {
                ((GenBackActivity) getActivity()).followAnchor();
            }
            return;
        }
        // Cancels the previous request if it is still pending, so only the latest tap's response
        // arrives.
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("target_user_id", "" + userInfo.id);
        // A value of 1 selects the unfollow URL. Any other non-zero value selects the follow URL,
        // since 0 has already returned above.
        int res = userInfo.is_followed == 1 ? R.string.url_unfollow_user : R.string.url_follow_user;
        mCall = BetterHttpService.Companion.getInstance().postGetData(res, map, new NetListener<String>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>() {
                }.getType();
            }

            @Override
            public void onSuccess(String object) {
                // On success the follow count is decremented and the hosting live or playback
                // activity is told through noFollowAnchor.
                userInfo.followee_cnt--;
                if (getActivity() instanceof GenLiveActivity) {
                    ((GenLiveActivity) getActivity()).noFollowAnchor();
                } else if (getActivity() instanceof GenBackActivity) {
                    ((GenBackActivity) getActivity()).noFollowAnchor();
                }
            }

            @Override
            public void onFail() {
                super.onFail();
                // Both failure paths restore the followed look, undoing the early switch made
                // below.
                initGuanTvState(1);
            }

            @Override
            public void onError(int state, String msg) {
                initGuanTvState(1);
            }
        });
        // Optimistic update: the button shows the unfollowed state before the server replies, and
        // onFail or onError switch it back to 1.
        initGuanTvState(0);
    }

    /**
     * Handles a loaded page of the list. A page of fewer than 20 items marks loading as finished;
     * for example, 12 items stop further loading, while exactly 20 keep it enabled. With no
     * entries at all, the tabs are hidden, pull-to-refresh is disabled, and the empty page is
     * shown.
     */
    @Override
    public void onResponseSuccess(List object, String empty) {
        if (!isAdded()) return;
        setTypeVisable(checkType);

        if (object.size() < 20) {
            refreshLayout.setLoadmoreFinished(true);
        } else {
            refreshLayout.setLoadmoreFinished(false);
        }
        if (listLiveInfo.size() == 0) {
            groupRoomTab.setVisibility(View.GONE);
            refreshLayout.setEnableRefresh(false);
            mEmptyLoading.showEmptyPage(empty, R.drawable.empty_live_icon);
            RelativeLayout.LayoutParams paramsMy = (RelativeLayout.LayoutParams) mEmptyLoading.getLayoutParams();
            // The top margin equals the header's measured height, so the empty page sits below the
            // header instead of under it.
            paramsMy.setMargins(0, headView.getHeight(), 0, 0);
        } else {
            refreshLayout.setEnableRefresh(true);
            mEmptyLoading.setVisibility(View.GONE);
            groupRoomTab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Selected filter: 0 is all, 1 is entries whose is_vod is not 1, 2 is entries whose is_vod is
     * 1. It stays 0 until a tab or caller changes it.
     */
    int checkType;

    /**
     * Builds a filtered copy and leaves listLiveInfo itself unchanged. For example, with is_vod
     * values [1, 0, 1], type 2 shows two entries and type 1 shows one. A type other than 0, 1 or 2
     * shows an empty list.
     */
    public void setTypeVisable(int type) {
        checkType = type;
        if (type == 0) {
            liveAdapter.notifyDataSetChanged(listLiveInfo);
            return;
        }
        List<LiveInfo> newInfos = new ArrayList<>();
        for (LiveInfo info : listLiveInfo) {
            if (info.is_vod == 1 && type == 2) {
                newInfos.add(info);
            } else if (info.is_vod != 1 && type == 1) {
                newInfos.add(info);
            }
        }
        liveAdapter.notifyDataSetChanged(newInfos);
    }

    /**
     * After a theme change the adapter is redrawn with the full list, and checkType is reset to 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventThemeChange event) {
        if (isAdded()) {
            setTypeVisable(0);
        }
    }
}
