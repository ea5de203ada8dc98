/*
 * Shows a course's replay list grouped by class type, with a learned-time progress ring and a
 * red-point flag for new replays. onCreate builds two group lists from the argument classes, and
 * each list ends with a group whose id is "0": mTypesList holds the classes in order and
 * mTypesFlashbackList holds them in reverse. getCall posts the course, subject and saved class id.
 * putNetData then refills both lists from the response, gives one of them to onResponseSuccess
 * according to the saved order flag, and calls initProgress. onResume and a CommStatueEvent reload
 * through loading(), and setClassTypeID saves a new class filter before rebuilding the request.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.BetterAdapter;
import com.obvanix.app.account.adapter.ChapterByTypeAdapter;
import com.obvanix.app.account.base.MyVipBaseFragment;
import com.obvanix.app.account.bean.ClassInfoBean;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.bean.MyVipDataBean;
import com.obvanix.app.account.bean.MyVipLiveBean;
import com.obvanix.app.account.bean.TeacherInfoBean;
import com.obvanix.app.account.bean.VipExaChoiceBean;
import com.obvanix.app.account.event.CommStatueEvent;
import com.obvanix.app.account.event.RedPoint;
import com.obvanix.app.account.module.meiti.listen.MeitiListenFragment;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.MySharedPreferences;
import com.obvanix.app.account.util.UmengStatistic;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

/**
 * Use the {@link VipRetryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class VipRetryFragment extends MyVipBaseFragment {


    /**
     * Class id sent as class_id and handed to the adapter. It stays empty until getCall reads a
     * saved filter or setClassTypeID sets one.
     */
    private String sClassTypeID = "";
    /**
     * This list is static, so room ids marked as clicked through selectNews are shared by every
     * instance for the life of the process. putNetData checks it so that a clicked replay loses
     * its red point, and a repeated id is simply appended again.
     */
    private static List<String> mClickNewsData = new ArrayList<>();

    public VipRetryFragment() {
    }

    /**
     * Packs all arguments into the Bundle so onCreate can restore them. The two bean arguments
     * must be Serializable, and param1 and param2 become the course id and the subject id.
     */
    public static VipRetryFragment newInstance(String param1, String param2, TeacherInfoBean teacherInfoBean, ArrayList<ClassInfoBean> classInfoBeans, String last_time,String coursename) {
        VipRetryFragment fragment = new VipRetryFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        args.putSerializable("classInfoBeans", classInfoBeans);
        args.putSerializable("teacherInfoBean", teacherInfoBean);
        args.putString("last_time", last_time);
        args.putString("coursename", coursename);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initHeaderFooter() {

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            courseId = getArguments().getString("param1");
            subjectId = getArguments().getString("param2");
            classInfoBeans = (ArrayList<ClassInfoBean>) getArguments().getSerializable("classInfoBeans");
            teacherInfoBean = (TeacherInfoBean) getArguments().getSerializable("teacherInfoBean");
            lastTime = getArguments().getString("last_time");
            coursename = getArguments().getString("coursename");
        }
        // Each class yields a group with an empty replay list in both lists. With no classes, only
        // the trailing "0" group added below exists, so replays whose class_id is 0 still have a
        // group to go into.
        if (classInfoBeans != null && classInfoBeans.size() > 0) {
            for (int i = 0; i < classInfoBeans.size(); i++) {
                ClassInfoBean classInfoBean = classInfoBeans.get(i);
                mTypesList.add(new MeitiListenFragment.CourseByClassType(classInfoBean.id, classInfoBean.name, new ArrayList<LiveInfo>(), true));
            }
            for (int i = classInfoBeans.size() - 1; i >= 0; i--) {
                ClassInfoBean classInfoBean = classInfoBeans.get(i);
                mTypesFlashbackList.add(new MeitiListenFragment.CourseByClassType(classInfoBean.id, classInfoBean.name, new ArrayList<LiveInfo>(), true));
            }
        }
        mTypesFlashbackList.add(new MeitiListenFragment.CourseByClassType("0", "自由学习", new ArrayList<LiveInfo>(), true));
        mTypesList.add(new MeitiListenFragment.CourseByClassType("0", "自由学习", new ArrayList<LiveInfo>(), true));
        sClassType = 1;
    }

    @Override
    protected Call getCall() {
        HashMap<String, String> map = new HashMap<>();
        map.put("course_id", courseId);
        map.put("subject_id", subjectId);

        // A class filter saved under courseId + "ReBack" is sent as class_id. When none is saved,
        // class_id is left out of the request and sClassTypeID keeps its previous value.
        if (!MySharedPreferences.getInstance().getString(courseId + "ReBack", "-1").equals("-1")) {

            sClassTypeID = MySharedPreferences.getInstance().getString(courseId + "ReBack", "-99");

            map.put("class_id", sClassTypeID);

        }
        // The adapter exists only after getAdapter has run. Refreshing it here keeps its class id
        // in step with the request being sent.
        if (adapter != null) {
            ((ChapterByTypeAdapter) adapter).setData(courseId, subjectId, sClassTypeID,coursename);
        }
        return BetterHttpService.Companion.getInstance().postGetData(R.string.url_getmyvip_video, map, new NetListener<MyVipLiveBean<LiveInfo>>() {
            @Override
            public void onSuccess(MyVipLiveBean<LiveInfo> data) {
                putNetData(data);
            }

            @Override
            public void onFail() {
                onResponseFail();
            }

            @Override
            public void onError(int code, String msg) {
                onResponseError(msg);
            }

            @Override
            public void onOver() {
                onResponseOver();
            }

            @NotNull
            @Override
            public Type needType() {
                // The TypeToken carries the full generic response type, which erasure would
                // otherwise hide from Gson.
                return new TypeToken<NetGsonBean<MyVipLiveBean<LiveInfo>>>() {
                }.getType();
            }
        });

    }


    /**
     * Results go into both lists so that the order toggle can switch between them without a new
     * request.
     */
    private void putNetData(MyVipLiveBean<LiveInfo> data) {
        for (MeitiListenFragment.CourseByClassType cbcType : mTypesList) {
            cbcType.LivingTypeList.clear();//全部清除类别里面的数据，防止重复添加
        }
        for (MeitiListenFragment.CourseByClassType cbcType : mTypesFlashbackList) {
            cbcType.LivingTypeList.clear();//全部清除类别里面的数据，防止重复添加
        }
        boolean isNew = false;//是否有红点
        // A replay is new when both join_time and lastTime are set and join_time is numerically
        // later, for example 500 against 300, unless its room id has been clicked. Both values
        // must be integer strings, since parseInt throws otherwise. The room saved under "ReBack&"
        // + courseId is marked as the last one learned.
        for (LiveInfo liveInfo : data.list) {
            if (TextUtils.isEmpty(liveInfo.join_time) || TextUtils.isEmpty(lastTime) || lastTime.isEmpty() || liveInfo.join_time.isEmpty()) {

            } else if (Integer.parseInt(liveInfo.join_time) > Integer.parseInt(lastTime)) {
                liveInfo.isNew = !mClickNewsData.contains(liveInfo.room_id);//有没有红点
                isNew = isNew || liveInfo.isNew;
            }
            if (MySharedPreferences.getInstance().getString("ReBack&" + courseId, "").equals(liveInfo.room_id))
                liveInfo.isLastLean = true;
        }
        // Grouping compares class_id, as a string, with each group id. A replay whose class
        // matches no group is dropped, and a replay is added once to every group that has the
        // matching id.
        for (LiveInfo liveInfo : data.list) {
            for (MeitiListenFragment.CourseByClassType cbcType : mTypesFlashbackList) {
                if (TextUtils.equals(String.valueOf(liveInfo.class_id), cbcType.id)) {
                    cbcType.LivingTypeList.add(liveInfo);//把直播信息添加进去
                }
            }
        }
        // Walking the response backwards fills mTypesList in the reverse of the server order,
        // while mTypesFlashbackList keeps the server order.
        for (int i = data.list.size() - 1; i >= 0; i--) {
            LiveInfo liveInfo = data.list.get(i);
            for (MeitiListenFragment.CourseByClassType cbcType : mTypesList) {
                if (TextUtils.equals(String.valueOf(liveInfo.class_id), cbcType.id)) {
                    cbcType.LivingTypeList.add(liveInfo);//把直播信息添加进去
                }
            }
        }
        // The saved flag picks which list is shown. With no saved value the flashback list is
        // shown, and the label offers the other order.
        if (MySharedPreferences.getInstance().getBoolean("Sequence&" + courseId, false)) {
            onResponseSuccess(mTypesList, "没有回看数据");
            mClassTypeSequenceTxt.setText("切为倒序");
            mClassTypeSequenceIcon.setImageResource(R.mipmap.vip_detail_arrow_title_down_icon);
            isSequence = true;
        } else {
            isSequence = false;
            onResponseSuccess(mTypesFlashbackList, "没有回看数据");
            mClassTypeSequenceTxt.setText("切为正序");
            mClassTypeSequenceIcon.setImageResource(R.mipmap.vip_detail_arrow_title_up_icon);
        }
        initProgress(data.learn_stat);
        // The red-point state is posted after every load, so a false value also clears the red
        // point.
        EventBus.getDefault().post(new RedPoint("回看", isNew));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to the screen picks up new replays and red points.
        loading();
    }

    /**
     * Durations are in seconds. Example: total 7200 and watched 1800 show "0.5h" learned of
     * "2.0h", with progress 0.25 shown as "25". A total of 0 shows 0.
     */
    public void initProgress(MyVipDataBean learn_stat) {
        // The duration fields become floats. The zero check avoids 0/0, which in float division
        // gives NaN rather than throwing.
        float allVideo = learn_stat.total_duration;
        float myAllVideo = learn_stat.vod_watch_duration;
        float progress = allVideo == 0 ? 0 : myAllVideo / allVideo;
        String yixue = framtText("已学", new DecimalFormat("0.0").format(myAllVideo / 3600.0), "h");
        tvYixueTitle.setText(Html.fromHtml(yixue));
        String xueshi = framtText("学时", new DecimalFormat("0.0").format(allVideo / 3600.0), "h");
        tvXueshiTitle.setText(Html.fromHtml(xueshi));
        progresslayout.setVisibility(View.VISIBLE);
        circleProgressBar.setProgress(progress * 100);
        circleProgressBar.initSweepAngle(progress);
        // FLOOR stops the center text from rounding up. A progress of 1/3 gives 33.333... and
        // formats as "33.3", and 0.9999 gives "99.9" rather than "100".
        DecimalFormat df = new DecimalFormat("#0.#");
        df.setRoundingMode(RoundingMode.FLOOR);
        mTvCenterPercent.setText(BaseUtil.subZeroAndDot(df.format(progress * 100)));
        if (classInfoBeans != null && classInfoBeans.size() > 0) {
            mClassTypeName.setVisibility(View.VISIBLE);
        } else {
            mClassTypeName.setVisibility(View.GONE);
        }

        // The listener is set again on every load and replaces the earlier one. It shows the other
        // list without a new request and logs the order being switched to. It then flips
        // isSequence and saves it under "Sequence&" + courseId, where putNetData reads it.
        mClassTypeSequenceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                if (isSequence) {
                    map.put("sort", "disascending");
                    mClassTypeSequenceTxt.setText("切为正序");
                    mClassTypeSequenceIcon.setImageResource(R.mipmap.vip_detail_arrow_title_up_icon);
                    onResponseSuccess(mTypesFlashbackList, "没有回看数据");
                } else {
                    map.put("sort", "ascending");
                    mClassTypeSequenceTxt.setText("切为倒序");
                    mClassTypeSequenceIcon.setImageResource(R.mipmap.vip_detail_arrow_title_down_icon);
                    onResponseSuccess(mTypesList, "没有回看数据");
                }
                UmengStatistic.onEventMap("vipclass_livevideo_sort_btn", map);

                isSequence = !isSequence;
                MySharedPreferences.getInstance().putBoolean("Sequence&" + courseId, isSequence);
            }
        });

    }

    @Override
    protected void initLoading() {
        mEmptyLoading.showLoading();
    }

    @Override
    protected BetterAdapter getAdapter() {
        adapter = new ChapterByTypeAdapter(getActivity(), "16#&&#VIP课-听课-回看列表页-播放按钮");
        ((ChapterByTypeAdapter) adapter).setData(courseId, subjectId, sClassTypeID,coursename);
        return adapter;
    }

    @Override
    protected int getDividerHeight() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering in onAttach pairs with unregistering in onDetach, since EventBus throws when
        // the same subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipExaChoiceBean vipExaChoiceBean) {
        initExamText(vipExaChoiceBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommStatueEvent event) {
        loading();
    }

    @Override
    public void initSearchView() {
        super.initSearchView();
        isHaveSearch = true;
        refreshLayout.setIsTouch(true);
        initTvSearch("搜索回看", 2);
    }

    /**
     * Records a room id so that later loads, in any instance, stop marking that room as new.
     */
    public static void selectNews(String room_id) {
        mClickNewsData.add(room_id);
    }

    /**
     * Saves the filter first, because getCall reads it back from preferences under the same key.
     */
    public void setClassTypeID(String sClassTypeID) {
        this.sClassTypeID = sClassTypeID;
        MySharedPreferences.getInstance().putString(courseId + "ReBack", sClassTypeID);
        getCall();
    }

}
