/*
 * Lists the PDF entries returned by getDowningPdfInfos and lets the user start, pause or delete
 * them in batches. The list is read once in initData and handed to the adapter. The screen
 * switches between an edit mode with select-all and delete controls and a normal mode with
 * start-all and pause-all. Batch buttons never change the list themselves; they post
 * PdfEventMessage codes through BaseApplication. The resulting events, received on the main
 * thread, refresh or remove rows, or close the screen once no entries remain. Storage figures are
 * refreshed at start and on several PDF, video and audio events.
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
import com.obvanix.app.account.database.PdfInfo;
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

public class PdfDowningActivity extends AppBaseActivity {


    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    @BindView(R.id.tv_size)
    TextView mTvSize;

    @BindView(R.id.progress)
    ProgressBar mProgressBar;

    @BindView(R.id.btn_all_select)
    Button mBtnAll;

    @BindView(R.id.btn_all_del)
    Button mBtnDel;

    @BindView(R.id.linestopause)
    LinearLayout mLinearStopPause;

    @BindView(R.id.btn_start_all)
    Button mBtnStartAll;

    @BindView(R.id.btn_pause_all)
    Button mBtnPauseAll;

    @BindView(R.id.lin_control)
    LinearLayout mLinearControl;

    private PdfDowningAdapter adapter;
    /**
     * Read once in initData and passed to the adapter; batch actions and event handlers match its
     * entries to events by downUrl.
     */
    private List<PdfInfo> pageBeanList;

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
     * True in edit mode. It is toggled by the right header button and by back, and set to true
     * when the adapter reports a selected item.
     */
    private boolean isBianjiStatus = false;

    private void onClickBianJi() {
        isBianjiStatus = !isBianjiStatus;

        setEditStatus();

        if(adapter!=null)
            adapter.notifyDataSetChanged(isBianjiStatus);
    }

    /**
     * Edit mode requires the adapter to exist, because it reads the selection from it. In normal
     * mode start-all is enabled only if some entry has status 300, and pause-all only if some
     * entry has status 200; with an empty list both are disabled.
     */
    public void setEditStatus() {
        if(isBianjiStatus){
            showRightText("取消");
            mLinearControl.setVisibility(View.VISIBLE);
            mLinearStopPause.setVisibility(View.GONE);

            mBtnAll.setText(adapter.canAllSelect()? "取消全选" : "全选");

            // For example, with three selected entries the button reads 删除 (3) and is enabled;
            // with none it reads 删除 and is disabled.
            mBtnDel.setText(adapter.getSelectValues().isEmpty()? "删除" : "删除 (" + adapter.getSelectValues().size() + ")");
            mBtnDel.setEnabled(!adapter.getSelectValues().isEmpty());

        }else {
            showRightText("编辑");
            mLinearControl.setVisibility(View.GONE);
            mLinearStopPause.setVisibility(View.VISIBLE);

            mBtnStartAll.setEnabled(hasPause());
            mBtnPauseAll.setEnabled(hasDowning());
        }

    }

    private boolean hasDowning() {
        int size = pageBeanList.size();
        for (int i = 0; i < size; i++) {
            if (pageBeanList.get(i).downStatue == 200) {
                return true;
            }
        }

        return false;
    }

    private boolean hasPause() {
        int size = pageBeanList.size();
        for (int i = 0; i < size; i++) {
            if (pageBeanList.get(i).downStatue == 300) {
                return true;
            }
        }
        return false;
    }

    private void initData() {
        setTitle(getIntent().getStringExtra("title"));
        adapter = new PdfDowningAdapter(this,new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                // An item selection outside edit mode switches into edit mode and redraws the list
                // for editing; inside edit mode only the labels and buttons are updated.
                if(isBianjiStatus)
                    setEditStatus();
                else {
                    isBianjiStatus = true;
                    setEditStatus();

                    if(adapter!=null)
                        adapter.notifyDataSetChanged(isBianjiStatus);
                }
            }
        });
        pageBeanList = BaseApplication.getInstance().getCommonUtils().getDowningPdfInfos();
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.addItemDecoration(new RecycleViewDivider(this));
        mRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged(pageBeanList,isBianjiStatus);

        // Runs after the list is loaded so the start and pause buttons reflect the current
        // statuses.
        setEditStatus();

        showHideRight("编辑", View.VISIBLE, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                onClickBianJi();
            }
        });

    }

    @OnClick(R.id.btn_all_select)
    public void selectAll() {
        // The button toggles: when canAllSelect is true the selection is cleared, otherwise every
        // entry's downUrl is selected.
        if(adapter.canAllSelect()){
            adapter.notifySelectList(new ArrayList<String>());
        }else{
            int size = pageBeanList.size();
            List<String> list = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                list.add(pageBeanList.get(i).downUrl);
            }
            adapter.notifySelectList(list);
        }

        setEditStatus();
    }

    @OnClick(R.id.btn_all_del)
    public void batchDelete() {
        new DialogCenter(this, true, "确认删除已选内容", "删除提醒", new String[]{"取消", "确定"},true, new OnDialogListener() {
            @Override
            public void onLeftButton() {
                super.onLeftButton();
            }

            @Override
            public void onRightButton() {
                super.onRightButton();

                // Selected URLs are gathered before any message is posted, so no posting happens
                // while pageBeanList is being iterated.
                List<String> list = new ArrayList<>();
                for (PdfInfo pageBean : pageBeanList) {
                    if(adapter.containsValue(pageBean.downUrl)){
                        list.add(pageBean.downUrl);
                    }
                }

                // 275: 删除下载
                for (String downUrl : list) {
                    BaseApplication.getInstance().postPdfEventMessage(new PdfEventMessage(275, downUrl));
                }
            }
        });
    }

    @OnClick(R.id.btn_pause_all)
    public void batchPause() {
        // 274: 暂停下载
        for (PdfInfo pageBean : pageBeanList) {
            // Pause is requested only for entries with status 200 or 100; other entries are left
            // alone.
            if (pageBean.downStatue == 200 || pageBean.downStatue == 100) {
                BaseApplication.getInstance().postPdfEventMessage(new PdfEventMessage(274, pageBean.downUrl));
            }
        }
    }

    @OnClick(R.id.btn_start_all)
    public void batchBegin() {

        // A null network type is treated as no connection, and nothing is posted.
        if(BaseUtil.getNetworkType() == null){
            ToastBetter.show("下载失败，请确认网络连接是否正常！", Toast.LENGTH_SHORT);
            return;
        }


        // On a network reported as NO_WIFI, the first batch start asks for confirmation.
        // Confirming sets the static allow_nowifi_download flag, so later starts skip the dialog
        // and only show a toast. Returning here means nothing is posted unless the user confirms.
        if("NO_WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi_download){
            new DialogCenter(PdfDowningActivity.this, true, "继续下载将产生流量费用，建议您在WIFI环境下下载", "您正在使用非WIFI网络",  new String[]{"取消", "继续下载"},false,new OnDialogListener() {
                @Override
                public void onLeftButton() {
                    super.onLeftButton();
                }

                @Override
                public void onRightButton() {
                    super.onRightButton();

                    BaseApplication.allow_nowifi_download = true;

                    for (PdfInfo pageBean : pageBeanList) {
                        // Start messages carry the whole PdfInfo, while pause and delete messages
                        // carry only the URL.
                        if (pageBean.downStatue == 300 || pageBean.downStatue == 100)
                            BaseApplication.getInstance().postPdfEventMessage(new PdfEventMessage(273, pageBean));
                    }
                }
            });

            return;
        }

        if("NO_WIFI".equals(BaseUtil.getNetworkType()) && BaseApplication.allow_nowifi_download){
            ToastBetter.show("正在使用流量下载", Toast.LENGTH_SHORT);
        }


        // 273: 开始下载
        for (PdfInfo pageBean : pageBeanList) {
            // Entries with status 300 or 100 are started, the same filter the dialog branch above
            // applies.
            if (pageBean.downStatue == 300 || pageBean.downStatue == 100)
                BaseApplication.getInstance().postPdfEventMessage(new PdfEventMessage(273, pageBean));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PdfEventMessage event) {
        // Events that arrive after the activity is destroyed are ignored.
        if(BaseUtil.isDestroyed(this))
            return;

        // For codes 547, 546 and 550, each row whose downUrl matches is updated with the URL as
        // payload, and the storage figures are read again.
        if (event.eventMsg == 547 || event.eventMsg == 546 || event.eventMsg == 550) {
            for (int i = 0; i < pageBeanList.size(); i++) {
                if (TextUtils.equals(pageBeanList.get(i).getDownUrl(), event.downUrl))
                    adapter.notifyItemChanged(i, event.downUrl);
            }
            changeSize();
        }

        if (event.eventMsg == 548 || event.eventMsg == 549) {


            List<PdfInfo> pdfInfos = BaseApplication.getInstance().getCommonUtils().getDowningPdfInfos();
            // The store is queried again, and when it holds no entries the screen closes before
            // the adapter is touched.
            if(pdfInfos.isEmpty()){
                PdfDowningActivity.this.finish();
                return;
            }

            for (int i = 0; i < pageBeanList.size(); i++) {
                if(TextUtils.equals(pageBeanList.get(i).getDownUrl(),event.downUrl))
                    adapter.notifyItemRemoved(i, pageBeanList.get(i));
            }

            changeSize();
        }

        // Every code except 547 re-evaluates the buttons, including codes this method otherwise
        // ignores.
        if (event.eventMsg != 547) {
            setEditStatus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoEventMessage event) {
        // Video and audio events only refresh the storage figures.
        if (event.eventMsg == 1061 || event.eventMsg == 1059 || event.eventMsg == 1060) {
            changeSize();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AudioEventMessage event) {
        if (event.eventMsg == 1573 || event.eventMsg == 1571 || event.eventMsg == 1572) {
            changeSize();
        }
    }

    public void changeSize() {
        try {
            mTvSize.setText("手机存储：总空间" + BaseUtil.getSDAllSize() + " / 剩余" + BaseUtil.getSDAvailableSize() );
            // Progress is on a 0–1000 scale, so a getPercentSDSize result of 500 fills half the
            // bar.
            mProgressBar.setMax(1000);
            mProgressBar.setProgress(BaseUtil.getPercentSDSize());

        } catch (Exception e) {
            // Any failure while reading storage is logged and swallowed, leaving the previous text
            // and bar in place.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        // Back in edit mode only leaves edit mode; a second back closes the screen.
        if(isBianjiStatus){
            onClickBianJi();
        }else {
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
