/*
 * Shows the audio downloads, one row each with title, teacher, status, progress, percentage, size
 * and duration, and lets the user either control a download or select rows for batch work.
 * executeHolder fills a row and attaches its handlers. In edit mode a tap toggles the row's video
 * id in selectValues; otherwise a tap on a waiting, downloading or paused row posts an
 * AudioEventMessage through BaseApplication. The host reads the shared selection through
 * getSelectValues, containsValue and canAllSelect, and replaces it with notifySelectList.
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
import com.obvanix.app.account.database.AudioInfo;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AudioDowningAdapter extends RecyclerAdapter {
    private Activity context;
    private ItemListener listener;
    /**
     * Holds video ids rather than positions, so a selection survives rows moving;
     * notifyItemRemoved drops the id of a removed row.
     */
    private List<String> selectValues;//选中的集合
    /**
     * Edit mode: when true, checkboxes show and taps toggle selection; only the
     * notifyDataSetChanged overloads change it.
     */
    private boolean bBianji;//是否编辑

    public AudioDowningAdapter(Activity context, ItemListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
        selectValues = new ArrayList<>();
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void executeHolder(Object object, Object o, int position) {
        final ViewHolder holder = (ViewHolder) object;
        final AudioInfo info = (AudioInfo) o;
        holder.tvCaption.setText(info.getTitle());
        // Besides returning the label, parse recolours the status text and swaps the progress
        // drawable, so it must run on every bind to undo styling left by a recycled row.
        holder.tvValue0.setText(parse(holder, info.getStatus()));
        String str = BaseUtil.addTecName(info.getTeacher_name());
        holder.tvValue1.setText(str);
        holder.tvValue1.setVisibility(str.isEmpty() ? View.GONE : View.VISIBLE);
        holder.progress.setProgress(info.getProgress());
        holder.mIvType.setImageResource(R.drawable.img_audio_bg);
        holder.tvValue2.setText(info.getProgress() + "%");
        holder.tvSize.setText(getQuantity(info.getVideoSize()));
        // The tick is recomputed from selectValues on each bind, so a recycled holder never shows
        // another row's selection.
        holder.mIvCb.setSelected(selectValues.contains(info.getVideoId()));
        // A zero duration hides the time line; the text is also reset, so the recycled view keeps
        // no stale length.
        if (info.getDuration() != 0) {
            holder.mTvTime.setVisibility(View.VISIBLE);
            holder.mTvTime.setText("时长 " + BaseUtil.formatTime((int) info.getDuration()));
        } else {
            holder.mTvTime.setVisibility(View.GONE);
            holder.mTvTime.setText("00:00");
        }
        holder.framControl.setOnClickListener(v -> {
            if (bBianji) {
                if (selectValues.contains(info.getVideoId())) {
                    selectValues.remove(info.getVideoId());
                    holder.mIvCb.setSelected(false);
                } else {
                    selectValues.add(info.getVideoId());
                    holder.mIvCb.setSelected(true);
                }
                listener.onSelectItems(0);
            } else {
                downItemClick(info);
            }
        });
        // Outside edit mode, a long press selects the row without adding its id twice, and returns
        // true so the press is consumed and no click follows; bBianji itself is not changed here.
        // In edit mode it returns false.
        holder.framControl.setOnLongClickListener(v -> {
            if (!bBianji) {
                if (!selectValues.contains(info.getVideoId())) {
                    selectValues.add(info.getVideoId());
                }
                holder.mIvCb.setSelected(true);
                listener.onSelectItems(0);
                return true;
            }
            return false;
        });
        // The checkbox and the type icon are exclusive: one is visible, the other gone.
        holder.mIvCb.setVisibility(bBianji ? View.VISIBLE : View.GONE);
        holder.mIvType.setVisibility(bBianji ? View.GONE : View.VISIBLE);
    }

    private void downItemClick(AudioInfo audioInfo) {
        // Status codes match the labels in parse: 100 waiting, 200 downloading, 300 paused. Any
        // other status ignores the tap.
        int state = audioInfo.status;
        switch (state) {
            case 100://等待中
            case 200://下载中
                BaseApplication.getInstance().postAudioEventMessage(new AudioEventMessage(1298, audioInfo));
                break;
            case 300://暂停中
                // Resuming a paused row checks the network. With none, a toast appears and nothing
                // is posted. On mobile data without consent, a confirm dialog opens; with consent,
                // a toast appears and the download resumes. Any other network resumes at once.
                if (BaseUtil.getNetworkType() == null) {
                    ToastBetter.show("下载失败，请确认网络连接是否正常！", Toast.LENGTH_SHORT);
                } else if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi_download) {
                    new DialogCenter(context, true, "继续下载将产生流量费用，建议您在WIFI环境下下载", "您正在使用非WIFI网络", new String[]{"取消", "继续下载"}, false, new OnDialogListener() {
                        @Override
                        public void onLeftButton() {
                            super.onLeftButton();
                        }

                        @Override
                        public void onRightButton() {
                            super.onRightButton();
                            // Consent is stored on BaseApplication, so one confirmation covers
                            // later resumes from any row.
                            BaseApplication.allow_nowifi_download = true;
                            BaseApplication.getInstance().postAudioEventMessage(new AudioEventMessage(1297, audioInfo));
                        }
                    });
                } else if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && BaseApplication.allow_nowifi_download) {
                    ToastBetter.show("正在使用流量下载", Toast.LENGTH_SHORT);
                    BaseApplication.getInstance().postAudioEventMessage(new AudioEventMessage(1297, audioInfo));
                } else {
                    BaseApplication.getInstance().postAudioEventMessage(new AudioEventMessage(1297, audioInfo));
                }
                break;
            default:
                break;
        }
    }


    //文件大小转换：B-->K/M
    private String getQuantity(float size) {

        float quantity = 0;
        // Bytes become kilobytes first: 1536 gives 1.5 and the "K" branch, while 3145728 gives
        // 3072, which is divided again to 3 and marked "M".
        size = size / 1024;
        if (size < 1024) {
            quantity = size;
            return BaseUtil.formatOrderFloat(quantity) + "K";
        } else if (size >= 1024) {

            quantity = size / 1024;
            return BaseUtil.formatOrderFloat(quantity) + "M";
        } else {
            // Reached only for NaN, which fails both comparisons.
            return "";
        }

    }

    /**
     * 自定义进度条颜色
     */
    private String parse(ViewHolder holder, int state) {
        // Each branch sets both colour and drawable, so no row keeps a previous status's look.
        // Status 500 shows like 100 as waiting, and any unlisted status shows in red as a failure.
        switch (state) {
            case 200://开始下载
                holder.tvValue0.setTextColor(Color.parseColor("#666666"));
                holder.progress.setProgressDrawable(context.getResources().getDrawable(
                        R.drawable.green_progress_fillbg_4dp));
                return "下载中";
            case 300:
                holder.tvValue0.setTextColor(Color.parseColor("#fe413b"));
                holder.progress.setProgressDrawable(context.getResources().getDrawable(
                        R.drawable.gray_progress_fillbg_4dp));
                return "暂停中";
            case 100:
            case 500:
                holder.tvValue0.setTextColor(Color.parseColor("#666666"));
                holder.progress.setProgressDrawable(context.getResources().getDrawable(
                        R.drawable.green_progress_fillbg_4dp));
                return "等待中";
            case 400:
                holder.tvValue0.setTextColor(Color.parseColor("#666666"));
                holder.progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.green_progress_fillbg_4dp));
                return "已完成";
            default:
                holder.tvValue0.setTextColor(Color.parseColor("#fe413b"));
                holder.progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.gray_progress_fillbg_4dp));
                return "下载失败";
        }
    }

    @Override
    protected int getResId(int viewType) {
        return R.layout.adapter_item_downing;
    }

    /**
     * Switches edit mode for every row at once; the selection itself is kept.
     */
    public void notifyDataSetChanged(boolean bBianji) {
        this.bBianji = bBianji;
        notifyDataSetChanged();

    }

    public void notifyDataSetChanged(List<AudioInfo> lists, boolean bBianji) {
        this.bBianji = bBianji;
        notifyDataSetChanged(lists);

    }


    /**
     * Reloads the row by video id, replaces it at position and sends it as the payload; position
     * must still index that row.
     */
    public void notifyItemChanged(int position, String videoId) {
        AudioInfo audioInfo = BaseApplication.getInstance().getCommonUtils().getAudioInfo(videoId);
        list.set(position, audioInfo);
        notifyItemChanged(position, audioInfo);

    }

    /**
     * Removes by object but notifies by position, so position must be where audioInfo sat.
     */
    public void notifyItemRemoved(int position, AudioInfo audioInfo) {
        list.remove(audioInfo);
        selectValues.remove(audioInfo.getVideoId());
        notifyItemRemoved(position);
    }

    /**
     * Keeps the given list itself rather than a copy, so later edits by either side are shared.
     */
    public void notifySelectList(List<String> selectList) {
        this.selectValues = selectList;
        notifyDataSetChanged();
    }

    /**
     * True when every row's id is selected; an empty list gives true.
     */
    public boolean canAllSelect() {
        for (int i = 0; i < list.size(); i++) {
            if (!(selectValues.contains(((AudioInfo) list.get(i)).getVideoId())))
                return false;
        }
        return true;
    }

    /**
     * Returns the live list, so changes made through it show at the next bind.
     */
    public List<String> getSelectValues() {
        return selectValues;
    }

    public boolean containsValue(String videoid) {
        return selectValues.contains(videoid);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_caption)
        TextView tvCaption;
        @BindView(R.id.tv_size)
        TextView tvSize;
        @BindView(R.id.tvValue0)
        TextView tvValue0;
        @BindView(R.id.tvValue1)
        TextView tvValue1;
        @BindView(R.id.tvValue2)
        TextView tvValue2;
        @BindView(R.id.progress)
        ProgressBar progress;
        @BindView(R.id.fram_control)
        RelativeLayout framControl;
        @BindView(R.id.cb)
        ImageView mIvCb;
        @BindView(R.id.ivType)
        ImageView mIvType;
        @BindView(R.id.tv_time)
        TextView mTvTime;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
