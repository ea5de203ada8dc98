/*
 * Shows a VIP course's chapters as a flat chapter list or, in recording mode, grouped by class
 * type, under a learning-progress header. onCreate reads the arguments packed by newInstance and
 * seeds two parallel group lists: one in forward class order and one in reverse, each ending with
 * a "0" free-study group. getCall posts a request whose response goes either to setData or to
 * putNetData. putNetData buckets recordings into both group lists and uses a stored per-course
 * flag to choose which one to show. initProgress fills the duration header and wires a sort toggle
 * that swaps the lists and saves the choice; chapter ids passed to selectNews are shared by every
 * instance and suppress the "new" mark.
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
import com.obvanix.app.account.adapter.ChapterVipAdapter;
import com.obvanix.app.account.base.MyVipBaseFragment;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.bean.ChapterEvent;
import com.obvanix.app.account.bean.ChapterHead;
import com.obvanix.app.account.bean.ClassInfoBean;
import com.obvanix.app.account.bean.FirstDetailNode;
import com.obvanix.app.account.bean.TeacherInfoBean;
import com.obvanix.app.account.bean.VipExaChoiceBean;
import com.obvanix.app.account.bean.VipRecFirstDetailNode;
import com.obvanix.app.account.event.RedPoint;
import com.obvanix.app.account.modle.ObvaNixModel;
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

public class VipChapterFragment extends MyVipBaseFragment {

    /**
     * Header with the watched and total durations, taken from vipInfo (recording) or top_node
     * (chapters); both response paths assign it before calling initProgress, which dereferences
     * it.
     */
    private ChapterHead mChpaterHead;
    /**
     * The argument keys written here must match the ones onCreate reads back exactly, or the field
     * silently stays null or false.
     */
    public static VipChapterFragment newInstance(String courseID, String subjectID, String title,
                                                 TeacherInfoBean teacherBean,boolean isGetReocordingData,
                                                 ArrayList<ClassInfoBean> classBeans,String last_time,String coursenName) {
        VipChapterFragment fragment = new VipChapterFragment();
        Bundle args = new Bundle();
        args.putString("mCourseID", courseID);
        args.putString("mSubjectId", subjectID);
        args.putString("mClassTitle", title);
        args.putSerializable("teacherInfoBean", teacherBean);
        args.putBoolean("isRecording",isGetReocordingData);
        args.putSerializable("classInfoBeans",classBeans);
        args.putString("last_time",last_time);
        args.putString("coursename",coursenName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Chapters from the latest response; mListChapters ends up pointing at the same list.
     */
    private List<Chapter> list;
    private List<Chapter> mListChapters;
    private String mClassTitle;
    private String mSubjectId;
    private String sClassTypeID;
    private boolean isRecording;
    private int lastPosition = 0; //上次观看所在章节
    /**
     * Index in data.list of the last-learned chapter, found by the backward scan; if that id
     * appears more than once it settles on the first occurrence, while lastPosition settles on the
     * last.
     */
    private int lastFlashbackPosition = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            courseId = getArguments().getString("mCourseID");
            mSubjectId = getArguments().getString("mSubjectId");
            mClassTitle = getArguments().getString("mClassTitle");
            teacherInfoBean = (TeacherInfoBean) getArguments().getSerializable("teacherInfoBean");
            classInfoBeans = (ArrayList<ClassInfoBean>)getArguments().getSerializable("classInfoBeans");
            isRecording = getArguments().getBoolean("isRecording");
            lastTime = getArguments().getString("last_time");
            coursename = getArguments().getString("coursename");
        }
        // Runs after the arguments are read, because it depends on classInfoBeans and isRecording.
        initOtherData();
    }

    private void initOtherData() {
        // Example: classes A, B give mTypesList A, B, free and mTypesFlashbackList B, A, free;
        // with no classes both lists hold only the free-study group.
        if (classInfoBeans != null && classInfoBeans.size() > 0) {
            for (int i = 0; i < classInfoBeans.size(); i++) {
                ClassInfoBean classInfoBean = classInfoBeans.get(i);
                mTypesList.add(new MeitiListenFragment.CourseByClassType(classInfoBean.id, classInfoBean.name, new ArrayList<Chapter>()));
            }
            for (int i = classInfoBeans.size() - 1; i >=0; i--){
                ClassInfoBean classInfoBean = classInfoBeans.get(i);
                mTypesFlashbackList.add(new MeitiListenFragment.CourseByClassType(classInfoBean.id, classInfoBean.name, new ArrayList<Chapter>()));
            }
        }
        // Group id "0" collects chapters whose class_id is "0"; it stays last in both orders.
        mTypesList.add(new MeitiListenFragment.CourseByClassType("0", "自由学习", new ArrayList<Chapter>()));
        mTypesFlashbackList.add(new MeitiListenFragment.CourseByClassType("0", "自由学习", new ArrayList<Chapter>()));
        if(!isRecording){
            isAddHeaderTwo = false;
        }
    }

    /**
     * Static, so clicked ids are shared across instances and survive fragment recreation for the
     * life of the process.
     */
    private static List<String> mClickNewsData = new ArrayList<>();

    @Override
    public void onResume(){
        super.onResume();
        loading();
    }


    @Override
    protected int getDividerHeight() {
        return 0;
    }

    @Override
    protected void initHeaderFooter() {
    }

    @Override
    protected void initHeight() {
        super.initHeight();
    }

    @Override
    protected void initLoading(){
        mEmptyLoading.showLoading();
    }


    /**
     * Assigned in getAdapter; the recording success callback casts it, so getAdapter must have run
     * before a recording response arrives.
     */
    BetterAdapter chapterAdapter;
    @Override
    protected BetterAdapter getAdapter() {
        if (isRecording){
            chapterAdapter = new ChapterByTypeAdapter(getActivity(), mClassTitle, teacherInfoBean, courseId,"24#&&#VIP班级-录播列表页-播放按钮");
        }else {
            chapterAdapter = new ChapterVipAdapter(getActivity(), mClassTitle, true, "video", teacherInfoBean,isRecording,courseId);
        }
        return chapterAdapter;
    }

    @Override
    protected Call getCall() {
        // Cleared so a call made without a saved class sends no class filter and hands an empty id
        // to updateInfo.
        sClassTypeID = "";
        HashMap<String, String> map = new HashMap<>();
        map.put("course_id", courseId);
        map.put("subject_id", mSubjectId);
        if (!isRecording) {
            // Type code 0 marks the chapter list; the recording branch uses 2.
            sClassType = 0;
            return BetterHttpService.Companion.getInstance().postGetData(R.string.url_getmyvip_chapter, map, new NetListener<FirstDetailNode>() {
                @NotNull
                @Override
                public Type needType() {
                    return new TypeToken<NetGsonBean<FirstDetailNode>>(){}.getType();
                }

                @Override
                public void onSuccess(FirstDetailNode data) {
                    // onResponseSuccess receives the flat list first; setData then sets
                    // mChpaterHead, which initProgress needs.
                    list = data.list;
                    ObvaNixModel.modelChapterList(list);
                    onResponseSuccess(list,"没有章节课");
                    setData(data);
                    initProgress();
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
            });
        } else {//加载录播数据
            sClassType = 2;
            // The class id saved by setClassTypeID under courseId + "Chapter" is sent only when
            // present; "-1" as the default marks it absent.
            if (!MySharedPreferences.getInstance().getString(courseId + "Chapter", "-1").equals("-1")) {
                sClassTypeID = MySharedPreferences.getInstance().getString(courseId + "Chapter", "-99");
                map.put("class_id", sClassTypeID);
            }
            return BetterHttpService.Companion.getInstance().postGetData(R.string.url_getmyvip_recording, map, new NetListener<VipRecFirstDetailNode>() {

                @NotNull
                @Override
                public Type needType() {
                    return new TypeToken<NetGsonBean<VipRecFirstDetailNode>>(){}.getType();
                }

                @Override
                public void onSuccess(VipRecFirstDetailNode data) {
                    // The adapter gets the subject and class filter before putNetData rebuilds the
                    // groups it will display.
                    if (chapterAdapter instanceof ChapterVipAdapter) {
                        ((ChapterVipAdapter) chapterAdapter).updateInfo(mSubjectId,sClassTypeID);
                    } else {
                        ((ChapterByTypeAdapter) chapterAdapter).updateInfo(mSubjectId,sClassTypeID);
                    }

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
            });
        }
    }

    private void putNetData(VipRecFirstDetailNode data) {
        list = data.list;
        ObvaNixModel.modelRecordingList(list);
        mChpaterHead = data.vipInfo;
        mListChapters = list;
        boolean isAddNewIcon = false;
        // Groups are cleared on every response so reloads replace chapters instead of appending
        // duplicates.
        for (MeitiListenFragment.CourseByClassType classType:mTypesList){
            classType.ChapterTypeList.clear();
        }
        for (MeitiListenFragment.CourseByClassType classType:mTypesFlashbackList){
            classType.ChapterTypeList.clear();
        }
        for (int i=0;i<data.list.size();i++) {
            Chapter chapter = data.list.get(i);
            // A chapter is new when its join_time, parsed as an int, exceeds lastTime; e.g.
            // join_time "1700" against lastTime "1600" is new unless its id was clicked. Both
            // strings must be decimal ints for parseInt.
            if (chapter.join_time != null && lastTime != null
                    && !lastTime.isEmpty() && !chapter.join_time.isEmpty()
                    && Integer.parseInt(chapter.join_time) > Integer.parseInt(lastTime)) {
                chapter.isNew = !mClickNewsData.contains(chapter.id);
                isAddNewIcon = isAddNewIcon || chapter.isNew;
            }
            // Requires vipInfo and learn_video_last to be non-null; only the id may be null.
            if (data.vipInfo.learn_video_last.id != null && data.vipInfo.learn_video_last.id.equals(chapter.id)) {
                chapter.isLastLean = true;
                lastPosition = i;
            }
            // A chapter joins every group whose id equals its class_id; one matching no group
            // appears in neither grouped list.
            for (MeitiListenFragment.CourseByClassType classType:mTypesList){
                if (TextUtils.equals(chapter.class_id,classType.id)){
                    classType.ChapterTypeList.add(chapter);
                }
            }
        }
        // The backward pass fills the reverse-order groups, so each holds its chapters in reverse
        // response order.
        for (int i=data.list.size()-1;i>=0;i--) {
            Chapter chapter = data.list.get(i);
            if (data.vipInfo.learn_video_last.id != null && data.vipInfo.learn_video_last.id.equals(chapter.id)) {
                chapter.isLastLean = true;
                lastFlashbackPosition = i;
            }
            for (MeitiListenFragment.CourseByClassType classType:mTypesFlashbackList){
                if (TextUtils.equals(chapter.class_id,classType.id)){
                    classType.ChapterTypeList.add(chapter);
                }
            }
        }
        // Tells subscribers whether any unseen new recording exists so a red dot can be shown.
        EventBus.getDefault().post(new RedPoint("录播", isAddNewIcon));
        // A stored true means the forward list is shown with a label offering descending order;
        // the default false shows the reversed list.
        if (MySharedPreferences.getInstance().getBoolean("Chapter&"+courseId,false)){
            onResponseSuccess(mTypesList,"没有录播");
            mClassTypeSequenceTxt.setText("切为倒序");
            mClassTypeSequenceIcon.setImageResource(R.mipmap.vip_detail_arrow_title_down_icon);
            isSequence = true;
        }else {
            isSequence = false;
            onResponseSuccess(mTypesFlashbackList,"没有录播");
            mClassTypeSequenceTxt.setText("切为正序");
            mClassTypeSequenceIcon.setImageResource(R.mipmap.vip_detail_arrow_title_up_icon);
        }
        initProgress();
    }


    /**
     * Durations are in seconds. Example: learned 5400 and total 36000 give "1.5" h and "10.0" h, a
     * ratio of 0.15 and a label of 15. A total of 0 shows 0.
     */
    public void initProgress(){
        // Both values are seconds, converted to hours for display below.
        float videoDurationSum = mChpaterHead.video_duration_sum;
        float learnVideoTotalDuration = mChpaterHead.learn_video_total_duration;
        String yixueStr = "已学";
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        String strxxue = decimalFormat.format(learnVideoTotalDuration/3600.0);
        String learnBeanDuration = framtText(yixueStr, strxxue, "h");
        String xueshiStr = "学时";
        DecimalFormat decimalFormat2 = new DecimalFormat("0.0");
        String strything = decimalFormat2.format(videoDurationSum/3600.0);
        String progressBeanDuration = framtText(xueshiStr, strything, "h");
        // The text from framtText is parsed as HTML before being set.
        tvYixueTitle.setText(Html.fromHtml(learnBeanDuration));
        tvXueshiTitle.setText(Html.fromHtml(progressBeanDuration));
        progresslayout.setVisibility(View.VISIBLE);
        float percent = videoDurationSum == 0 ? 0 : learnVideoTotalDuration/videoDurationSum;
        float itemCompeletes = 100*percent;

        circleProgressBar.setProgress(itemCompeletes);
        circleProgressBar.initSweepAngle(percent);

        // FLOOR truncates instead of rounding, e.g. 15.67 becomes "15.6".
        DecimalFormat df = new DecimalFormat("#0.#");
        df.setRoundingMode(RoundingMode.FLOOR);
        mTvCenterPercent.setText(BaseUtil.subZeroAndDot(df.format(itemCompeletes)));
        // In recording mode the class type name shows only when class infos exist.
        if (isRecording){
            if (isRecording && classInfoBeans!=null && classInfoBeans.size()>0){
                mClassTypeName.setVisibility(View.VISIBLE);
            }else {
                mClassTypeName.setVisibility(View.GONE);
            }
            // Set again on every initProgress call, replacing the previous listener.
            mClassTypeSequenceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> map = new HashMap<>();
                    // isSequence true means the forward list is showing, so the click switches to
                    // the reversed list and vice versa.
                    if (isSequence){
                        map.put("sort", "disascending");
                        mClassTypeSequenceTxt.setText("切为正序");
                        mClassTypeSequenceIcon.setImageResource(R.mipmap.vip_detail_arrow_title_up_icon);
                        onResponseSuccess(mTypesFlashbackList,"没有录播");
                    }else {
                        map.put("sort", "ascending");
                        mClassTypeSequenceTxt.setText("切为倒序");
                        mClassTypeSequenceIcon.setImageResource(R.mipmap.vip_detail_arrow_title_down_icon);
                        onResponseSuccess(mTypesList,"没有录播");
                    }
                    UmengStatistic.onEventMap("vipclass_video_sort_btn", map);
                    // The flag is flipped after the swap and saved, so the next putNetData opens
                    // in the order chosen here.
                    isSequence = !isSequence;
                    MySharedPreferences.getInstance().putBoolean("Chapter&"+courseId,isSequence);
                }
            });
        }
    }

    /**
     * Handles the non-recording response: takes the header from top_node and runs the chapter
     * model over the list.
     */
    public void setData(FirstDetailNode data) {
        mChpaterHead = data.top_node;
        mListChapters = data.list;
        ObvaNixModel.modelChapterList(mListChapters);
    }

    /**
     * Records a clicked chapter id so the next putNetData no longer marks it new; repeated ids are
     * harmless to the contains check.
     */
    public static void selectNews(String id) {
        mClickNewsData.add(id);
    }

    /**
     * In recording mode getCall rereads the class id from preferences, so saving it first is what
     * makes the new filter take effect.
     */
    public void setClassTypeID(String classTypeID) {
        sClassTypeID = classTypeID;
        if (isRecording) {
            MySharedPreferences.getInstance().putString(courseId + "Chapter", classTypeID);
        }
        getCall();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered in onAttach and unregistered in onDetach, so events arrive only while
        // attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any ChapterEvent reloads the list through the base class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChapterEvent event) {
        getList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipExaChoiceBean vipExaChoiceBean) {
        initExamText(vipExaChoiceBean);
    }

    @Override
    public void initSearchView() {
        super.initSearchView();
        isHaveSearch = true;
        refreshLayout.setIsTouch(true);
        // The hint and the search type code differ by mode: 4 for recordings, 3 for chapters.
        initTvSearch(isRecording?"搜索录播":"搜索章节课",isRecording?4:3);
    }
}
