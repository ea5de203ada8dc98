/*
 * A screen listing unfinished video downloads. It offers an edit mode for selecting and deleting
 * items, and buttons to pause or start all items. The list is read once in initData and shared by
 * the status checks and batch actions. Batch actions only post VideoEventMessage codes through
 * BaseApplication; the screen updates when the resulting Video, PDF or Audio events come back over
 * EventBus. setEditStatus is the single place that switches the two button bars and enables
 * buttons, and it is rerun after selection changes and most video events.
 */
package com.obvanix.app.account.download;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.database.VideoInfo;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoDowningActivity extends AppBaseActivity {


    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.progress)
    ProgressBar mProgressBar;
    @BindView(R.id.btn_all_select)
    Button mBtnAll;
    @BindView(R.id.btn_all_del)
    Button mBtnDel;
    @BindView(R.id.btn_pause_all)
    Button mBtnPauseAll;
    @BindView(R.id.btn_start_all)
    Button mBtnStartAll;
    @BindView(R.id.tv_size)
    TextView mTvSize;
    @BindView(R.id.lin_control)
    LinearLayout mLinearControl;
    @BindView(R.id.linestopause)
    LinearLayout mLinearStopPause;

    private VideoDowningAdapter adapter;
    /**
     * Loaded once in initData. hasDowning, hasPause, selectAll and the batch and event handlers
     * all read this same list.
     */
    private List<VideoInfo> pageBeanList;

    /**
     * Edit-mode flag. The title button and the back key toggle it, and tapping an item while it is
     * off turns it on.
     */
    private boolean isBianjiStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_downing);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initData();
        changeSize();
    }

    /**
     * Toggles edit mode, redraws the bars, then tells the adapter the new mode so rows can show or
     * hide their selection state.
     */
    private void onClickBianJi() {
        isBianjiStatus = !isBianjiStatus;
        setEditStatus();
        if (adapter != null)
            adapter.notifyDataSetChanged(isBianjiStatus);
    }

    /**
     * In edit mode, shows the select/delete bar and hides the pause/start bar. Outside it, does
     * the reverse and enables each batch button only when some item is in a status it can act on.
     */
    public void setEditStatus() {
        if (isBianjiStatus) {// 编辑
            showRightText("取消");
            mLinearControl.setVisibility(View.VISIBLE);
            mLinearStopPause.setVisibility(View.GONE);
            mBtnAll.setText(adapter.canAllSelect() ? "取消全选" : "全选");
            // The label includes the selection size, so 3 selected items show "删除 (3)". With
            // nothing selected, the label is plain "删除" and the next line disables the button.
            mBtnDel.setText(adapter.getSelectValues().isEmpty() ? "删除" : "删除" + " (" + adapter.getSelectValues().size() + ")");
            mBtnDel.setEnabled(adapter.getSelectValues().isEmpty() ? false : true);
        } else {
            showRightText("编辑");
            mLinearControl.setVisibility(View.GONE);
            mLinearStopPause.setVisibility(View.VISIBLE);
            mBtnStartAll.setEnabled(hasPause());
            mBtnPauseAll.setEnabled(hasDowning());
        }
    }

    /**
     * Returns true as soon as any item has status 200 or 100, the same statuses batchPause acts
     * on. An empty list returns false, which disables pause-all.
     */
    private boolean hasDowning() {
        int count = pageBeanList.size();
        for (int index = 0; index < count; index++) {
            if (pageBeanList.get(index).status == 200 || pageBeanList.get(index).status == 100)
                return true;
        }
        return false;
    }

    /**
     * Returns true if any item has status 300. That decides whether start-all is enabled.
     */
    private boolean hasPause() {
        int count = pageBeanList.size();
        for (int index = 0; index < count; index++) {
            if (pageBeanList.get(index).status == 300)
                return true;
        }
        return false;
    }

    private void initData() {
        setTitle(getIntent().getStringExtra("title"));
        // An item tap while already editing only refreshes the bar labels. Otherwise it switches
        // into edit mode the same way onClickBianJi does, but only ever to true.
        adapter = new VideoDowningAdapter(this, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                if (isBianjiStatus) {
                    VideoDowningActivity.this.setEditStatus();
                } else {
                    isBianjiStatus = true;
                    setEditStatus();
                    if (adapter != null)
                        adapter.notifyDataSetChanged(isBianjiStatus);
                }
            }
        });

        pageBeanList = BaseApplication.getInstance().getCommonUtils().getDowningVideoInfos();
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.addItemDecoration(new RecycleViewDivider(this));
        mRecycler.setAdapter(adapter);
        // The adapter gets the list and the current mode together; setEditStatus then needs the
        // list in place for hasPause and hasDowning.
        adapter.notifyDataSetChanged(pageBeanList, isBianjiStatus);
        setEditStatus();
        // The right-hand title button starts labelled "编辑" and toggles edit mode; setEditStatus
        // then swaps its text between "编辑" and "取消".
        showHideRight("编辑", 0, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                onClickBianJi();
            }
        });
    }

    @OnClick(R.id.btn_all_select)
    public void selectAll() {
        // When canAllSelect is true the selection is cleared with an empty list; otherwise every
        // video id in pageBeanList is selected. The label shown in setEditStatus follows the same
        // test.
        if (adapter.canAllSelect()) {
            adapter.notifySelectList(new ArrayList<String>());
        } else {
            int count = pageBeanList.size();
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ids.add(pageBeanList.get(i).getVideoId());
            }

            adapter.notifySelectList(ids);
        }
        setEditStatus();
    }

    @OnClick(R.id.btn_all_del)
    public void batchDelete() {
        // Nothing happens until the right-hand dialog button confirms.
        new DialogCenter(this, true, "确认删除已选内容", "删除提醒", new String[]{"取消", "确定"}, true, new OnDialogListener() {
            @Override
            public void onLeftButton() {
                super.onLeftButton();
            }

            @Override
            public void onRightButton() {
                super.onRightButton();
                // Collects the selected items into a separate list first, then posts one 787
                // message per item.
                List<VideoInfo> infoList = new ArrayList<>();
                for (VideoInfo info : pageBeanList) {
                    if (adapter.containsValue(info.getVideoId()))
                        infoList.add(info);
                }
                for (VideoInfo info : infoList) {
                    BaseApplication.getInstance().
                            postVideoEventMessage(new VideoEventMessage(787, info));
                }
            }
        });

    }

    @OnClick(R.id.btn_pause_all)
    public void batchPause() {
        // Posts 786 for every item with status 200 or 100, the statuses that hasDowning uses to
        // enable this button.
        for (VideoInfo info : pageBeanList) {
            if (info.status == 200 || info.status == 100)
                BaseApplication.getInstance().
                        postVideoEventMessage(new VideoEventMessage(786, info));
        }
    }

    @OnClick(R.id.btn_start_all)
    public void batchBegin() {
        // A null network type is taken as no connection: the method shows a toast and posts
        // nothing.
        if (BaseUtil.getNetworkType() == null) {
            ToastBetter.show("下载失败，请确认网络连接是否正常！", Toast.LENGTH_SHORT);
            return;
        }
        // On "NO_WIFI" without prior consent, nothing starts until the dialog is confirmed.
        if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi_download) {
            new DialogCenter(this, true, "继续下载将产生流量费用，建议您在WIFI环境下下载", "您正在使用非WIFI网络",
                    new String[]{"取消", "继续下载"}, false, new OnDialogListener() {
                @Override
                public void onLeftButton() {
                    super.onLeftButton();
                }

                @Override
                public void onRightButton() {
                    super.onRightButton();
                    // The flag is a static field on BaseApplication, so once set, later calls skip
                    // the dialog and take the else branch.
                    BaseApplication.allow_nowifi_download = true;
                    for (VideoInfo info : pageBeanList) {
                        // Posts 785 for items with status 300 or 100; items in other statuses are
                        // left alone.
                        if (info.status == 300 || info.status == 100)
                            BaseApplication.getInstance().
                                    postVideoEventMessage(new VideoEventMessage(785, info));
                    }
                }
            });
        } else {
            // With consent already given, downloading over mobile data goes ahead after a toast.
            if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && BaseApplication.allow_nowifi_download) {
                ToastBetter.show("正在使用流量下载", Toast.LENGTH_SHORT);
            }

            for (VideoInfo info : pageBeanList) {
                if (info.status == 300 || info.status == 100)
                    BaseApplication.getInstance().
                            postVideoEventMessage(new VideoEventMessage(785, info));
            }
        }

    }

    /**
     * PDF events 549, 547 and 548 only refresh the storage figures, not the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PdfEventMessage eventMessage) {
        if (eventMessage.eventMsg == 549 || eventMessage.eventMsg == 547 || eventMessage.eventMsg == 548) {
            changeSize();
        }
    }

    /**
     * Audio events 1573, 1571 and 1572 likewise only refresh the storage figures.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AudioEventMessage eventMessage) {
        if (eventMessage.eventMsg == 1573 || eventMessage.eventMsg == 1571 || eventMessage.eventMsg == 1572) {
            changeSize();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoEventMessage eventMessage) {
        // Codes 1059, 1058 and 1062 redraw the rows whose video id matches. Codes 1060 and 1061
        // close the screen once no unfinished video is left, or else remove the matching rows.
        // Every code except 1059 then reruns setEditStatus so button states follow the new
        // statuses.
        if (!BaseUtil.isDestroyed(this)) {
            if (eventMessage.eventMsg == 1059 || eventMessage.eventMsg == 1058 || eventMessage.eventMsg == 1062) {
                for (int i = 0; i < pageBeanList.size(); i++) {
                    if (TextUtils.equals(pageBeanList.get(i).getVideoId(), eventMessage.videoid)) {
                        adapter.notifyItemChanged(i, eventMessage.videoid);
                    }
                }
                changeSize();
            }
            if (eventMessage.eventMsg == 1060 || eventMessage.eventMsg == 1061) {
                // Checks the application's current list, not pageBeanList. When it is empty the
                // activity finishes and returns before any further UI work.
                if (BaseApplication.getInstance().getCommonUtils().getDowningVideoInfos().isEmpty()) {
                    finish();
                    return;
                }
                for (int i = 0; i < pageBeanList.size(); i++) {
                    if (TextUtils.equals(pageBeanList.get(i).getVideoId(), eventMessage.videoid)) {
                        adapter.notifyItemRemoved(i, pageBeanList.get(i));
                    }
                }
                changeSize();
            }

            if (eventMessage.eventMsg != 1059) {
                setEditStatus();
            }
        }

    }

    /**
     * Shows total and free storage and sets the bar against a maximum of 1000. Any exception from
     * the storage queries is printed, and the text and bar keep their previous values.
     */
    public void changeSize() {
        try {
            mTvSize.setText("手机存储：总空间" + BaseUtil.getSDAllSize() + " / 剩余" + BaseUtil.getSDAvailableSize());
            mProgressBar.setMax(1000);
            mProgressBar.setProgress(BaseUtil.getPercentSDSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back leaves edit mode instead of closing the screen.
        if (isBianjiStatus) {
            onClickBianJi();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so events stop reaching this activity after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
