/*
 * Fills each row of a list of downloaded-video folders and opens that folder's manager screen on
 * tap. The base adapter gets a layout id and a holder factory from this class. bindData then
 * receives that holder and a FloderVodDownEntity and sets the name, size, file count, icons and
 * course-type badge. An entity whose siteId is "-1" is drawn as the in-progress folder, and every
 * other entity as a finished folder. The downType given at construction is passed unchanged to
 * DownManageActivity, together with the folder's id and title.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.downmanage.DownManageActivity;
import com.obvanix.app.account.bean.FloderVodDownEntity;
import com.obvanix.app.account.util.CommonUtil;
import com.bumptech.glide.Glide;

public class FloaderAdapter extends BaseListAdapter {
    private Context context;
    private String downType;

    public FloaderAdapter(Context context, String downType) {
        super(context);
        this.context = context;
        this.downType = downType;
    }

    @Override
    protected void bindData(Object holder, Object item, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final FloderVodDownEntity entity = (FloderVodDownEntity) item;
        viewHolder.mTvName.setText(entity.getVodSubject);
        // The size is formatted from getnLength cast to float, then hidden when it is zero or
        // less, so an empty folder shows no size text.
        viewHolder.mTvSize.setText(CommonUtil.formatSize((float) entity.getnLength));
        viewHolder.mTvSize.setVisibility(entity.getnLength > 0L ? View.VISIBLE : View.GONE);
        viewHolder.mTvStateName.setText(entity.number + "个文件");
        //显示下载中和已下载
        if ("-1".equals(entity.siteId)) {
            viewHolder.mTvName.setTextColor(ContextCompat.getColor(context, android.R.color.holo_red_light));
            viewHolder.mIvFloder.setImageResource(R.drawable.img_downloading_bg);
            Glide.with(context).asGif().load("file:///android_asset/img_download_row.gif").into(viewHolder.mIvDownloading);
            viewHolder.mIvDownloading.setVisibility(View.VISIBLE);
            viewHolder.llDownType.setVisibility(View.GONE);
        } else {
            viewHolder.mTvName.setTextColor(ContextCompat.getColor(context, R.color.gray_color));
            viewHolder.mProgress.setVisibility(View.GONE);
            viewHolder.mIvFloder.setImageResource(R.drawable.vod_down_over);
            viewHolder.mIvFloder.setImageResource(R.drawable.img_downloaded_bg);
            viewHolder.mIvDownloading.setVisibility(View.GONE);
            viewHolder.llDownType.setVisibility(View.VISIBLE);
            // Finished folders show a badge: VIP entities get the VIP icon and label, and all
            // others get the chapter-course icon and label.
            if (entity.isVip) {
                viewHolder.mIvcourseType.setBackground(context.getResources().getDrawable(R.drawable.histroy_vip_look_icon));
                viewHolder.mTvTypeName.setText("VIP");
            }else {
                viewHolder.mIvcourseType.setBackground(context.getResources().getDrawable(R.drawable.histroy_video_icon));
                viewHolder.mTvTypeName.setText("章节课");
            }
        }
        // A new listener is set on every bind and captures this row's entity, so a recycled row
        // opens the folder it currently shows. For the downloading row the id extra is "-1".
        viewHolder.mLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DownManageActivity.class);
                intent.putExtra("type", downType);
                intent.putExtra("id", entity.siteId);
                intent.putExtra("title", entity.getVodSubject);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_floder_item;
    }

    /**
     * The returned object is the holder that is later passed to bindData, which casts it back to
     * ViewHolder.
     */
    @Override
    public Object createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    class ViewHolder {
        @BindView(R.id.fram_control)
        LinearLayout mLinear;
        @BindView(R.id.live_name)
        TextView mTvName;
        @BindView(R.id.live_size)
        TextView mTvSize;
        @BindView(R.id.live_progress)
        ProgressBar mProgress;
        @BindView(R.id.live_state)
        TextView mTvStateName;
        @BindView(R.id.iv_floder)
        ImageView mIvFloder;
        @BindView(R.id.iv_downing)
        ImageView mIvDownloading;
        @BindView(R.id.ll_down_type)
        LinearLayout llDownType;
        @BindView(R.id.course_type_bg)
        ImageView mIvcourseType;
        @BindView(R.id.course_type_name)
        TextView mTvTypeName;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
