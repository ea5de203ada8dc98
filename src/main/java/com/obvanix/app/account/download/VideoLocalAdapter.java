/*
 * Shows locally downloaded VideoInfo items in a RecyclerView that has a normal mode and an edit
 * mode. executeHolder fills each row with a title, up to three info lines and a type label. In
 * edit mode, tapping a row toggles its video id in selectValues and calls the listener; otherwise
 * the tap opens a player screen chosen by video type. The owning screen switches modes through the
 * notifyDataSetChanged overloads and replaces or reads the selection through notifySelectList,
 * getSelectValues, canAllSelect and containsValue. The selection is keyed by video id, not
 * position, so a selected id follows its item.
 */
package com.obvanix.app.account.download;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterLoadPlayActivity;
import com.obvanix.app.account.activity.live.GenLocalActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.database.VideoInfo;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.util.BaseUtil;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideoLocalAdapter extends RecyclerAdapter {
    private ItemListener listener;
    /**
     * The edit-mode flag is read on every bind, so a change shows only after a rebind such as
     * notifyDataSetChanged(boolean).
     */
    private boolean bBianji;
    private Activity context;
    /**
     * Holds the video ids of selected rows. notifySelectList can replace it, and getSelectValues
     * returns this same list, not a copy.
     */
    private List<String> selectValues;
    String itemId, downType;

    public VideoLocalAdapter(Activity context, ItemListener listener, String itemId, String downType) {
        super(context);
        this.listener = listener;
        this.context = context;
        this.itemId = itemId;
        this.downType = downType;
        selectValues = new ArrayList<>();
    }

    @Override
    protected int getResId(int viewType) {
        return R.layout.item_local_down;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    protected void executeHolder(Object baseHolder, Object data, int pos) {
        ViewHolder holder = (ViewHolder) baseHolder;
        VideoInfo model = (VideoInfo) data;
        holder.tvCaption.setText(model.getTitle());
        holder.bntClick.setImageResource(R.drawable.btn_continue_play);
        // Info lines are gathered in the order teacher, size, duration, so a missing entry moves
        // later ones up. For example, with no teacher name and a zero duration, the size lands in
        // tvValue1 and tvValue2 and tvValue3 are emptied.
        List<String> infos = new ArrayList<>();
        final String teacherName = BaseUtil.addTecName(model.getTeacher_name());
        if (!teacherName.isEmpty()) {
            infos.add(teacherName);
        }
        // Sizes of 1024 or less add no line. Larger ones go through getQuantity, so 1536 shows as
        // 1.5 K.
        if (model.getVideoSize() > 1024) {
            infos.add(getQuantity(model.getVideoSize()));
        }
        if (model.getDuration() != 0) {
            infos.add("时长 " + BaseUtil.formatTime((int) model.getDuration()));
        }
        setInfos(holder, infos);
        setDownType(holder, model.getVideoType());

        // In edit mode the checkbox takes the play button's place. Its selected state is rebuilt
        // from selectValues on each bind, so a recycled row never shows another item's tick.
        holder.mIvCb.setVisibility(bBianji ? View.VISIBLE : View.GONE);
        holder.bntClick.setVisibility(bBianji ? View.GONE : View.VISIBLE);
        holder.mIvCb.setSelected(selectValues.contains(model.getVideoId()));
        // A new listener is attached on each bind and replaces the previous one. It captures this
        // bind's model and holder.
        holder.framControl.setOnClickListener(view -> {
            // 编辑状态下切换选中，否则播放
            if (bBianji) {
                if (selectValues.contains(model.getVideoId())) {
                    selectValues.remove(model.getVideoId());
                    holder.mIvCb.setSelected(false);
                } else {
                    selectValues.add(model.getVideoId());
                    holder.mIvCb.setSelected(true);
                }
                // The position argument is always 0. The fragment's listener ignores it and
                // recomputes its control bar from the whole selection.
                listener.onSelectItems(0);
            } else {
                jumpToPlayActivity(model);
            }
        });
    }

    /**
     * Only CHAPTER, RECORD and BACK set the label and icon. Any other value, including null,
     * leaves tvValue4 unchanged.
     */
    private void setDownType(ViewHolder holder, String video_type) {
        if (TextUtils.equals(video_type, "CHAPTER")) {
            holder.tvValue4.setText("章节课");
            holder.tvValue4.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.histroy_video_icon), null, null, null);
        } else if (TextUtils.equals(video_type, "RECORD")) {
            holder.tvValue4.setText("录播");
            holder.tvValue4.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.histroy_vip_look_icon), null, null, null);
        } else if (TextUtils.equals(video_type, "BACK")) {
            holder.tvValue4.setText("回看");
            holder.tvValue4.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.histroy_vod_icon), null, null, null);
        }
    }

    // 回看进入本地回看页，章节课和录播进入章节播放页
    private void jumpToPlayActivity(VideoInfo childBean) {
        BaseApplication.fromOrgin = "23#&&#我的下载页-播放按钮";
        if (childBean.getVideoType().equals("BACK")) {
            Bundle bundle = new Bundle();
            bundle.putString("videoId", childBean.getVideoId());
            bundle.putString("room_id", childBean.getRoomId());
            bundle.putString("title", childBean.getTitle());
            bundle.putString("localPath", childBean.getLocalPath());
            Intent intent = new Intent(context, GenLocalActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("videoId", childBean.getVideoId());
            bundle.putString("title", childBean.getTitle());
            // The room id travels as chapter_id and the back room number as id. Both type and
            // isRecording depend only on whether the item is RECORD, so CHAPTER gives downchapter
            // and false.
            bundle.putString("chapter_id", childBean.getRoomId());
            bundle.putString("id", childBean.getBack_room_number());
            bundle.putString("type", childBean.getVideoType().equals("RECORD") ? "downrecord" : "downchapter");
            bundle.putBoolean("isAudio", false);
            bundle.putBoolean("isRecording", childBean.getVideoType().equals("RECORD") ? true : false);
            Intent intent = new Intent(context, ChapterLoadPlayActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Switches edit mode and rebinds all rows so checkboxes and play buttons swap. The selection
     * is kept.
     */
    public void notifyDataSetChanged(boolean bBianji) {
        this.bBianji = bBianji;
        notifyDataSetChanged();
    }

    /**
     * Replaces the data and edit mode in a single rebind. selectValues is left as it is.
     */
    public void notifyDataSetChanged(List<VideoInfo> list, boolean bBianji) {
        this.bBianji = bBianji;
        notifyDataSetChanged(list);
    }

    /**
     * Removes the item from the backing list by object, drops its id from the selection, and then
     * signals removal at position. position must therefore be the item's index before this call.
     */
    public void notifyItemRemoved(int position, VideoInfo info) {
        this.list.remove(info);
        this.selectValues.remove(info.getVideoId());
        this.notifyItemRemoved(position);
    }

    /**
     * Adopts the caller's list itself as the selection, so later taps in edit mode write into that
     * list.
     */
    public void notifySelectList(List<String> selectValues) {
        this.selectValues = selectValues;
        this.notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_caption)
        TextView tvCaption;
        @BindView(R.id.tvValue1)
        TextView tvValue1;
        @BindView(R.id.tvValue2)
        TextView tvValue2;
        @BindView(R.id.tvValue3)
        TextView tvValue3;
        @BindView(R.id.tvValue4)
        TextView tvValue4;
        @BindView(R.id.bnt_click)
        ImageView bntClick;
        @BindView(R.id.fram_control)
        LinearLayout framControl;
        @BindView(R.id.cb)
        ImageView mIvCb;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    private void setInfos(ViewHolder holder, List<String> value) {
        TextView[] views = new TextView[]{holder.tvValue1, holder.tvValue2, holder.tvValue3};
        for (int i = 0; i < views.length; i++) {
            // Slots beyond the list are cleared so a recycled row keeps no old text. Entries past
            // the third are never shown.
            if (i < value.size())
                views[i].setText(value.get(i));
            else views[i].setText("");
        }
    }

    /**
     * size is divided by 1024 once for K and twice for M. For example, 1536 gives 1.5 K and
     * 3145728 gives 3 M. When the first division yields exactly 1024 (size 1048576), the M
     * branch gives 1 M.
     */
    private String getQuantity(float size) {
        float sizeBit = size / 1024;

        // Only a NaN size fails both comparisons, and it falls through to the empty string.
        if (sizeBit < 1024)
            return BaseUtil.formatOrderFloat(sizeBit) + "K";
        else if (sizeBit >= 1024)
            return BaseUtil.formatOrderFloat(sizeBit / 1024) + "M";
        else return "";
    }

    /**
     * 是否全部选中
     */
    public boolean canAllSelect() {
        // Returns true only if every id in list is in the selection, so an empty list also counts
        // as all selected.
        for (int i = 0; i < list.size(); i++) {
            String videoid = ((VideoInfo) list.get(i)).getVideoId();
            if (!selectValues.contains(videoid))
                return false;
        }
        return true;
    }

    /**
     * 是否已选中
     */
    public boolean containsValue(String value) {
        return this.selectValues.contains(value);
    }


    public List<String> getSelectValues() {
        return this.selectValues;
    }
}
