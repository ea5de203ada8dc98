/*
 * Shows the download folders of one media kind, set at construction as "PDF", "VIDEO" or "AUDIO",
 * and handles taps on them. A row whose `itemId` is "-1" stands for items still downloading and
 * shows their count; every other row shows how many items its folder has downloaded, their total
 * size and a VIP or chapter tag. When edit mode is on, a tap toggles the folder id in
 * `selectValues` and reports the position to the listener; otherwise the tap opens the matching
 * local or downloading activity. The owning fragment reads and replaces the selection through
 * `getSelectValues`, `containsValue`, `canAllSelect` and `notifySelectList`, and switches edit
 * mode with `notifyDataSetChanged(boolean)`.
 */
package com.obvanix.app.account.download;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.database.AudioInfo;
import com.obvanix.app.account.database.FolderBean;
import com.obvanix.app.account.database.PdfInfo;
import com.obvanix.app.account.database.VideoInfo;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.util.BaseUtil;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerAdapter {

    private Context context;
    private ItemListener listener;
    /**
     * Whether an id is in this list decides its checkbox state. `notifySelectList` swaps in a new
     * list and `getSelectValues` hands out this same list, so callers and the adapter share it.
     */
    private List<String> selectValues = null;//当前选中的文件夹id
    /**
     * Compared with "PDF", "VIDEO" and "AUDIO"; any other value leaves the state and size text
     * unset and makes taps outside edit mode do nothing.
     */
    private String folderType;
    /**
     * Edit-mode flag; only `notifyDataSetChanged(boolean)` changes it, and every bind and every
     * click reads it.
     */
    private boolean bBianji;

    public FolderAdapter(Context context,String type, ItemListener itemListener) {
        super(context);
        this.context = context;
        folderType = type;
        listener=itemListener;
        selectValues=new ArrayList<>();
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void executeHolder(Object holder, Object baseBeen, int position) {
        final ViewHolder viewholder=(ViewHolder)holder;
        final FolderBean bean=(FolderBean) baseBeen;
        // Visibility and checked state are set on every bind because holders are recycled and may
        // still show an earlier row's state.
        viewholder.mIvCb.setVisibility(bBianji?View.VISIBLE:View.GONE);
        viewholder.mIvCb.setSelected(selectValues.contains(bean.itemId));
        // The "-1" id marks the downloading row, which gets the animated icon and divider and has
        // no type tag.
        if(bean.itemId.equals("-1")){
            viewholder.mTvName.setTextColor(ContextCompat.getColor(context,R.color.main_bg));
            viewholder.mIvFloder.setImageResource(R.drawable.img_downloading_bg);
            Glide.with(context).asGif().load("file:///android_asset/img_download_row.gif").into(viewholder.mIvDownloading);
            viewholder.mIvDownloading.setVisibility(View.VISIBLE);
            viewholder.llDownType.setVisibility(View.GONE);
            viewholder.diviView.setVisibility(View.VISIBLE);
            // The size is cleared because a recycled holder may still show a previous folder's
            // size.
            viewholder.mTvSize.setText("");
            if (TextUtils.equals(folderType,"PDF")){
                // The count comes from the in-progress list, not from any folder.
                viewholder.mTvStateName.setText(BaseApplication.getInstance().getCommonUtils().getDowningPdfInfos().size()+"个讲义");
            }else if (TextUtils.equals(folderType,"VIDEO")){
                viewholder.mTvStateName.setText(BaseApplication.getInstance().getCommonUtils().getDowningVideoInfos().size()+"个视频");
            }else if (TextUtils.equals(folderType,"AUDIO")){
                viewholder.mTvStateName.setText(BaseApplication.getInstance().getCommonUtils().getDowningAudioInfos().size()+"个音频");
            }
        }else {
            viewholder.diviView.setVisibility(View.GONE);
            viewholder.mTvName.setTextColor(ContextCompat.getColor(context,R.color.gray_color));
            viewholder.mIvFloder.setImageResource(R.drawable.img_downloaded_bg);
            viewholder.mIvDownloading.setVisibility(View.GONE);
            viewholder.llDownType.setVisibility(View.VISIBLE);
            // `isVip` picks the tag icon and label shown in `llDownType`.
            if(bean.isVip){
                viewholder.mIvcourseType.setBackground(context.getResources().getDrawable(R.drawable.histroy_vip_look_icon));
                viewholder.mTvTypeName.setText("VIP课");
            }else {
                viewholder.mIvcourseType.setBackground(context.getResources().getDrawable(R.drawable.histroy_video_icon));
                viewholder.mTvTypeName.setText("章节课");
            }
            if (TextUtils.equals(folderType,"PDF")){
                // The folder's loaded list is fetched twice, once for the count and once for the
                // total size.
                viewholder.mTvStateName.setText(BaseApplication.getInstance().getCommonUtils().getLoadedPdfInfoByFolder(bean.itemId).size()+"个讲义");
                viewholder.mTvSize.setText(getPdfTotalSize(BaseApplication.getInstance().getCommonUtils().getLoadedPdfInfoByFolder(bean.itemId)));
            }else if (TextUtils.equals(folderType,"VIDEO")){
                viewholder.mTvStateName.setText(BaseApplication.getInstance().getCommonUtils().getLoadedVideoInfoByFolder(bean.itemId).size()+"个视频");
                viewholder.mTvSize.setText(getVideoTotalSize(BaseApplication.getInstance().getCommonUtils().getLoadedVideoInfoByFolder(bean.itemId)));
            }else if (TextUtils.equals(folderType,"AUDIO")){
                viewholder.mTvStateName.setText(BaseApplication.getInstance().getCommonUtils().getLoadedAudioInfoByFolder(bean.itemId).size()+"个音频");
                viewholder.mTvSize.setText(getAudioTotalSize(BaseApplication.getInstance().getCommonUtils().getLoadedAudioInfoByFolder(bean.itemId)));
            }
        }
        viewholder.mTvName.setText(bean.folderName);
        // The listener keeps the `bean` and `position` of this bind, so a tap acts on the row as
        // it was last bound.
        viewholder.mLinear.setOnClickListener(view -> {
            if (bBianji) {
                // Removing when present and adding only when absent keeps each id in the list at
                // most once, provided the list starts without duplicates.
                if (selectValues.contains(bean.itemId)) {
                    selectValues.remove(bean.itemId);
                } else {
                    selectValues.add(bean.itemId);
                }
                // Only this row's checkbox is updated; the listener then lets the owner refresh
                // its buttons without a full rebind.
                viewholder.mIvCb.setSelected(selectValues.contains(bean.itemId));
                listener.onSelectItems(position);
            } else {
                // Outside edit mode, the downloading row opens the type's "Downing" activity with
                // only a title, and folder rows open the "Local" activity with `itemId` and title,
                // plus `isVip` for video and audio.
                if (TextUtils.equals(folderType, "PDF")) {
                    if (bean.itemId.equals("-1")){
                        Intent intent=new Intent(context,PdfDowningActivity.class);
                        intent.putExtra("title",bean.folderName);
                        context.startActivity(intent);
                    }else {
                        Intent intent = new Intent(context, PdfLocalActivity.class);
                        intent.putExtra("itemId", bean.itemId);
                        intent.putExtra("title", bean.folderName);
                        context.startActivity(intent);
                    }
                } else if (TextUtils.equals(folderType, "VIDEO")) {
                    if (bean.itemId.equals("-1")){
                        Intent intent=new Intent(context, VideoDowningActivity.class);
                        intent.putExtra("title",bean.folderName);
                        context.startActivity(intent);
                    }else {
                        Intent intent = new Intent(context, VideoLocalActivity.class);
                        intent.putExtra("itemId", bean.itemId);
                        intent.putExtra("title", bean.folderName);
                        intent.putExtra("isVip",bean.isVip);
                        context.startActivity(intent);
                    }
                } else if (TextUtils.equals(folderType, "AUDIO")) {
                    if (bean.itemId.equals("-1")){
                        Intent intent=new Intent(context,AudioDowningActivity.class);
                        intent.putExtra("title",bean.folderName);
                        context.startActivity(intent);
                    }else {
                        Intent intent = new Intent(context, AudioLocalActivity.class);
                        intent.putExtra("itemId", bean.itemId);
                        intent.putExtra("title", bean.folderName);
                        intent.putExtra("isVip",bean.isVip);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }
    /**
     * 获取此文件夹pdf的已使用空间容量
     */
    private String getPdfTotalSize(List<PdfInfo> list) {
        float alltotal = 0;
        for (PdfInfo info : list) {
            alltotal = alltotal+info.allSize;
        }
        return getQuantity(alltotal);
    }

    /**
     * 获取此文件夹videoInfo的已使用空间容量
     */
    private String getVideoTotalSize(List<VideoInfo> list) {
        float alltotal = 0;
        for (VideoInfo info : list) {
            alltotal = alltotal+info.getVideoSize();
        }
        return getQuantity(alltotal);
    }

    /**
     * 获取此文件夹audioInfo的已使用空间容量
     */
    private String getAudioTotalSize(List<AudioInfo> list) {
        float alltotal = 0;
        for (AudioInfo info : list) {
            alltotal = alltotal+info.getVideoSize();
        }
        return getQuantity(alltotal);
    }

    /**
     * 将已经大小转换为下载的中文说明
     */
    private String getQuantity(float memory) {
        float mb = memory / 1024;
        if (mb / 1024 == 0) {
            return "";
        } else if (mb / 1024 < 1) {
            return BaseUtil.formatOrderFloat(mb) + "K";
        } else if (mb / 1024 >= 1) {
            return BaseUtil.formatOrderFloat(mb / 1024) + "M";
        } else {
            return "";
        }
    }

    /**
     * True when every item's id is in `selectValues`; an empty item list also returns true, and
     * the "-1" row counts like any other item.
     */
    public boolean canAllSelect(){
        for(int i=0;i<list.size();i++){
            FolderBean folderBean=(FolderBean)getItem(i);
            if(!selectValues.contains(folderBean.itemId)){
                return false;
            }
        }
        return true;
    }

    /**
     * A full rebind follows because every row's checkbox visibility depends on the flag.
     */
    public void notifyDataSetChanged(boolean isEdite) {
        this.bBianji = isEdite;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy, so changes made by a caller show up in the
     * adapter.
     */
    public List<String> getSelectValues(){
        return selectValues;
    }
    /**
     * Later taps add to and remove from the list passed in here, so it must be mutable.
     */
    public void notifySelectList(List<String> list){
        selectValues=list;
        notifyDataSetChanged();
    }

    public boolean containsValue(String itemId){
        return selectValues.contains(itemId);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.iv_floder)
        ImageView mIvFloder;
        @BindView(R.id.live_name)
        TextView mTvName;
        @BindView(R.id.live_state)
        TextView mTvStateName;
        @BindView(R.id.live_size)
        TextView mTvSize;
        @BindView(R.id.live_progress)
        ProgressBar mProgress;
        @BindView(R.id.iv_downing)
        ImageView mIvDownloading;
        @BindView(R.id.fram_control)
        LinearLayout mLinear;
        @BindView(R.id.ll_down_type)
        LinearLayout llDownType;
        @BindView(R.id.course_type_bg)
        ImageView mIvcourseType;
        @BindView(R.id.course_type_name)
        TextView mTvTypeName;
        @BindView(R.id.cb)
        ImageView mIvCb;
        @BindView(R.id.divi_view)
        View diviView;

        public ViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    @Override
    protected int getResId(int viewType) {
        return R.layout.live_floder_item;
    }

}
