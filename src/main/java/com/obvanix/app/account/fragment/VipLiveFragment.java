/*
 * Shows the live sessions of a VIP course, built on MyVipBaseFragment's list, search and progress
 * views. Arguments from newInstance set the course, subject, class info, lastTime and course name
 * in onCreate, before the adapter and request are built. getCall assembles the request, using any
 * class id stored per course in MySharedPreferences. On success it marks newer unopened rooms,
 * posts a red-dot event, fills the list and draws the attendance ring. An EventBus registration
 * from attach to detach removes closed rooms and forwards exam choice events.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.annotation.Nullable;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.BetterAdapter;
import com.obvanix.app.account.adapter.VipLiveAdapter;
import com.obvanix.app.account.base.MyVipBaseFragment;
import com.obvanix.app.account.bean.ClassInfoBean;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.bean.MyVipDataBean;
import com.obvanix.app.account.bean.MyVipLiveBean;
import com.obvanix.app.account.bean.TeacherInfoBean;
import com.obvanix.app.account.bean.VipExaChoiceBean;
import com.obvanix.app.account.event.RedPoint;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.socket.bean.RoomCloseSocket;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.MySharedPreferences;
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

public class VipLiveFragment extends MyVipBaseFragment {
    /**
     * Static, so room ids opened through selectNews are shared by all instances for the life of
     * the process.
     */
    private static List<String> mClickNewsData = new ArrayList<>();
    private VipLiveAdapter adapter;
    public String childSubjectId;
    /**
     * Starts empty and is replaced either by the stored class id in getCall or by setClassTypeID.
     */
    private String  sClassTypeID="";
    public VipLiveFragment() {
    }


    @Override
    public void onResume() {
        super.onResume();
        // A reload runs on every resume, so returning to this screen refreshes the list and the
        // new flags.
        loading();
    }

    @Override
    protected Call getCall() {
        // The inherited subjectId is overwritten with the child subject before use, so the adapter
        // and the request agree on it.
        subjectId = childSubjectId;
        HashMap<String, String> mMap = new HashMap<>();
        mMap.put("course_id",courseId);
        mMap.put("subject_id",childSubjectId);
        // A missing key yields the "-1" default, so class_id is sent only when a class was saved
        // earlier through setClassTypeID for this course.
        if (!MySharedPreferences.getInstance().getString(courseId+ "Living", "-1").equals("-1")){
            sClassTypeID = MySharedPreferences.getInstance().getString(courseId+"Living", "-99");
            mMap.put("class_id", sClassTypeID);
        }
        if (adapter!=null){
            // The adapter gets the same subject and class id that the request uses, before the
            // response arrives.
            adapter.setData(subjectId,sClassTypeID);
        }
        return BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_myviplive,mMap,new NetListener<MyVipLiveBean<LiveInfo>>(){
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<MyVipLiveBean<LiveInfo>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(@NotNull MyVipLiveBean<LiveInfo> data) {
                // The posted flag is true when any item whose join_time is later than lastTime has
                // not been opened yet. Items failing that check keep their isNew unchanged.
                boolean isnew=false;
                for (int i=0;i<data.list.size();i++){
                    LiveInfo bean = data.list.get(i);
                    // join_time and lastTime are compared as integers, not strings. For example,
                    // "1700" against "1600" is newer, while the string "999" compared with "1000"
                    // is older.
                    if (bean.join_time!=null&&lastTime!=null&&!lastTime.isEmpty()&&!bean.join_time.isEmpty()&&Integer.parseInt(bean.join_time)>Integer.parseInt(lastTime)){
                        bean.isNew=!mClickNewsData.contains(bean.room_id);
                        isnew=isnew||bean.isNew;
                    }
                }
                // The red dot is posted on every successful response, so a false value clears a
                // dot shown earlier.
                EventBus.getDefault().post(new RedPoint("直播",isnew));
                onResponseSuccess(data,"暂时无直播课程");
                initProgress(data.learn_stat);
            }

            @Override
            public void onFail() {
                onResponseFail();
            }

            @Override
            public void onError(int code, @NotNull String msg) {
                onResponseError(msg);
            }

            @Override
            public void onOver() {
                onResponseOver();
            }
        });

    }

    public void initProgress(MyVipDataBean recordBean) {
        String yixueTitle = framtText("到课", recordBean.live_watch_count + "", "次");
        String xueshiTitle = framtText("课次", recordBean.total_count + "", "次");
        tvYixueTitle.setText(Html.fromHtml(yixueTitle));
        tvXueshiTitle.setText(Html.fromHtml(xueshiTitle));
        progresslayout.setVisibility(View.VISIBLE);
        // Example: 3 watched of 12 gives per = 25.0. setProgress takes the percentage, while
        // initSweepAngle takes the 0.25 ratio. A total of 0 (no lives yet) shows 0.
        float ratio = recordBean.total_count == 0 ? 0 : (float) recordBean.live_watch_count / (float) recordBean.total_count;
        float per = ratio * 100;
        circleProgressBar.setProgress(per);
        circleProgressBar.initSweepAngle(ratio);
        mTvCenterTitle.setText("到课率");
        // The FLOOR rounding mode truncates to one decimal. For example, 2 of 3 gives 66.666,
        // which shows as "66.6", not "66.7".
        DecimalFormat df = new DecimalFormat("#0.#");
        df.setRoundingMode(RoundingMode.FLOOR);
        mTvCenterPercent.setText(BaseUtil.subZeroAndDot(df.format(per)));
        // The class type name appears only when class info was passed in with at least one entry.
        if (classInfoBeans!=null&&classInfoBeans.size()>0){
            mClassTypeName.setVisibility(View.VISIBLE);
        }else {
            mClassTypeName.setVisibility(View.GONE);
        }
        mClassTypeSequenceLayout.setVisibility(View.GONE);
        mClassTypeSpace.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration here pairs with unregistration in onDetach, so both subscribers below
        // receive events only while the fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initLoading() {
        mEmptyLoading.showLoading();
    }

    @Override
    protected BetterAdapter getAdapter() {
        // lastTime and coursename must already be set by onCreate, because they are passed to the
        // adapter here.
        adapter = new VipLiveAdapter(mActivity,courseId,lastTime,coursename,"9#&&#VIP班级-听课-直播列表页-播放按钮");
        return adapter;
    }

    @Override
    protected void initHeaderFooter() {
    }

    @Override
    protected int getDividerHeight() {
        return 0;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(VipLiveFragment.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoomCloseSocket message) {
        // Rooms without an id are ignored, so only a named room is removed from the list.
        if (message.room_info.room_id != null) {
            deleteItem(message.room_info.room_id);
        }

    }

    public void deleteItem(String exam_id) {
        if (adapter != null) {
            // The LiveInfo here carries only the room id; whether it matches a listed item depends
            // on how the adapter compares items.
            adapter.remove(new LiveInfo(exam_id));
        }
    }

    public void refresh() {
        // This redraws existing rows without a new request, and it does nothing while the fragment
        // is hidden or before the adapter exists.
        if (adapter != null && isVisible()){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * param1 becomes courseId and param2 becomes childSubjectId in onCreate; the keys must stay in
     * step.
     */
    public static VipLiveFragment newInstance(String param1, String param2, TeacherInfoBean teacherInfoBean, ArrayList<ClassInfoBean> classInfoBeans,String last_time,String coursename) {
        VipLiveFragment fragment = new VipLiveFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        args.putSerializable("teacherInfoBean", teacherInfoBean);
        args.putSerializable("classInfoBeans", classInfoBeans);
        args.putString("last_time", last_time);
        args.putString("coursename", coursename);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            courseId = getArguments().getString("param1");
            childSubjectId = getArguments().getString("param2");
            teacherInfoBean = (TeacherInfoBean) getArguments().getSerializable("teacherInfoBean");
            classInfoBeans = (ArrayList<ClassInfoBean>) getArguments().getSerializable("classInfoBeans");
            this.lastTime = getArguments().getString("last_time");
            this.coursename = getArguments().getString("coursename");
        }

        // The class type is reset to 0 on each creation, whatever the base class held before.
        sClassType = 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipExaChoiceBean message) {
        initExamText(message);
    }
    @Override
    public void initSearchView() {
        super.initSearchView();
        isHaveSearch = true;
        refreshLayout.setIsTouch(true);
        // Sets the search hint for live sessions and passes 1 as the search type to the base
        // search setup.
        initTvSearch("搜索直播", 1);
    }


    public static void selectNews(String string){
        // Duplicates are allowed; the new check in getCall only needs contains, so repeats change
        // nothing.
        mClickNewsData.add(string);
    }
    public void setClassTypeID(String  sClassTypeID){
        this.sClassTypeID = sClassTypeID;
        // The id is stored under courseId plus "Living", the key getCall reads. Calling getCall
        // next rebuilds the request map and passes the new id to the adapter.
        MySharedPreferences.getInstance().putString(courseId+"Living",sClassTypeID);
        getCall();
    }
}
