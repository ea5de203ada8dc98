/*
 * Lists a course's chapters for download inside a recycler backed by ChapterWillDownAdapter.
 * Inside ChapterPlayActivity it reuses that activity's chapter list and scrolls to its current
 * chapter. Elsewhere it fetches the tree over the network, picking the endpoint by isVip. Either
 * way it records a VIDEO folder keyed by itemId. While attached it is registered on EventBus. It
 * refreshes rows on tree toggles, on download progress events and on SpeedCheckEvent, which also
 * scrolls to a given index.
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

public class ChapterWillDownFragment extends AppBaseFragment {
    ChapterWillDownAdapter adapter;
    @BindView(R.id.recyclerView)
    RecyclerView mRecycler;
    protected List<Chapter> listLiveInfo;
    String courseId;
    String courseName;
    boolean isVip=false;
    String folderType;


    private String itemId;

    /**
     * Arguments are read back in onCreate, which also derives itemId. For example, courseId "42"
     * gives "VIDEO42".
     */
    public static ChapterWillDownFragment newInstance(String courseId,boolean isVip,String courseName,String folderType) {
        ChapterWillDownFragment fragment = new ChapterWillDownFragment();
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        bundle.putBoolean("isVip", isVip);
        bundle.putString("folderType", folderType);
        bundle.putString("courseName",courseName);
        fragment.setArguments(bundle);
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
        // Relies on onCreate having already set itemId and folderType. Without it, downloads would
        // be tagged with null values.
        adapter=new ChapterWillDownAdapter(mActivity,itemId,folderType);
        mRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        // With clipping off, the 10dp bottom padding lets the last row scroll clear of the edge.
        mRecycler.setClipToPadding(false);
        mRecycler.setPadding(0,0,0, BaseUtil.dip2px(10));
        mRecycler.setAdapter(adapter);
        if(mActivity instanceof ChapterPlayActivity){
            FolderBean folderBean = new FolderBean(itemId, "VIDEO",courseName,isVip);
            BaseApplication.getInstance().getCommonUtils().addFolder(folderBean);
            listLiveInfo = ((ChapterPlayActivity) mActivity).getList();
            Chapter mCurrentChapter = ((ChapterPlayActivity) mActivity).getMCurrentChapter();
            adapter.notifyDataSetChanged(listLiveInfo);
            if(listLiveInfo!=null&&mCurrentChapter!=null){
                // indexOf uses Chapter.equals. A current chapter missing from the list gives -1,
                // and no scroll happens.
                int index = listLiveInfo.indexOf(mCurrentChapter);
                if (index >= 0) {
                    mRecycler.smoothScrollToPosition(index);
                }
            }
        }else{
            loading();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            courseId = getArguments().getString("courseId");
            courseName = getArguments().getString("courseName");
            isVip = getArguments().getBoolean("isVip",false);
            folderType = getArguments().getString("folderType");
            itemId = "VIDEO"+courseId;

        }
    }

    private void loading() {
        HashMap<String,String> map=new HashMap<>();
        map.put("course_id",courseId);
        // The VIP flag switches to another endpoint, and course_id is the only parameter sent.
        int url=R.string.url_getcoursewithdetail;
        if(isVip){
            url=R.string.url_getmyvip_chapter;
        }
        map.put("course_id",courseId);
        BetterHttpService.Companion.getInstance().postGetData(url, map, new NetListener<FirstDetailNode>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<FirstDetailNode>>() {
                }.getType();
            }

            @Override
            public void onSuccess(FirstDetailNode data) {
                // On this path the folder is recorded only after a successful response, so a
                // failed fetch adds none.
                FolderBean folderBean = new FolderBean(itemId, "VIDEO",courseName,isVip);
                BaseApplication.getInstance().getCommonUtils().addFolder(folderBean);
                listLiveInfo=data.list;
                ObvaNixModel.modelChapterList(listLiveInfo);
                adapter.notifyDataSetChanged(listLiveInfo);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThreeTreeChange event) {
        // Tree toggles trigger a full refresh only when hosted in ChapterPlayActivity. The null
        // check covers events that arrive before onActivityCreated builds the adapter.
        if(adapter!=null&&mActivity instanceof ChapterPlayActivity) adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration spans onAttach to onDetach, so events can arrive before the view or adapter
        // exists, which is why the handlers check for null.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoEventMessage event) {
        // Events with code 1059 are ignored. Otherwise every row whose video_id matches is
        // updated, since several rows may share one id.
        if(adapter!=null&&event.eventMsg!=1059){
            int itemCount=adapter.getItemCount();
            for(int i=0;i<itemCount;i++){
                if(TextUtils.equals(((Chapter)adapter.getItem(i)).video_id,event.videoid)){
                    adapter.notifyItemChanged(i,"");
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpeedCheckEvent event) {
        // Events are dropped once the host activity is destroyed, before the recycler is touched.
        if(BaseUtil.isDestroyed(mActivity)) return;
        if(mRecycler !=null){
            setCurrentIndex(event.index);
        }
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    public void setCurrentIndex(int index) {
        // Ignores -1, a missing list and out-of-range indexes. With five chapters, index 5 returns
        // without scrolling.
        if(index==-1||listLiveInfo==null||index>=listLiveInfo.size()) return;
        mRecycler.smoothScrollToPosition(index);
    }






}
