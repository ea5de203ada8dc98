/*
 * Lists a course's recorded chapters as downloadable audio rows and keeps their status buttons
 * current. onCreate reads the arguments set by newInstance and derives itemId; onActivityCreated
 * then builds the adapter with those values and calls loading. Rows come either from the hosting
 * ChapterPlayActivity's chapter list or from a network request, and both paths register a
 * FolderBean under itemId before handing the rows to the adapter. An EventBus subscription, held
 * from onAttach to onDetach, rebinds rows whose video id matches an incoming AudioEventMessage.
 */
package com.obvanix.app.account.download;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterPlayActivity;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.bean.VipRecFirstDetailNode;
import com.obvanix.app.account.database.AudioInfo;
import com.obvanix.app.account.database.FolderBean;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.MySharedPreferences;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.SpaceItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class AudioWillDownFragment extends AppBaseFragment {
    @BindView(R.id.mRecycler)
    RecyclerView mRecycler;
    /**
     * courseId is sent as a request parameter, forms the preference key for the saved class id and
     * is used to build itemId.
     */
    String courseId;
    String subject_id;
    String courseName;
    boolean isVip = false;
    private String folderType;
    private AudioWillDownAdapter adapter;
    private View mainView;
    /**
     * Set in onCreate as "AUDIO" followed by courseId; for example, courseId "42" gives "AUDIO42".
     * Without arguments it stays null.
     */
    private String itemId;

    public static AudioWillDownFragment newInstance(String id, String subjectId, boolean isVip, String title, String type) {
        AudioWillDownFragment fragment = new AudioWillDownFragment();
        Bundle bundle = new Bundle();
        bundle.putString("courseId", id);
        bundle.putString("subject_id", subjectId);
        bundle.putBoolean("isVip", isVip);
        bundle.putString("courseName", title);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.layout_night_recyclerview, container, false);
        // The returned Unbinder is stored in unBind, a field of the base fragment.
        unBind = ButterKnife.bind(this, mainView);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreate, so itemId and folderType have already been read from the arguments.
        // Without arguments both are null, and loading below does nothing.
        adapter = new AudioWillDownAdapter(mActivity, itemId, folderType);
        mRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        // Padding on the left, right and bottom, together with clipToPadding off, lets rows scroll
        // through the padding instead of being cut at its edge.
        mRecycler.addItemDecoration(new SpaceItemDecoration(BaseUtil.dip2px(10), true));
        mRecycler.setClipToPadding(false);
        mRecycler.setPadding(BaseUtil.dip2px(10), 0, BaseUtil.dip2px(10), BaseUtil.dip2px(10));
        mRecycler.setAdapter(adapter);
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
            folderType = getArguments().getString("type");
            itemId = "AUDIO" + courseId;
        }
    }

    public void loading() {
        // Only the RECORD type loads anything; any other type leaves the list empty.
        if (TextUtils.equals(folderType, "RECORD")){
            if (mActivity instanceof ChapterPlayActivity) {
                List<Chapter> mLists = ((ChapterPlayActivity) mActivity).getList();

                // Registers the folder on every load, before any row exists.
                FolderBean folder = new FolderBean(itemId, "AUDIO", courseName, isVip);
                BaseApplication.getInstance().getCommonUtils().addFolder(folder);

                List<AudioInfo> videoInfos = new ArrayList<>();
                // Each chapter becomes one row with size 0.0 and num as its progress. Rows keep
                // the chapter order, so a row index matches an index in mLists.
                for (Chapter chapter : mLists
                ) {
                    AudioInfo bean = new AudioInfo();
                    bean.setTeacher_name(chapter.teacher_user_nickname);
                    bean.setTitle(chapter.name);
                    bean.setVideoSize(0.0f);
                    bean.setProgress(chapter.num);
                    bean.setVideoId(chapter.video_id);
                    bean.setRoomId(chapter.id);
                    bean.setBack_room_number(chapter.course_id);
                    bean.setDuration(chapter.video_duration_sum);
                    videoInfos.add(bean);
                }
                // The rows are set first, so the scroll below has them to reach.
                adapter.notifyDataSetChanged(videoInfos);
                if (((ChapterPlayActivity) mActivity).getMCurrentChapter() != null){
                    // indexOf depends on Chapter equality with the current chapter. It returns -1
                    // when the chapter is not in the list, and the check below skips that case.
                    int position = mLists.indexOf(((ChapterPlayActivity) mActivity).getMCurrentChapter());
                    if (position >= 0) {
                        mRecycler.smoothScrollToPosition(position);
                    }
                }

            } else{
                // Outside ChapterPlayActivity, the chapters come from the network instead.
                applyRecordVideo();
            }
        }
    }

    private void applyRecordVideo() {
        HashMap<String, String> signs = new HashMap<>();
        signs.put("course_id", courseId);
        // subject_id is sent only when present. class_id is sent only when a value is saved under
        // courseId + "Chapter"; the "-1" default marks that no value is saved.
        if (subject_id != null) {
            signs.put("subject_id", subject_id);
        }
        if (MySharedPreferences.getInstance().getString(courseId + "Chapter", "-1")
                .equals("-1")) {
        } else {
            signs.put("class_id", MySharedPreferences.getInstance().getString(courseId + "Chapter", "-99"));
        }

        BetterHttpService.Companion.getInstance().postGetData(R.string.url_getmyvip_recording,
                signs, new NetListener<VipRecFirstDetailNode>() {
                    @NotNull
                    @Override
                    public Type needType() {
                        // The anonymous TypeToken subclass keeps the full generic wrapper type, so
                        // the response can be parsed as NetGsonBean of VipRecFirstDetailNode.
                        return new TypeToken<NetGsonBean<VipRecFirstDetailNode>>() {
                        }.getType();
                    }

                    @Override
                    public void onSuccess(VipRecFirstDetailNode vipRecFirstDetailNode) {

                        // Registers the folder and maps chapters the same way as the local path,
                        // but without scrolling to a current chapter.
                        FolderBean folder = new FolderBean(itemId, "AUDIO", courseName, isVip);
                        BaseApplication.getInstance().getCommonUtils().addFolder(folder);

                        List<AudioInfo> videoInfos = new ArrayList<>();
                        for (Chapter chapter : vipRecFirstDetailNode.list
                        ) {
                            AudioInfo bean = new AudioInfo();
                            bean.setTeacher_name(chapter.teacher_user_nickname);
                            bean.setTitle(chapter.name);
                            bean.setVideoSize(0.0f);
                            bean.setProgress(chapter.num);
                            bean.setVideoId(chapter.video_id);
                            bean.setRoomId(chapter.id);
                            bean.setBack_room_number(chapter.course_id);
                            bean.setDuration(chapter.video_duration_sum);
                            videoInfos.add(bean);
                        }
                        adapter.notifyDataSetChanged(videoInfos);
                    }
                });
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Registration starts at attach, before the adapter exists, so events can arrive while
        // adapter is still null; the handler checks for that.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AudioEventMessage event) {
        // Events with code 1571 are ignored. Any other code rebinds every row whose video id
        // matches: an event for "v1" rebinds all rows with "v1", and the non-null payload marks
        // the change as partial.
        if (adapter != null && event.eventMsg != 1571) {
            int items = adapter.getItemCount();
            for (int i = 0; i < items; i++) {
                AudioInfo downloadBean = (AudioInfo) adapter.getItem(i);
                if (TextUtils.equals(downloadBean.getVideoId(), event.videoid)) {
                    adapter.notifyItemChanged(i, "");
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Ends the subscription started in onAttach.
        EventBus.getDefault().unregister(this);
    }
}
