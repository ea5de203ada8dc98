/*
 * Shows a course chapter tree of up to three levels as one flat list for choosing downloads.
 * Expanding a row inserts its direct children right after it in the inherited list, and collapsing
 * removes two levels of descendants. Each bind fills in the name, the learned and total minutes,
 * the size and a status button. The button state is read from the locally stored VideoInfo for the
 * chapter's video_id. Pressing the button queues that chapter and every descendant not yet stored,
 * after a network and Wi-Fi check, and then expands the row. Each toggle posts ThreeTreeChange on
 * EventBus.
 */
package com.obvanix.app.account.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterPlayActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.colorUi.widget.ColorButton;
import com.obvanix.app.account.colorUi.widget.ColorLinearLayout;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.database.VideoInfo;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.event.ThreeTreeChange;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChapterWillDownAdapter extends RecyclerAdapter {
    /**
     * itemId and folderType are only copied into every VideoInfo that downloadChapterVideo builds,
     * tying queued videos to one folder.
     */
    private String itemId;
    private Context context;
    private String folderType;
    public ChapterWillDownAdapter(Context context, String itemId, String folderType) {
        super(context);
        this.context=context;
        this.itemId=itemId;
        this.folderType=folderType;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View convertView, int viewType) {
        return new ViewHolder(convertView);
    }

    @Override
    protected void executeHolder(Object holder, Object data, int position) {
        // setContent runs first. The initLevel methods then overwrite some of the visibilities set
        // below, so the order of these calls matters.
        ViewHolder holder1=(ViewHolder)holder;
        Chapter mChapter= (Chapter) data;
        setContent(holder1,mChapter);

        // Only chapters outside levels 1 to 3 keep this position-based choice: initLevel1 always
        // shows the top line, and initLevel2 and initLevel3 always hide it.
        holder1.mViewTop.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // The playing marker appears only inside ChapterPlayActivity. It shows on the row whose
        // item equals that activity's current chapter.
        if(context instanceof ChapterPlayActivity&&list.get(position).equals(((ChapterPlayActivity) context).getMCurrentChapter())){
            holder1.mLinearPlaying.setVisibility(View.VISIBLE);
        }else{
            holder1.mLinearPlaying.setVisibility(View.GONE);
        }
        if (mChapter.level == 1) {
            initLevel1(holder1,mChapter);
        } else if (mChapter.level == 2) {
            initLevel2(holder1,mChapter);
        } else if (mChapter.level == 3) {
            initLevel3(holder1,mChapter);
        }
        // Listeners are set again on every bind, so they capture this bind's chapter and position.
        setListener(holder1,mChapter,position);
    }

    /**
     * Expanding inserts only the direct children at position+1. For example, a parent at index 3
     * with two children puts them at 4 and 5, and the old item at 4 moves to 6. Collapsing removes
     * the children and grandchildren and resets each child's bExpand. A later expand therefore
     * shows the children collapsed again.
     */
    private void controlOpenClose(Chapter mChapter,int position) {
        // A chapter with no children changes nothing, and no event is posted.
        if(mChapter.children.size()==0){
            return;
        }
        if(mChapter.bExpand){
            mChapter.bExpand=false;
            list.removeAll(mChapter.children);
            for(Chapter child:mChapter.children){
                child.bExpand=false;
                if(child.children!=null)
                    list.removeAll(child.children);
            }
        }else{
            mChapter.bExpand=true;
            list.addAll(position+1,mChapter.children);
        }
        // Rows shift on every insert or remove, so the whole list is refreshed rather than a
        // range.
        notifyDataSetChanged();
        EventBus.getDefault().post(new ThreeTreeChange());

    }


    @SuppressLint("ResourceType")
    private void initLevel3(ViewHolder holder, Chapter data) {
        holder.mViewTop.setVisibility(View.GONE);
        holder.arrowImg.setImageResource(R.drawable.level3_nor);
        holder.arrowImg.setSelected(data.bExpand);
        holder.imLine1.setVisibility(View.VISIBLE);
        // The second connector line stays when bHasLBrother is set on this chapter or on its
        // parent.
        holder.imLine2.setVisibility((data.bHasLBrother||data.parentChapter.bHasLBrother)?View.VISIBLE:View.INVISIBLE);
        if (data != null && data.parentChapter != null ) {
            // The bottom-rounded background is used only when both the parent and this chapter are
            // last children, which makes this the final row of the block.
            if(data.parentChapter.isLastChild()&&data.isLastChild())
                holder.nodeContainer.setBackgroundResource(R.attr.video_ques_bottom_cri_shape);
            else
                holder.nodeContainer.setBackgroundResource(R.attr.video_colorFF_3F);
        }
        else
            holder.nodeContainer.setBackgroundResource(R.attr.video_colorFF_3F);
    }

    /**
     * Lint's ResourceType check is suppressed because R.attr ids are passed to
     * setBackgroundResource.
     */
    @SuppressLint("ResourceType")
    private void initLevel2(ViewHolder holder, Chapter data) {
        holder.mViewTop.setVisibility(View.GONE);
        holder.imLine1.setVisibility(View.VISIBLE);
        if(!data.hasChild()){
            holder.arrowImg.setImageResource(R.drawable.level3_nor);
        }else {
            holder.arrowImg.setImageResource(R.drawable.down_level2_bg);
        }
        // The connector continues below when the row is expanded, leading to its children, or when
        // bHasLBrother is set.
        holder.imLine2.setVisibility((data.bExpand||data.bHasLBrother)?View.VISIBLE:View.INVISIBLE);
        holder.arrowImg.setSelected(data.bExpand);
        // An expanded last child does not take the bottom shape, because its children rows now
        // close the block.
        if(data.isLastChild()&&!data.bExpand){
            holder.nodeContainer.setBackgroundResource(R.attr.video_ques_bottom_cri_shape);
        }else{
            holder.nodeContainer.setBackgroundResource(R.attr.video_colorFF_3F);
        }

    }

    @SuppressLint("ResourceType")
    private void initLevel1(ViewHolder holder, Chapter data) {
        holder.mViewTop.setVisibility(View.VISIBLE);
        // A level-one row draws no upper connector. It draws the lower connector only while
        // expanded.
        holder.imLine2.setVisibility(  data.bExpand?View.VISIBLE:View.INVISIBLE);
        holder.imLine1.setVisibility(View.INVISIBLE);
        holder.arrowImg.setSelected(data.bExpand);
        if(!data.hasChild()){
            holder.arrowImg.setImageResource(R.drawable.level3_nor);
        }else {
            holder.arrowImg.setImageResource(R.drawable.down_level1_bg);
        }
        // A collapsed row uses the outline background. An expanded row with children uses the
        // top-rounded shape, opening the block that its children close.
        if(!data.bExpand)
            holder.nodeContainer.setBackgroundResource(R.attr.video_course_outline_bg);
        else {
            if(data.bExpand&&data.hasChild())
                holder.nodeContainer.setBackgroundResource(R.attr.video_ques_top_cri_shape);
        }
    }

    private void setListener(ViewHolder holder,Chapter mChapter,int position) {
        holder.nodeContainer.setOnClickListener(view -> controlOpenClose(mChapter,position));
        // After queuing downloads, a collapsed row is expanded so the affected children become
        // visible. If the click was refused or nothing was queued, the row still expands.
        holder.bntStatus.setOnClickListener(view -> {
            clickVideoDown(holder,mChapter);
            if(!mChapter.bExpand){
                controlOpenClose(mChapter,position);
            }
        });
    }

    private void clickVideoDown(ViewHolder holder,Chapter mChapter) {
        // The click is refused only when all of these hold: play is disabled or the buy button is
        // set, the chapter has no own video_id, and video_need_buy is 1.
        if((mChapter.video_play_btn==0||mChapter.video_buy_btn==1)&&
                TextUtils.isEmpty(mChapter.video_id)&&mChapter.video_need_buy==1){
            ToastBetter.show("请先购买",Toast.LENGTH_SHORT);
            return;
        }
        downChapterVideo(holder,mChapter);
    }

    private void downChapterVideo(ViewHolder holder, Chapter mChapter) {
        // The chapter, its children and its grandchildren are gathered before any network check,
        // so an empty result shows its toast even when offline.
        List<Chapter> list=getAllChapter(mChapter);
        if(list.isEmpty()){
            ToastBetter.show("暂无可下载内容",Toast.LENGTH_SHORT);
            return;
        }
        final List<VideoInfo> listVideo = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Chapter videoCourse = list.get(i);
            // Each VideoInfo uses fixed starting values: status 100, a zero float and a creation
            // time of now. It also carries this adapter's itemId and folderType.
            listVideo.add(new VideoInfo(videoCourse.video_id, videoCourse.id, videoCourse.name, 0, 100, 0f, itemId,videoCourse.video_duration, videoCourse.course_id, "", videoCourse.teacher_user_nickname, System.currentTimeMillis(),folderType,""));
        }
        // A null network type is treated as no connection: a toast is shown and nothing is queued.
        if (BaseUtil.getNetworkType() == null) {
            ToastBetter.show("下载失败，请确认网络连接是否正常！",Toast.LENGTH_SHORT);
            return;
        }
        // On a mobile network without the global permission, a dialog asks first. Only its right
        // button sets BaseApplication.allow_nowifi_download and posts the events, and that flag
        // skips the dialog for all later downloads. The left button queues nothing.
        if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi_download) {
            new DialogCenter(context, true, "继续下载将产生流量费用，建议您在WIFI环境下下载",
                    "您正在使用非WIFI网络", new String[]{"取消", "继续下载"}, false, new OnDialogListener() {
                @Override
                public void onLeftButton() {
                    super.onLeftButton();
                }

                @Override
                public void onRightButton() {
                    super.onRightButton();
                    BaseApplication.allow_nowifi_download = true;
                    for (VideoInfo videoInfo : listVideo) {
                        BaseApplication.getInstance().postVideoEventMessage(new VideoEventMessage(785, videoInfo));
                    }
                }
            });
            return;

        } else if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && BaseApplication.allow_nowifi_download) {
            ToastBetter.show("正在使用流量下载",Toast.LENGTH_SHORT);
        }
        // One VideoEventMessage with code 785 is posted per video. This point is reached only when
        // connected on Wi-Fi or when mobile downloads are already allowed.
        for (VideoInfo videoInfo : listVideo) {
            BaseApplication.getInstance().postVideoEventMessage(new VideoEventMessage(785, videoInfo));
        }
    }

    /**
     * Visits at most three levels in pre-order and collects each chapter that has a non-empty
     * video_id and no stored VideoInfo. Example: a stored parent, one unstored child with an id,
     * and one child without an id but with two unstored grandchildren gives three entries: the
     * child, then the two grandchildren.
     */
    private List<Chapter> getAllChapter(Chapter mChapter) {
        List<Chapter> list=new ArrayList<>();
        if(!hasLoad(mChapter)&&!TextUtils.isEmpty(mChapter.video_id)) list.add(mChapter);
        if(mChapter.children==null||mChapter.children.size()==0){
            return list;
        }
        for(int i=0;i<mChapter.children.size();i++){
            Chapter mChapter2=mChapter.children.get(i);
            if(!hasLoad(mChapter2)&&!TextUtils.isEmpty(mChapter2.video_id)) list.add(mChapter2);
            if(mChapter2.children==null||mChapter2.children.size()==0)continue;
            for(int j=0;j<mChapter2.children.size();j++){
                if(!hasLoad(mChapter2.children.get(j))&&!TextUtils.isEmpty(mChapter2.children.get(j).video_id)) list.add(mChapter2.children.get(j));
            }
        }
        return list;
    }

    /**
     * Any stored VideoInfo counts, whatever its status, so waiting, paused and finished videos are
     * all skipped for re-queueing.
     */
    private boolean hasLoad(Chapter mChapter){
       return BaseApplication.getInstance().getCommonUtils().getVideoInfo(mChapter.video_id) != null;
    }

    private void setContent(ViewHolder holder, Chapter data) {
        holder.tvChapterName.setText(data.name);
        // Both durations are divided by 60 and shown as learned/total with the 分 suffix.
        holder.tvValue1.setText(data.learn_video_duration/60+"/"+data.video_duration_sum/60+"分");
        // The checks short-circuit, so null and empty strings never reach parseFloat. Non-numeric
        // text would still throw NumberFormatException. Sizes below 0.01 show blank.
        if(data.video_size==null||data.video_size.isEmpty()||(Float.parseFloat(data.video_size)<0.01)){
            holder.tvValue2.setText("");
        }else{
            holder.tvValue2.setText(getQuantity(Float.parseFloat(data.video_size)));
        }
        // Made visible again on every bind because a recycled holder may have been hidden by
        // showDownVedioStatus for another chapter.
        holder.bntStatus.setVisibility(View.VISIBLE);
        showDownVedioStatus(holder,data);
    }

    /**
     * Values below 1024 get a K suffix. Larger ones are divided by 1024 and get M, so 2048 is
     * formatted as 2 followed by M.
     */
    private String getQuantity(float size) {
        if(size<1024){
            return BaseUtil.formatOrderFloat(size)+"K";
        }
        else if(size>=1024){
            return BaseUtil.formatOrderFloat(size/1024)+"M";
        }
        return "";
    }

    @SuppressLint("ResourceType")
    private void showDownVedioStatus(ViewHolder holder, Chapter data){
        VideoInfo mVideoInfo=BaseApplication.getInstance().getCommonUtils().getVideoInfo(data.video_id);
        if((data.video_play_btn==0||data.video_buy_btn==1)){
            if(data.video_need_buy==1){
                holder.bntStatus.setText("未购买");
            }else{
                holder.bntStatus.setVisibility(View.GONE);
            }
            holder.bntStatus.setBackgroundResource(R.attr.video_btn_cc_stroke_corner);
            holder.bntStatus.setTextColorResource(R.attr.theme_color6t9);
        }else if(!data.hasChild()&&(data.video_id==null||data.video_id.isEmpty())){
            //没上传
            holder.bntStatus.setText("未上传");
            holder.bntStatus.setBackgroundResource(R.attr.video_btn_cc_stroke_corner);
            holder.bntStatus.setTextColorResource(R.attr.theme_color6t9);
        }
        else{
            if(mVideoInfo==null){
                //未下载
                holder.bntStatus.setText("下载");
                holder.bntStatus.setBackgroundResource(R.attr.video_selector_littleblue_fill);
                holder.bntStatus.setTextColorResource(R.attr.video_colorFF_CC);
            }
            else{
                holder.bntStatus.setBackgroundResource(R.attr.video_btn_cc_stroke_corner);
                holder.bntStatus.setTextColorResource(R.attr.theme_color6t9);
                // Statuses 100, 300, 200 and 400 map to the four labels. Any other status leaves
                // the text set by an earlier bind.
                if(mVideoInfo.getStatus()==100){
                    holder.bntStatus.setText("等待中");
                }else if(mVideoInfo.getStatus()==300){
                    holder.bntStatus.setText("暂停中");
                }else if(mVideoInfo.getStatus()==200){
                    holder.bntStatus.setText("下载中");
                }else if(mVideoInfo.getStatus()==400){
                    holder.bntStatus.setText("已完成");
                }
            }
        }
    }

    @Override
    protected int getResId(int viewType) {
        // Every view type uses the same row layout.
        return R.layout.adapter_chapter_willdown;
    }

    /**
     * The fields are filled by ButterKnife.bind through the matching ViewBinding class and must
     * keep the ids used there.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.top_line)
        View mViewTop;
        @BindView(R.id.arrow_img)
        ImageView arrowImg;
        @BindView(R.id.line1)
        View imLine1;
        @BindView(R.id.line2)
        View imLine2;
        @BindView(R.id.node_container)
        ColorLinearLayout nodeContainer;
        @BindView(R.id.tv_chapter_name)
        ColorTextView tvChapterName;
        @BindView(R.id.tvValue1)
        ColorTextView tvValue1;
        @BindView(R.id.tvValue2)
        ColorTextView tvValue2;
        @BindView(R.id.bnt_status)
        ColorButton bntStatus;
        @BindView(R.id.ll_playing)
        LinearLayout mLinearPlaying;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
