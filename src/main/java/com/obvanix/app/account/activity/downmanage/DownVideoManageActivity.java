/*
 * Shows a list of downloaded or still-downloading video or audio items and lets the user start,
 * pause or batch-delete them. onCreate binds the views, registers for DownEvent on EventBus, loads
 * the list in initData and starts three download services. The two buttons in mLinearControl
 * change role with edit mode, which onClickBianJi toggles: outside edit mode they start all or
 * pause all, and inside it they select all or delete the selection. Commands go out as DownEvent
 * posts from background threads. DownEvent messages come back on the main thread and reload the
 * list (event 3) or redraw progress (event 4).
 */
package com.obvanix.app.account.activity.downmanage;

import android.content.Intent;
import android.os.Bundle;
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
import com.obvanix.app.account.adapter.DownVideoManageAdapter;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.DownVideoBean;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.event.DownEvent;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.service.DownloadAudioService;
import com.obvanix.app.account.service.DownloadNewService;
import com.obvanix.app.account.service.DownloadVipService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.WeakHandler;
import com.obvanix.app.account.utils.DataSet;
import com.obvanix.app.account.utils.VideoDataSet;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownVideoManageActivity extends AppBaseActivity implements View.OnClickListener {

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

	/**
	 * Read from the intent only when isDownloading is false, so it stays null in downloading mode.
	 */
	private String downType;
	private String subjectId;
	/**
	 * True while in edit mode; onClick and setBottomButtons read it to decide what the two buttons
	 * mean.
	 */
	private boolean isBianjiStatus = false;

	private DownVideoManageAdapter adapter;
	/**
	 * Replaced as a whole by refreshList; the background loops in stopAll and beginAll walk
	 * whichever list this field held when they read it.
	 */
	private List<DownVideoBean> list;
	private boolean isAudio=false;
	/**
	 * Selects which list query runs and whether progress events (4) trigger redraws.
	 */
	private boolean isDownloading;

	/**
	 * Used only as a timer: a pending message 273 means a progress redraw happened less than 5
	 * seconds ago.
	 */
	private WeakHandler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chaptermanage_down);
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);

		initData();

		changeSize();
		// startService on a service that is already running delivers another start command instead
		// of creating a second instance.
		startService(new Intent(this, DownloadNewService.class));
		startService(new Intent(this, DownloadAudioService.class));
		startService(new Intent(this, DownloadVipService.class));
	}

	/**
	 * Entering edit mode shows the control bar and matches the select-all label to the adapter's
	 * selection. Leaving edit mode keeps the bar only when subjectId is "-1", the same rule
	 * initData uses.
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
			mBtnAll.setTextColor(ContextCompat.getColor(this, R.color.head_bg));
			adapter.notifyDataSetChanged(true);

		} else {
			showRightText("编辑");
			if ("-1".equals(getIntent().getStringExtra("subjectId"))) {
				mLinearControl.setVisibility(View.VISIBLE);
			} else {
				mLinearControl.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged(false);
		}
		// The flag flips after both branches so that each branch reads the old mode, and
		// setBottomButtons then sees the new one.
		isBianjiStatus = !isBianjiStatus;
		setBottomButtons();
	}

	private void initData() {
		setTitle(getIntent().getStringExtra("title"));
		subjectId = getIntent().getStringExtra("subjectId");
		isAudio=getIntent().getBooleanExtra("isAudio",false);
		isDownloading = getIntent().getBooleanExtra("isDownloading",false);
		if (!isDownloading) {
			downType = getIntent().getStringExtra("downType");
		}

		boolean isvip = getIntent().getBooleanExtra("isVip", false);

		// In downloading mode the adapter gets null instead of "downchapter". The listener keeps
		// the buttons in step with each tap: with 3 items selected the delete button is enabled
		// and reads "删除 (3)", and with 0 it is greyed out. down() from the adapter toggles edit
		// mode.
		adapter = new DownVideoManageAdapter(this, new ItemListener() {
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
					mBtnDel.setTextColor(
							ContextCompat.getColor(DownVideoManageActivity.this, R.color.center_gray_color));
					mBtnDel.setText("删除");

				} else {
					mBtnDel.setEnabled(true);
					mBtnDel.setTextColor(ContextCompat.getColor(DownVideoManageActivity.this, R.color.head_bg));
					mBtnDel.setText("删除 (" + adapter.getSelectItem() + ")");
				}
			}

			@Override
			public void down() {
				super.down();
				onClickBianJi();
			}
		}, subjectId, isDownloading?null:"downchapter",this.isAudio);

		if(isDownloading) {
			list = BaseApplication.getInstance().getCommonUtils().getDownloadingVideoList(downType,this.isAudio);
		}else{
			list = BaseApplication.getInstance().getCommonUtils()
					.getDownloadVideoList(subjectId, isvip, downType,this.isAudio);
		}
		// The sort uses DownVideoBean's own ordering and must come before the adapter is handed
		// the list.
		Collections.sort(list);
		mRecycler.setAdapter(adapter);

		adapter.notifyDataSetChanged(list);
		// This needs list to be assigned already, because getAllDownStatus iterates it.
		setBottomButtons();

		mBtnAll.setOnClickListener(this);
		mBtnDel.setOnClickListener(this);

		// The control bar shows from the start only when subjectId is "-1"; otherwise it appears
		// only in edit mode.
		if ("-1".equals(subjectId)) {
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

		// onEventMainThread throttles with this handler.
		handler=new WeakHandler();
	}

	/**
	 * Each button has two roles. The delete button asks for confirmation and deletes in edit mode,
	 * and otherwise pauses all. The select button selects all in edit mode, and otherwise starts
	 * all.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.btn_all_del:
			if (isBianjiStatus) {
				// batchDelete runs only from the right-hand "确定" button; the left button does
				// nothing beyond its super call.
				new DialogCenter(DownVideoManageActivity.this, true, "确认删除已选内容", "删除提醒", new String[] { "取消", "确定" },
						true, new OnDialogListener() {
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
		case R.id.btn_all_select:
			if (isBianjiStatus) {
				if (adapter != null)
					adapter.setAllSelect();
			} else {
				beginAll();
			}

			break;
		}

	}

	/**
	 * Runs on a background thread and posts remove (action 2) only for selected beans that have a
	 * download record, in VideoDataSet for audio and in DataSet for video. The list is redrawn
	 * later, when an event 3 arrives, not here.
	 */
	private void batchDelete() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				List<DownVideoBean> select = adapter.getSelect();
				for (DownVideoBean bean : select) {
					// action 2: remove
					if(isAudio){
						if(VideoDataSet.hasDownloadInfo(bean.downType, bean.getVideoId())){
							EventBus.getDefault().post(
									new DownEvent(bean.downType, bean.getVideoId(), 2,DownVideoManageActivity.this.isAudio));
						}
					}else {
						if (DataSet.hasDownloadInfo(bean.downType, bean.getVideoId())) {
							EventBus.getDefault().post(
									new DownEvent(bean.downType, bean.getVideoId(), 2,DownVideoManageActivity.this.isAudio));
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Posts pause (action 1) for every bean in the list, whatever its status. The pause button is
	 * greyed out on the UI thread right away, without waiting for the posts.
	 */
	private void stopAll() {

		new Thread(new Runnable() {
			@Override
			public void run() {

				for (DownVideoBean bean : list) {

					// action 1: pause
					EventBus.getDefault().post(
							new DownEvent(bean.downType, bean.getVideoId(), 1,DownVideoManageActivity.this.isAudio));

				}
			}
		}).start();

		mBtnDel.setEnabled(false);
		mBtnDel.setTextColor(ContextCompat.getColor(this, R.color.center_gray_color));

	}

	/**
	 * With no network, shows a toast and stops. On a non-WiFi network without prior consent, shows
	 * a dialog and starts nothing unless the user confirms. On a non-WiFi network with consent,
	 * shows a toast and continues. Only beans with status 300 are started: audio posts the bean
	 * itself, and video posts its DataSet record.
	 */
	private void beginAll() {
		
		if(BaseUtil.getNetworkType()==null){
			ToastBetter.show("下载失败，请确认网络连接是否正常！", Toast.LENGTH_SHORT);
			return;
		}else if("NO_WIFI".equals(BaseUtil.getNetworkType())&&!BaseApplication.allow_nowifi_download){
			new DialogCenter(this, true, "继续下载将产生流量费用，建议您在WIFI环境下下载", "您正在使用非WIFI网络", new String[] { "取消", "继续下载" },
					false, new OnDialogListener() {
						@Override
						public void onLeftButton() {
							super.onLeftButton();

						}

						@Override
						public void onRightButton() {
							super.onRightButton();
							// Consent is stored in a static field of BaseApplication, so later
							// calls skip the dialog.
							BaseApplication.allow_nowifi_download=true;
							new Thread(new Runnable() {
								@Override
								public void run() {
									for (DownVideoBean bean : list) {
										// status 300: not started; action 0: start
										if (bean.downStatue == 300) {
											if(isAudio){
												EventBus.getDefault().post(
														new DownEvent(bean.downType, bean.videoId, 0,bean));
											}else {
												EventBus.getDefault().post(
														new DownEvent(bean.downType, bean.videoId, 0,
																DataSet.getDownloadInfo(bean.downType, bean.videoId)));
											}
										}
									}
								}
							}).start();
						}
					});
			// This return keeps the start loop below from running while the dialog is unanswered.
			return;
		}else if("NO_WIFI".equals(BaseUtil.getNetworkType())&&BaseApplication.allow_nowifi_download){
			ToastBetter.show("正在使用流量下载", Toast.LENGTH_SHORT);
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				for (DownVideoBean bean : list) {
					if (bean.downStatue == 300) {
						if(isAudio){
							EventBus.getDefault().post(
									new DownEvent(bean.downType, bean.videoId, 0,bean));
						}else {
							EventBus.getDefault().post(
									new DownEvent(bean.downType, bean.videoId, 0,
											DataSet.getDownloadInfo(bean.downType, bean.videoId)));
						}
					}
				}
			}
		}).start();

		// Greyed out at once; setBottomButtons re-evaluates it when the next event 3 arrives.
		mBtnAll.setEnabled(false);
		mBtnAll.setTextColor(ContextCompat.getColor(this, R.color.center_gray_color));
	}

	// 0: both buttons enabled, 1: only "start all" enabled, 2: only "pause all" enabled
	public int getAllDownStatus() {

		// For example, statuses {300, 200} give 0, {300} gives 1 and {200, 500} give 2. An empty
		// list, or one with only other statuses, also gives 0, which enables both buttons.
		boolean canBegin = false, canStop = false;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).downStatue == 300) {
				canBegin = true;
			}
			if (list.get(i).downStatue == 100
					|| list.get(i).downStatue == 200
					|| list.get(i).downStatue == 500) {
				canStop = true;
			}
		}
		if (canBegin && canStop) {
			return 0;
		}
		if (canBegin) {
			return 1;
		}
		if (canStop) {
			return 2;
		}
		return 0;

	}

	/**
	 * Events arriving after the activity is destroyed are ignored. Event 3 reloads the list and
	 * resets the buttons; event 4 counts only in downloading mode.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DownEvent downEvent) {

		if (BaseUtil.isDestroyed(this)) {
			return;
		}

		if (downEvent.event == 3) {
			refreshList();
			setBottomButtons();
		}

		// progress updates are throttled to one refresh per 5 seconds
		if (isDownloading && downEvent.event == 4) {
			// The first event redraws at once, and later events within the window are dropped
			// rather than deferred. For example, events at 0 s, 2 s and 6 s redraw at 0 s and 6 s.
			if(!handler.hasMessages(273)){
				refreshProgressList();
				handler.sendEmptyMessageDelayed(273,5000L);
			}

		}

	}

	/**
	 * Redraws the current list without querying it again.
	 */
	private synchronized void refreshProgressList() {
		adapter.notifyDataSetChanged(list);
	}

	/**
	 * In downloading mode the field downType is also null, because initData never sets it in that
	 * mode.
	 */
	public synchronized void refreshList() {


		// Downloading mode reloads with downType null. The other mode passes the intent's isVip,
		// as initData does.
		if(isDownloading){
			list=BaseApplication.getInstance().getCommonUtils().getDownloadingVideoList(null,this.isAudio);
		}else{
			list=BaseApplication.getInstance().getCommonUtils()
					.getDownloadVideoList(subjectId, getIntent().getBooleanExtra("isVip", false), downType,isAudio);
		}
		Collections.sort(list);

		adapter.notifyDataSetChanged(list);
		// When nothing is left to show, the screen closes; otherwise the storage figures are
		// refreshed.
		if (list.size() == 0) {
			finish();
		} else {
			changeSize();
		}
	}

	/**
	 * The bar's scale is 0 to 1000, and getPercentSDSize is drawn against that scale. Any
	 * exception from the storage queries is printed and swallowed, leaving the previous text in
	 * place.
	 */
	public void changeSize() {

		try {
			mTvSize.setText("手机存储：总空间" + BaseUtil.getSDAllSize() + " / 剩余" + BaseUtil.getSDAvailableSize());
			mProgressBar.setMax(1000);
			mProgressBar.setProgress(BaseUtil.getPercentSDSize());
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Unregistering stops further DownEvent delivery. A failing VideoDataSet.saveData is printed
	 * and does not interrupt teardown.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);

		try {
			VideoDataSet.saveData();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * In edit mode only the delete button is updated, using the same count rule as the adapter
	 * listener; onClickBianJi sets the select-all label. Outside edit mode, both labels are reset
	 * and getAllDownStatus picks which buttons are enabled.
	 */
	public synchronized void setBottomButtons() {

		if (isBianjiStatus) {
			if (adapter.getSelectItem() == 0) {
				mBtnDel.setEnabled(false);
				mBtnDel.setTextColor(ContextCompat.getColor(DownVideoManageActivity.this, R.color.center_gray_color));
				mBtnDel.setText("删除");

			} else {
				mBtnDel.setEnabled(true);
				mBtnDel.setTextColor(ContextCompat.getColor(DownVideoManageActivity.this, R.color.head_bg));
				mBtnDel.setText("删除 (" + adapter.getSelectItem() + ")");
			}

		} else {
			mBtnAll.setText("全部开始");
			mBtnDel.setText("全部暂停");
			switch (getAllDownStatus()) {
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

	/**
	 * The first back press leaves edit mode; a later one closes the screen.
	 */
	@Override
	public void onBackPressed() {
		if (isBianjiStatus) {
			onClickBianJi();
		} else {
			finish();
		}
	}
}
