/*
 * Shows the handout list for one course and saves handout records to the local database. onCreate
 * reads the arguments, onCreateView picks a layout by daynight, and onActivityCreated builds the
 * adapter and calls loading. loading posts to one of four endpoints chosen by downloadType and
 * isVip. Each success callback turns every chapter into handout records with WordUtil, inserts
 * them under a course record, and hands one display record per chapter to the adapter. The
 * fragment is registered with EventBus while attached and refreshes the list when a WebpageEvent
 * of type 3 arrives.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.ChapterDownWordAdapter;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.BackLiveInfo;
import com.obvanix.app.account.bean.MyVipLiveInfo;
import com.obvanix.app.account.database.CourseNewInfo;
import com.obvanix.app.account.download.ChapterNodeInfo;
import com.obvanix.app.account.download.DownLoadChapterInfo;
import com.obvanix.app.account.download.WordUtil;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.webpagesave.WebpageEvent;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class ChapterDownWordFragment extends AppBaseFragment {

    @BindView(R.id.recycler_view)
    ListView mRecycler;
    @BindView(R.id.loading_empty_layout)
    LoadingEmptyView mEmptyLoading;

    private View mainView;
    private ChapterDownWordAdapter adapter;

    String courseId ;
    String subject_id ;
    String courseName ;
    boolean isVip =false;
    String downloadType;

    /**
     * Chooses the layout and is passed on to the adapter; the five-argument newInstance sets it to
     * false.
     */
    private boolean daynight;

    /**
     * Delegates with daynight false.
     */
    public static ChapterDownWordFragment newInstance(String courseId, String subject_id,  boolean isVip, String type, String courseName) {
        return newInstance(courseId, subject_id, isVip, type, courseName,false);
    }
    public static ChapterDownWordFragment newInstance(String courseId,String subject_id, boolean isVip, String type, String courseName,boolean daynight) {
        ChapterDownWordFragment fragment = new ChapterDownWordFragment();
        Bundle args = new Bundle();
        args.putString("courseId", courseId);
        args.putString("subject_id", subject_id);
        args.putBoolean("isVip", isVip);
        args.putString("downloadType", type);
        args.putString("courseName", courseName);
        args.putBoolean("daynight", daynight);
        fragment.setArguments(args);
        return fragment;
    }
    public ChapterDownWordFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // layout_list_daynight when daynight is true, otherwise layout_list.
        mainView = inflater.inflate(daynight?R.layout.layout_list_daynight:R.layout.layout_list, container, false);
        unBind = ButterKnife.bind(this, mainView);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecycler.setDividerHeight(1);
        // The adapter must exist before loading runs, because both success callbacks hand their
        // results to it.
        adapter = new ChapterDownWordAdapter(getActivity(),courseId,courseName,downloadType,false,true,  isVip,daynight);
        mRecycler.setAdapter(adapter);
        // Called last so the request goes out only after the list view has its adapter.
        loading();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            courseId = getArguments().getString("courseId");
            subject_id = getArguments().getString("subject_id");
            courseName = getArguments().getString("courseName");
            isVip = getArguments().getBoolean("isVip", false);
            downloadType = getArguments().getString("downloadType");
            daynight = getArguments().getBoolean("daynight");
        }
    }
    public void loading(){
        // "downback" fetches a room list as MyVipLiveInfo; every other type fetches a chapter list
        // as ChapterNodeInfo.
        if(downloadType.equals("downback")){
            HashMap<String, String> params = new HashMap<>();
            params.put("course_id", courseId);
            params.put("subject_id", subject_id);
            BetterHttpService.Companion.getInstance().postGetData(R.string.url_getmyvip_video,
                    params, new NetListener<MyVipLiveInfo>() {
                        @NotNull
                        @Override
                        public Type needType() {
                            // The TypeToken keeps the full generic type, so both the NetGsonBean
                            // envelope and the inner MyVipLiveInfo are parsed.
                            return new TypeToken<NetGsonBean<MyVipLiveInfo>>() {}.getType();
                        }

                        @Override
                        public void onSuccess(MyVipLiveInfo backLiveInfo) {
                            List<BackLiveInfo> list = backLiveInfo.list;
                            ChapterNodeInfo chapterInfos = new ChapterNodeInfo();
                            // Each room is wrapped as a DownLoadChapterInfo so the same WordUtil
                            // conversions as the chapter branch can be applied.
                            CopyOnWriteArrayList<DownLoadChapterInfo> downloadChapters = new CopyOnWriteArrayList<>();
                            for(BackLiveInfo info:list){
                                // The lecture download url is passed for two separate parameters,
                                // alongside the room id, name, duration, video id, extras, source
                                // type and size.
                                DownLoadChapterInfo mDownload = new DownLoadChapterInfo(courseId, info.room_duration, info.room_id, info.room_name, info.extras_data.lecture_download_url, info.extras_data.lecture_download_url, info.videoId,info.extras_data,info.source_type,info.video_size);
                                downloadChapters.add(mDownload);
                            }
                            chapterInfos.list = downloadChapters;


                            //讲义插入数据库
                            List recordInfosInsert = new ArrayList<>();//讲义信息
                            // This list was set to a new non-null list just above, so the null
                            // check below always passes in this branch.
                            List<DownLoadChapterInfo> downInfos = chapterInfos.list;
                            if(downInfos!=null){
                                for (int i = 0; i < downInfos.size(); i++) {//第1层循环
                                    // transformate returns a collection per chapter, so one
                                    // chapter can add several insert records, while
                                    // transformateBean below adds exactly one display record per
                                    // chapter.
                                    recordInfosInsert.addAll(WordUtil.transformate(downInfos.get(i), downloadType));
                                }
                                //存入数据库，以课程id为基准
                                BaseApplication.getInstance().getCommonUtils().insertWordDownloadInfos(new CourseNewInfo(isVip? "VIP" + courseId:courseId, courseId, courseName,isVip ? "1" : "0"), recordInfosInsert);
                            }
                            //显示讲义
                            List recordInfos = new ArrayList<>();//讲义信息
                            List<DownLoadChapterInfo> downloadChapterInfos = chapterInfos.list;

                            // When the room list is empty, recordInfos stays empty and the adapter
                            // is handed an empty list.
                            if (downloadChapterInfos != null && backLiveInfo.list.size() > 0) {
                                for (int i = 0; i < downloadChapterInfos.size(); i++) {//第1层循环
                                    recordInfos.add(WordUtil.transformateBean(downloadChapterInfos.get(i), downloadType));
                                }
                            }
                            adapter.notifyDataSetChanged(recordInfos);
                        }
                    });
        }else{
            HashMap<String, String> params = new HashMap<>();
            int getUrlRes;
            // "downrecord" uses the recording endpoint with course and subject ids; other types
            // use the VIP chapter endpoint with both ids when isVip, else the chapter endpoint
            // with the course id only.
            if(downloadType.equals("downrecord")){//录播下载
                getUrlRes = R.string.url_getmyvip_recording;
                params.put("course_id", courseId);
                params.put("subject_id", subject_id);
            }else{//章节课下载
                if(isVip){
                    getUrlRes = R.string.url_getMyVipChapter;
                    params.put("course_id", courseId);
                    params.put("subject_id", subject_id);
                }else{
                    getUrlRes = R.string.url_getMyChapter;
                    params.put("course_id", courseId);
                }
            }
            BetterHttpService.Companion.getInstance().postGetData(getUrlRes,params, new NetListener<ChapterNodeInfo>() {
                @NotNull
                @Override
                public Type needType() {
                    return new TypeToken<NetGsonBean<ChapterNodeInfo>>() {}.getType();
                }

                @Override
                public void onSuccess(ChapterNodeInfo chapterInfo) {
                    //讲义插入数据库
                    List recordInfosInsert = new ArrayList<>();//讲义信息
                    List<DownLoadChapterInfo> downInfos = chapterInfo.list;
                    // A null chapter list skips the database insert entirely.
                    if(downInfos!=null){
                        for (int i = 0; i < downInfos.size(); i++) {//第1层循环
                            recordInfosInsert.addAll(WordUtil.transformate(downInfos.get(i), downloadType));
                        }
                        //存入数据库，以课程id为基准
                        BaseApplication.getInstance().getCommonUtils().insertWordDownloadInfos(new CourseNewInfo(isVip? "VIP" + courseId:courseId, courseId, courseName,isVip ? "1" : "0"), recordInfosInsert);
                    }
                    //显示讲义
                    List recordInfos = new ArrayList<>();//讲义信息
                    List<DownLoadChapterInfo> downloadChapterInfos = chapterInfo.list;
                    // Null or empty chapter lists both leave recordInfos empty, which clears the
                    // displayed list.
                    if (downloadChapterInfos != null && chapterInfo.list.size() > 0) {
                        for (int i = 0; i < downloadChapterInfos.size(); i++) {//第1层循环
                            recordInfos.add(WordUtil.transformateBean(downloadChapterInfos.get(i), downloadType));
                        }
                    }
                    adapter.notifyDataSetChanged(recordInfos);
                }
            });
        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered in onAttach and unregistered in onDetach; the pair must stay balanced, since
        // EventBus throws when an already registered subscriber registers again.
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread, so the adapter can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebpageEvent msg){
        // adapter is null until onActivityCreated, so earlier events are ignored; only events of
        // type 3 trigger a refresh.
        if (adapter != null && msg.type == 3) {
            // Redraws the current rows without fetching a new list.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

}
