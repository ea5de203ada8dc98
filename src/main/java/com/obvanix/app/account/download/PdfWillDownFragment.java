/*
 * Shows the PDF lecture downloads of one course, taken either from live-replay items (type "BACK")
 * or from recorded chapters (type "RECORD"). onCreate reads the arguments, onActivityCreated
 * builds the adapter from them and calls loading. loading reuses the list the host activity
 * already holds when it can; otherwise it asks the server. Every path first registers a FolderBean
 * keyed by itemId, then maps each source item into a PdfInfo and hands the whole list to the
 * adapter. The fragment listens on EventBus from onAttach to onDetach, so PDF events redraw
 * matching rows and SpeedCheckEvent scrolls the list.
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
import com.obvanix.app.account.activity.live.GenBackActivity;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.bean.MyVipLiveBean;
import com.obvanix.app.account.bean.VipRecFirstDetailNode;
import com.obvanix.app.account.database.FolderBean;
import com.obvanix.app.account.database.PdfInfo;
import com.obvanix.app.account.event.SpeedCheckEvent;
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
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class PdfWillDownFragment extends AppBaseFragment {

    @BindView(R.id.recyclerview)
    RecyclerView mRecycler;


    private PdfWillDownAdapter adapter;
    private View mainView;

    /**
     * Filled only from the arguments in onCreate; they stay null, and isVip stays false, when the
     * fragment is created without arguments.
     */
    String courseId;
    String subject_id;
    String courseName;
    boolean isVip = false;

    /**
     * Built in onCreate as "PDF" + courseId, so courseId "42" gives "PDF42" and a null courseId
     * gives "PDFnull". It is the folder id in every FolderBean and is also passed to the adapter.
     */
    private String itemId;
    /**
     * Read from the "type" argument. loading only acts on "BACK" or "RECORD", so any other value
     * leaves the list empty.
     */
    private String folderType;

    /**
     * classId is stored under the "subject_id" key and type under "type", the keys onCreate reads
     * back into subject_id and folderType.
     */
    public static PdfWillDownFragment newInstance(String courseId, String classId, boolean isVip, String courseName, String type) {
        Bundle bundle = new Bundle();
        PdfWillDownFragment mWillFragment = new PdfWillDownFragment();
        bundle.putString("courseId", courseId);
        bundle.putString("subject_id", classId);
        bundle.putBoolean("isVip", isVip);
        bundle.putString("courseName", courseName);
        bundle.putString("type", type);
        mWillFragment.setArguments(bundle);
        return mWillFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.layout_night_recyclerview, container, false);
        // The unbinder is kept in the inherited unBind field so the binding can be released later.
        unBind = ButterKnife.bind(this, mainView);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Needs itemId and folderType, which onCreate has already set, because onCreate runs
        // before onActivityCreated in the fragment lifecycle.
        adapter = new PdfWillDownAdapter(mActivity, itemId, folderType);
        mRecycler.setLayoutManager(new LinearLayoutManager(mActivity));

        mRecycler.addItemDecoration(new SpaceItemDecoration(BaseUtil.dip2px(10), true));
        // With clipToPadding off, rows can scroll through the 10dp side and bottom padding instead
        // of being cut at its edge.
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
            itemId = "PDF" + courseId;
        }
    }

    /**
     * Picks the source by folderType. For "BACK" it reuses GenBackActivity's replay list, and for
     * "RECORD" ChapterPlayActivity's chapter list. When the host is some other activity, it falls
     * back to the matching network request. The addFolder call always comes before the adapter is
     * filled.
     */
    public void loading() {
        if (TextUtils.equals(folderType, "BACK")) {
            if (mActivity instanceof GenBackActivity) {
                List<PdfInfo> pdfInfoList = new ArrayList<>();
                FolderBean folderBean = new FolderBean(itemId, "PDF", courseName, isVip);
                BaseApplication.getInstance().getCommonUtils().addFolder(folderBean);
                for (LiveInfo info : ((GenBackActivity) mActivity).getListLiveInfos()) {
                    PdfInfo pdfInfo = new PdfInfo();
                    pdfInfo.teacher_name = info.anchor_name;
                    pdfInfo.title = info.room_name;
                    // The size string is treated as a number scaled by 1024 and truncated: "2.5"
                    // becomes 2560. A null or empty string gives 0.
                    pdfInfo.allSize = info.extras_data.lecture_download_size != null && !info.extras_data.lecture_download_size.isEmpty() ? (int) (Float.parseFloat(info.extras_data.lecture_download_size) * 1024) : 0;
                    pdfInfo.downSize = info.num;
                    pdfInfo.downUrl = info.extras_data.lecture_download_url;
                    pdfInfoList.add(pdfInfo);
                }
                adapter.notifyDataSetChanged(pdfInfoList);

            } else {
                applyBackPdf();
            }
        } else if (TextUtils.equals(folderType, "RECORD")) {
            if (mActivity instanceof ChapterPlayActivity) {
                List<PdfInfo> pdfInfoList = new ArrayList<>();
                FolderBean folderBean = new FolderBean(itemId, "PDF", courseName, isVip);
                BaseApplication.getInstance().getCommonUtils().addFolder(folderBean);
                for (Chapter chapter : ((ChapterPlayActivity) mActivity).getList()) {
                    PdfInfo pdfInfo = new PdfInfo();
                    pdfInfo.teacher_name = chapter.teacher_user_nickname;
                    pdfInfo.title = chapter.name;
                    // Here the chapter size is already numeric, so 1.5 gives 1536 and 0.3 gives
                    // 307, because the cast drops the fraction of 307.2.
                    pdfInfo.allSize = (int) (chapter.lecture_download_size * 1024);
                    pdfInfo.downSize = chapter.num;
                    pdfInfo.downUrl = chapter.lecture_download_url;
                    pdfInfoList.add(pdfInfo);
                }
                adapter.notifyDataSetChanged(pdfInfoList);
            } else {
                applyRecordPdf();
            }
        }

    }

    /**
     * Sends course_id always and subject_id only when it is set. class_id is sent only when a
     * preference is stored under courseId + "Chapter" (for courseId "42" the key is "42Chapter")
     * and its value is not "-1".
     */
    private void applyRecordPdf() {
        Map<String, String> mapAdd = new HashMap<>();
        mapAdd.put("course_id", courseId);
        if (subject_id != null)
            mapAdd.put("subject_id", subject_id);
        if (!MySharedPreferences.getInstance().getString(courseId + "Chapter", "-1").equals("-1")) {
            mapAdd.put("class_id", MySharedPreferences.getInstance().getString(courseId + "Chapter", "-99"));
        }
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_getmyvip_recording, mapAdd, new NetListener<VipRecFirstDetailNode>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<VipRecFirstDetailNode>>() {
                }.getType();
            }

            @Override
            public void onSuccess(VipRecFirstDetailNode vipRecFirstSecondNode) {
                List<PdfInfo> pdfInfoList = new ArrayList<>();
                FolderBean folderBean = new FolderBean(itemId, "PDF", courseName, isVip);
                BaseApplication.getInstance().getCommonUtils().addFolder(folderBean);
                for (Chapter chapter : vipRecFirstSecondNode.list) {
                    PdfInfo pdfInfo = new PdfInfo();
                    pdfInfo.teacher_name = chapter.teacher_user_nickname;
                    pdfInfo.title = chapter.name;
                    pdfInfo.allSize = (int) (chapter.lecture_download_size * 1024);
                    pdfInfo.downSize = chapter.num;
                    pdfInfo.downUrl = chapter.lecture_download_url;
                    pdfInfoList.add(pdfInfo);
                }
                adapter.notifyDataSetChanged(pdfInfoList);
            }
        });
    }

    /**
     * Mirrors applyRecordPdf for replays: the preference key ends in "ReBack", the request goes to
     * the video URL, and the LiveInfo mapping matches the in-memory "BACK" branch.
     */
    private void applyBackPdf() {
        Map<String, String> mapAdd = new HashMap<>();
        mapAdd.put("course_id", courseId);
        if (subject_id != null)
            mapAdd.put("subject_id", subject_id);
        if (!MySharedPreferences.getInstance().getString(courseId + "ReBack", "-1").equals("-1")) {
            mapAdd.put("class_id", MySharedPreferences.getInstance().getString(courseId + "ReBack", "-99"));
        }
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_getmyvip_video, mapAdd, new NetListener<MyVipLiveBean<LiveInfo>>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<MyVipLiveBean<LiveInfo>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(MyVipLiveBean<LiveInfo> liveInfo) {
                List<PdfInfo> pdfInfoList = new ArrayList<>();
                FolderBean folderBean = new FolderBean(itemId, "PDF", courseName, isVip);
                BaseApplication.getInstance().getCommonUtils().addFolder(folderBean);
                for (LiveInfo info : liveInfo.list) {
                    PdfInfo pdfInfo = new PdfInfo();
                    pdfInfo.teacher_name = info.anchor_name;
                    pdfInfo.title = info.room_name;
                    pdfInfo.allSize = info.extras_data.lecture_download_size != null && !info.extras_data.lecture_download_size.isEmpty() ? (int) (Float.parseFloat(info.extras_data.lecture_download_size) * 1024) : 0;
                    pdfInfo.downSize = info.num;
                    pdfInfo.downUrl = info.extras_data.lecture_download_url;
                    pdfInfoList.add(pdfInfo);
                }
                adapter.notifyDataSetChanged(pdfInfoList);
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering here and unregistering in onDetach means events can arrive before
        // onActivityCreated has created the adapter, which is why the handlers check it for null.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PdfEventMessage eventMessage) {
        // Events with code 547 are ignored. For any other code, each row whose downUrl equals the
        // event's is rebound with an empty payload, and several rows sharing one URL are all
        // refreshed.
        if (adapter != null && eventMessage.eventMsg != 547) {
            int count = adapter.getItemCount();
            for (int index = 0; index < count; index++) {
                if (TextUtils.equals(((PdfInfo) adapter.getItem(index)).downUrl, eventMessage.downUrl)) {
                    adapter.notifyItemChanged(index, "");
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpeedCheckEvent eventBusCenter) {
        if (!BaseUtil.isDestroyed(mActivity)) {
            if (mRecycler != null)
                setCurrentIndex(eventBusCenter.index);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Ignores -1 and any index past the end: with 5 items, index 5 is dropped and index 4 scrolls
     * to the last row.
     */
    public void setCurrentIndex(int index) {
        if (index == -1) {
            return;
        }
        if (index >= adapter.getItemCount()) {
            return;
        }
        mRecycler.smoothScrollToPosition(index);
    }

}
