/*
 * Shows the downloaded or still-downloading videos or audio for one course and download type, with
 * a storage usage bar above and two bottom buttons whose role depends on mode. onCreate reads the
 * arguments set by newInstance. onCreateView then builds the adapter, loads and sorts the list,
 * posts its size as a PositionEvent and creates a WeakHandler. A caller switches edit mode through
 * changEditeStatue: in edit mode the buttons select all and delete the selection, and outside it
 * they show start-all and pause-all states computed from each item's downStatue. Deletion runs on
 * a worker thread that removes the download records (and, for "downback" video, the files),
 * reloads the list and signals the handler to redraw on the main thread.
 */
package com.obvanix.app.account.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.util.Log;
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
import com.obvanix.app.account.adapter.DownVideoManageAdapter;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.DownVideoBean;
import com.obvanix.app.account.bean.PositionEvent;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.event.DownEvent;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.FileUtils;
import com.obvanix.app.account.util.WeakHandler;
import com.obvanix.app.account.utils.DataSet;
import com.obvanix.app.account.utils.VideoDataSet;
import com.obvanix.app.account.view.LoadingEmptyView;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownVideoManageFragment extends AppBaseFragment implements View.OnClickListener {

    /**
     * Argument keys shared by newInstance and onCreate; both sides must use the same key or the
     * value reads back as its default.
     */
    private static final String COURSEID = "courseId";
    private static final String TYPE = "type";
    private static final String ISAUDIO = "isAudio";
    private static final String ISVIP= "isVip";


    @BindView(R.id.empty_loading)
    public LoadingEmptyView mEmptyLoading;

    @BindView(R.id.listview)
    ListView mRecycler;
    @BindView(R.id.progress)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_size)
    TextView mTvSize;
    @BindView(R.id.lin_control)
    LinearLayout mLinearControl;
    @BindView(R.id.btn_all_select)
    Button mBtnAll;
    @BindView(R.id.btn_all_del)
    Button mBtnDel;

    private boolean isAudio;//是否是音频
    private boolean isVip;
    private String courseID;
    private String downType;//下载目录

    /**
     * Created in onCreateView; batchDelete's worker thread sends it a message after reloading, so
     * it must exist before any delete runs.
     */
    private WeakHandler handler;
    /**
     * Edit-mode flag, set only in changEditeStatue; it decides what the bottom buttons show and
     * whether clicks on them act at all.
     */
    private boolean isBianjiStatus = false;
    private DownVideoManageAdapter adapter;
    /**
     * Captured in onCreate and used for colour lookups and for the destroyed-activity check in the
     * handler.
     */
    private Activity activity;
    /**
     * Read on the main thread but replaced from batchDelete's worker thread; the handler message
     * that follows hands the new list to the adapter.
     */
    private List<DownVideoBean> list;


    /**
     * A courseId of "-1" selects the list of downloads in progress instead of one course's
     * downloads, and it also keeps the control bar visible.
     */
    public static DownVideoManageFragment newInstance(String courseId, boolean isVip, String type, boolean isAudio) {
        DownVideoManageFragment f = new DownVideoManageFragment();
        Bundle args = new Bundle();
        args.putString(TYPE, type);
        args.putBoolean(ISAUDIO, isAudio);
        args.putString(COURSEID, courseId);
        args.putBoolean(ISVIP, isVip);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: both booleans false and both strings
        // null.
        if (getArguments() != null) {
            isAudio = getArguments().getBoolean(ISAUDIO, false);
            downType = getArguments().getString(TYPE);
            courseID = getArguments().getString(COURSEID);
            isVip = getArguments().getBoolean(ISVIP,false);

        }
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_chaptermanage_down, container, false);
        unBind = ButterKnife.bind(this, view);
        // Runs after ButterKnife.bind because it touches the bound views and the list view.
        iniData();
        changeSize();
        handler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message arg0) {
                if (!BaseUtil.isDestroyed(activity)) {
                    adapter.notifyDataSetChanged(list);
                    if (list == null || list.size() == 0) {
                        mEmptyLoading.showEmptyPage("没有相关内容", R.drawable.empty_course_icon);
                    } else {
                        mEmptyLoading.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });
        return view;
    }

    private void iniData() {
        adapter = new DownVideoManageAdapter(activity, new ItemListener() {
            @Override
            public void onSelectItems(int pos) {
                super.onSelectItems(pos);
                if (adapter.isAllSelect()) {
                    mBtnAll.setText("取消全选");
                } else {
                    mBtnAll.setText("全选");
                }
                if (adapter.getSelectItem() == 0) {
                    mBtnDel.setEnabled(false);
                    mBtnDel.setTextColor(ContextCompat.getColor(activity, R.color.center_gray_color));
                    mBtnDel.setText("删除");
                } else {
                    mBtnDel.setEnabled(true);
                    mBtnDel.setTextColor(ContextCompat.getColor(activity, R.color.head_bg));
                    mBtnDel.setText("删除 (" + adapter.getSelectItem() + ")");
                }
            }

            @Override
            public void down() {
                super.down();
            }
        },courseID,downType,isAudio);
        list = getCurDownVideoList(courseID,isVip,downType,isAudio);
        // Reports how many items were loaded; a null list reports 0.
        EventBus.getDefault().post(new PositionEvent(list != null ? list.size() : 0,downType));
        mRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged(list);

        // isBianjiStatus is still false on the first build, so this shows the start-all and
        // pause-all states.
        setBottomButtons();
        mBtnAll.setOnClickListener(this);
        mBtnDel.setOnClickListener(this);
        // The control bar is always shown for the in-progress list ("-1"); for a single course it
        // stays hidden until edit mode turns it on.
        if("-1".equals(courseID)){
            mLinearControl.setVisibility(View.VISIBLE);
        }else{
            mLinearControl.setVisibility(View.GONE);
        }

        if (list == null || list.size() == 0) {
            mEmptyLoading.showEmptyPage("没有相关内容", R.drawable.empty_course_icon);
        } else {
            mEmptyLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons act only while isBianjiStatus is true. Delete first asks for confirmation,
        // and only the right-hand "确定" button runs batchDelete.
        switch (v.getId()){
            case R.id.btn_all_select: // 全选
                if (isBianjiStatus && adapter != null) {
                    adapter.setAllSelect();
                }
                break;
            case R.id.btn_all_del: // 批量删除
                if (isBianjiStatus) {
                    new DialogCenter(getContext(), true, "确认删除已选内容", "删除提醒", new String[]{"取消", "确定"}, false, new OnDialogListener() {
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
        }
    }

    /**
     * Returns early when the fragment is not attached or its views are unbound (mLinearControl
     * null), so calls made before onCreateView or after unbind do nothing. The flag is set only
     * after the adapter switches mode and before setBottomButtons, which reads it.
     */
    public void changEditeStatue(boolean edit) {
        if (!isAdded()) {
            return;
        }
        if(mLinearControl == null){
            return;
        }
        if (edit) {
            if (mLinearControl != null) {
                mLinearControl.setVisibility(View.VISIBLE);
            }
            if (adapter.isAllSelect()) {
                mBtnAll.setText("取消全选");
            } else {
                mBtnAll.setText("全选");
            }
            mBtnAll.setEnabled(true);
            mBtnAll.setTextColor(ContextCompat.getColor(getContext(), R.color.head_bg));

            adapter.notifyDataSetChanged(true);
        } else {
            // Leaving edit mode applies the same visibility rule as iniData: visible only for
            // courseId "-1".
            if("-1".equals(courseID)){
                mLinearControl.setVisibility(View.VISIBLE);
            }else{
                mLinearControl.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged(false);
        }
        isBianjiStatus = edit;
        setBottomButtons();
    }

    /**
     * Synchronized on the fragment instance. In edit mode only the delete button changes.
     * Otherwise both labels are reset to start-all and pause-all, and getAllDownStatus picks the
     * case: 0 lights both buttons, 1 lights only start-all, 2 lights only pause-all.
     */
    public synchronized void setBottomButtons() {
        if (isBianjiStatus) {
            if (adapter.getSelectItem() == 0) {
                mBtnDel.setEnabled(false);
                mBtnDel.setTextColor(ContextCompat.getColor(activity, R.color.center_gray_color));
                mBtnDel.setText("删除");
            } else {
                mBtnDel.setEnabled(true);
                mBtnDel.setTextColor(ContextCompat.getColor(activity, R.color.head_bg));
                mBtnDel.setText("删除 (" + adapter.getSelectItem() + ")");
            }
        } else {
            mBtnAll.setText("全部开始");
            mBtnDel.setText("全部暂停");
            int status = getAllDownStatus();
            switch (status) {
                case 0: // 有等待和暂停的
                    mBtnAll.setEnabled(true);
                    mBtnDel.setEnabled(true);
                    mBtnAll.setTextColor(ContextCompat.getColor(activity, R.color.head_bg));
                    mBtnDel.setTextColor(ContextCompat.getColor(activity, R.color.head_bg));
                    break;

                case 1: // 有暂停的
                    mBtnAll.setEnabled(true);
                    mBtnDel.setEnabled(false);
                    mBtnAll.setTextColor(ContextCompat.getColor(activity, R.color.head_bg));
                    mBtnDel.setTextColor(ContextCompat.getColor(activity, R.color.center_gray_color));
                    break;

                case 2: // 有等待的
                    mBtnAll.setEnabled(false);
                    mBtnDel.setEnabled(true);
                    mBtnAll.setTextColor(ContextCompat.getColor(activity, R.color.center_gray_color));
                    mBtnDel.setTextColor(ContextCompat.getColor(activity, R.color.head_bg));
                    break;
            }
        }

    }

    /**
     * Scans every item: downStatue 300 counts as paused and 100, 200 or 500 count as waiting.
     * Examples: [300, 200] sets both flags and gives 0; [300, 300] gives 1; [100] gives 2; an
     * empty list or only other codes also gives 0, so both buttons stay lit.
     */
    public int getAllDownStatus() {
        boolean hasPause = false;
        boolean hasWaite = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).downStatue == 300) { // 暂停
                hasPause = true;
            }
            if (list.get(i).downStatue == 100
                    || list.get(i).downStatue == 200
                    || list.get(i).downStatue == 500) { // 等待
                hasWaite = true;
            }
        }
        //  0 全部暂停和全部开始都是点亮的 1全部暂停时 全部暂停为灰色 2全部开始时,全部开始为灰色
        if(hasPause && hasWaite){
            return 0;
        }
        if(hasPause){
            return 1;
        }
        if(hasWaite){
            return 2;
        }
        return 0;
    }

    private void batchDelete() {
        // Runs on a worker thread and works on the adapter's current selection; items with no
        // record under downType are skipped. For audio the DownEvent (code 2) is posted before the
        // records are removed, and for video after them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<DownVideoBean> select = adapter.getSelect();
                for (DownVideoBean bean : select) {
                    if(isAudio){// 音频
                        if (VideoDataSet.hasDownloadInfo(downType,bean.getVideoId())) { // 要删除的课时被下载了
                            EventBus.getDefault().post(new DownEvent(downType,bean.getVideoId(),2,isAudio)); // 通知正在执行的下载删除
                            // Any type other than "downback" removes the record from both
                            // "downchapter" and "downrecord", whichever one downType names;
                            // "downback" removes it only from its own type.
                            if(!downType.equals("downback")){
                            VideoDataSet.removeDownloadInfo("downchapter", bean.videoId);
                            VideoDataSet.removeDownloadInfo("downrecord", bean.videoId);
                            }else{
                                VideoDataSet.removeDownloadInfo(downType, bean.videoId);
                            }
                        }
                    }else{
                        if (DataSet.hasDownloadInfo(downType,bean.getVideoId())) { // 要删除的课时被下载了
                            if(!downType.equals("downback")){
                                DataSet.removeDownloadInfo("downchapter", bean.videoId);
                                DataSet.removeDownloadInfo("downrecord", bean.videoId);
                            }else {
                                DataSet.removeDownloadInfo(downType, bean.videoId);
                                // Only video "downback" also deletes files on disk, under external
                                // storage ObvaNix/gensee0/<videoId>.
                                String path = Environment.getExternalStorageDirectory().getPath()+"/BetterFuture/gensee0"+"/"+bean.videoId;
                                Log.e("deele",path);
                                FileUtils.deleteDir(new File(path));

                            }
                            EventBus.getDefault().post(new DownEvent(downType,bean.getVideoId(),2,isAudio)); // 通知下载删除
                        }
                    }
                }
                // The list is reloaded here on the worker thread, but views may only be touched on
                // the main thread, so the redraw goes through the handler.
                list = getCurDownVideoList(courseID,isVip,downType,isAudio);
                handler.sendEmptyMessage(0);
            }
        }).start();

    }


    /**
     * "-1" fetches the in-progress list without isVip or a course; any other id fetches that
     * course's downloaded list using isVip. The result is sorted by DownVideoBean's natural
     * ordering.
     */
    private List<DownVideoBean> getCurDownVideoList(String courseId,boolean isVip,String type,boolean isAudio) {
        List<DownVideoBean> list = null;
        if ("-1".equals(courseId)) {
            list =BaseApplication.getInstance().getCommonUtils().getDownloadingVideoList(type,isAudio);
        }else{
            list =BaseApplication.getInstance().getCommonUtils().getDownloadVideoList(courseId,isVip,type,isAudio);
        }
        Collections.sort(list);
        return list;
    }

    public void changeSize() {
        // The progress bar's maximum is 1000, so getPercentSDSize is read on a 0–1000 scale: e.g.
        // 250 fills a quarter. Any exception from the size queries or the views is caught and
        // printed, so view creation continues.
        try {
            mTvSize.setText("手机存储：总空间" + BaseUtil.getSDAllSize() + " / 剩余" + BaseUtil.getSDAvailableSize());
            mProgressBar.setMax(1000);
            mProgressBar.setProgress(BaseUtil.getPercentSDSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
