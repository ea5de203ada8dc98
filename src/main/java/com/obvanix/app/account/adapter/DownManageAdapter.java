/*
 * List adapter for the download-management screen, driven by each CourseDownloadInfo's numeric
 * status. bindView fills a row and wires three listeners. A tap on the row toggles selection only
 * in select mode, and a long press enters select mode. A tap on the action text starts, pauses or
 * plays depending on the status. Start and pause are not performed here; they are posted as
 * DownloadEvents on EventBus, tagged with sourceTag. Selection state lives in each item's bSelect
 * flag, which the selection helpers at the end read and write, calling back through
 * SelectionListener.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.learn.gensee.GenRetryLearnLocalActivity;
import com.obvanix.app.account.activity.learn.tencent.TenRetryLearnLocalActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.CourseDownloadInfo;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.event.DownloadEvent;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.g.SelectionListener;
import com.obvanix.app.account.util.CommonUtil;
import com.obvanix.app.account.util.ToastBetter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理适配器，点击功能键，暂停播放。
 */
public class DownManageAdapter extends BaseListAdapter {

    /**
     * Receives onEnterSelectMode and onSelected callbacks from row clicks and from
     * toggleSelectAll.
     */
    private SelectionListener selectListener;
    /**
     * Controls checkbox visibility and whether a row tap toggles selection; it is changed only
     * through setSelectMode.
     */
    private boolean selectMode;//选择模式
    /**
     * Never reassigned, so every event posted from the downloading (200) case carries false.
     */
    private boolean autoStart = false;
    /**
     * Sent in every DownloadEvent; playback from status 400 happens only when it equals
     * "downback".
     */
    private final String sourceTag;
    private Activity activity;

    public DownManageAdapter(Activity ac, SelectionListener listener, String sourceTag) {
        super(ac);
        selectListener = listener;
        activity = ac;
        this.sourceTag = sourceTag;
    }

    @Override
    protected void bindView(Object h, Object d, final int position) {
        ViewHolder holder = (ViewHolder) h;
        final CourseDownloadInfo info = (CourseDownloadInfo) d;
        holder.tvCaption.setText(info.getTitle());
        holder.progress.setProgress(info.getProgress());
        holder.tvClick.setText(getStatusText(info.getStatus()));
        // Status 400 is the finished, playable state, whose label is "播放". Only the total size is
        // shown for it, and the progress bar is hidden.
        if (info.getStatus() != 400) {
            holder.progress.setVisibility(View.VISIBLE);
            // The cast to long comes before the multiplication, so large sizes cannot overflow
            // int. For example, a size of 50,000,000 at progress 60 gives 3,000,000,000 / 100 =
            // 30,000,000 bytes downloaded.
            holder.tvQuantity.setText(CommonUtil.formatFileSize((long) info.getVideoSize() * info.getProgress() / 100L) + "/" + CommonUtil.formatFileSize((long) info.getVideoSize()));
        } else {//播放状态没有进度显示
            holder.progress.setVisibility(View.GONE);
            holder.tvQuantity.setText(CommonUtil.formatFileSize((long) info.getVideoSize()));
        }
        // A video size of 0 hides the size text whatever its content.
        holder.tvQuantity.setVisibility(info.getVideoSize() == 0 ? View.GONE : View.VISIBLE);
        holder.mIvCb.setSelected(info.bSelect);
        holder.framControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside select mode a row tap does nothing; inside it, the item's flag flips and
                // the listener is given this row's position.
                if (selectMode) {
                    info.bSelect = !info.bSelect;
                    holder.mIvCb.setSelected(info.bSelect);
                    selectListener.onSelected(position);
                }
            }
        });
        holder.framControl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press only acts when not already in select mode. It asks the listener to
                // enter the mode and marks this item selected. Returning false leaves the event
                // unconsumed.
                if (!selectMode) {
                    selectListener.onEnterSelectMode();
                    info.bSelect = true;
                    holder.mIvCb.setSelected(info.bSelect);
                    selectListener.onSelected(position);
                }
                return false;
            }
        });
        // Set on every bind, so the setSelectMode refresh shows or hides all checkboxes at once.
        holder.mIvCb.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        holder.tvClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (info.getStatus()) {
                    // Statuses 100 and 300, labelled as waiting and paused, both post the code-0
                    // event carrying the item, after the network checks below.
                    case 100:
                    case 300:
                        // A null network type is treated as having no connection, and no event is
                        // posted.
                        if (CommonUtil.getNetworkType() == null) {
                            ToastBetter.show("下载失败，请确认网络连接是否正常！", Toast.LENGTH_SHORT);
                        } else {
                            // On a non-WIFI network, without prior consent, the user is asked
                            // first. Choosing "继续下载" sets the app-wide allowMobileDownload flag,
                            // so later starts skip the dialog and only show the toast.
                            if ("NO_WIFI".equals(CommonUtil.getNetworkType()) && !BaseApplication.allowMobileDownload) {
                                new DialogCenter(activity, false, "继续下载将产生流量费用，建议您在WIFI环境下下载", "您正在使用非WIFI网络", new String[]{"取消", "继续下载"}, false,
                                        new OnDialogListener() {
                                            @Override
                                            public void onLeftButton() {
                                                super.onLeftButton();
                                            }

                                            @Override
                                            public void onRightButton() {
                                                super.onRightButton();
                                                BaseApplication.allowMobileDownload = true;
                                                EventBus.getDefault().post(new DownloadEvent(sourceTag, info.getVideoId(), 0, info));
                                            }
                                        }).show();
                            } else {
                                if ("NO_WIFI".equals(CommonUtil.getNetworkType()) && BaseApplication.allowMobileDownload)
                                    ToastBetter.show("正在使用流量下载", Toast.LENGTH_SHORT);
                                EventBus.getDefault().post(new DownloadEvent(sourceTag, info.getVideoId(), 0, info));
                            }
                        }
                        break;
                    // Status 200, labelled as downloading, posts the code-1 event carrying
                    // autoStart instead of the item.
                    case 200:
                        EventBus.getDefault().post(new DownloadEvent(sourceTag, info.getVideoId(), 1, autoStart));
                        break;
                    case 400:
                        // Playback needs a nonzero source type and the "downback" tag; otherwise a
                        // 400 tap does nothing.
                        if (info.getSource_type() != 0 && TextUtils.equals(sourceTag, "downback")) {
                            // Source type 3 opens the Gensee local player with the room id and the
                            // item's stored file path. Any other nonzero type opens the Tencent
                            // local player with a path built from the video id.
                            if (info.getSource_type() == 3) {
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("videoId", info.getRoomId());
                                bundle2.putString("id", info.getChapterId());
                                bundle2.putString("title", info.getTitle());
                                bundle2.putString("bpath", info.getFilepath());
                                Intent intent2 = new Intent(activity, GenRetryLearnLocalActivity.class);
                                intent2.putExtras(bundle2);
                                activity.startActivity(intent2);
                            } else {
                                // For video id "v1", this gives "<external
                                // storage>/ExampleApp/ExampleChapter/v1.mp4".
                                String pathoff = Environment.getExternalStorageDirectory().toString() + "/ExampleApp/ExampleChapter/" + info.getVideoId() + ".mp4";
                                Bundle bundle = new Bundle();
                                bundle.putString("videoId", info.getVideoId());
                                bundle.putString("title", info.getTitle());
                                bundle.putString("id", info.getChapterId());
                                bundle.putString("bpath", pathoff);
                                bundle.putString("type", info.getDowntype());
                                Intent intent = new Intent(activity, TenRetryLearnLocalActivity.class);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Maps status codes to labels: 100 and 500 both read "等待中". Any unlisted code, 0 included,
     * reads "失败".
     */
    private String getStatusText(int status) {
        String text;
        switch (status) {
            case 100:
                text = "等待中";
                break;
            case 200:
                text = "下载中";
                break;
            case 300:
                text = "暂停中";
                break;
            case 400:
                text = "播放";
                break;
            case 500:
                text = "等待中";
                break;
            default:
                text = "失败";
                break;
        }
        return text;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_down_manage;
    }

    @Override
    public Object createViewHolder(View view) {
        return new ViewHolder(view);
    }

    class ViewHolder {
        @BindView(R.id.tv_caption)
        TextView tvCaption;
        @BindView(R.id.tv_quantity)
        TextView tvQuantity;
        @BindView(R.id.progress)
        ProgressBar progress;
        @BindView(R.id.tv_click)
        TextView tvClick;
        @BindView(R.id.fram_control)
        RelativeLayout framControl;
        @BindView(R.id.cb)
        ImageView mIvCb;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 是否全选
     */
    public boolean isAllSelected() {
        // Returns true for an empty list, since no item is unselected.
        boolean isAll = true;
        for (int i = 0; i < dataList.size(); i++) {
            if (!((CourseDownloadInfo) getItem(i)).bSelect) {
                isAll = false;
            }
        }
        return isAll;
    }

    /**
     * Counts items whose bSelect flag is set, scanning the whole list.
     */
    public int getSelectedCount() {
        int count = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (((CourseDownloadInfo) getItem(i)).bSelect) {
                count++;
            }
        }
        return count;
    }

    /**
     * notifyDataSetChanged rebinds every row, so checkbox visibility and tap behaviour follow the
     * new mode.
     */
    public void setSelectMode(boolean mode) {
        selectMode = mode;
        notifyDataSetChanged();
    }

    /**
     * If any item is unselected, all are selected; otherwise all are cleared. notifyDataSetChanged
     * and onSelected(0) run once per item, so a list of 5 calls the listener five times, each with
     * 0. An empty list counts as all selected, and it changes nothing.
     */
    public void toggleSelectAll() {
        if (!isAllSelected()) {
            for (int i = 0; i < dataList.size(); i++) {
                ((CourseDownloadInfo) getItem(i)).bSelect = true;
                notifyDataSetChanged();
                selectListener.onSelected(0);
            }
        } else {
            for (int i = 0; i < dataList.size(); i++) {
                ((CourseDownloadInfo) getItem(i)).bSelect = false;
                notifyDataSetChanged();
                selectListener.onSelected(0);
            }
        }
    }

    /**
     * Returns a new list of the selected items in adapter order; removing entries from it does not
     * change the adapter.
     */
    public List<CourseDownloadInfo> getSelectedItems() {
        List<CourseDownloadInfo> selects = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            if (((CourseDownloadInfo) getItem(i)).bSelect) {
                selects.add((CourseDownloadInfo) getItem(i));
            }
        }
        return selects;
    }
}
