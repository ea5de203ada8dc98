/*
 * Feeds a RecyclerView with locally stored audio entries (AudioInfo) and drives a
 * select-for-delete mode. executeHolder fills each row with a title, up to three info texts and a
 * type label, then wires the row click either to toggle selection or to open
 * ChapterLoadPlayActivity. The edit flag bBianji and the list of selected video ids are shared by
 * all rows. Callers switch the mode through the notifyDataSetChanged overloads and replace the
 * selection with notifySelectList, and each toggle reports back through ItemListener.onSelectItems
 * so the owner can refresh its buttons.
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
import com.obvanix.app.account.database.AudioInfo;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.util.BaseUtil;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AudioLocalAdapter extends RecyclerAdapter {

    private ItemListener listener ;
    /**
     * Selected rows are tracked by video id, not by position, so a selection survives reloads and
     * removals; notifySelectList can replace it wholesale.
     */
    private List<String> selectValues;
    private boolean bBianji;
    private Activity context ;
    String itemId;
    String downType;

    public AudioLocalAdapter(Activity context,ItemListener itemLestener, String itemId, String type) {
        super(context);
        this.listener = itemLestener ;
        this.context = context ;
        this.itemId = itemId;
        this.downType = type;
        selectValues = new ArrayList<>();
    }

    @Override
    protected int getResId(int viewType) {

        return R.layout.item_local_down;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View v, int viewType) {

        return new ViewHolder(v);
    }

    @Override
    protected void executeHolder(Object holder, Object model, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        AudioInfo info = (AudioInfo) model ;
        mHolder.tvCaption.setText(info.getTitle());
        mHolder.bntClick.setImageResource(R.drawable.img_audio_bg);
        List<String> infos = new ArrayList<>();
        String tecName = BaseUtil.addTecName(info.getTeacher_name());
        if (!tecName.isEmpty()) {
            infos.add(tecName);
        }
        // Sizes of 1024 or less are left out; for example 3,145,728 becomes 3072 after the first
        // division in getQuantity, which is at least 1024, so it is divided again and shown as
        // formatOrderFloat(3) followed by M.
        if (info.getVideoSize() > 1024) {
            infos.add(getQuantity(info.getVideoSize()));
        }
        if (info.getDuration() != 0) {
            infos.add("时长 " + BaseUtil.formatTime((int) info.getDuration()));
        }

        setInfos(mHolder, infos);
        setDownType(mHolder, info.getVideoType());

        mHolder.mIvCb.setVisibility(bBianji?View.VISIBLE:View.GONE);
        mHolder.bntClick.setVisibility(!bBianji?View.VISIBLE:View.GONE);
        mHolder.mIvCb.setSelected(selectValues.contains(info.getVideoId()));

        // The listener captures this row's info and holder; in edit mode it flips the id in
        // selectValues and the checkbox together, then always passes 0 rather than the position to
        // onSelectItems.
        mHolder.framControl.setOnClickListener(v -> {
            if (bBianji){
                if (selectValues.contains(info.getVideoId())){
                    selectValues.remove(info.getVideoId());
                    mHolder.mIvCb.setSelected(false);
                }else {
                    selectValues.add(info.getVideoId());
                    mHolder.mIvCb.setSelected(true);
                }
                listener.onSelectItems(0);
            }else {
                jumpToPlayActivity(info);
            }
        });
    }

    /**
     * Sets the label and left icon of tvValue4 for three video types; any other type, null
     * included, leaves whatever an earlier bind of this recycled row put there.
     */
    private void setDownType(ViewHolder holder, String downType) {
        if (TextUtils.equals(downType, "CHAPTER")){
            holder.tvValue4.setText("章节课");
            holder.tvValue4.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.histroy_video_icon),
                    null, null, null);
        }else if (TextUtils.equals(downType, "RECORD")){
            holder.tvValue4.setText("录播");
            holder.tvValue4.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.histroy_vip_look_icon),
                    null, null, null);
        }else if (TextUtils.equals(downType, "BACK")){
            holder.tvValue4.setText("回看");
            holder.tvValue4.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.histroy_vod_icon),
                    null, null, null);
        }
    }

    /**
     * Opens the player in audio mode; any type other than RECORD is sent as downchapter, and
     * getVideoType must not be null because equals is called on it.
     */
    private void jumpToPlayActivity(AudioInfo info) {
        Bundle videoBundle = new Bundle();
        videoBundle.putString("videoId",info.getVideoId());
        videoBundle.putString("title",info.getTitle());
        videoBundle.putString("chapter_id",info.getRoomId());
        videoBundle.putString("id", info.getBack_room_number());
        videoBundle.putString("type",info.getVideoType().equals("RECORD")?"downrecord":"downchapter");
        videoBundle.putBoolean("isAudio",true);//音频
        videoBundle.putBoolean("isRecording",info.getVideoType().equals("RECORD"));

        Intent intent = new Intent(context, ChapterLoadPlayActivity.class);//播放
        intent.putExtras(videoBundle);
        context.startActivity(intent);
    }

    public void notifyDataSetChanged(boolean bBianji){
        this.bBianji = bBianji ;
        super.notifyDataSetChanged();
    }

    /**设置信息 类似的列表**/
    private void setInfos(ViewHolder mHolder , List<String> infos) {
        // Fills the three info slots in order and blanks the unused ones; with two entries
        // tvValue3 gets an empty string, and entries beyond three are dropped.
        TextView[] ivImgs = new TextView[]{mHolder.tvValue1, mHolder.tvValue2, mHolder.tvValue3};

        for (int j = 0; j < ivImgs.length; j++) {
            if (j < infos.size()) {
                ivImgs[j].setText(infos.get(j));
            } else {
                ivImgs[j].setText("");
            }
        }
    }

    public void notifyDataSetChanged(List<AudioInfo> data , boolean bBianji){
        this.bBianji = bBianji ;
        super.notifyDataSetChanged(data);
    }

    /**
     * Removes the entry from the list and its id from the selection before announcing the removal,
     * so the delete count and select-all state stay consistent.
     */
    public void notifyItemRemoved(int position , AudioInfo info){
        list.remove(info);
        selectValues.remove(info.getVideoId());
        super.notifyItemRemoved(position);
    }

    /**
     * Takes the given list itself as the selection, so later toggles modify the caller's list.
     */
    public void notifySelectList(List<String> values){
        this.selectValues = values ;
        notifyDataSetChanged();
    }

    /**格式化**/
    private String getQuantity(float size) {
        size = size/1024;
        if (size < 1024) {
            return BaseUtil.formatOrderFloat(size)+ "K";
        }else if (size >= 1024){
            return BaseUtil.formatOrderFloat(size / 1024) + "M";
        }
        return "";
    }

    /**
     * True when every listed id is selected, which also holds for an empty list; the fragment uses
     * this to choose between selecting all and clearing.
     */
    public boolean canAllSelect(){

        for (int i=0 ; i<list.size() ; i++){
            AudioInfo recordBean = (AudioInfo) list.get(i) ;
            if (!selectValues.contains(recordBean.getVideoId())){//列表中未全选
                return false ;
            }
        }
        return true ;
    }

    public boolean containsValue(String videoId){
        return selectValues.contains(videoId);
    }

    public List<String> getSelectValues(){

        return selectValues ;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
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

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
