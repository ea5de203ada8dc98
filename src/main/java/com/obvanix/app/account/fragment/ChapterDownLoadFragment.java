/*
 * Shows one course's chapter tree for downloading, in video or audio form, depending on the
 * isAudio argument. onCreate reads the arguments and sends the request before any view exists.
 * onActivityCreated starts the three download services and creates the ChapterDownloadAdapter,
 * which the success callbacks then fill. downloadType chooses the request: "downrecord" posts to
 * the recording URL, "downchapter" posts to a chapter URL picked by isVip, and any other value
 * sends nothing. When a chapter id is known, openList expands the branches above that chapter and
 * the list scrolls to its row. DownEvent posts with event code 3 redraw the rows.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.bean.FirstDetailNode;
import com.obvanix.app.account.bean.VipRecFirstDetailNode;
import com.obvanix.app.account.event.DownEvent;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.service.DownloadAudioService;
import com.obvanix.app.account.service.DownloadNewService;
import com.obvanix.app.account.service.DownloadVipService;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class ChapterDownLoadFragment extends AppBaseFragment {

    String courseId;
    @BindView(R.id.mRecycler)
    ListView mRecycler;
    @BindView(R.id.empty_loading)
    LoadingEmptyView mEmptyLoading;
    /**
     * Flattened rows that the adapter shows, with the rows of open branches inserted after their
     * parents. It stays null until the first successful response, and openList adds to it in
     * place.
     */
    protected List<Chapter> listLiveInfo;
    ChapterDownloadAdapter adapter;
    /**
     * chapter_id is set only by updateChapterId. If it is set before the data arrives, the success
     * callback opens and selects that chapter.
     */
    String chapter_id,subject_id;
    /**
     * isVip picks the chapter URL in loading, and both flags are passed on to the adapter.
     */
    boolean isVip = false,isAudio = false;
    String courseName,downloadType;
    private boolean daynight;

    /**
     * Same as the seven-argument factory, with daynight false.
     */
    public static ChapterDownLoadFragment newInstance(String courseId,String subject_id,boolean isVip,String downloadType,String courseName,boolean isAudio) {

        return  newInstance(courseId,subject_id,isVip,downloadType,courseName,isAudio,false);
    }
    /**
     * Arguments go into a Bundle so that they survive fragment recreation. The keys must match the
     * ones read in onCreate; note that isAudio is stored as "is_audio".
     */
    public static ChapterDownLoadFragment newInstance(String courseId,String subject_id,boolean isVip,String downloadType,String courseName,boolean isAudio,boolean daynight) {

        ChapterDownLoadFragment fragment = new ChapterDownLoadFragment();
        Bundle args = new Bundle();
        args.putString("courseId", courseId);
        args.putString("subject_id", subject_id);
        args.putBoolean("isVip", isVip);
        args.putString("downloadType", downloadType);
        args.putString("courseName",courseName);
        args.putBoolean("is_audio", isAudio);
        args.putBoolean("daynight",daynight);
        fragment.setArguments(args);
        return fragment;
    }

    public ChapterDownLoadFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_hasnode_listview, container, false);
        // ButterKnife creates ChapterDownLoadFragment_ViewBinding here, which fills mRecycler and
        // mEmptyLoading.
        unBind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The download services are started each time the fragment's activity is created.
        getActivity().startService(new Intent(getActivity(), DownloadNewService.class));
        getActivity().startService(new Intent(getActivity(), DownloadAudioService.class));
        getActivity().startService(new Intent(getActivity(), DownloadVipService.class));
        mRecycler.setDividerHeight(0);
        // The adapter needs the fields that onCreate read from the arguments, so it can only be
        // created after onCreate.
        adapter = new ChapterDownloadAdapter(getActivity(),courseId,courseName,false,downloadType,isAudio,isVip,daynight);
        mRecycler.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            courseId = getArguments().getString("courseId");
            subject_id = getArguments().getString("subject_id");
            courseName = getArguments().getString("courseName");
            isVip = getArguments().getBoolean("isVip",false);
            downloadType = getArguments().getString("downloadType");
            isAudio = getArguments().getBoolean("is_audio", false);
            daynight = getArguments().getBoolean("daynight", false);
        }
        // The request goes out before the views are bound, and its answer comes back
        // asynchronously.
        loading();
    }

    public void onResponseSuccess(List list, String msg, int drawableId) {
        // After the fragment is detached, its views must not be touched.
        if (!isAdded()) {
            return;
        }
        // This checks the listLiveInfo field, not the list argument. An empty result shows the
        // message and icon page; otherwise the loading view is hidden.
        if (this.listLiveInfo.size() == 0) {
            this.mEmptyLoading.showEmptyPage(msg, drawableId);
        } else {
            this.mEmptyLoading.setVisibility(View.GONE);
        }
    }

    public void onResponseOver() {
    }

    public void onResponseError(int nodataDrawable) {
        // The parse-failure page with its retry button appears only when nothing is shown yet, so
        // rows that loaded earlier stay visible. The retry sends the whole request again.
        if (this.listLiveInfo == null||listLiveInfo.size()==0) {
            this.mEmptyLoading.showEmptyPage("数据解析失败", "重新加载", nodataDrawable, new LoadingEmptyView.CornerBtnClick() {
                public void onClick() {
                    loading();
                }
            });
        }
    }

    /**
    * @category 课程数据加载
    */
    private void loading(){

        HashMap<String, String> map = new HashMap<>();
        // Both endpoints receive only the course id.
        map.put("course_id", courseId);
        if (downloadType.equals("downrecord")) {
            BetterHttpService.Companion.getInstance().postGetData(R.string.url_getmyvip_recording, map, new NetListener<VipRecFirstDetailNode>() {
                @NotNull
                @Override
                public Type needType() {
                    return new TypeToken<NetGsonBean<VipRecFirstDetailNode>>() {
                    }.getType();
                }

                @Override
                public void onSuccess(VipRecFirstDetailNode data) {
                    ObvaNixModel.modelVedioChapterList(data.list);
                    // The server list replaces the rows, which drops any expansion inserted by
                    // earlier openList calls.
                    listLiveInfo = data.list;
                    if (chapter_id!=null&&!chapter_id.isEmpty()) {
                        Chapter chapter = new Chapter(chapter_id);
                        // openList expands the target's ancestors inside listLiveInfo before the
                        // adapter gets the list. Position 0 is already at the top, so it is not
                        // scrolled to.
                        int right_position = openList(chapter, listLiveInfo);
                        adapter.setPlayChapterId(chapter_id);
                        adapter.notifyDataSetChanged(listLiveInfo);
                        if (mRecycler!=null&&right_position != 0) mRecycler.setSelection(right_position);
                    } else adapter.notifyDataSetChanged(listLiveInfo);
                    // The callback decides between the empty page and the list.
                    onResponseSuccess(listLiveInfo, "没有相关下载内容~", R.drawable.empty_course_icon);
                }

                @Override
                public void onFail() {
                    // A failed recording request shows the network-error page with a retry button.
                    onResponseFail();
                }

                @Override
                public void onOver() {
                    onResponseOver();
                }
            });
        }else if (downloadType.equals("downchapter")) {
            // The VIP chapter URL is used when isVip is true, and the course-detail URL otherwise.
            int urlId = isVip ? R.string.url_getmyvip_chapter : R.string.url_getcoursewithdetail;
            if (isVip)map.put("course_id", courseId);
            BetterHttpService.Companion.getInstance().postGetData(urlId, map, new NetListener<FirstDetailNode>() {
                @NotNull
                @Override
                public Type needType() {
                    return new TypeToken<NetGsonBean<FirstDetailNode>>() {
                    }.getType();
                }

                @Override
                public void onSuccess(FirstDetailNode data) {
                    ObvaNixModel.modelVedioChapterList(data.list);
                    listLiveInfo = data.list;
                    if (chapter_id!=null&&!chapter_id.isEmpty()) {
                        Chapter chapter = new Chapter(chapter_id);
                        int right_position = openList(chapter, listLiveInfo);
                        adapter.setPlayChapterId(chapter_id);
                        adapter.notifyDataSetChanged(listLiveInfo);
                        if (mRecycler!=null&&right_position != 0) mRecycler.setSelection(right_position);
                    } else adapter.notifyDataSetChanged(listLiveInfo);
                    onResponseSuccess(listLiveInfo, "没有相关下载内容~", R.drawable.empty_course_icon);
                }

                @Override
                public void onFail() {
                    super.onFail();
                    // Unlike the recording branch, a failed chapter request closes the host
                    // activity instead of offering a retry.
                    if(isAdded()&&getActivity()!=null)getActivity().finish();
                }

            });
        }
    }

    /**
     * Expands the chapter matching content, inserts its children into the list
     * and returns the index of content in the list.
     */
    private int openList(Chapter content,List<Chapter> listLiveInfo) {
        // The loop runs over a copy, because inserting rows into the list being iterated would
        // throw ConcurrentModificationException. Rows inserted here are not visited again. Only
        // three levels are searched: roots, their children and their grandchildren. The search
        // compares entries with Chapter.equals against a Chapter built from the id alone. Example:
        // list [A, B], A has children [a1, a2], a1 has child [x], target x. a1's children contain
        // x, so [a1, a2] go in after A, giving [A, a1, a2, B]. Then [x] goes in after a1, giving
        // [A, a1, x, a2, B], and the method returns 2.
        for (Chapter item : new ArrayList<>(listLiveInfo)) {
            //is root
            if (item.equals(content)) {
                // A branch that is already open (an earlier call or a tap) has its rows in the
                // list, so they are not inserted a second time.
                if (!item.bExpand) {
                    // A root without children is left marked closed, although its empty child list
                    // is still added.
                    item.bExpand = item.children.size() != 0;
                    listLiveInfo.addAll(listLiveInfo.indexOf(item) + 1, item.children);
                }
            } else {
                for (Chapter item1 : item.children) {
                    if (item1.equals(content) || item1.children.contains(content)) {
                        if (!item.bExpand) {
                            item.bExpand = true;
                            listLiveInfo.addAll(listLiveInfo.indexOf(item)+1, item.children);
                        }
                        if (!item1.bExpand) {
                            item1.bExpand = item1.children.size() != 0;
                            listLiveInfo.addAll(listLiveInfo.indexOf(item1)+1, item1.children);
                        }
                    }
                }
            }
        }
        // Returns -1 when the chapter is not among the rows, for example when it sits deeper than
        // the grandchildren.
        return listLiveInfo.indexOf(content);
    }

    /**
     * @category 课程数据加载失败
     */
    public void onResponseFail() {
        // mEmptyLoading is null before binding and after unbind clears it, so a late network
        // answer must not use it.
        if (this.mEmptyLoading == null) {
            return;
        }
        if (this.listLiveInfo == null||listLiveInfo.size()==0) {
            this.mEmptyLoading.showNetErrorPage("重新加载", new LoadingEmptyView.CornerBtnClick() {
                public void onClick() {
                    loading();
                }
            });
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration here pairs with unregister in onDetach. EventBus requires at least one
        // @Subscribe method, which onEventMainThread supplies.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownEvent event) {
        // Only events of these three download types with event code 3 count, and only while the
        // fragment is attached. The adapter redraws its existing rows, with no new list.
        if (("downchapter".equals(event.type)||"downrecord".equals(event.type)||"downback".equals(event.type))
                && event.event == 3 && isAdded()) {
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    public void updateChapterId(String chapterId) {
        // A null or empty id is ignored and keeps the previous id. Any other id is stored even
        // when the data has not arrived, so the success callback can apply it later.
        if (chapterId == null || chapterId.isEmpty()) return;
        this.chapter_id = chapterId;
        // When the rows are already loaded, the chapter is expanded and scrolled to at once,
        // exactly as in the success callbacks.
        if (mRecycler != null && adapter != null && listLiveInfo != null) {
            if (chapterId != null && !chapterId.isEmpty()) {
                Chapter chapter = new Chapter(chapterId);
                int right_position = openList(chapter, listLiveInfo);
                adapter.setPlayChapterId(chapter.id);
                adapter.notifyDataSetChanged(listLiveInfo);
                if (mRecycler != null && right_position != 0)
                    mRecycler.setSelection(right_position);
            }
        }
    }
}
