/*
 * Lists a user's medals and lets the user pick one as their default. The user id comes from the
 * arguments, and the adapter is told whether the list belongs to the logged-in user. The list is
 * fetched from the server the first time the fragment becomes visible. The medal already in use is
 * remembered as the saved default. On detach, a different choice made in the adapter is posted
 * back to the server, and on success the login info is updated and EventMedalChange is broadcast.
 * A one-time hint dialog may appear for the owner's own non-empty list.
 */
package com.obvanix.app.account.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.adapter.MedalAdapter;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.MedalInfo;
import com.obvanix.app.account.bean.MedalListBean;
import com.obvanix.app.account.dialog.MedalGuidHintDialog;
import com.obvanix.app.account.event.EventMedalChange;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.google.gson.reflect.TypeToken;
import com.obvanix.app.account.R;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class MedalListFragment extends AppBaseFragment {
    @BindView(R.id.listview)
    ListView mRecycler;
    @BindView(R.id.loading)
    LoadingEmptyView mEmptyLoading;
    private String userId;
    MedalAdapter medalAdapter;
    List<MedalInfo> medalInfoList;
    /**
     * This is the medal id the server last reported or accepted as default. saveDefaultMedal
     * compares the adapter's choice against it to decide whether to send a request.
     */
    String defautMedalId = null;
    MedalGuidHintDialog mHintDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_hasnode_listview, container, false);
        unBind = ButterKnife.bind(this,view);
        mHintDialog = new MedalGuidHintDialog(getActivity(), R.style.meng_dialog,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL, true,false);
        mHintDialog.setCancelable(true);
        mHintDialog.setCanceledOnTouchOutside(true);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecycler.setDividerHeight(BaseUtil.dip2px(10));
        // The second argument is true only when a non-empty userId matches the logged-in user's
        // id, which marks the list as the viewer's own.
        medalAdapter = new MedalAdapter(getActivity(),!TextUtils.isEmpty(userId) && userId.equals(BaseApplication.getUserId_2()));
        mRecycler.setAdapter(medalAdapter);
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        loading();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        saveDefaultMedal();
    }
    public void initMengcneg(){
        // The hint shows at most once: only for the owner's own non-empty list while the fragment
        // is visible, and only when the first-visit flag is still set. That flag is cleared before
        // showing.
        if(BaseApplication.getInstance().getbFirstInMedal() && !TextUtils.isEmpty(userId) && userId.equals(BaseApplication.getUserId_2())
                && medalInfoList !=null && medalInfoList.size() > 0
                && mHintDialog!=null && !mHintDialog.isShowing() && isVisible()){
            BaseApplication.getInstance().setbFirstInMedal(false);
            mHintDialog.show();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.userId = getArguments().getString("userId");
        }
    }

    private void loading() {
        HashMap<String, String> map = new HashMap<>();
        // The request is keyed by the user id from the arguments, which may be null if none was
        // passed.
        map.put("person_id", userId);
        BetterHttpService.Companion.getInstance()
                .postGetData(R.string.url_medal_list, map, new NetListener<MedalListBean>() {
                    @NotNull
                    @Override
                    public Type needType() {
                        return new TypeToken<NetGsonBean<MedalListBean>>() {
                        }.getType();
                    }

                    @Override
                    public void onSuccess(MedalListBean data) {
                        if (data != null) {
                            medalInfoList = data.list;
                            if (medalInfoList != null && medalInfoList.size() > 0) {
                                initMengcneg();
                                // The first medal with useChoice above 0 becomes both the
                                // remembered default and the adapter's current selection. The list
                                // is then shown, and the early return prevents it from being shown
                                // twice.
                                for (MedalInfo medalInfo : medalInfoList) {
                                    if (medalInfo.useChoice > 0) {
                                        defautMedalId = medalInfo.medalId;
                                        medalAdapter.setCurrentMedalId(medalInfo.medalId);
                                        onResponseSuccess(medalInfoList, "还没有勋章哦~ \n 购买VIP课程即可获得勋章", R.drawable.no_medal_bg);
                                        return;
                                    }
                                }
                            }
                        }
                        // This is reached for a null response, an empty list, or a list with no
                        // medal in use. A null or empty list shows the empty page.
                        onResponseSuccess(medalInfoList, "还没有勋章哦~ \n 购买VIP课程即可获得勋章", R.drawable.no_medal_bg);
                    }
                });
    }

    public void onResponseSuccess(List data, String msg, int nullRes) {
        // A response can arrive after the fragment is detached, so views are touched only while it
        // is added.
        if (!isAdded()) return;
        if (data == null || data.size() == 0) {
            mEmptyLoading.showEmptyPage(msg, nullRes);
        } else {
            mEmptyLoading.setVisibility(View.GONE);
            medalAdapter.notifyDataSetChanged(data);
        }
    }

    public static MedalListFragment newInstance(String userId) {
        MedalListFragment miniFragment = new MedalListFragment();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        miniFragment.setArguments(args);
        return miniFragment;
    }

    public void saveDefaultMedal() {
        // A request is sent only when the adapter holds a non-empty choice that differs from the
        // saved default. For example, if the default is "3" and the user picks "3" again, no call
        // is made.
        if (!TextUtils.isEmpty(medalAdapter.getCurrentMedalId()) && !medalAdapter.getCurrentMedalId().equals(defautMedalId)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", userId);
            map.put("medal_id", medalAdapter.getCurrentMedalId());
            BetterHttpService.Companion.getInstance()
                    .postGetData(R.string.url_set_default_medal, map, new NetListener<String>() {
                        @NotNull
                        @Override
                        public Type needType() {
                            return new TypeToken<NetGsonBean<String>>() {
                            }.getType();
                        }

                        @Override
                        public void onSuccess(String data) {
                            // On success the new medal URL is stored in the login info and other
                            // screens are notified. The new default is recorded so a later call
                            // does not resend the same id.
                            BaseApplication.getLoginInfo().medal_url = medalAdapter.getCurrentMedalUrl();
                            EventBus.getDefault().post(new EventMedalChange());
                            defautMedalId = medalAdapter.getCurrentMedalId();
                        }

                        @Override
                        public void onFail() {
                            super.onFail();
                            ToastBetter.show("亲~，保存默认勋章失败，请重新选择你喜欢的勋章", Toast.LENGTH_SHORT);
                        }
                    });
        }
    }
}
