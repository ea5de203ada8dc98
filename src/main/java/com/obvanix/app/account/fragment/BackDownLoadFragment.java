/*
 * Fragment that lists a course's downloadable chapters in a ListView through
 * ChapterDownloadAdapter. newInstance packs the arguments, onCreate reads them back, and
 * onActivityCreated builds the adapter and calls loading(). loading() posts one request and
 * converts its reply into Chapter objects for the adapter. Replay results are also kept in
 * listLiveInfo, which updateRoomid shares to mark and scroll to the playing room. From attach to
 * detach the fragment is on EventBus and redraws the list on a "downback" DownEvent with code 3.
 */
package com.obvanix.app.account.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.ChapterDownloadAdapter;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.bean.BackLiveInfo;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.bean.MyVipLiveInfo;
import com.obvanix.app.account.download.ChapterNodeInfo;
import com.obvanix.app.account.download.DownLoadChapterInfo;
import com.obvanix.app.account.download.WordUtil;
import com.obvanix.app.account.event.DownEvent;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.view.LoadingEmptyView;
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
import org.jetbrains.annotations.Nullable;

public class BackDownLoadFragment extends AppBaseFragment {
    @BindView(R.id.lv_chapter)
    ListView mRecycler;
    ChapterDownloadAdapter adapter;
    String courseId;
    String courseName;
    String subject_id;
    String downType;

    @BindView(R.id.empty_loading)
    LoadingEmptyView mEmptyLoading;

    private boolean dayNight;

    /**
     * downloadType starts as "downback" and is not reassigned here, so loading() takes the replay
     * branch unless it is changed.
     */
    boolean isVip = false;
    boolean isAudio = false;
    String downloadType = "downback";
    /**
     * Holds the latest replay chapters. It is read by updateRoomid.
     */
    private ArrayList<Chapter> listLiveInfo;
    /**
     * Set by updateRoomid. It is also read when replay data arrives, so an id set before the reply
     * can still be marked.
     */
    private String room_id;


    /**
     * Same as the full factory with dayNight false.
     */
    public static BackDownLoadFragment newInstance(String param1, String Param2, String subject_id, boolean isVip, String downType, boolean isAudio) {
        return newInstance(param1, Param2, subject_id, isVip, downType, isAudio, false);
    }

    /**
     * The Bundle keys here must match the keys read in onCreate.
     */
    public static BackDownLoadFragment newInstance(String param1, String Param2, String subject_id, boolean isVip, String downType, boolean isAudio, boolean dayNight) {
        BackDownLoadFragment fragment = new BackDownLoadFragment();
        Bundle args = new Bundle();
        args.putString("courseId", param1);
        args.putString("courseName", Param2);
        args.putString("subject_id", subject_id);
        args.putBoolean("isVip", isVip);
        args.putString("downType", downType);
        args.putBoolean("isAudio", isAudio);
        args.putBoolean("dayNight", dayNight);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_hasnode_listview, container, false);
        // ButterKnife fills mRecycler and mEmptyLoading. The Unbinder is kept in the inherited
        // unBind field.
        unBind = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, the string fields stay null and the booleans keep their false
        // defaults.
        if (getArguments() != null) {
            courseId = getArguments().getString("courseId");

            courseName = getArguments().getString("courseName");
            subject_id = getArguments().getString("subject_id");

            downType = getArguments().getString("downType");
            isVip = getArguments().getBoolean("isVip", false);
            isAudio = getArguments().getBoolean("isAudio", false);
            dayNight = getArguments().getBoolean("dayNight", false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here, after the view is bound, because mRecycler must exist to receive the
        // adapter.
        adapter = new ChapterDownloadAdapter(getActivity(), courseId, courseName, false, downloadType, false, true, dayNight);
        mRecycler.setAdapter(adapter);
        mRecycler.setDividerHeight(1);
        mRecycler.setAdapter(adapter);
        loading();
    }

    /**
     * Picks the endpoint and parameters from downloadType and isVip. It then hands the parsed
     * reply to the adapter as a list of Chapter.
     */
    public void loading() {
        int url;
        if (downloadType.equals("downback")) {
            HashMap<String, String> map = new HashMap<>();
            map.put("course_id", courseId);
            map.put("subject_id", subject_id);
            BetterHttpService.Companion.getInstance().postGetData(R.string.url_getmyvip_video, map, new NetListener<MyVipLiveInfo>() {
                @NotNull
                @Override
                public Type needType() {
                    return new TypeToken<NetGsonBean<MyVipLiveInfo>>() {
                    }.getType();
                }

                @Nullable
                @Override
                public Activity needBindActivity() {
                    return mActivity;
                }

                @Override
                public void onSuccess(MyVipLiveInfo data) {
                    // Each replay entry becomes a DownLoadChapterInfo, with the lecture download
                    // URL passed in two argument slots.
                    List<BackLiveInfo> backLiveList=  data.list;
                    ChapterNodeInfo chapterNodeInfo = new ChapterNodeInfo();
                    CopyOnWriteArrayList<DownLoadChapterInfo> childList = new CopyOnWriteArrayList<>();
                    for (BackLiveInfo backLiveInfo : backLiveList) {
                        DownLoadChapterInfo downLoadChapterInfo = new DownLoadChapterInfo(courseId, backLiveInfo.room_duration, backLiveInfo.room_id, backLiveInfo.room_name, backLiveInfo.extras_data.lecture_download_url, backLiveInfo.extras_data.lecture_download_url, backLiveInfo.videoId, backLiveInfo.extras_data, backLiveInfo.source_type,backLiveInfo.video_size );
                        childList.add(downLoadChapterInfo);
                    }
                    chapterNodeInfo.list = childList;
                    // A new list is made on each reply, so updateRoomid always sees the latest
                    // result.
                    listLiveInfo = new ArrayList<>();
                    List<DownLoadChapterInfo> list = chapterNodeInfo.list;
                    // When the reply list is empty, listLiveInfo stays empty and the adapter is
                    // given an empty list.
                    if (list != null && backLiveList.size()>0) {
                        for (int i = 0; i < list.size(); i++) {
                            Chapter chapter = WordUtil.transformateBackChapter(list.get(i));
                            listLiveInfo.add(chapter);
                        }
                    }
                    // If a room id is pending, it is marked in the adapter and scrolled to.
                    // indexOf compares against a Chapter built from the id alone, which relies on
                    // Chapter's equals. It returns -1 when the id is absent.
                    if(room_id!=null&&!room_id.isEmpty()){
                        Chapter chapter = new Chapter(room_id);
                        int index = listLiveInfo.indexOf(chapter);
                        adapter.setPlayChapterId(room_id);
                        adapter.notifyDataSetChanged(listLiveInfo);
                        // The view can be unbound by the time the reply arrives, so mRecycler is
                        // checked first.
                        if(mRecycler!=null){
                            // Index 0 is already at the top, so no scroll is done for it.
                            if(index!=0){
                                mRecycler.setSelection(index);
                            }
                        }
                    }else{
                        adapter.notifyDataSetChanged(listLiveInfo);
                    }
                }
            });
        } else {
            HashMap<String, String> map = new HashMap<>();
            // "downrecord" fetches recordings by course and subject. Otherwise VIP users get the
            // VIP chapter list by course and subject, and others the chapter list by course only.
            if (downloadType.equals("downrecord")) {
                url=R.string.url_getmyvip_recording;
                map.put("course_id", courseId);
                map.put("subject_id", subject_id);
            } else {
                if (isVip) {
                    url=R.string.url_getMyVipChapter;
                    map.put("course_id", courseId);
                    map.put("subject_id", subject_id);
                } else {
                    url=R.string.url_getMyChapter;
                    map.put("course_id", courseId);
                }
            }
            BetterHttpService.Companion.getInstance().postGetData(url, map, new NetListener<ChapterNodeInfo>() {
                @NotNull
                @Override
                public Type needType() {
                    return new TypeToken<NetGsonBean<ChapterNodeInfo>>() {
                    }.getType();
                }

                @Nullable
                @Override
                public Activity needBindActivity() {
                    return mActivity;
                }

                @Override
                public void onSuccess(ChapterNodeInfo data) {
                    List<Chapter> list = new ArrayList<>();
                    List<DownLoadChapterInfo> downList = data.list;
                    // A null or empty chapter list still reaches the adapter as an empty list,
                    // which clears the display.
                    if (downList != null && data.list.size()>0) {
                        for (int i = 0; i < downList.size(); i++) {
                            Chapter chapter = WordUtil.transformateBackChapter(downList.get(i));
                            list.add(chapter);
                        }
                    }
                    adapter.notifyDataSetChanged(list);
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering in onAttach and unregistering in onDetach keeps the subscription to the
        // attached lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only events with type "downback" and code 3 are handled. The adapter redraws from the data
     * it already holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownEvent event) {
        if ("downback".equals(event.type)) {
            switch (event.event) {
                case 3:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * The id is always stored so a later reply can use it. The refresh and scroll run only once
     * the view, the adapter and the replay list all exist.
     */
    public void updateRoomid(String roomId) {
        room_id=roomId;
        if(mRecycler!=null&&adapter!=null&&listLiveInfo!=null) {
            adapter.notifyDataSetChanged(listLiveInfo);
            if (roomId != null && !roomId.isEmpty()) {
                Chapter chapter = new Chapter(roomId);
                int index = listLiveInfo.indexOf(chapter);
                adapter.setPlayChapterId(chapter.id);
                if(mRecycler!=null){
                    if(index!=0){
                        mRecycler.setSelection(index);
                    }
                }
            }
        }
    }
}
