/*
 * Shows downloaded courses as folders, one list for audio (type 1) or for video (type 2), chosen
 * by the isAudio argument. courseVideoMap is loaded from the application's common utils on first
 * view, on each later view and on DownEvent 3, and getAllVideoSubjectList then turns it into the
 * folder list. Items with download status 400 count toward their course's folder; items with any
 * other status are pooled into one "正在下载" folder at the top. changEditeStatue switches edit mode,
 * which shows the select-all/delete bar. batchDelete drops the selection from the adapter, deletes
 * stored data on a worker thread, then posts to handler, whose callback refreshes the list,
 * buttons and storage bar.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.WordFloaderAdapter;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.CourseDownloadInfo;
import com.obvanix.app.account.bean.FloderSubjectDown;
import com.obvanix.app.account.database.CourseNewInfo;
import com.obvanix.app.account.database.DownloadVideoInfo;
import com.obvanix.app.account.database.VideoDownload;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.event.DownEvent;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.service.DownloadAudioService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.WeakHandler;
import com.obvanix.app.account.utils.DataSet;
import com.obvanix.app.account.utils.VideoDataSet;
import com.obvanix.app.account.view.LoadingEmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频下载文件夹
 * Use the {@link DownVideoFloaderFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DownVideoFloaderFragment extends AppBaseFragment implements View.OnClickListener {

    private static final String DOWNTYPE = "downType";
    private static final String COURSETYPE = "courseType";
    /**
     * Only ISAUDIO is written and read here: newInstance puts the flag into the arguments and
     * onCreate reads it back.
     */
    private static final String ISAUDIO = "isAudio";
    private static final String COURSEID = "courseId";

    /**
     * Latest folder list, replaced by each reload; the handler callback pushes it into the adapter
     * and picks the empty page or the list from it.
     */
    private List<FloderSubjectDown> list;
    private WordFloaderAdapter adapter;
    /**
     * Created in onCreateView after the views are bound; batchDelete posts to it before and after
     * the background delete.
     */
    private WeakHandler handler;
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.progress)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_size)
    TextView mTvSize;

    @BindView(R.id.empty_loading)
    LoadingEmptyView mEmptyLoading;
    @BindView(R.id.btn_all_select)
    Button mBtnAll;
    @BindView(R.id.btn_all_del)
    Button mBtnDel;
    /**
     * Set only by changEditeStatue; onClick ignores both buttons while it is false.
     */
    boolean isEditStatue;
    @BindView(R.id.lin_control)
    LinearLayout mLinearControl;


    /**
     * false means video; every call maps it to type 1 (audio) or 2 (video).
     */
    private boolean isAudio = false;

    public DownVideoFloaderFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment DownVideoFloaderFragment.
     */
    public static DownVideoFloaderFragment newInstance(boolean isAudio) {
        DownVideoFloaderFragment fragment = new DownVideoFloaderFragment();
        Bundle args = new Bundle();
        // Keeping the flag in the arguments rather than a field lets the fragment framework
        // restore it when it recreates the fragment through the empty constructor.
        args.putBoolean(ISAUDIO, isAudio);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the empty constructor is used directly, so isAudio stays false
        // (video).
        if (getArguments() != null) {
            isAudio = getArguments().getBoolean(ISAUDIO, false);
        }
        // Starts DownloadAudioService on every onCreate; if the service is already running,
        // Android delivers another start command to it rather than creating a second instance.
        getContext().startService(new Intent(getContext(), DownloadAudioService.class)); //开启下载服务
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_chaptermanage_down, container, false);
        // Binding must run before initData, which sets the adapter and click listeners on the
        // bound views.
        unBind = ButterKnife.bind(this, view);
        initData();
        handler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Skips all view work once the hosting activity is destroyed, since the message
                // may arrive after the background delete finishes.
                if (BaseUtil.isDestroyed(getActivity()))
                    return false;
                adapter.notifyDataSetChanged(list);
                if (list == null || list.size() == 0) {
                    mEmptyLoading.showEmptyPage("没有相关内容", R.drawable.empty_course_icon);
                } else {
                    mEmptyLoading.setVisibility(View.GONE);
                }

                if (list == null || list.size() == 0) {
                    mEmptyLoading.showEmptyPage("没有相关内容", R.drawable.empty_course_icon);
                } else {
                    mEmptyLoading.setVisibility(View.GONE);
                }
                // Same button logic as the adapter's onSelectItems callback, run again because
                // batchDelete changes the selection without the adapter reporting it.
                if (adapter.isAllSelect()) {
                    mBtnAll.setText("取消全选");
                } else {
                    mBtnAll.setText("全选");
                }
                // With no selection the delete button is greyed out and disabled; with 3 selected
                // it reads "删除 (3)".
                if (adapter.getSelectItem() == 0) {
                    mBtnDel.setEnabled(false);
                    mBtnDel.setTextColor(ContextCompat.getColor(getActivity(), R.color.center_gray_color));
                    mBtnDel.setText("删除");
                } else {
                    mBtnDel.setEnabled(true);
                    mBtnDel.setTextColor(ContextCompat.getColor(getActivity(), R.color.head_bg));
                    mBtnDel.setText("删除 (" + adapter.getSelectItem() + ")");
                }
                changeSize();
                return false;
            }
        });
        return view;
    }

    @Override
    public void onFirstUserVisible() {  //第一次被看到的时候
        super.onFirstUserVisible();
        // The map must be loaded before getAllVideoSubjectList runs, because that method only
        // reads courseVideoMap.
        changeSize();
        // courseVideoMap is first loaded here. Later reloads in onUserVisible and onEventMainThread
        // load it again.
        courseVideoMap = BaseApplication.getInstance().getCommonUtils().getAllItemCourseList();
        list = getAllVideoSubjectList(isAudio ? 1 : 2);
        adapter.notifyDataSetChanged(list);
        // getAllVideoSubjectList never returns null, so size() is safe here.
        if (list.size() == 0) {
            mEmptyLoading.showEmptyPage("暂无下载数据", R.drawable.empty_course_icon);
        }
    }


    @Override
    public void onUserVisible() {  //被看到的时候
        super.onUserVisible();
        // The reload runs before the isAdded and adapter checks, so the data is rebuilt even when
        // the view cannot be updated.
        courseVideoMap = BaseApplication.getInstance().getCommonUtils().getAllItemCourseList();
        list = getAllVideoSubjectList(isAudio ? 1 : 2);

        if (!isAdded())
            return;
        if (list == null)
            return;
        if (adapter == null)
            return;
        adapter.notifyDataSetChanged(list);
        if (list.size() == 0) {
            mEmptyLoading.showEmptyPage("暂无下载数据", R.drawable.empty_course_icon);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration spans attach to detach, so events can arrive before onCreateView or after
        // the view is gone; the event handler checks the adapter and changeSize catches failures.
        EventBus.getDefault().register(this); //注册EventBus
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);//解绑EventBus
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownEvent event) {
        // Only event 3 rebuilds the folder list; any other event value just refreshes the storage
        // bar.
        if (event.event == 3) {
            if (isAdded() && adapter != null) {
                courseVideoMap = BaseApplication.getInstance().getCommonUtils().getAllItemCourseList();
                list = getAllVideoSubjectList(isAudio ? 1 : 2);
                adapter.notifyDataSetChanged(list);
            }
        }
        changeSize();
    }


    private void initData() {
        // The adapter gets the same type number (1 audio, 2 video) as getAllVideoSubjectList, and
        // its listener keeps the select-all and delete buttons in step with the selection count.
        adapter = new WordFloaderAdapter(getActivity(), isAudio ? 1 : 2, new ItemListener() {
            @Override
            public void onSelectItems(int count) {
                super.onSelectItems(count);
                if (adapter.isAllSelect()) {
                    mBtnAll.setText("取消全选");
                } else {
                    mBtnAll.setText("全选");
                }
                if (adapter.getSelectItem() == 0) {
                    mBtnDel.setEnabled(false);
                    mBtnDel.setTextColor(ContextCompat.getColor(getActivity(), R.color.center_gray_color));
                    mBtnDel.setText("删除");
                } else {
                    mBtnDel.setEnabled(true);
                    mBtnDel.setTextColor(ContextCompat.getColor(getActivity(), R.color.head_bg));
                    mBtnDel.setText("删除 (" + adapter.getSelectItem() + ")");
                }
            }

            @Override
            public void down() {
                super.down();
            }
        });
        // Divider height is given in pixels.
        listView.setDividerHeight(1);
        listView.setAdapter(adapter);
        mBtnAll.setOnClickListener(this);
        mBtnDel.setOnClickListener(this);
    }


    /**
     * Course to its download entries; empty until the first load, and replaced wholesale on each
     * reload.
     */
    HashMap<CourseNewInfo, List<VideoDownload>> courseVideoMap = new HashMap<>();
    /**
     * IDs of finished downloads, rebuilt from empty on every getAllVideoSubjectList call.
     */
    List<String> videoList = new ArrayList<>();

    /**
     * 下载的课程列表
     *
     * @param type 1 音频, 2 视频
     * @return
     */
    public List<FloderSubjectDown> getAllVideoSubjectList(int type) {
        // Example: course A has v1 (status 400, size 10) and v2 (status 200, size 5), and course B
        // also lists v2. The result is ["正在下载" 1 item, 5] followed by [A, 1 item, 10]. v2 is
        // counted once through allIds, and B gets no folder because it has nothing finished.
        List<FloderSubjectDown> list = new ArrayList<>();
        videoList = new ArrayList<>();
        // allIds removes duplicate in-progress items across all courses, while existVideoList only
        // removes duplicates within one course.
        HashSet<String> allIds = new HashSet<>();
        int downingCount = 0;
        long downVideoSize = 0;
        for (CourseNewInfo key : courseVideoMap.keySet()) {
            List<VideoDownload> videoDownloads = courseVideoMap.get(key);
            // Because this list is per course, a finished video listed under two courses is
            // counted in both folders.
            List<String> existVideoList = new ArrayList<>(); //每次都是新的
            if (type == 1) {
                int count = 0;
                long size = 0;
                if (videoDownloads != null && videoDownloads.size() != 0) {
                    for (VideoDownload video : videoDownloads) {
                        if (video.getVideoId() != null) {
                            // Audio looks only in the "downchapter" store of VideoDataSet, and the
                            // lookup is repeated to get the record.
                            if (VideoDataSet.getDownloadInfo("downchapter", video.getVideoId()) != null) {
                                DownloadVideoInfo downloadVideoInfo = VideoDataSet.getDownloadInfo("downchapter", video.getVideoId());
                                if (!existVideoList.contains(video.getVideoId())) {
                                    // Status 400 is treated as finished; every other status counts
                                    // as still downloading.
                                    if (downloadVideoInfo != null && downloadVideoInfo.downStatue != 400) {
                                        if (!allIds.contains(video.getVideoId())) {
                                            downingCount++;
                                            downVideoSize += downloadVideoInfo.allSize;
                                            allIds.add(video.getVideoId());
                                        }
                                    } else if (downloadVideoInfo != null && downloadVideoInfo.downStatue == 400) {
                                        count++;
                                        size += downloadVideoInfo.allSize;
                                        videoList.add(downloadVideoInfo.getVideoId());
                                    }
                                    existVideoList.add(video.getVideoId());

                                }
                            }
                        }
                    }

                    // A course with no finished items gets no folder, even if it has items in
                    // progress.
                    if (count > 0) {
                        // The last flag is true only when the course's courseType is exactly "1".
                        list.add(new FloderSubjectDown(key.courseId,
                                key.courseName, count, size,
                                key.courseType.equals("1")));
                    }
                }
            } else if (type == 2) {
                int count = 0;
                long size = 0;
                for (VideoDownload video : videoDownloads) {
                    if (video.getVideoId() != null) {
                        CourseDownloadInfo downloadVideoInfo = null;
                        // Video tries the "downchapter" store first and falls back to "downback"
                        // when there is no record.
                        if (DataSet.getDownloadInfo("downchapter", video.getVideoId()) != null) {
                            downloadVideoInfo = DataSet.getDownloadInfo("downchapter", video.getVideoId());
                        } else {
                            downloadVideoInfo = DataSet.getDownloadInfo("downback", video.getVideoId());
                        }
                        // Entries found in neither store are skipped entirely.
                        if (downloadVideoInfo == null) {
                            continue;
                        }
                        if (existVideoList.contains(video.getVideoId())) {
                            continue;
                        }
                        if (downloadVideoInfo != null && downloadVideoInfo.getStatus() != 400) {
                            if (!allIds.contains(video.getVideoId())) {
                                downingCount++;
                                downVideoSize += downloadVideoInfo.getVideoSize();
                                allIds.add(video.getVideoId());
                            }
                        } else if (downloadVideoInfo != null && downloadVideoInfo.getStatus() == 400) {
                            count++;
                            size += downloadVideoInfo.getVideoSize();
                            videoList.add(downloadVideoInfo.getVideoId());
                        }
                        existVideoList.add(downloadVideoInfo.getVideoId());

                    }
                }
                if (count > 0) {
                    list.add(new FloderSubjectDown(key.courseId,
                            key.courseName, count, size, key.courseType.equals("1")));
                }
            }
        }
        // The in-progress folder uses id "-1", is added only when something is downloading, and
        // always goes first.
        if (downingCount > 0) {
            FloderSubjectDown floder = new FloderSubjectDown("-1", "正在下载", downingCount,
                    downVideoSize, false);
            list.add(0, floder);
        }

        return list;
    }

    public void changEditeStatue(boolean isMange) {
        if (!isAdded())
            return;
        // Leaving edit mode resets both buttons; entering it leaves them for onSelectItems to set.
        if (!isMange) {
            mBtnAll.setText("全选");
            mBtnDel.setEnabled(false);
            mBtnDel.setTextColor(ContextCompat.getColor(getActivity(), R.color.center_gray_color));
            mBtnDel.setText("删除");
        }
        if (adapter != null) {
            adapter.setbBianji(isMange);
            adapter.notifyDataSetChanged();
        }

        isEditStatue = isMange;
        // The select/delete bar is visible only in edit mode.
        mLinearControl.setVisibility(isMange ? View.VISIBLE : View.GONE);
    }


    public void changeSize() {
        try {
            // Any exception from the size queries or the views is printed and swallowed, so
            // callers such as the event handler never fail here.
            mTvSize.setText("手机存储：总空间" + BaseUtil.getSDAllSize() + " / 剩余" + BaseUtil.getSDAvailableSize());
            // The progress value from getPercentSDSize is drawn against a maximum of 1000.
            mProgressBar.setMax(1000);
            mProgressBar.setProgress(BaseUtil.getPercentSDSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_all_del:   //循环删除
                // Deleting always asks first; only the right button ("确定") runs batchDelete, while
                // the left button does nothing beyond its super call.
                if (isEditStatue) {
                    new DialogCenter(getContext(), true, "确认删除已选课程", "删除提醒", new String[]{"取消", "确定"}, true,
                            new OnDialogListener() {
                                @Override
                                public void onLeftButton() {
                                    super.onLeftButton();
                                }

                                @Override
                                public void onRightButton() {
                                    super.onRightButton();
                                    batchDelete();
                                }
                            });
                }

                break;
            case R.id.btn_all_select:
                if (isEditStatue) {
                    if (adapter != null) {
                        adapter.setAllSelect();
                    }
                }
                break;
        }
    }

    /**
     * 删除文件夹
     */
    private void batchDelete() {
        // The selection is removed from the adapter and the view refreshed at once, so the list
        // updates before the slower delete of stored data runs on a new thread. The second message
        // refreshes the view again once that delete returns.
        final List<FloderSubjectDown> floderSubjectDowns = adapter.getSelect();
        adapter.removeList(floderSubjectDowns);
        handler.sendEmptyMessage(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseApplication.getInstance().getCommonUtils().delectFloderInfo(isAudio ? 1 : 2, floderSubjectDowns);
                handler.sendEmptyMessage(0);
            }
        }).start();
    }


}
