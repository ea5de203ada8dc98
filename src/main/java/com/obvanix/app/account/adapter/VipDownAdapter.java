/*
 * Binds LiveInfo rows into list items showing a title, an optional size and a download button, and
 * starts a download when a row with no stored record is tapped. For each row, bindItem looks up an
 * existing "downback" CourseDownloadInfo in DataSet by video id. It then fills the text, the
 * button state, the styling and the click listener from that record. On a tap with no record,
 * startDownload builds a fresh CourseDownloadInfo. Depending on the network type and the app-wide
 * allow_nowifi_download flag, it posts a DownloadEvent to EventBus directly, after a toast, or
 * only after the user confirms in a dialog.
 */
package com.obvanix.app.account.adapter;

import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.CourseDownloadInfo;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.utils.DataSet;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.event.DownloadEvent;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.util.AppUtils;
import com.obvanix.app.account.util.ToastBetter;

import org.greenrobot.eventbus.EventBus;

public class VipDownAdapter extends BaseItemAdapter {


    private AppBaseActivity activity;
    /**
     * Both are copied unchanged into every CourseDownloadInfo that startDownload builds.
     */
    private String parentId;
    private String parentName;

    public VipDownAdapter(AppBaseActivity context, String parentId, String parentName) {
        super(context);
        this.activity = context;
        this.parentId = parentId;
        this.parentName = parentName;
    }


    @Override
    public int getLayoutId() {
        return R.layout.adapter_chapter_down_item;
    }

    @Override
    public Object createViewHolder(View view) {
        return new MyViewHolder(view);
    }

    /**
     * The casts require each item object to be a LiveInfo and each holder to come from
     * createViewHolder; anything else throws ClassCastException.
     */
    @Override
    protected void bindData(Object holder, Object object, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        LiveInfo info = (LiveInfo) object;
        bindItem(viewHolder, info);
    }

    private void bindItem(MyViewHolder holder, LiveInfo info) {
        // Stays null when DataSet has no record, and null then drives both the start-style button
        // and the tap-to-download behaviour.
        CourseDownloadInfo infoDown = null;
        if (DataSet.hasDownloadInfo("downback", info.video_id)) {
            infoDown = DataSet.getDownloadInfo("downback", info.video_id);
        }
        bindInfoText(holder,info,infoDown);
        styleItemView(holder,info);
        bindClick(holder,info,infoDown);
    }

    private void bindInfoText(MyViewHolder holder,LiveInfo info,CourseDownloadInfo infoDown){
        // An empty room_name falls back to subject_name; room_name itself must not be null, since
        // equals is called on it.
        holder.mTvCaption.setText(info.room_name.equals("") ? info.subject_name : info.room_name);
        // The size row is hidden when extras_data is missing or its video_size is null or empty,
        // and its text is shown as delivered.
        if (info.extras_data != null && info.extras_data.video_size != null && !TextUtils.isEmpty(info.extras_data.video_size)) {
            holder.mTvQuantity.setVisibility(View.VISIBLE);
            holder.mTvQuantity.setText(info.extras_data.video_size);
        } else {
            holder.mTvQuantity.setVisibility(View.GONE);
        }
        this.bindButton(holder, infoDown,info);
    }
    private void bindButton(MyViewHolder holder, CourseDownloadInfo infoDown,LiveInfo info) {
        // With no record, the button gets the green start style. With a record, it gets the grey
        // outlined style and a label by status: 100 or 500 waiting, 300 paused, 200 downloading,
        // 400 finished. Other status values set no text.
        if (infoDown == null) {
            holder.mRightClick.setText("下载");
            holder.mRightClick.setBackgroundResource(R.drawable.selector_btn_green_solid_corner);
            holder.mRightClick.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
        } else {
            holder.mRightClick.setBackgroundResource(R.drawable.btn_cc_stroke_corner);
            holder.mRightClick.setTextColor(ContextCompat.getColor(activity, R.color.gray_color));
            if (infoDown.getStatus() == 100 || infoDown.getStatus() == 500) {
                holder.mRightClick.setText("等待中");
            } else if (infoDown.getStatus() == 300) {
                holder.mRightClick.setText("暂停中");
            } else if (infoDown.getStatus() == 200) {
                holder.mRightClick.setText("下载中");
            } else if (infoDown.getStatus() == 400) {
                holder.mRightClick.setText("已完成");
            }
        }
    }

    private void styleItemView(MyViewHolder holder,LiveInfo info){
        holder.mView.setBackgroundResource(R.drawable.selector_mine_button);
        holder.mRightClick.setVisibility(View.VISIBLE);
    }
    /**
     * The listener captures infoDown as read at bind time, so a record created later only takes
     * effect once the row is bound again.
     */
    private void bindClick(MyViewHolder holder,LiveInfo info,CourseDownloadInfo infoDown){
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownloadIfNeeded(info,infoDown);
            }
        });
    }
    /**
     * Taps on rows that already have a record, or whose video_id is null or empty, do nothing.
     */
    private void startDownloadIfNeeded(LiveInfo info,CourseDownloadInfo infoDown){
        if (infoDown == null) {
            if (!TextUtils.isEmpty(info.video_id))
                startDownload(info);
        }
    }
    /**
     * The DownloadEvent is posted to EventBus and carries this record; the adapter does not write
     * to DataSet.
     */
    private void startDownload(LiveInfo info){
        CourseDownloadInfo downloadInfo = new CourseDownloadInfo();
        downloadInfo.setVideoId(info.video_id);
        downloadInfo.setRoomId(info.room_id);
        downloadInfo.setDowntype("downback");
        downloadInfo.setTitle(info.room_name.equals("") ? info.subject_name : info.room_name);
        downloadInfo.setProgress(0);
        if (info.extras_data != null && info.extras_data.video_size != null && !info.extras_data.video_size.isEmpty()) {
            // The size is read as megabytes. Every "M" is stripped and the number multiplied by
            // 1,000,000, so "12.5M" becomes 12,500,000. A string that still fails to parse as a
            // float throws NumberFormatException.
            downloadInfo.setVideoSize(Float.parseFloat(info.extras_data.video_size.replace("M", "")) * 1000 * 1000);
        }

        downloadInfo.setParentId(parentId);
        downloadInfo.setParentName(parentName);
        downloadInfo.setSource_type(info.source_type);
        // Missing extras give an empty password and room number, while vodid below is left null.
        downloadInfo.setBack_vod_pwd(info.extras_data == null || info.extras_data.room_vod_password == null ? "" : info.extras_data.room_vod_password);
        downloadInfo.setBack_room_number(info.extras_data == null || info.extras_data.backroom_number == null ? "" : info.extras_data.backroom_number);
        downloadInfo.setFilepath("");
        downloadInfo.setVodid(info.extras_data == null ? null : info.extras_data.vod_mp4);

        // A null network type is treated as offline: only a failure toast is shown and nothing is
        // posted.
        if (AppUtils.getNetworkType() == null) {
            ToastBetter.show("下载失败，请确认网络连接是否正常！",Toast.LENGTH_SHORT);
        } else if ("NO_WIFI".equals(AppUtils.getNetworkType()) && BaseApplication.allow_nowifi_download == false) {
            new DialogCenter(activity, true, "继续下载将产生流量费用，建议您在WIFI环境下下载",
                    "您正在使用非WIFI网络", new String[]{"取消","继续下载"}, false, new OnDialogListener() {
                @Override
                public void onLeftButton() {
                    super.onLeftButton();
                }

                @Override
                public void onRightButton() {
                    super.onRightButton();
                    BaseApplication.allow_nowifi_download = true;
                    EventBus.getDefault().post(new DownloadEvent("downback", info.video_id, 0, downloadInfo));
                }
            }).show();
        } else if ("NO_WIFI".equals(AppUtils.getNetworkType()) && BaseApplication.allow_nowifi_download == true) {
            ToastBetter.show("正在使用流量下载",Toast.LENGTH_SHORT);
            EventBus.getDefault().post(new DownloadEvent("downback", info.video_id, 0, downloadInfo));
        } else {
            // Any other network type, such as WiFi, posts the event immediately.
            EventBus.getDefault().post(new DownloadEvent("downback", info.video_id, 0, downloadInfo));
        }

    }


    /**
     * Its annotated fields are assigned by the generated ViewBinding, whose ids and field names
     * must stay in step with these.
     */
    public class MyViewHolder {
        @BindView(R.id.tv_caption)
        TextView mTvCaption;
        @BindView(R.id.tv_quantity)
        TextView mTvQuantity;
        @BindView(R.id.progress)
        ProgressBar mProgress;
        @BindView(R.id.fram_control)
        RelativeLayout mView;
        @BindView(R.id.tv_click)
        TextView mRightClick;


        public MyViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
