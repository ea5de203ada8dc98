/*
 * Shows the video download queue and lets the user either act on one download or, in edit mode,
 * pick several for batch work. executeHolder fills each row from a VideoInfo and installs fresh
 * click handlers. Outside edit mode a tap goes through downItemClick, which posts a
 * VideoEventMessage to BaseApplication. In edit mode a tap toggles the row's id in selectValues
 * and reports to the ItemListener. All rows share the edit flag and the selection, which the
 * notify methods change before redrawing.
 */
package com.obvanix.app.account.download;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.database.VideoInfo;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideoDowningAdapter extends RecyclerAdapter {

    /**
     * Told through onSelectItems(0) after each selection change; no count is passed, so the
     * current selection is only available through getSelectValues or containsValue.
     */
    private ItemListener listener;
    private Activity context;
    /**
     * Decides what a tap and a long press do and which of the checkbox and type icon a row shows;
     * only the two notifyDataSetChanged overloads change it.
     */
    private boolean bBianji;
    /**
     * Selection is kept by video id, so it survives rows being refreshed with new VideoInfo
     * objects.
     */
    private List<String> selectValues;

    public VideoDowningAdapter(Activity context, ItemListener l) {
        super(context);
        this.listener = l;
        this.context = context;
        this.selectValues = new ArrayList<>();
    }

    @Override
    protected int getResId(int viewType) {
        return R.layout.adapter_item_downing;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void executeHolder(Object holder, Object object, int position) {
        final ViewHolder vh = (ViewHolder) holder;
        final VideoInfo bean = (VideoInfo) object;
        vh.tvCaption.setText(bean.getTitle());
        // parse also recolours tvValue0 and swaps the progress drawable, and it runs on every bind
        // because a recycled row may still carry another item's look.
        String state = parse(vh, bean.getStatus());
        vh.tvValue0.setText(state);
        String tecName = bean.getTeacher_name();
        tecName = BaseUtil.addTecName(tecName);
        vh.mIvType.setImageResource(R.drawable.btn_continue_play);
        vh.tvValue1.setText(tecName);
        vh.tvValue1.setVisibility(tecName.isEmpty()?View.GONE:View.VISIBLE);
        vh.progress.setProgress(bean.getProgress());
        vh.tvValue2.setText(bean.getProgress() + "%");
        vh.tvSize.setText(getQuantity(bean.getVideoSize()));

        vh.mIvCb.setSelected(selectValues.contains(bean.getVideoId()));
        // A zero duration hides the time view and resets its text, so a recycled row does not keep
        // another item's duration.
        if (bean.getDuration() != 0) {// 有时长的
            vh.mTvTime.setVisibility(View.VISIBLE);
            vh.mTvTime.setText("时长 " + BaseUtil.formatTime((int) bean.getDuration()));
        } else {
            vh.mTvTime.setVisibility(View.GONE);
            vh.mTvTime.setText("00:00");
        }

        // bBianji is read at click time, not at bind time, and the closure refers to this bind's
        // bean, which is why the listener is replaced on each bind.
        vh.framControl.setOnClickListener(v -> {
            if (bBianji) {
                if (selectValues.contains(bean.getVideoId())) {
                    selectValues.remove(bean.getVideoId());
                    vh.mIvCb.setSelected(false);
                } else {
                    selectValues.add(bean.getVideoId());
                    vh.mIvCb.setSelected(true);
                }
                listener.onSelectItems(0);
            } else {
                downItemClick(bean);
            }
        });
        // Outside edit mode a long press selects the row without duplicating its id and consumes
        // the event, but it does not set bBianji itself. In edit mode it returns false and leaves
        // the press unhandled.
        vh.framControl.setOnLongClickListener(v -> {
            if (!bBianji) {
                if (!selectValues.contains(bean.getVideoId())) {
                    selectValues.add(bean.getVideoId());
                }
                vh.mIvCb.setSelected(true);
                listener.onSelectItems(0);
                return true;
            }
            return false;
        });

        vh.mIvCb.setVisibility(bBianji ? View.VISIBLE : View.GONE);
        vh.mIvType.setVisibility(bBianji ? View.GONE : View.VISIBLE);
    }

    /**
     * Only statuses 100, 200 and 300 act here; 100 and 200 post event 786, 300 posts 785, and any
     * other status ignores the tap.
     */
    private void downItemClick(VideoInfo videoInfo) {
        // 等待中或下载中：暂停；暂停中：继续下载
        if (videoInfo.status == 100 || videoInfo.status == 200) {
            BaseApplication.getInstance().postVideoEventMessage(new VideoEventMessage(786, videoInfo));
        } else if (videoInfo.status == 300) {
            // A null network type counts as no connection: the user gets a toast and nothing is
            // posted.
            if (BaseUtil.getNetworkType() == null) {
                ToastBetter.show("下载失败，请确认网络连接是否正常！", Toast.LENGTH_SHORT);
                return;
            }
            // On a non-Wi-Fi network the first resume asks for confirmation. The right-hand button
            // sets the app-wide allow_nowifi_download flag, so later resumes skip the dialog and
            // only show a toast. The left button posts nothing.
            if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi_download) {
                new DialogCenter(context, true, "继续下载将产生流量费用，建议您在WIFI环境下下载", "您正在使用非WIFI网络",
                        new String[]{"取消", "继续下载"},false,new OnDialogListener() {
                            @Override
                            public void onLeftButton() {
                                super.onLeftButton();
                            }

                            @Override
                            public void onRightButton() {
                                super.onRightButton();
                                BaseApplication.allow_nowifi_download = true;
                                BaseApplication.getInstance().postVideoEventMessage(new VideoEventMessage(785, videoInfo));
                            }
                        });
            } else {
                if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && BaseApplication.allow_nowifi_download) {
                    ToastBetter.show("正在使用流量下载", Toast.LENGTH_SHORT);
                }
                BaseApplication.getInstance().postVideoEventMessage(new VideoEventMessage(785, videoInfo));
            }
        }
    }


    // 文件大小
    private String getQuantity(float length) {
        // Divides once for K and again for M when the result reaches 1024, e.g. 512000 gives 500 K
        // and 5242880 gives 5 M before formatOrderFloat's rounding. The empty string is reached
        // only for NaN, where both comparisons are false.
        float per = length / 1024;
        if (per < 1024) {
            return BaseUtil.formatOrderFloat(per) + "K";
        } else if (per >= 1024) {
            return BaseUtil.formatOrderFloat(per / 1024) + "M";
        }
        return "";
    }

    private String parse(ViewHolder holder, int status) {
        String descprition = "";
        // 100 and 500 share one label, and any status not listed, including negative values, gets
        // the red failure style.
        switch (status) {
            case 100:
            case 500:
                holder.tvValue0.setTextColor(Color.parseColor("#666666"));
                holder.progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.green_progress_fillbg_4dp));
                descprition = "等待中";
                break;
            case 200:
                holder.tvValue0.setTextColor(Color.parseColor("#666666"));
                holder.progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.green_progress_fillbg_4dp));
                descprition = "下载中";
                break;
            case 300:
                holder.tvValue0.setTextColor(Color.parseColor("#fe413b"));
                holder.progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.gray_progress_fillbg_4dp));
                descprition = "暂停中";
                break;
            case 400:
                holder.tvValue0.setTextColor(Color.parseColor("#666666"));
                holder.progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.green_progress_fillbg_4dp));
                descprition = "已完成";
                break;
            default:
                holder.tvValue0.setTextColor(Color.parseColor("#fe413b"));
                holder.progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.gray_progress_fillbg_4dp));
                descprition = "下载失败";
                break;
        }
        return descprition;
    }

    public void notifyDataSetChanged(boolean bBianji) {
        this.bBianji = bBianji;
        notifyDataSetChanged();
    }

    /**
     * The mode is set before the base class refreshes, so rows redraw in the new mode; the
     * selection is not cleared and may keep ids that are no longer listed.
     */
    public void notifyDataSetChanged(List<VideoInfo> newList, boolean isEdit) {
        this.bBianji = isEdit;
        super.notifyDataSetChanged(newList);
    }

    //更新单条数据
    public void notifyItemChanged(int position, String videoId) {
        // Reloads the item from the shared video store by id, replaces the list entry, then
        // redraws only that position.
        VideoInfo data = BaseApplication.getInstance().getCommonUtils().getVideoInfo(videoId);
        this.list.set(position, data);
        this.notifyItemChanged(position, data);
    }

    public void notifyItemRemoved(int position, VideoInfo videoInfo) {
        // The item is removed by object equality, but the position is not checked, so the caller
        // must pass the item's current position for the animation to match.
        this.list.remove(videoInfo);
        selectValues.remove(videoInfo.getVideoId());
        super.notifyItemRemoved(position);
    }

    public void notifySelectList(List<String> selectDatas){
        // Keeps the caller's list itself, so later changes through either reference, or through
        // getSelectValues, act on the same selection.
        this.selectValues = selectDatas;
        notifyDataSetChanged();
    }

    public boolean canAllSelect(){
        // True when every listed video id is selected, and also true for an empty list.
        for(int i=0;i<list.size();i++){
            if(!selectValues.contains(((VideoInfo)list.get(i)).getVideoId())){
                return false;
            }
        }
        return true;
    }

    public List<String> getSelectValues() {
        return selectValues;
    }

    public boolean containsValue(String id) {
        return selectValues.contains(id);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvValue1)
        TextView tvValue1;
        @BindView(R.id.progress)
        ProgressBar progress;
        @BindView(R.id.tvValue2)
        TextView tvValue2;
        @BindView(R.id.tv_caption)
        TextView tvCaption;
        @BindView(R.id.tv_size)
        TextView tvSize;
        @BindView(R.id.tvValue0)
        TextView tvValue0;
        @BindView(R.id.fram_control)
        RelativeLayout framControl;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.cb)
        ImageView mIvCb;
        @BindView(R.id.ivType)
        ImageView mIvType;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
