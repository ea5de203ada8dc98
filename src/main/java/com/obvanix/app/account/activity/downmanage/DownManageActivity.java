/*
 * Shows the downloads of one type, read from DownloadDao and optionally narrowed by the intent's
 * "id" extra, together with phone storage usage, and lets the user start all, pause all, or select
 * and delete items. It does no downloading itself: onCreate starts three download services, and
 * the buttons post DownloadEvent objects on the default EventBus from worker threads.
 * DownloadEvents of the same type come back through onEventMainThread and reload the list. mIsEdit
 * decides whether the two bottom buttons mean select-all/delete or start-all/pause-all, and
 * updateButtons sets their state from mList and the adapter's selection.
 */
package com.obvanix.app.account.activity.downmanage;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.DownManageAdapter;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.CourseDownloadInfo;
import com.obvanix.app.account.db.DownloadDao;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.event.DownloadEvent;
import com.obvanix.app.account.listener.CallbackListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.service.DownloadAudioService;
import com.obvanix.app.account.service.DownloadNewService;
import com.obvanix.app.account.service.DownloadVipService;
import com.obvanix.app.account.util.DelayHandler;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * Description: 缓存管理
 */
public class DownManageActivity extends AppBaseActivity implements View.OnClickListener {


    /**
     * Set by ButterKnife.bind in onCreate through the binding class, so every bound view is null
     * before that call.
     */
    @BindView(R.id.listview)
    ListView mRecycler;
    @BindView(R.id.tv_size)
    TextView mTvSize;
    @BindView(R.id.btn_all_select)
    Button mBtnAll;
    @BindView(R.id.btn_all_del)
    Button mBtnDel;
    @BindView(R.id.lin_control)
    LinearLayout mLinearControl;
    @BindView(R.id.progress)
    ProgressBar mProgressBar;

    private DownManageAdapter mAdapter;
    /**
     * Sorted snapshot from DownloadDao that is replaced whole by reloadList and refreshList; the
     * start and pause worker threads iterate whichever list they read.
     */
    private List<CourseDownloadInfo> mList;
    /**
     * Taken from the intent's "type" extra; it is used for DAO queries and the adapter, and it is
     * stamped on every posted event, and incoming events of any other type are ignored.
     */
    private String mType;
    /**
     * Flipped only by toggleEdit; it selects which meaning the two bottom buttons have in onClick
     * and updateButtons.
     */
    private boolean mIsEdit = false;
    /**
     * Used only as a throttle token holder for message 273 in onEventMainThread.
     */
    private DelayHandler mRefreshHandler;
    /**
     * Carried as the last argument of the pause and delete events.
     */
    private boolean mIsForce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chaptermanage_down);
        // Binding must come before initView, which reads the bound views.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so events reach this activity only
        // between those two calls.
        EventBus.getDefault().register(this);//注册订阅者
        initView();

        updateStorage();
        // Starts the three download services; starting a service that is already running only
        // delivers another start command.
        Intent intent = new Intent(this, DownloadNewService.class);
        startService(intent);
        Intent intent2 = new Intent(this, DownloadAudioService.class);
        startService(intent2);
        Intent intent3 = new Intent(this, DownloadVipService.class);
        startService(intent3);
    }


    /**
     * Entering edit mode shows the control bar, sets the right button to "cancel", labels
     * select-all from the current selection and puts the adapter in edit mode. Leaving restores
     * "edit" and the bar's normal visibility. mIsEdit is flipped only after both branches, so
     * updateButtons at the end sees the new mode; for example, entering edit with nothing selected
     * leaves delete disabled and labelled "删除".
     */
    private void toggleEdit() {
        if (!mIsEdit) {
            mLinearControl.setVisibility(View.VISIBLE);
            setRightText("取消");
            if(mAdapter.isAllSelected()){
                mBtnAll.setText("取消全选");
            }else {
                mBtnAll.setText("全选");
            }
            mBtnAll.setEnabled(true);
            mBtnAll.setTextColor(ContextCompat.getColor(this, R.color.head_bg));
            mAdapter.setEditMode(true);
        } else {
            setRightText("编辑");
            // Same visibility rule as initView: outside edit mode the bar is shown only when the
            // intent id is "-1".
            if ("-1".equals(getIntent().getStringExtra("id"))) {
                mLinearControl.setVisibility(View.VISIBLE);
            } else {
                mLinearControl.setVisibility(View.GONE);
            }
            mAdapter.setEditMode(false);
        }
        mIsEdit = !mIsEdit;
        updateButtons();
    }

    private void initView() {
        setTitleText(getIntent().getStringExtra("title"));
        mType = getIntent().getStringExtra("type");
        // The adapter calls onClick when the selection changes and onEditClick to toggle edit
        // mode; onClick mirrors the edit branch of updateButtons, so a selection of 3 shows "删除
        // (3)".
        mAdapter = new DownManageAdapter(this, new CallbackListener() {
            @Override
            public void onClick(int action) {
                super.onClick(action);
                if (mAdapter.isAllSelected()) {
                    mBtnAll.setText("取消全选");
                } else {
                    mBtnAll.setText("全选");
                }
                if (mAdapter.getSelectedCount() == 0) {
                    mBtnDel.setEnabled(false);
                    mBtnDel.setTextColor(ContextCompat.getColor(DownManageActivity.this, R.color.center_gray_color));
                    mBtnDel.setText("删除");
                } else {
                    mBtnDel.setEnabled(true);
                    mBtnDel.setTextColor(ContextCompat.getColor(DownManageActivity.this, R.color.head_bg));
                    mBtnDel.setText("删除 (" + mAdapter.getSelectedCount() + ")");
                }
            }

            @Override
            public void onEditClick() {
                super.onEditClick();
                toggleEdit();
            }
        }, mType);

        mList = DownloadDao.queryList(mType, getIntent().getStringExtra("id"));


        // Sorted by the elements' natural order before setData, so the adapter never sees the
        // unsorted query result.
        Collections.sort(mList);
        mRecycler.setAdapter(mAdapter);
        mAdapter.setData(mList);
        // Must follow the query because getDownloadState iterates mList.
        updateButtons();

        mBtnAll.setOnClickListener(this);
        mBtnDel.setOnClickListener(this);

        if ("-1".equals(getIntent().getStringExtra("id"))) {
            mLinearControl.setVisibility(View.VISIBLE);
        } else {
            mLinearControl.setVisibility(View.GONE);
        }
        setRightButton("编辑", 0, new CallbackListener() {
            @Override
            public void onClick(int action) {
                toggleEdit();
            }
        });
        // Created last; onEventMainThread calls hasMessage on it for action 4 events.
        mRefreshHandler = new DelayHandler();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_all_select:
                // In edit mode this button toggles select-all; otherwise it starts all paused
                // items.
                if (mIsEdit) {
                    if (mAdapter != null)
                        mAdapter.toggleSelectAll();
                } else {
                    startAll();
                }
                break;
            case R.id.btn_all_del:
                if (mIsEdit) {
                    // Deletion runs only from the dialog's right button; the left one just closes
                    // the dialog.
                    new DialogCenter(this, false, "确认删除已选内容", "删除提醒", new String[]{"取消", "确定"}, true,new OnDialogListener(){
                        @Override
                        public void onLeftButton() {
                            super.onLeftButton();
                        }

                        @Override
                        public void onRightButton() {
                            super.onRightButton();
                            deleteSelected();
                        }
                    }).show();
                } else {
                    pauseAll();
                }
                break;
        }
    }


    /**
     * On a background thread, each selected item is removed through DownloadDao, and an action 2
     * event is posted only when that delete returns true. The list is not reloaded here; that
     * happens when an action 3 event of this type arrives.
     */
    private void deleteSelected() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (CourseDownloadInfo info : mAdapter.getSelectedList()) {
                    if (DownloadDao.delete(mType, info.getVideoId())) {
                        EventBus.getDefault().post(new DownloadEvent(mType, info.getVideoId(), 2, mIsForce));
                    }
                }

            }
        }).start();
    }

    private void pauseAll() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Every item gets an action 1 event whatever its status.
                for (CourseDownloadInfo info : mList) {
                    EventBus.getDefault().post(new DownloadEvent(mType, info.getVideoId(), 1, mIsForce));
                }
            }
        }).start();
        // The button is disabled on the UI thread right away, while the events are still being
        // posted from the worker thread.
        mBtnDel.setEnabled(false);
        mBtnDel.setTextColor(ContextCompat.getColor(this, R.color.center_gray_color));
    }


    /**
     * A null network type shows a failure toast. "NO_WIFI" without the global permission asks
     * first. Any other case starts at once. Only items with status 300, which getDownloadState
     * counts as paused, get an action 0 event carrying the item.
     */
    private void startAll() {
        if (BaseUtil.getNetworkType() == null) {
            ToastBetter.show("下载失败，请确认网络连接是否正常！", Toast.LENGTH_SHORT);
        } else if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allowMobileDownload) {
            new DialogCenter(this, false, "继续下载将产生流量费用，建议您在WIFI环境下下载", "您正在使用非WIFI网络", new String[]{"取消", "继续下载"},false, new OnDialogListener(){
                @Override
                public void onLeftButton() {
                    super.onLeftButton();
                }

                @Override
                public void onRightButton() {
                    super.onRightButton();
                    // The network type is checked again when the user confirms; if it is no longer
                    // "NO_WIFI", nothing is started and the flag is left unchanged.
                    if ("NO_WIFI".equals(BaseUtil.getNetworkType())) {
                        // The flag is static on BaseApplication, so later startAll calls skip this
                        // dialog.
                        BaseApplication.allowMobileDownload = true;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (CourseDownloadInfo info : mList) {
                                    if (info.getStatus() == 300) {
                                        EventBus.getDefault().post(new DownloadEvent(mType, info.getVideoId(), 0, info));
                                    }
                                }
                            }
                        }).start();
                    }
                }
            }).show();
        } else {
            if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && BaseApplication.allowMobileDownload) {
                ToastBetter.show("正在使用流量下载", Toast.LENGTH_SHORT);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (CourseDownloadInfo info : mList) {
                        if (info.getStatus() == 300) {
                            EventBus.getDefault().post(new DownloadEvent(mType, info.getVideoId(), 0, info));
                        }
                    }
                }
            }).start();
            // Only this direct branch disables the start button; the dialog branch leaves it as it
            // was.
            mBtnAll.setEnabled(false);
            mBtnAll.setTextColor(ContextCompat.getColor(this, R.color.center_gray_color));
        }
    }


    /**
     * 是不是有下载中和等待中的，有暂停的
     *
     * @return 0 两种都有或都没有  1 只有暂停的  2 只有下载中或等待中的
     */
    public int getDownloadState() {
        boolean suspend = false;//暂停
        boolean isStart = false;//开始
        // For example, statuses [300, 200] set both flags and return 0, [300] returns 1, [100]
        // returns 2, and an empty list or one with only other statuses returns 0.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getStatus() == 300) {
                suspend = true;
            }
            if (mList.get(i).getStatus() == 100 || mList.get(i).getStatus() == 200 || mList.get(i).getStatus() == 500) {
                isStart = true;
            }
        }
        if (suspend && isStart) {
            return 0;
        } else if (suspend) {
            return 1;
        } else if (isStart) {
            return 2;
        }
        return 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadEvent event) {
        // The isDestroyed check keeps a late event from touching views of a finished activity.
        if (!BaseUtil.isDestroyed(this)) {
            if (TextUtils.equals(mType, event.type) && event.action == 3) {
                refreshList();
                updateButtons();
            }
            // 刷新最多每 5 秒一次
            if (TextUtils.equals(mType, event.type) && event.action == 4 && !mRefreshHandler.hasMessage(273)) {
                reloadList();
                mRefreshHandler.sendDelayed(273, 5000L);
            }
        }
    }

    /**
     * Like refreshList, but it never finishes the activity and leaves storage and buttons alone.
     */
    private synchronized void reloadList() {
        mList = DownloadDao.queryList(mType, getIntent().getStringExtra("id"));
        Collections.sort(mList);
        mAdapter.setData(mList);
    }

    public synchronized void refreshList() {
        mList = DownloadDao.queryList(mType, getIntent().getStringExtra("id"));
        Log.e("refresh", "3 list.size=" + mList.size());
        Collections.sort(mList);
        mAdapter.setData(mList);
        // An empty result closes the screen; otherwise the storage figures are read again.
        if (mList.size() == 0) {
            finish();
        } else {
            updateStorage();
        }
    }

    public void updateStorage() {
        try {
            mTvSize.setText("手机存储：总空间" + BaseUtil.getSDAllSize() + " / 剩余" + BaseUtil.getSDAvailableSize());
            // With a maximum of 1000, the percent value is read on a 0 to 1000 scale, so 250 fills
            // a quarter of the bar.
            mProgressBar.setMax(1000);
            mProgressBar.setProgress(BaseUtil.getPercentSDSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            // Closing the DAO may throw; the error is logged so onDestroy still completes.
            DownloadDao.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void updateButtons() {
        // In edit mode only the delete button is updated; the select-all label is set by
        // toggleEdit and the adapter callback.
        if (mIsEdit) {
            if (mAdapter.getSelectedCount() == 0) {
                mBtnDel.setEnabled(false);
                mBtnDel.setTextColor(ContextCompat.getColor(this, R.color.center_gray_color));
                mBtnDel.setText("删除");
            } else {
                mBtnDel.setEnabled(true);
                mBtnDel.setTextColor(ContextCompat.getColor(this, R.color.head_bg));
                mBtnDel.setText("删除 (" + mAdapter.getSelectedCount() + ")");
            }
        } else {
            mBtnAll.setText("全部开始");
            mBtnDel.setText("全部暂停");
            // State 0 enables both buttons, 1 enables only start, and 2 enables only pause.
            switch (getDownloadState()) {
                case 0:
                    mBtnAll.setEnabled(true);
                    mBtnDel.setEnabled(true);
                    mBtnAll.setTextColor(ContextCompat.getColor(this, R.color.head_bg));
                    mBtnDel.setTextColor(ContextCompat.getColor(this, R.color.head_bg));
                    break;
                case 1:
                    mBtnAll.setEnabled(true);
                    mBtnDel.setEnabled(false);
                    mBtnAll.setTextColor(ContextCompat.getColor(this, R.color.head_bg));
                    mBtnDel.setTextColor(ContextCompat.getColor(this, R.color.center_gray_color));
                    break;
                case 2:
                    mBtnAll.setEnabled(false);
                    mBtnDel.setEnabled(true);
                    mBtnAll.setTextColor(ContextCompat.getColor(this, R.color.center_gray_color));
                    mBtnDel.setTextColor(ContextCompat.getColor(this, R.color.head_bg));
                    break;
            }
        }

    }
}
