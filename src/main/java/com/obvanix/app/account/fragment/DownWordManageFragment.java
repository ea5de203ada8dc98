/*
 * Shows a course's saved web-page downloads in a list, with buttons to start or pause them all, or
 * in edit mode to select and delete entries, and a bar for phone storage use. onCreate reads the
 * course id, VIP flag and download type from the arguments, and iniData builds the adapter and
 * loads listWebPage. listWebPage, the adapter and the isBianjiStatus edit flag are shared by every
 * handler: clicks branch on the flag, and setBottomButtons derives button state from the rows'
 * statuses. A WebpageEvent of type 3, which start, pause and delete all post, reloads the list and
 * refreshes buttons and storage.
 */
package com.obvanix.app.account.fragment;

import android.app.Activity;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.DownWordManageAdapter;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.DownloadWebPageBean;
import com.obvanix.app.account.bean.PositionEvent;
import com.obvanix.app.account.bean.WebPage;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.WeakHandler;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.webpagesave.SaveService;
import com.obvanix.app.account.webpagesave.WebpageEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
    下载任务管理
 */
public class DownWordManageFragment extends AppBaseFragment implements View.OnClickListener {

    @BindView(R.id.listview)
    ListView mRecycler;
    @BindView(R.id.load_empty)
    public LoadingEmptyView mEmptyLoading;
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
    /**
     * Rows currently shown, sorted. A reload replaces the list as a whole, while batchDelete
     * removes rows from it in place.
     */
    List<DownloadWebPageBean> listWebPage;

    private DownWordManageAdapter adapter;
    private Activity activity;
    private WeakHandler handler;
    private String downType;
    private String courseID;
    private boolean isVip;
    private static final String COURSEID = "courseId";
    private static final String TYPE = "type";
    private static final String ISVIP = "isVip";
    /**
     * True in edit mode, where the two bottom buttons select all and delete. False where they
     * start all and pause all. Only changEditeStatue changes it.
     */
    private boolean isBianjiStatus = false;

    /**
     * The values go into the argument Bundle so that onCreate can read them back, also when the
     * system recreates the fragment.
     */
    public static DownWordManageFragment newInstance(String courseId, boolean isVip, String downType) {
        DownWordManageFragment fragment = new DownWordManageFragment();
        Bundle args = new Bundle();
        args.putString(TYPE, downType);
        args.putString(COURSEID, courseId);
        args.putBoolean(ISVIP, isVip);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            downType = getArguments().getString(TYPE);
            courseID = getArguments().getString(COURSEID);
            isVip = getArguments().getBoolean(ISVIP);
        }
        // The activity is captured once and used for colours, service starts and the destroyed
        // check in the handler.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_chaptermanage_down, container, false);
        unBind = ButterKnife.bind(this, view);
        // iniData runs here and again in onActivityCreated. Each run builds a new adapter, reloads
        // the list and posts a PositionEvent.
        iniData();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        iniData();
        changeSize();
        // Receives the empty message that batchDelete's worker sends once the files are deleted.
        // It then redraws the adapter from listWebPage and shows the empty page if no rows remain,
        // skipping all of this if the activity is gone.
        handler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (!BaseUtil.isDestroyed(activity)) {
                    adapter.notifyDataSetChanged(listWebPage);
                    if (listWebPage == null || listWebPage.size() == 0) {
                        mEmptyLoading.showEmptyPage("没有相关内容",
                                R.drawable.empty_course_icon);
                    } else {
                        mEmptyLoading.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });
    }


    private void iniData() {
        // onSelectItems runs when the selection changes. It flips the select-all label and sets up
        // the delete button from the count: for example, 3 selected gives an enabled "删除 (3)",
        // while 0 greys the button out and disables it.
        adapter = new DownWordManageAdapter(activity, new ItemListener() {
            @Override
            public void onSelectItems(int num) {
                super.onSelectItems(num);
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
        }, courseID, isVip, downType);
        listWebPage = getCurDownWordsList(courseID, isVip, downType);
        // Announces the row count, 0 for a null list, together with the download type.
        EventBus.getDefault().post(new PositionEvent(listWebPage != null ? listWebPage.size() : 0, downType));
        mRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged(listWebPage);
        setBottomButtons();
        mBtnAll.setOnClickListener(this);
        mBtnDel.setOnClickListener(this);
        // Course id "-1" keeps the control bar visible outside edit mode; any other course hides
        // it until edit mode starts, matching changEditeStatue.
        if ("-1".equals(courseID)) {
            mLinearControl.setVisibility(View.VISIBLE);
        } else {
            mLinearControl.setVisibility(View.GONE);
        }
        if (listWebPage == null || listWebPage.size() == 0) {
            mEmptyLoading.showEmptyPage("没有相关内容",
                    R.drawable.empty_course_icon);
        } else {
            mEmptyLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Outside edit mode the buttons start all and pause all.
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
                    // Only the dialog's right-hand confirm button leads to batchDelete; the left
                    // button only calls the default.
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
                            }
                    );
                } else {
                    stopAll();
                }
                break;
        }
    }

    /**
     * Stops every download in SaveService and marks each listed page 300 (paused); type 3 then
     * reloads the list and the buttons.
     */
    private void stopAll() {
        activity.startService(new Intent(activity, SaveService.class).putExtra("USER_CANCELLED_ALL", true));
        for (DownloadWebPageBean page : listWebPage) {
            // Writing 300 per URL means that the reload triggered by the event below sees every
            // row as paused, so setBottomButtons enables only the start-all button.
            BaseApplication.getInstance().getCommonUtils().updateDownloadStatue(page.downUrl, 300);
        }
        EventBus.getDefault().post(new WebpageEvent(3, ""));
    }

    /**
     * Sends every listed page with a downUrl to SaveService. Without a network it only shows a
     * toast; on mobile data it asks once first, as the rows' own start does.
     */
    private void beginAll() {
        if (BaseUtil.getNetworkType() == null) {
            ToastBetter.show("下载失败，请确认网络连接是否正常！", Toast.LENGTH_SHORT);
            return;
        }
        if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi_download) {
            new DialogCenter(getContext(), true, "继续下载将产生流量费用，建议您在WIFI环境下下载",
                    "您正在使用非WIFI网络", new String[]{"取消", "继续下载"}, false, new OnDialogListener() {
                @Override
                public void onRightButton() {
                    super.onRightButton();
                    // The permission is kept on the application object, so the retry below, and
                    // later calls while the flag stays true, skip this dialog.
                    BaseApplication.allow_nowifi_download = true;
                    beginAll();
                }
            });
            return;
        }
        ArrayList<WebPage> webpageList = new ArrayList<>();
        for (DownloadWebPageBean page : listWebPage) {
            // Rows with a null or blank downUrl are left out of the batch sent to the service.
            if (page.downUrl != null && !page.downUrl.trim().equals(""))
                webpageList.add(new WebPage(page.downUrl, page.title));
        }
        activity.startService(new Intent(activity, SaveService.class).putParcelableArrayListExtra("webPages", webpageList));
        EventBus.getDefault().post(new WebpageEvent(3, ""));
    }


    /**
     * Enters or leaves edit mode. It does nothing until views are bound, because mLinearControl is
     * null before that. Entering shows the bar and sets the select-all label from the adapter;
     * leaving restores the course-dependent bar visibility. The flag is stored before
     * setBottomButtons, so the buttons are redrawn for the new mode.
     */
    public void changEditeStatue(boolean value) {
        if (mLinearControl != null) {
            if (value) {
                mLinearControl.setVisibility(View.VISIBLE);
                if (adapter.isAllSelect()) {
                    mBtnAll.setText("取消全选");
                } else {
                    mBtnAll.setText("全选");
                }
                mBtnAll.setEnabled(true);
                mBtnAll.setTextColor(ContextCompat.getColor(getContext(), R.color.head_bg));

                adapter.notifyDataSetChanged(true);
            } else {
                if ("-1".equals(courseID)) {
                    mLinearControl.setVisibility(View.VISIBLE);
                } else {
                    mLinearControl.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged(false);
            }
            isBianjiStatus = value;
            setBottomButtons();
        }
    }


    /**
     * In edit mode only the delete button changes, following the selected count. Otherwise both
     * buttons get their start and pause labels and are enabled from getAllDownStatus: 1 (only
     * paused) greys out pause, 2 (only downloading) greys out start, and 0 enables both.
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
            switch (getAllDownStatus()) {
                case 0:
                    mBtnAll.setEnabled(true);
                    mBtnDel.setEnabled(true);
                    mBtnAll.setTextColor(ContextCompat.getColor(activity, R.color.head_bg));
                    mBtnDel.setTextColor(ContextCompat.getColor(activity, R.color.head_bg));
                    break;
                case 1:
                    mBtnAll.setEnabled(true);
                    mBtnDel.setEnabled(false);
                    mBtnAll.setTextColor(ContextCompat.getColor(activity, R.color.head_bg));
                    mBtnDel.setTextColor(ContextCompat.getColor(activity, R.color.center_gray_color));
                    break;
                case 2:
                    mBtnAll.setEnabled(false);
                    mBtnDel.setEnabled(true);
                    mBtnAll.setTextColor(ContextCompat.getColor(activity, R.color.center_gray_color));
                    mBtnDel.setTextColor(ContextCompat.getColor(activity, R.color.head_bg));
                    break;
            }
        }
    }

    //获取当前课程相关下载状态   0既有暂停又有下载中或都没有  1只有暂停项目  2只有下载中项目
    public int getAllDownStatus() {
        // Status 300 counts as paused; 100, 200 and 500 count as downloading; any other value
        // counts as neither. For example, statuses 300 and 200 give 0, only 300s give 1, and an
        // empty list or only other statuses give 0.
        boolean isAllStop = false, isDowning = false;
        for (int i = 0; i < listWebPage.size(); i++) {
            if (listWebPage.get(i).downStatue == 300) {
                isAllStop = true;
            }
            if (listWebPage.get(i).downStatue == 100 || listWebPage.get(i).downStatue == 200
                    || listWebPage.get(i).downStatue == 500) {
                isDowning = true;
            }
        }
        if (isAllStop && isDowning) {
            return 0;
        } else if (isAllStop) {
            return 1;
        } else if (isDowning) {
            return 2;
        }
        return 0;
    }

    private void batchDelete() {
        // Stored files are deleted off the main thread. The list itself is changed here on the
        // main thread. UI work comes back through the WebpageEvent and the handler.
        final List<DownloadWebPageBean> list = new ArrayList<>(adapter.getSelect());
        // Rows leave the screen at once, before their stored files are deleted.
        listWebPage.removeAll(list);
        adapter.notifyDataSetChanged(listWebPage);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (DownloadWebPageBean data : list) {
                    if (data.downUrl != null) {
                        BaseApplication.getInstance().getCommonUtils().deleteDownloadWebPage(data.downUrl);
                    }
                }
                EventBus.getDefault().post(new WebpageEvent(3, ""));
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    private List<DownloadWebPageBean> getCurDownWordsList(String courseid, boolean isVipCourse, String downtype) {
        List<DownloadWebPageBean> downloadList =
                BaseApplication.getInstance().getCommonUtils().getDownloadWordList(courseid, isVipCourse, downtype);
        // Sorts the returned list in place by DownloadWebPageBean's natural ordering.
        Collections.sort(downloadList);
        return downloadList;
    }


    //更新手机存储空间显示
    public void changeSize() {
        // Any failure while reading storage sizes is only printed, and the text and bar keep
        // whatever was already set.
        try {
            mTvSize.setText("手机存储：总空间" + BaseUtil.getSDAllSize() + " / 剩余" + BaseUtil.getSDAvailableSize());
            // With a range of 0 to 1000, the value from getPercentSDSize is used directly as a
            // position on that scale; for example, 250 fills a quarter of the bar.
            mProgressBar.setMax(1000);
            long pross = BaseUtil.getPercentSDSize();
            mProgressBar.setProgress((int) pross);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration lasts from attach to detach, which is a wider window than the bound views'
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    //重新加载下载内容并刷新按钮和存储空间
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebpageEvent event) {
        // Events are dropped once the hosting activity is destroyed.
        if (BaseUtil.isDestroyed(getActivity()))
            return;
        // Only type 3 is handled. It reloads from storage, whereas batchDelete first edits the
        // list in place.
        if (event.type == 3) {
            listWebPage = getCurDownWordsList(courseID, isVip, downType);
            adapter.notifyDataSetChanged(listWebPage);
            setBottomButtons();
            changeSize();
        }
    }
}
