/*
 * Shows a list of audio chapters that can be downloaded, and starts a download when a row's status
 * button is clicked. executeHolder binds each row. setContent fills the title, a now-playing
 * marker, up to three info texts and a status button styled from the stored record for the
 * chapter's video id, and setListener wires that button to downChapterVideo. downChapterVideo
 * checks the stored record, the network type and the shared no-WiFi flag on BaseApplication. It
 * then posts an AudioEventMessage with code 1297 carrying a new AudioInfo tagged with this
 * adapter's itemId and type.
 */
package com.obvanix.app.account.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterPlayActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.colorUi.widget.ColorButton;
import com.obvanix.app.account.database.AudioInfo;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.UmengStatistic;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AudioWillDownAdapter extends RecyclerAdapter {

    private Context context;
    /**
     * Written into every AudioInfo queued for download; AudioWillDownFragment passes the same id
     * it uses for its FolderBean.
     */
    private String itemId;
    private String type;

    public AudioWillDownAdapter(Context context, String itemId, String type) {
        super(context);
        this.context = context;
        this.itemId = itemId;
        this.type = type;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    /**
     * The casts assume every item is an AudioInfo and every holder came from createHolder. Each
     * bind installs a new click handler that captures the current row's data, replacing the one
     * left by the row's previous item.
     */
    @Override
    protected void executeHolder(Object holder, Object item, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        AudioInfo data = (AudioInfo) item;
        setContent(viewHolder, data);
        setListener(viewHolder, data, position);
    }

    private void setListener(ViewHolder viewHolder, AudioInfo data, int position) {
        viewHolder.bntStatus.setOnClickListener(v -> {
            downChapterVideo(data);
        });
    }

    /**
     * The stored record, looked up by video id, decides the outcome. When a record exists, the
     * click only reports its status and queues nothing, so a chapter is not queued twice from
     * here. When none exists, a new download is queued, subject to the network checks.
     */
    private void downChapterVideo(AudioInfo downloadBean) {
        String videoId = downloadBean.getVideoId();
        if (videoId != null && !videoId.isEmpty()) {
            AudioInfo localVideoInfo = BaseApplication.getInstance().getCommonUtils().getAudioInfo(videoId);
            if (localVideoInfo != null) {
                if (localVideoInfo.status == 100) {
                    ToastBetter.show("正在等待下载", Toast.LENGTH_SHORT);
                } else if (localVideoInfo.status == 300) {
                    ToastBetter.show("暂停中，请到下载管理中开始下载", Toast.LENGTH_SHORT);
                } else if (localVideoInfo.status == 200) {
                    ToastBetter.show("正在下载中", Toast.LENGTH_SHORT);
                } else if (localVideoInfo.status == 400) {
                    ToastBetter.show("下载已完成，请到下载管理中查看", Toast.LENGTH_SHORT);
                } else {
                    ToastBetter.show("暂无可下载内容~", Toast.LENGTH_SHORT);
                }
            } else {
                // A null network type is treated as no connection, so nothing is queued.
                if (BaseUtil.getNetworkType() == null) {
                    ToastBetter.show("下载失败，请确认网络连接是否正常！", Toast.LENGTH_SHORT);
                } else {
                    // On a mobile connection the first download needs confirmation. The flag is
                    // static on BaseApplication, so once it is set, later clicks skip this dialog
                    // and take the toast branch below.
                    if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi_download) {
                        new DialogCenter(context, true,
                                "继续下载将产生流量费用，建议您在WIFI环境下下载",
                                "您正在使用非WIFI网络", new String[]{"取消", "继续下载"}, false,
                                new OnDialogListener() {
                                    @Override
                                    public void onLeftButton() {
                                        super.onLeftButton();
                                    }

                                    @Override
                                    public void onRightButton() {
                                        super.onRightButton();
                                        // Set before queuing, so the next click on a mobile
                                        // connection goes straight to the toast branch instead of
                                        // the dialog.
                                        BaseApplication.allow_nowifi_download = true;
                                        AudioInfo downloadBeanTwo = new AudioInfo(videoId, downloadBean.getRoomId(),
                                                downloadBean.getTitle(), 0, 100, 0,itemId, downloadBean.getDuration(),
                                                downloadBean.getBack_room_number(),
                                                downloadBean.getBack_vod_pwd(), downloadBean.getTeacher_name(), System.currentTimeMillis(), type,"");
                                        BaseApplication.getInstance().postAudioEventMessage(new AudioEventMessage(1297, downloadBeanTwo));
                                        UmengStatistic.onEventMap("downloadvideo_downloadaudio_btn");
                                    }
                                });
                        // Returns so that nothing is queued before the user picks the right
                        // button; the left button queues nothing.
                        return;
                    } else if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && BaseApplication.allow_nowifi_download) {
                        ToastBetter.show("正在使用流量下载", Toast.LENGTH_SHORT);
                    }
                    // Copies the identity fields from the row's data and adds this adapter's
                    // itemId, type and the current time in milliseconds. The dialog callback
                    // builds the same record, so both paths queue identical data.
                    AudioInfo downloadBeanTwo = new AudioInfo(videoId, downloadBean.getRoomId(),
                            downloadBean.getTitle(), 0, 100, 0,itemId, downloadBean.getDuration(),
                            downloadBean.getBack_room_number(),
                            downloadBean.getBack_vod_pwd(), downloadBean.getTeacher_name(), System.currentTimeMillis(), type,"");
                    // AudioWillDownFragment's subscriber rebinds rows whose video id matches any
                    // AudioEventMessage whose code is not 1571, so the status button can be
                    // refreshed after this post.
                    BaseApplication.getInstance().postAudioEventMessage(new AudioEventMessage(1297, downloadBeanTwo));
                    UmengStatistic.onEventMap("downloadvideo_downloadaudio_btn");
                }
            }
        } else {
            ToastBetter.show("暂无讲义，请耐心等待~", Toast.LENGTH_SHORT);
        }
    }

    @SuppressLint("ResourceType")
    private void setContent(ViewHolder viewHolder, AudioInfo data) {
        viewHolder.tvChapterName.setText(data.getTitle());
        viewHolder.bntStatus.setVisibility(View.VISIBLE);
        // The marker applies only inside ChapterPlayActivity. It shows when the row's video id
        // equals the video_id of the activity's current chapter, and it uses INVISIBLE so the row
        // keeps its layout space. Outside that activity the marker is left as the layout or a
        // previous bind set it.
        if (context instanceof ChapterPlayActivity) {
            viewHolder.mLinearPlaying.setVisibility(data.getVideoId() != null && ((ChapterPlayActivity) context).getMCurrentChapter() != null && data.getVideoId().equals(((ChapterPlayActivity) context).getMCurrentChapter().video_id) ? View.VISIBLE : View.INVISIBLE);
        }
        List<String> infos = new ArrayList<>();
        String videoId = data.getVideoId();
        String tecName = BaseUtil.addTecName(data.getTeacher_name());
        if (!tecName.isEmpty()){
            infos.add(tecName);
        }
        // Rows without a video id skip size and duration and get a fixed label in the stroke
        // style, so their button never shows a download state.
        if (videoId != null && !videoId.isEmpty()) {
            AudioInfo localVideoInfo = BaseApplication.getInstance().getCommonUtils().getAudioInfo(videoId);
            if (localVideoInfo != null) {
                showDownWordStatus(viewHolder, localVideoInfo.status);
            } else {
                // A missing stored record is shown as status 0, the downloadable style.
                showDownWordStatus(viewHolder, 0);
            }
            // Rows built by AudioWillDownFragment set size to 0.0, so for them the list holds at
            // most the teacher name and the duration.
            if (data.getVideoSize() > 0.001) {
                infos.add(BaseUtil.formatOrderFloat(data.getVideoSize()) + "M");
            }
            if (data.getDuration() != 0) {
                infos.add("时长 " + BaseUtil.formatTime((int) data.getDuration()));
            }
        } else {
            viewHolder.bntStatus.setText("未上传");
            viewHolder.bntStatus.setBackgroundResource(R.attr.video_btn_cc_stroke_corner);
            viewHolder.bntStatus.setTextColorResource(R.attr.theme_color6t9);
        }
        setInfos(viewHolder, infos);
        // Pads single-digit progress with a leading zero: 7 becomes "07", while 12 stays "12".
        viewHolder.mTvText.setText((data.getProgress() < 10 ? "0" : "") + data.getProgress());
    }


     /**
     * 设置信息，如有空则向前补位
     */
    private void setInfos(ViewHolder viewHolder, List<String> infos) {
        // Example: an empty teacher name, size 0 and a nonzero duration give a one-entry list, so
        // tvValue1 shows the duration and tvValue2 and tvValue3 are cleared. Entries beyond the
        // third are ignored.
        TextView[] tvs = new TextView[]{viewHolder.tvValue1, viewHolder.tvValue2, viewHolder.tvValue3};
        for (int i = 0; i < tvs.length; i++) {
            if (i < infos.size()) {
                tvs[i].setText(infos.get(i));
            } else {
                tvs[i].setText("");
            }
        }
    }

    /**
     * @param status 0 未下载，100 等待中，200 下载中，300 暂停，400 完毕
     */
    @SuppressLint("ResourceType")
    private void showDownWordStatus(ViewHolder viewHolder, int status) {
        // Status 0 gets the filled style. Every other value shares the stroke style, and values
        // outside the documented set get an empty label.
        if (status == 0) {
            viewHolder.bntStatus.setText("下载");
            viewHolder.bntStatus.setBackgroundResource(R.attr.video_selector_littleblue_fill);
            viewHolder.bntStatus.setTextColorResource(R.attr.video_colorFF_CC);
        } else {
            viewHolder.bntStatus.setBackgroundResource(R.attr.video_btn_cc_stroke_corner);
            viewHolder.bntStatus.setTextColorResource(R.attr.theme_color6t9);
            if (status == 100) {
                viewHolder.bntStatus.setText("等待中");
            } else if (status == 300) {
                viewHolder.bntStatus.setText("暂停中");
            } else if (status == 200) {
                viewHolder.bntStatus.setText("下载中");
            } else if (status == 400) {
                viewHolder.bntStatus.setText("已完成");
            } else {
                viewHolder.bntStatus.setText("");
            }
        }
    }

    @Override
    protected int getResId(int viewType) {
        // Every view type uses the same row layout, so viewType is ignored here and in
        // createHolder.
        return R.layout.item_will_download;
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor, which must succeed before
     * setContent touches them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_chapter_name)
        TextView tvChapterName;
        @BindView(R.id.tvValue1)
        TextView tvValue1;
        @BindView(R.id.tvValue2)
        TextView tvValue2;
        @BindView(R.id.tvValue3)
        TextView tvValue3;
        @BindView(R.id.bnt_status)
        ColorButton bntStatus;
        @BindView(R.id.vip_class_view_position)
        TextView mTvText;
        @BindView(R.id.ll_playing)
        LinearLayout mLinearPlaying;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
