/*
 * Shows a list of videos that can be queued for download, one row per VideoInfo, and queues one
 * when a row's status button is tapped. executeHolder fills a row through setContent, which looks
 * up the stored download record for the video id and styles the button through showDownWordStatus.
 * It then calls setListener, which wires the tap to downChapterVideo. That method checks the same
 * stored record and the network type. For a video with no record, it posts a VideoEventMessage
 * with code 785 carrying a new VideoInfo built from the row item plus this adapter's itemId and
 * type. The static BaseApplication.allow_nowifi_download flag is shared app-wide: once the dialog
 * sets it, the non-WiFi prompt is skipped.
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
import com.obvanix.app.account.activity.live.GenBackActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.colorUi.widget.ColorButton;
import com.obvanix.app.account.database.VideoInfo;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideoWillDownAdapter extends RecyclerAdapter {

    /**
     * itemId and type are copied into every VideoInfo this adapter queues.
     */
    private String itemId;
    private String type;
    /**
     * Decides which host's current item marks the playing row, and hosts the non-WiFi dialog.
     */
    private Context context;

    public VideoWillDownAdapter(Context context, String itemId, String type) {
        super(context);
        this.context = context;
        this.itemId = itemId;
        this.type = type;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view, int viewtype) {
        return new ViewHolder(view);
    }

    @Override
    protected int getResId(int viewType) {
        return R.layout.item_will_download;
    }

    /**
     * Every item is assumed to be a VideoInfo. Content and listener are both reset on each bind,
     * so a reused row shows only the current item.
     */
    @Override
    protected void executeHolder(Object holder, Object item, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        VideoInfo data = (VideoInfo) item;
        setContent(viewHolder, data);
        setListener(viewHolder, data, position);
    }

    private void setListener(ViewHolder dataHolder, VideoInfo data, int position) {
        // The listener is replaced on each bind, so a recycled row queues the item it now shows.
        dataHolder.bntStatus.setOnClickListener(v -> downChapterVideo(data));
    }

    /**
     * Needs a non-empty video id. If a stored record already exists, only a status toast is shown
     * and nothing is posted.
     */
    private void downChapterVideo(VideoInfo vedio) {
        String videoId = vedio.getVideoId();
        if (videoId != null && !videoId.isEmpty()) {
            VideoInfo videoInfo = BaseApplication.getInstance().getCommonUtils().getVideoInfo(videoId);
            if (videoInfo != null) {
                // Stored statuses 100, 300, 200 and 400 give the waiting, paused, downloading and
                // finished messages. Any other status, such as 0, gives the nothing-to-download
                // message.
                if (videoInfo.status == 100) {
                    ToastBetter.show("正在等待下载", Toast.LENGTH_SHORT);
                } else if (videoInfo.status == 300) {
                    ToastBetter.show("暂停中，请到下载管理中开始下载", Toast.LENGTH_SHORT);
                } else if (videoInfo.status == 200) {
                    ToastBetter.show("正在下载中", Toast.LENGTH_SHORT);
                } else if (videoInfo.status == 400) {
                    ToastBetter.show("下载已完成，请到下载管理中查看", Toast.LENGTH_SHORT);
                } else {
                    ToastBetter.show("暂无可下载内容~", Toast.LENGTH_SHORT);
                }
            } else {
                // A null network type is taken as no connection, and the method stops before
                // posting.
                if (BaseUtil.getNetworkType() == null) {
                    ToastBetter.show("下载失败，请确认网络连接是否正常！", Toast.LENGTH_SHORT);
                    return;
                }
                //流量网络 提示
                if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi_download) {
                    new DialogCenter(context, true, "继续下载将产生流量费用，建议您在WIFI环境下下载", "您正在使用非WIFI网络", new String[]{"取消", "继续下载"}, false, new OnDialogListener() {
                        @Override
                        public void onLeftButton() {
                            super.onLeftButton();
                        }

                        @Override
                        public void onRightButton() {
                            super.onRightButton();
                            BaseApplication.allow_nowifi_download = true;
                            // Built with the same arguments as the direct path below, so both
                            // routes queue the same record.
                            VideoInfo info = new VideoInfo(videoId, vedio.getRoomId(), vedio.getTitle(), 0, 100, 0.0f, VideoWillDownAdapter.this.itemId, vedio.getDuration(), vedio.getBack_room_number(), vedio.getBack_vod_pwd(), vedio.getTeacher_name(), System.currentTimeMillis(), VideoWillDownAdapter.this.type, "");
                            BaseApplication.getInstance().postVideoEventMessage(new VideoEventMessage(785, info));
                        }
                    });
                    return;
                } else if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && BaseApplication.allow_nowifi_download) {
                    ToastBetter.show("正在使用流量下载", Toast.LENGTH_SHORT);
                }
                // Reached on any network type other than null or "NO_WIFI", or after earlier
                // consent.
                VideoInfo info = new VideoInfo(videoId, vedio.getRoomId(), vedio.getTitle(), 0, 100, 0.0f, itemId, vedio.getDuration(), vedio.getBack_room_number(), vedio.getBack_vod_pwd(), vedio.getTeacher_name(), System.currentTimeMillis(), type, "");
                BaseApplication.getInstance().postVideoEventMessage(new VideoEventMessage(785, info));
            }
        } else {
            ToastBetter.show("暂无讲义，请耐心等待~", Toast.LENGTH_SHORT);
        }
    }

    @SuppressLint("ResourceType")
    private void setContent(ViewHolder dataHolder, VideoInfo baseBean) {
        dataHolder.tvChapterName.setText(baseBean.getTitle());
        dataHolder.bntStatus.setVisibility(View.VISIBLE);
        // The playing marker shows when the row's room id (GenBackActivity) or video id
        // (ChapterPlayActivity) matches the host's current one. INVISIBLE keeps its space, and
        // other hosts leave the visibility untouched.
        if (context instanceof GenBackActivity) {
            dataHolder.mLinearPlaying.setVisibility(baseBean.getRoomId().equals(((GenBackActivity) context).room_id) ? View.VISIBLE : View.INVISIBLE);
        } else if (context instanceof ChapterPlayActivity) {
            dataHolder.mLinearPlaying.setVisibility(baseBean.getVideoId().equals(((ChapterPlayActivity) context).getMCurrentChapter().video_id) ? View.VISIBLE : View.INVISIBLE);
        }
        List<String> list = new ArrayList<>();
        String videoId = baseBean.getVideoId();
        String teacherName = BaseUtil.addTecName(baseBean.getTeacher_name());
        if (!teacherName.isEmpty()) {
            list.add(teacherName);
        }
        // Rows with a video id get the status button, and a missing record is rendered as status
        // 0.
        if (videoId != null && !videoId.isEmpty()) {
            VideoInfo videoInfo = BaseApplication.getInstance().getCommonUtils().getVideoInfo(videoId);
            if (videoInfo != null) {
                showDownWordStatus(dataHolder, videoInfo.status);
            } else {
                showDownWordStatus(dataHolder, 0);
            }
            // A size above 0.001 is shown with an "M" suffix. The threshold drops zero sizes.
            if (baseBean.getVideoSize() > 0.001) {
                list.add(BaseUtil.formatOrderFloat(baseBean.getVideoSize()) + "M");
            }
            if (baseBean.getDuration() != 0) {
                list.add("时长 " + BaseUtil.formatTime((int) baseBean.getDuration()));
            }
        } else {
            // Without a video id, the button gets the not-uploaded label and the stroked grey
            // style.
            dataHolder.bntStatus.setText("未上传");
            dataHolder.tvValue1.setText(teacherName);
            dataHolder.bntStatus.setBackgroundResource(R.attr.video_btn_cc_stroke_corner);
            dataHolder.bntStatus.setTextColorResource(R.attr.theme_color6t9);
        }
        setInfos(dataHolder, list);
        // Progress is padded to two digits: 7 becomes "07" and 12 stays "12".
        dataHolder.mTvText.setText((baseBean.getProgress() < 10 ? "0" : "") + baseBean.getProgress());
    }

    /**
     * Fills the three info views in order and blanks unused ones so recycled rows show no stale
     * text. For example, a list of a teacher name and "12.5M" leaves tvValue3 empty.
     */
    private void setInfos(ViewHolder holder, List<String> strs) {
        TextView[] tv = new TextView[]{holder.tvValue1, holder.tvValue2, holder.tvValue3};
        for (int i = 0; i < tv.length; i++) {
            if (i < strs.size()) {
                tv[i].setText(strs.get(i));
            } else {
                tv[i].setText("");
            }
        }
    }

    /**
     * Status 0 gets the filled download style. Any other value gets the stroked style, with a
     * label for 100, 300, 200 or 400 and a blank label otherwise.
     */
    @SuppressLint("ResourceType")
    private void showDownWordStatus(ViewHolder holder, int status) {
        if (status == 0) {
            holder.bntStatus.setText("下载");
            holder.bntStatus.setBackgroundResource(R.attr.video_selector_littleblue_fill);
            holder.bntStatus.setTextColorResource(R.attr.video_colorFF_CC);
        } else {
            holder.bntStatus.setBackgroundResource(R.attr.video_btn_cc_stroke_corner);
            holder.bntStatus.setTextColorResource(R.attr.theme_color6t9);
            if (status == 100) {
                holder.bntStatus.setText("等待中");
            } else if (status == 300) {
                holder.bntStatus.setText("暂停中");
            } else if (status == 200) {
                holder.bntStatus.setText("下载中");
            } else if (status == 400) {
                holder.bntStatus.setText("已完成");
            } else {
                holder.bntStatus.setText("");
            }
        }
    }

    /**
     * The constructor's ButterKnife.bind call fills these fields through the matching ViewBinding
     * class.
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
        @BindView(R.id.ll_playing)
        LinearLayout mLinearPlaying;
        @BindView(R.id.bnt_status)
        ColorButton bntStatus;
        @BindView(R.id.vip_class_view_position)
        TextView mTvText;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
