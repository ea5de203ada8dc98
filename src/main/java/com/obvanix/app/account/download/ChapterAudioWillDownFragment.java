/*
 * Fragment that shows a course's chapter tree in ChapterAudioWillDownAdapter so its audio can be
 * downloaded. onCreate reads the arguments set by newInstance, and onActivityCreated builds the
 * adapter. Inside ChapterPlayActivity it reuses the activity's list and scrolls to the current
 * chapter; under any other host it fetches the tree over the network. Both paths register an
 * "AUDIO" folder for the course. Between attach and detach it listens on EventBus and refreshes
 * rows on audio, tree-change and speed-check events.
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
import com.obvanix.app.account.bean.FirstDetailNode;
import com.obvanix.app.account.database.FolderBean;
import com.obvanix.app.account.event.SpeedCheckEvent;
import com.obvanix.app.account.event.ThreeTreeChange;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class ChapterAudioWillDownFragment extends AppBaseFragment {

    @BindView(R.id.recycler_chapter)
    RecyclerView mRecycler;

    /**
     * Null until onActivityCreated; every event handler checks for this.
     */
    ChapterAudioWillDownAdapter adapter;
    /**
     * Inside ChapterPlayActivity this is the activity's own list; otherwise it is null until
     * loading succeeds.
     */
    protected List<Chapter> listLiveInfo;
    String courseId;
    String courseName;
    boolean isVip = false;
    String folderType;
    private String itemId;


    /**
     * The values are kept in the argument Bundle so they are available again when the fragment is
     * recreated.
     */
    public static ChapterAudioWillDownFragment newInstance(String courseId, boolean isVip, String courseName, String folderType) {
        ChapterAudioWillDownFragment fragment = new ChapterAudioWillDownFragment();
        Bundle args = new Bundle();
        args.putString("courseId", courseId);
        args.putBoolean("isVip", isVip);
        args.putString("folderType", folderType);
        args.putString("courseName", courseName);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_night_recyclerview, container, false);
        unBind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Depends on onCreate having already set itemId and folderType, which the fragment
        // lifecycle ensures.
        adapter = new ChapterAudioWillDownAdapter(mActivity, itemId, folderType);
        mRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecycler.setClipToPadding(false);
        // Bottom padding together with clipToPadding false lets the last row scroll clear of the
        // edge.
        mRecycler.setPadding(0, 0, 0, BaseUtil.dip2px(10.0F));
        mRecycler.setAdapter(adapter);
        if (mActivity instanceof ChapterPlayActivity) {
            FolderBean folder = new FolderBean(itemId, "AUDIO", courseName, isVip);
            BaseApplication.getInstance().getCommonUtils().addFolder(folder);
            listLiveInfo = ((ChapterPlayActivity) mActivity).getList();
            Chapter currentChapter = ((ChapterPlayActivity) mActivity).getMCurrentChapter();
            adapter.notifyDataSetChanged(listLiveInfo);
            if (listLiveInfo != null && currentChapter != null) {
                // indexOf matches by equals and returns -1 when the current chapter is not in the
                // list, in which case no scroll happens.
                int pos = listLiveInfo.indexOf(currentChapter);
                if (pos >= 0) {
                    mRecycler.smoothScrollToPosition(pos);
                }
            }
        } else {
            loading();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            courseId = getArguments().getString("courseId");
            courseName = getArguments().getString("courseName");
            isVip = getArguments().getBoolean("isVip", false);
            folderType = getArguments().getString("folderType");
            // Example: courseId "42" gives "AUDIO42"; without arguments itemId stays null.
            itemId = "AUDIO" + courseId;
        }
    }


    private void loading() {
        HashMap<String, String> params = new HashMap<>();
        params.put("course_id", courseId);
        // VIP courses are fetched from a different endpoint with the same course_id parameter.
        int urlRes = isVip ? R.string.url_getmyvip_chapter : R.string.url_getcoursewithdetail;
        params.put("course_id", courseId);

        BetterHttpService.Companion.getInstance().postGetData(urlRes, params, new NetListener<FirstDetailNode>() {

            @NotNull
            @Override
            public Type needType() {
                // Supplies the full generic type NetGsonBean<FirstDetailNode>, which Gson cannot
                // recover from the erased class.
                return new TypeToken<NetGsonBean<FirstDetailNode>>() {
                }.getType();
            }

            @Override
            public void onSuccess(FirstDetailNode data) {
                FolderBean folder = new FolderBean(itemId, "AUDIO", courseName, isVip);
                BaseApplication.getInstance().getCommonUtils().addFolder(folder);
                // The fetched list replaces the previous one and goes through modelChapterList
                // before it is shown.
                listLiveInfo = data.list;
                ObvaNixModel.modelChapterList(listLiveInfo);
                adapter.notifyDataSetChanged(listLiveInfo);
            }

        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering in onAttach and unregistering in onDetach limits event delivery to the time
        // the fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AudioEventMessage message) {
        // Messages with eventMsg 1571 are ignored. For any other message, every shown row whose
        // video_id equals message.videoid is rebound with a payload, found by a linear scan.
        if (adapter != null && message.eventMsg != 1571) {
            int num = adapter.getItemCount();
            for (int i = 0; i < num; i++) {
                if (TextUtils.equals(((Chapter) adapter.getItem(i)).video_id, message.videoid)) {
                    adapter.notifyItemChanged(i, "");
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThreeTreeChange event) {
        // Only in ChapterPlayActivity, matching the check in the adapter's playing indicator.
        if (adapter != null && mActivity instanceof ChapterPlayActivity) {
            adapter.notifyDataSetChanged();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpeedCheckEvent event) {
        // Skips all work once the host activity is destroyed.
        if (!BaseUtil.isDestroyed(mActivity)) {
            if (mRecycler != null && listLiveInfo != null) {
                setCurrentIndex(event.index);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setCurrentIndex(int index) {
        // Index -1 or an index past the list's end causes no scroll. listLiveInfo must be
        // non-null; the speed-check handler checks this before calling.
        if (index != -1 && index < listLiveInfo.size()) {
            mRecycler.smoothScrollToPosition(index);
        }

    }

}
