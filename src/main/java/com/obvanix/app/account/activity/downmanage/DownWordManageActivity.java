/*
 * Lists downloaded or in-progress web-page documents for one subject and lets the user start,
 * pause, select and delete them. initData chooses the source list from the intent extras, sorts it
 * and feeds it to DownWordManageAdapter. The two bottom buttons mean select-all and delete in edit
 * mode but start-all and pause-all outside it, and setBottomButtons relabels and enables them to
 * match. Storage and service work runs on worker threads and returns through handler messages or
 * WebpageEvent posts, which lead to refreshList or refreshProgressList. EventBus registration
 * lasts from onCreate to onDestroy.
 */
package com.obvanix.app.account.activity.downmanage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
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
import com.obvanix.app.account.adapter.DownWordManageAdapter;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.DownloadWebPageBean;
import com.obvanix.app.account.bean.WebPage;
import com.obvanix.app.account.database.DownloadWebPage;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.WeakHandler;
import com.obvanix.app.account.utils.WebDataSet;
import com.obvanix.app.account.webpagesave.SaveService;
import com.obvanix.app.account.webpagesave.WebpageEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:课程内文档下载管理
 */

public class DownWordManageActivity extends AppBaseActivity implements View.OnClickListener {
    @BindView(R.id.lin_control)
    LinearLayout mLinearControl;
    @BindView(R.id.listview)
    ListView mRecycler;
    @BindView(R.id.progress)
    ProgressBar mProgressBar;
    @BindView(R.id.btn_all_select)
    Button mBtnAll;
    @BindView(R.id.btn_all_del)
    Button mBtnDel;
    @BindView(R.id.tv_size)
    TextView mTvSize;
    private String subjectId;//科目id
    private boolean isVip;//是否是vip才能看
    private boolean isDownloading;//是否是下载中的列表
    private boolean isBianjiStatus = false;//是否处于编辑状态
    /**
     * Built in initData; besides refresh requests it carries message 273, whose presence throttles
     * progress updates.
     */
    private WeakHandler handler;
    private DownWordManageAdapter adapter;
    /**
     * The whole list may be replaced by refreshList or refreshProgressList. It is also read from
     * worker threads in stopAll and beginAll.
     */
    private List<DownloadWebPageBean> pageBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chaptermanage_down);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Must be read before initData, which uses it to choose between the in-progress list and
        // the subject's stored list.
        isDownloading = getIntent().getBooleanExtra("isDownloading", false);
        // changeSize fills the storage label and bar right away instead of waiting for the first
        // progress event.
        initData();
        changeSize();
        Intent intent = new Intent(this, SaveService.class);
        // SaveService is started here with no extras; stopAll and beginAll later send it cancel
        // and page-list intents.
        startService(intent);
    }

    /**
     * Entering edit mode shows the control bar and sets the select-all label from the current
     * selection; leaving hides it. The flag flips only after both branches, so setBottomButtons
     * sees the new mode.
     */
    private void onClickBianJi() {
        if (!isBianjiStatus) {
            mLinearControl.setVisibility(View.VISIBLE);
            showRightText("取消");
            if (adapter.isAllSelect()) {
                mBtnAll.setText("取消全选");
            } else {
                mBtnAll.setText("全选");
            }
            mBtnAll.setEnabled(true);
            mBtnAll.setTextColor(ContextCompat.getColor(DownWordManageActivity.this, R.color.head_bg));
            adapter.notifyDataSetChanged(true);
        } else {
            showRightText("编辑");
            adapter.notifyDataSetChanged(false);
            mLinearControl.setVisibility(View.GONE);
        }
        isBianjiStatus = !isBianjiStatus;
        setBottomButtons();
    }

    private void initData() {
        setTitle(getIntent().getStringExtra("title"));
        subjectId = getIntent().getStringExtra("subjectId");
        isVip = getIntent().getBooleanExtra("isVip", false);

        // After each selection change the labels follow the count: with two items selected the
        // delete button is enabled and reads "删除 (2)", with none it is grayed out and disabled.
        // The adapter's down callback toggles edit mode like the title button.
        adapter = new DownWordManageAdapter(this, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                super.onSelectItems(position);
                if (adapter.isAllSelect()) {
                    mBtnAll.setText("取消全选");
                } else {
                    mBtnAll.setText("全选");
                }
                if (adapter.getSelectItem() == 0) {
                    mBtnDel.setEnabled(false);
                    mBtnDel.setTextColor(ContextCompat.getColor(DownWordManageActivity.this, R.color.center_gray_color));
                    mBtnDel.setText("删除");
                } else {
                    mBtnDel.setEnabled(true);
                    mBtnDel.setTextColor(ContextCompat.getColor(DownWordManageActivity.this, R.color.head_bg));
                    mBtnDel.setText("删除 (" + adapter.getSelectItem() + ")");
                }
            }

            @Override
            public void down() {
                super.down();
                onClickBianJi();
            }

        }, subjectId, isVip, "downchapter");
        // The in-progress list gets its live state from WebDataSet before display; otherwise the
        // subject's stored list is loaded. Both are sorted by the bean's natural ordering.
        if (isDownloading) {
            pageBeanList = BaseApplication.getInstance().getCommonUtils().getDowningWebList();
            Collections.sort(pageBeanList);
            WebDataSet.updatListInfo(pageBeanList);
        } else if (subjectId != null) {
            pageBeanList = BaseApplication.getInstance().getCommonUtils().getDownloadWordList(subjectId, isVip, "downchapter");
            Collections.sort(pageBeanList);
        }
        mRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged(pageBeanList);
        setBottomButtons();
        mBtnAll.setOnClickListener(this);
        mBtnDel.setOnClickListener(this);
        // isBianjiStatus is still false here, so the control bar starts hidden.
        if (isBianjiStatus) {
            mLinearControl.setVisibility(View.VISIBLE);
        } else {
            mLinearControl.setVisibility(View.GONE);
        }
        showHideRight("编辑", 0, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                onClickBianJi();
            }
        });
        // The callback ignores msg.what, so message 0 from worker threads and the delayed 273 used
        // for progress throttling both end in refreshList.
        handler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (BaseUtil.isDestroyed(DownWordManageActivity.this))
                    return false;
                refreshList();
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Both buttons change meaning with isBianjiStatus, matching the labels that
        // setBottomButtons gives them.
        switch (v.getId()) {
            case R.id.btn_all_select:
                if (isBianjiStatus) {
                    if (adapter != null) {
                        adapter.setAllSelect();
                    }
                } else {
                    beginAll();
                }
                break;
            case R.id.btn_all_del:
                if (isBianjiStatus) {
                    // Deletion only happens from the dialog's right button; the left button runs
                    // no deletion.
                    new DialogCenter(this, true, "确认删除已选内容", "删除提醒",
                            new String[]{"取消", "确定"}, true, new OnDialogListener() {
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
                } else {
                    stopAll();
                }
                break;
        }
    }

    /**
     * The selected pages are dropped from the list on the UI thread. Only the stored files are
     * deleted off the UI thread; pages without a downUrl skip deleteDownloadWebPage. Message 0 then
     * asks the handler to refresh.
     */
    private void batchDelete() {
        // getSelect returns a new list, so the worker below does not read the adapter's list.
        final List<DownloadWebPageBean> selected = adapter.getSelect();
        pageBeanList.removeAll(selected);
        adapter.notifyDataSetChanged(pageBeanList);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (DownloadWebPageBean page : selected) {
                    if (page.downUrl != null) {
                        BaseApplication.getInstance().getCommonUtils().deleteDownloadWebPage(page.downUrl);
                    }
                }
                EventBus.getDefault().post(new WebpageEvent(3, ""));
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Sends SaveService a cancel-all intent and sets every listed page to status 300, which
     * getAllDownStatus counts as paused. A worker then marks the selected pages the same way
     * before refreshing. The pause-all button is disabled at once, not after the worker ends.
     */
    private void stopAll() {
        Intent intent = new Intent(this, SaveService.class);
        intent.putExtra("USER_CANCELLED_ALL", true);
        startService(intent);
        for (DownloadWebPageBean page : pageBeanList) {
            BaseApplication.getInstance().getCommonUtils().updateDownloadStatue(page.downUrl, 300);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (DownloadWebPageBean page : adapter.getSelect()) {
                    if (page.downUrl != null) {
                        BaseApplication.getInstance().getCommonUtils().updateDownloadStatue(page.downUrl, 300);
                    }
                }
                // Refresh is requested twice: directly on the UI thread and again through handler
                // message 0.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshList();
                    }
                });
                EventBus.getDefault().post(new WebpageEvent(3, ""));
                handler.sendEmptyMessage(0);
            }
        }).start();

        EventBus.getDefault().post(new WebpageEvent(3, ""));
        mBtnDel.setEnabled(false);
        mBtnDel.setTextColor(ContextCompat.getColor(DownWordManageActivity.this, R.color.center_gray_color));
    }

    /**
     * The network type is checked on a worker thread. With no network a toast is shown and nothing
     * starts. A non-Wi-Fi connection without prior consent shows a dialog and leaves starting to
     * its continue button, which also records consent in allow_nowifi_download. Otherwise the
     * pages are handed to SaveService at once.
     */
    private void beginAll() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (BaseUtil.getNetworkType() == null) {
                    ToastBetter.show("下载失败，请确认网络连接是否正常！", Toast.LENGTH_SHORT);
                    return;
                } else if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi_download) {
                    // The dialog is built on the main thread; this worker thread has no Looper.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                    new DialogCenter(DownWordManageActivity.this, true, "继续下载将产生流量费用，建议您在WIFI环境下下载",
                            "您正在使用非WIFI网络", new String[]{"取消", "继续下载"}, false, new OnDialogListener() {
                        @Override
                        public void onLeftButton() {
                            super.onLeftButton();
                        }

                        @Override
                        public void onRightButton() {
                            super.onRightButton();
                            BaseApplication.allow_nowifi_download = true;
                            Intent intent = new Intent(DownWordManageActivity.this, SaveService.class);
                            ArrayList<WebPage> webpageList = new ArrayList<>();
                            for (DownloadWebPage page : pageBeanList) {
                                // Pages whose downUrl is null, empty or whitespace-only are left
                                // out of the request.
                                if (page.downUrl == null || page.downUrl.trim().equals(""))
                                    continue;
                                webpageList.add(new WebPage(page.downUrl, page.title));
                            }
                            // Same request as the path below: a parcelable list of WebPage url and
                            // title pairs under the webPages extra.
                            intent.putParcelableArrayListExtra("webPages", webpageList);
                            startService(intent);
                            EventBus.getDefault().post(new WebpageEvent(3, ""));
                        }
                    });
                        }
                    });
                    // Returning here leaves the download to the dialog's continue button.
                    return;
                } else if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && BaseApplication.allow_nowifi_download) {
                    ToastBetter.show("正在使用流量下载", Toast.LENGTH_SHORT);
                }
                Intent intent = new Intent(DownWordManageActivity.this, SaveService.class);
                ArrayList<WebPage> webpageList = new ArrayList<>();
                for (DownloadWebPage page : pageBeanList) {
                    if (page.downUrl == null || page.downUrl.trim().equals(""))
                        continue;
                    webpageList.add(new WebPage(page.downUrl, page.title));
                }
                intent.putParcelableArrayListExtra("webPages", webpageList);
                startService(intent);
                EventBus.getDefault().post(new WebpageEvent(3, ""));
            }
        }).start();
        // The start-all button is grayed out right away, even when the worker then returns early
        // for lack of network or consent.
        mBtnAll.setEnabled(false);
        mBtnAll.setTextColor(ContextCompat.getColor(DownWordManageActivity.this, R.color.center_gray_color));
    }

    /**
     * @return 0 全部完成/已准备好或既有暂停也有开始，1 全暂停，2 全开始
     */
    public int getAllDownStatus() {
        // Scans every page: status 300 counts as paused, and 100, 200 and 500 count as started.
        // Example: [300, 200] gives 0, [300, 300] gives 1 and [100, 500] gives 2. An empty list,
        // or one holding only other statuses, gives 0.
        boolean hasBegin = false;
        boolean hasStop = false;
        for (int i = 0; i < pageBeanList.size(); i++) {
            if (pageBeanList.get(i).downStatue == 300) {
                hasStop = true;//是否有暂停
            }
            if (pageBeanList.get(i).downStatue == 100
                    || pageBeanList.get(i).downStatue == 200
                    || pageBeanList.get(i).downStatue == 500) {
                hasBegin = true;//是否有开始
            }
        }
        if (hasStop && hasBegin) {
            return 0;
        }
        if (hasStop) {
            return 1;
        }
        if (hasBegin) {
            return 2;
        }
        return 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebpageEvent webpageEvent) {
        if (BaseUtil.isDestroyed(this))
            return;
        // Type 5 triggers a full reload and button refresh; type 4 is a progress tick.
        if (webpageEvent.type == 5) {
            refreshList();
            setBottomButtons();
        }
        if (webpageEvent.type == 4) {
            // 限制进度刷新频率
            if (!handler.hasMessages(273)) {
                // The first type-4 event refreshes and queues message 273 for 2000 ms. Ticks
                // arriving while it is queued are dropped, so progress redraws at most about every
                // two seconds. When 273 is delivered, the handler callback runs refreshList as
                // well.
                refreshProgressList();
                handler.sendEmptyMessageDelayed(273, 2000);
                changeSize();
            }
        }
    }

    /**
     * Unlike refreshList, the in-progress list is updated in place through WebDataSet rather than
     * fetched again, and an empty result does not close the screen. It locks the activity, as
     * refreshList and setBottomButtons do.
     */
    private synchronized void refreshProgressList() {
        if (isDownloading) {
            WebDataSet.updatListInfo(pageBeanList);
        } else if (subjectId != null) {
            pageBeanList = BaseApplication.getInstance().getCommonUtils().getDownloadWebList(isVip, subjectId);
        }
        adapter.notifyDataSetChanged(pageBeanList);
    }

    /**
     * Reloads the list from its source; once it is empty, for example after the last page is
     * deleted, the activity finishes.
     */
    public synchronized void refreshList() {
        if (isDownloading) {
            pageBeanList = BaseApplication.getInstance().getCommonUtils().getDowningWebList();
        } else if (subjectId != null) {
            pageBeanList = BaseApplication.getInstance().getCommonUtils().getDownloadWebList(isVip, subjectId);
        }
        adapter.notifyDataSetChanged(pageBeanList);
        if (pageBeanList.size() == 0)
            finish();
        changeSize();
    }

    /**
     * Any exception from the storage queries is printed and ignored, so the label and bar keep
     * their last values.
     */
    public void changeSize() {
        try {
            mTvSize.setText("手机存储：总空间" + BaseUtil.getSDAllSize() + " / 剩余" + BaseUtil.getSDAvailableSize());
            // With the maximum at 1000, a value of 250 fills a quarter of the bar.
            mProgressBar.setMax(1000);
            mProgressBar.setProgress(BaseUtil.getPercentSDSize());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * In edit mode the delete label follows the selection count. Outside it the buttons read
     * start-all and pause-all and are enabled per getAllDownStatus: 0 enables both, 1 only
     * start-all, 2 only pause-all.
     */
    public synchronized void setBottomButtons() {
        if (isBianjiStatus) {
            if (adapter.getSelectItem() == 0) {
                mBtnDel.setEnabled(false);
                mBtnDel.setTextColor(ContextCompat.getColor(this, R.color.center_gray_color));
                mBtnDel.setText("删除");
            } else {
                mBtnDel.setEnabled(true);
                mBtnDel.setTextColor(ContextCompat.getColor(this, R.color.head_bg));
                mBtnDel.setText("删除 (" + adapter.getSelectItem() + ")");
            }
        } else {
            // These labels overwrite whatever edit mode left on the buttons.
            mBtnAll.setText("全部开始");
            mBtnDel.setText("全部暂停");
            switch (getAllDownStatus()) {
                case 0://全部完成/已准备好，或既有暂停也有开始
                    mBtnAll.setEnabled(true);
                    mBtnDel.setEnabled(true);
                    mBtnAll.setTextColor(ContextCompat.getColor(this, R.color.head_bg));
                    mBtnDel.setTextColor(ContextCompat.getColor(this, R.color.head_bg));
                    break;
                case 1://全部暂停完
                    mBtnAll.setEnabled(true);
                    mBtnDel.setEnabled(false);
                    mBtnAll.setTextColor(ContextCompat.getColor(this, R.color.head_bg));
                    mBtnDel.setTextColor(ContextCompat.getColor(this, R.color.center_gray_color));
                    break;
                case 2://全部开始完成
                    mBtnAll.setEnabled(false);
                    mBtnDel.setEnabled(true);
                    mBtnAll.setTextColor(ContextCompat.getColor(this, R.color.center_gray_color));
                    mBtnDel.setTextColor(ContextCompat.getColor(this, R.color.head_bg));
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode through onClickBianJi, which also resets the buttons; only a
        // second press finishes.
        if (isBianjiStatus) {
            onClickBianJi();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

}
