/*
 * Lists audio items still downloading. Normal mode offers start-all and pause-all; edit mode
 * offers select-all and delete. onCreate binds views, registers with EventBus, loads the list and
 * shows storage usage. Batch buttons do not change items directly: they post AudioEventMessage
 * codes 1297, 1298 or 1299 through BaseApplication. Incoming AudioEventMessages then redraw or
 * remove rows, and close the screen once the downloading list is empty. isBianjiStatus is the
 * shared flag that setEditStatus and the adapter read to pick which controls show. Registration in
 * onCreate is balanced by unregistering in onDestroy.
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
import com.obvanix.app.account.database.AudioInfo;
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

public class AudioDowningActivity extends AppBaseActivity 
{
    @BindView(R.id.recyclerView)
    RecyclerView mRecycler;
    @BindView(R.id.linestopause)
    LinearLayout mLinearStopPause;
    @BindView(R.id.btn_start_all)
    Button mBtnStartAll;
    @BindView(R.id.btn_pause_all)
    Button mBtnPauseAll;
    @BindView(R.id.btn_all_del)
    Button mBtnDel;
    @BindView(R.id.btn_all_select)
    Button mBtnAll;
    @BindView(R.id.lin_control)
    LinearLayout mLinearControl;
    @BindView(R.id.tv_size)
    TextView mTvSize;
    @BindView(R.id.progress)
    ProgressBar mProgressBar;
    /**
     * True in edit mode. It is toggled by the title-bar button and the back key, and switched on
     * by item selection.
     */
    private boolean isBianjiStatus = false;
    /**
     * Fetched once in initData. Event handlers search it by video id and use the matching index as
     * the adapter position.
     */
    private List<AudioInfo> pageBeanList;
    private AudioDowningAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_word_downing);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        this.initData();
        this.changeSize();
    }

    /**
     * After flipping the flag, the adapter is told the new mode so its rows can redraw.
     */
    private void onClickBianJi() {
        isBianjiStatus = !isBianjiStatus;
        this.setEditStatus();

        if (adapter != null) {
            adapter.notifyDataSetChanged(isBianjiStatus);
        }
    }

    /**
     * Requires adapter and pageBeanList to be set, so it must run after initData creates them. In
     * edit mode with three items selected, delete reads "删除 (3)" and is enabled; with none it
     * reads "删除" and is disabled.
     */
    public void setEditStatus() {
        if (isBianjiStatus) {
            showRightText("取消");
            mLinearControl.setVisibility(View.VISIBLE);
            mLinearStopPause.setVisibility(View.GONE);
            mBtnAll.setText(adapter.canAllSelect() ? "取消全选" : "全选");
            mBtnDel.setText(adapter.getSelectValues().isEmpty() ? "删除" : "删除 (" + adapter.getSelectValues().size() + ")");
            mBtnDel.setEnabled(!adapter.getSelectValues().isEmpty());
        } else {
            showRightText("编辑");
            mLinearControl.setVisibility(View.GONE);
            mLinearStopPause.setVisibility(View.VISIBLE);
            // Start-all is enabled only when an item has status 300, and pause-all only when one
            // has status 200 or 100.
            mBtnStartAll.setEnabled(hasPause());
            mBtnPauseAll.setEnabled(hasDowning());
        }
    }

    /**
     * Returns at the first item with status 200 or 100. An empty list gives false.
     */
    private boolean hasDowning() {
        int size = pageBeanList.size();
        for (int i = 0; i < size; i++) {
            if (pageBeanList.get(i).status == 200
                    || pageBeanList.get(i).status == 100) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns at the first item with status 300. An empty list gives false.
     */
    private boolean hasPause() {
        int size = pageBeanList.size();
        for (int i = 0; i < size; i++) {
            if (pageBeanList.get(i).status == 300) {
                return true;
            }
        }
        return false;
    }

    private void initData() {
        String tile = getIntent().getStringExtra("title");
        this.setTitle(tile);
        // Selecting an item outside edit mode enters edit mode and redraws all rows. Inside edit
        // mode, it only refreshes the counts and labels.
        adapter = new AudioDowningAdapter(this, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                if (isBianjiStatus) {
                    setEditStatus();
                } else {
                    isBianjiStatus = true;
                    setEditStatus();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged(isBianjiStatus);
                    }
                }
            }
        });
        // Must be assigned before setEditStatus below, because hasPause and hasDowning read it.
        pageBeanList = BaseApplication.getInstance().getCommonUtils().getDowningAudioInfos();
        
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.addItemDecoration(new RecycleViewDivider(this));
        mRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged(pageBeanList, isBianjiStatus);
        this.setEditStatus();

        // Installs the title-bar right button, whose taps toggle edit mode.
        this.showHideRight("编辑", 0, new ItemListener() {
            @Override
            public void onSelectItems(int position) 
            {
                onClickBianJi();
            }
        });
    }

    /**
     * Acts as a toggle. When canAllSelect is true, the selection is replaced by an empty list.
     * Otherwise it is replaced by every item's video id. The labels are then refreshed.
     */
    @OnClick({R.id.btn_all_select})
    public void selectAll() {
        if (adapter.canAllSelect()) {
            adapter.notifySelectList(new ArrayList<String>());
        } else {
            int size = pageBeanList.size();
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                ids.add(pageBeanList.get(i).getVideoId());
            }
            adapter.notifySelectList(ids);
        }
        this.setEditStatus();
    }

    @OnClick({R.id.btn_all_del})
    public void batchDelete() {
        // Nothing is deleted until the dialog's right button is confirmed.
        new DialogCenter(this, true, "确认删除已选内容", "删除提醒",new String[]{"取消", "确定"}, true, new OnDialogListener() 
        {
            @Override
            public void onLeftButton() {
                super.onLeftButton();
            }

            @Override
            public void onRightButton() {
                super.onRightButton();
                // Selected items are matched by video id and collected first. One 1299 message is
                // then posted per item.
                List<AudioInfo> idss = new ArrayList<>();
                for(AudioInfo info:pageBeanList)
                {
                	if(adapter.containsValue(info.getVideoId()))
                	{
                		idss.add(info);
                	}
                }
                for(AudioInfo info:idss)
                {
                	BaseApplication.getInstance().postAudioEventMessage(new com.obvanix.app.account.download.AudioEventMessage(1299, info));
                }
            }
        });
    }

    @OnClick({R.id.btn_pause_all})
    public void batchPause() {
    	// Posts 1298 for exactly the statuses that enable pause-all: 200 or 100.
    	for (AudioInfo info:pageBeanList)
        {
            if (info.status == 200 || info.status == 100) 
            {
            	BaseApplication.getInstance().postAudioEventMessage(new AudioEventMessage(1298, info));
            }
        }
    }

    @OnClick({R.id.btn_start_all})
    public void batchBegin() 
    {

        // A null network type means no connection. The method shows a toast and posts nothing.
        if (BaseUtil.getNetworkType() == null) {
            ToastBetter.show("下载失败，请确认网络连接是否正常！", Toast.LENGTH_SHORT);
            return;
        }
        // On a non-WiFi network without earlier consent, the user is asked first. Confirming sets
        // the static allow_nowifi_download flag, so later batch starts skip this dialog.
        if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi_download) {

            new DialogCenter(this, true, "继续下载将产生流量费用，建议您在WIFI环境下下载", "您正在使用非WIFI网络", new String[]{"取消", "继续下载"}, false, new OnDialogListener() {
                @Override
                public void onLeftButton() {
                    super.onLeftButton();
                }

                @Override
                public void onRightButton() {
                    super.onRightButton();
                    BaseApplication.allow_nowifi_download = true;
                    for (AudioInfo info:pageBeanList) 
                    {
                        // Items with status 300 or 100 are posted 1297, the same set the direct
                        // path below uses.
                        if (info.status == 300 || info.status == 100) 
                        {
                        	BaseApplication.getInstance().postAudioEventMessage(new AudioEventMessage(1297, info));
                        }
                    }
                }
            });
            return;
        }

        // With consent already given, only a notice is shown before starting.
        if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && BaseApplication.allow_nowifi_download) {
            ToastBetter.show("正在使用流量下载", Toast.LENGTH_SHORT);
        }

        for (AudioInfo info:pageBeanList)
        {
            if (info.status == 300 || info.status == 100) 
            {
            	BaseApplication.getInstance().postAudioEventMessage(new AudioEventMessage(1297, info));
            }
        }


    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PdfEventMessage msg) 
    {

        // These PDF event codes only refresh the storage line.
        if (msg.eventMsg == 549||msg.eventMsg == 547||msg.eventMsg == 548) {
            changeSize();
        }
        
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoEventMessage msg) {
        if (msg.eventMsg == 1061 || msg.eventMsg == 1059 || msg.eventMsg == 1060) 
        {
            changeSize();
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AudioEventMessage msg) 
    {
    	// Events can arrive after the activity is destroyed, so they are ignored then.
    	if(BaseUtil.isDestroyed(this)) return;

        // These codes redraw only the matching row, passing the video id as the payload, and
        // refresh storage.
        if (msg.eventMsg == 1571 || msg.eventMsg == 1570||msg.eventMsg == 1574)
        {
   			for (int i = 0; i< pageBeanList.size(); i++)
   			{
   				if(TextUtils.equals(pageBeanList.get(i).getVideoId(), msg.videoid))
   				{
   					 adapter.notifyItemChanged(i,msg.videoid);
   				}
   			}
   			changeSize();
   		
        }
        if (msg.eventMsg == 1572 || msg.eventMsg == 1573) {
        	
        	// The list is re-queried rather than using pageBeanList, and the screen closes when
        	// nothing is left downloading.
        	List<AudioInfo> diwnList = BaseApplication.getInstance().getCommonUtils().getDowningAudioInfos();
            if( diwnList.isEmpty())
            {
                this.finish();
                return;
            }
			for (int i = 0; i< pageBeanList.size(); i++)
			{
				if(TextUtils.equals(pageBeanList.get(i).getVideoId(), msg.videoid))
				{
					 adapter.notifyItemRemoved(i,pageBeanList.get(i));
				}
			}
   			changeSize();
        }

        // Every code except 1571 refreshes the mode buttons and counts. 1571 only redraws its row.
        if ((msg.eventMsg != 1571)) {
            this.setEditStatus();
        }
    }

    /**
     * The progress maximum is set to 1000, so a value of 250 from getPercentSDSize fills a quarter
     * of the bar. Any exception is printed and leaves the previous text and bar in place.
     */
    public void changeSize() {
        try {
           mTvSize.setText("手机存储："+"总空间"+BaseUtil.getSDAllSize()+" / 剩余"+BaseUtil.getSDAvailableSize());
           mProgressBar.setMax(1000);
           mProgressBar.setProgress(BaseUtil.getPercentSDSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        // Back first leaves edit mode, and only a second press closes the screen.
        if (isBianjiStatus) {
            this.onClickBianJi();
        } else {
            this.finish();
        }
    }
    
    @Override
    protected void onDestroy() 
    {
    	super.onDestroy();
    	EventBus.getDefault().unregister(this);
        }

	
}
