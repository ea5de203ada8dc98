/*
 * Binds a flattened chapter tree of up to three levels to download rows, each showing name,
 * duration and size, a download-state button, an optional PPT link and a playing marker.
 * executeHolder fills a row with setContent, then one level-styling method, then setListener. The
 * listeners expand or collapse by editing the adapter's list, open the PPT screen, or start a
 * download. Downloads collect the not-yet-recorded videos under the tapped chapter, check the
 * network and post DownEvent messages on EventBus. The isAudio flag switches every lookup between
 * the audio store (VideoDataSet) and the video store (DataSet).
 */
package com.obvanix.app.account.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterPPTActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.bean.CourseDownloadInfo;
import com.obvanix.app.account.colorUi.widget.ColorButton;
import com.obvanix.app.account.database.DownloadVideoInfo;
import com.obvanix.app.account.database.VideoDownload;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.event.DownEvent;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.MediaUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.utils.DataSet;
import com.obvanix.app.account.utils.VideoDataSet;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChapterDownloadAdapter extends BetterAdapter {

    private Context context;
    private String courseId;
    /**
     * Picks the night layout and, throughout, theme attribute ids instead of plain drawables and
     * colors.
     */
    private boolean daynight;
    private String parentName;
    /**
     * Keys every download lookup and event, and selects the size format in getQuantity. The value
     * "downrecord" marks the PPT screen as a recording.
     */
    private String type;
    /**
     * Id of the chapter now playing, set by setPlayChapterId. It stays null until set, so no row
     * matches.
     */
    private String chapter_id;
    private boolean showPpt;
    private boolean isVip;
    private boolean isAudio;

    /**
     * courseId is the fallback "id" and the "vip_course_id" for the PPT screen; name becomes
     * parentName.
     */
    public ChapterDownloadAdapter(Context ctx, String courseId, String name, boolean showPpt,String type, boolean isAudio,boolean isVip , boolean daynight) {
        super(ctx);
        this.context = ctx;
        parentName = name;
        this.showPpt = showPpt;
        this.type = type;
        this.isAudio = isAudio;
        this.courseId = courseId;
        this.isVip = isVip;
        this.daynight = daynight;
    }

    @Override
    protected void executeHolder(Object viewHolder, Object item, int position) {
        ViewHolder myHolder = (ViewHolder) viewHolder;
        final Chapter chapter = (Chapter) item;
        setContent(myHolder, chapter);
        // The level method below runs after this line and overrides it for levels 1 to 3: level 1
        // always shows the top line, levels 2 and 3 hide it. Only rows of another level keep this
        // position-0 rule.
        myHolder.mViewTop.setVisibility((position==0)?View.VISIBLE:View.GONE);
        // chapter.id is compared with chapter_id, so while chapter_id is null no row shows the
        // playing marker.
        myHolder.mLinearPlaying.setVisibility(chapter.id.equals(chapter_id) ? View.VISIBLE : View.GONE);
        if (chapter.level == 1) {
            initLevel1(myHolder, chapter);
        } else if (chapter.level == 2) {
            initLevel2(myHolder, chapter);
        } else if (chapter.level == 3) {
            initLevel3(myHolder, chapter);
        }
        // Listeners are rebound on every bind, so they capture this row's chapter and its current
        // position.
        setListener(myHolder, chapter, position);
        // The PPT link needs showPpt and a non-empty lecture_url.
        myHolder.mTvSHowPpt.setVisibility(showPpt && chapter.lecture_url!=null && !TextUtils.isEmpty(chapter.lecture_url)? View.VISIBLE : View.GONE);
    }

    /**
     * Toggles a chapter's expansion by editing the adapter's flat list. Expanding inserts only the
     * direct children right after the chapter: a chapter at position 2 with children A and B puts
     * them at 3 and 4. Collapsing removes the children and their children and resets each child's
     * bExpand, so reopening shows the children collapsed and leaves no orphaned grandchildren. A
     * chapter with no children does nothing.
     */
    private void controlOpenClose(Chapter chapter, int position) {
        if (chapter.children.size() == 0)
            return;
        if (chapter.bExpand) {
            chapter.bExpand = false;
            list.removeAll(chapter.children);
            for (Chapter chapter1 : chapter.children) {
                chapter1.bExpand = false;
                list.removeAll(chapter1.children);
            }
        } else {
            chapter.bExpand = true;
            list.addAll(position + 1, chapter.children);
        }
        notifyDataSetChanged();
    }

    @SuppressLint("ResourceType")
    private void initLevel3(ViewHolder myHolder, final Chapter chapter) {
        myHolder.mViewTop.setVisibility(View.GONE);
        myHolder.arrowImg.setImageResource(R.drawable.level3_nor);
        myHolder.arrowImg.setSelected(chapter.bExpand);
        myHolder.imLine1.setVisibility(View.VISIBLE);
        // A level-3 row gets the rounded bottom background only when both it and its parent are
        // last children, which closes the whole level-1 block. Otherwise it gets a plain
        // background and the connector line below stays visible.
        if (chapter.parentChapter.isLastChild() && chapter.isLastChild()) {
            if(daynight){
                myHolder.nodeContainer.setBackgroundResource(R.attr.video_ques_bottom_cri_shape);
            }else{
                myHolder.nodeContainer.setBackgroundResource(R.drawable.ques_bottom_cri_shape);
            }

            myHolder.imLine2.setVisibility(View.INVISIBLE);
        } else {
            if(daynight){
                myHolder.nodeContainer.setBackgroundResource(R.attr.video_colorFF_3F);
            }else{
                myHolder.nodeContainer.setBackgroundResource(R.color.white);
            }
            myHolder.imLine2.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("ResourceType")
    private void initLevel2(ViewHolder myHolder, final Chapter chapter) {
        myHolder.mViewTop.setVisibility(View.GONE);
        myHolder.imLine1.setVisibility(View.VISIBLE);
        // The expandable arrow image appears only when the chapter has children. The selected
        // state follows bExpand.
        if(!chapter.hasChild()){
            myHolder.arrowImg.setImageResource(R.drawable.level3_nor);
        }else{
            myHolder.arrowImg.setImageResource(R.drawable.down_level2_bg);
        }
        myHolder.arrowImg.setSelected(chapter.bExpand);
        // A level-2 row closes its block with the bottom shape only when it is the last child and
        // collapsed. When it is open, its own level-3 children come below and take over that role.
        if (chapter.isLastChild() && !chapter.bExpand) {
            if(daynight){
                myHolder.nodeContainer.setBackgroundResource(R.attr.video_ques_bottom_cri_shape);
            }else{
                myHolder.nodeContainer.setBackgroundResource(R.drawable.ques_bottom_cri_shape);
            }

            myHolder.imLine2.setVisibility(View.INVISIBLE);
        } else {
            if(daynight){
                myHolder.nodeContainer.setBackgroundResource(R.attr.video_colorFF_3F);
            }else{
                myHolder.nodeContainer.setBackgroundResource(R.color.white);
            }
            myHolder.imLine2.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("ResourceType")
    private void initLevel1(ViewHolder myHolder, final Chapter chapter) {
        myHolder.mViewTop.setVisibility(View.VISIBLE);
        // The lower connector shows only when the chapter is open and has children to connect to.
        // line1 above is hidden because level 1 has no parent.
        myHolder.imLine2.setVisibility((chapter.bExpand && chapter.hasChild()) ? View.VISIBLE : View.INVISIBLE);
        myHolder.imLine1.setVisibility(View.INVISIBLE);
        myHolder.arrowImg.setSelected(chapter.bExpand);
        if(!chapter.hasChild()){
            myHolder.arrowImg.setImageResource(R.drawable.level3_nor);
        }else{
            myHolder.arrowImg.setImageResource(R.drawable.down_level1_bg);
        }
        // Collapsed chapters get the full outline background, and open ones with children get the
        // top-rounded shape. An open chapter without children matches neither branch and keeps the
        // background the recycled view already had.
        if (!chapter.bExpand) {
            if(daynight){
                myHolder.nodeContainer.setBackgroundResource(R.attr.video_course_outline_bg);
            }else{
                myHolder.nodeContainer.setBackgroundResource(R.drawable.course_outline_bg);
            }
        } else if (chapter.bExpand && chapter.hasChild()) {
            if(daynight){
                myHolder.nodeContainer.setBackgroundResource(R.attr.video_ques_top_cri_shape);
            }else{
                myHolder.nodeContainer.setBackgroundResource(R.drawable.ques_top_cri_shape);
            }
        }
    }

    private void setListener(final ViewHolder myHolder, final Chapter chapter, final int position) {
        myHolder.nodeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlOpenClose(chapter, position);
            }
        });
        myHolder.mTvSHowPpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chapter's own course_id wins over the adapter's courseId for "id", while
                // "vip_course_id" always carries the adapter's courseId.
                Intent intent = new Intent(context, ChapterPPTActivity.class);
                Bundle bundle = new Bundle();

                if(chapter.course_id!=null){
                    bundle.putString("id",chapter.course_id);
                }else{
                    bundle.putString("id",courseId);
                }
                bundle.putString("vip_course_id",courseId);
                bundle.putString("chapter_id",chapter.id);
                bundle.putString("coursename",parentName);
                bundle.putString("title",chapter.name);
                // isRecording is true only when the adapter type is "downrecord".
                bundle.putBoolean("isRecording", "downrecord".equals(type));
                bundle.putBoolean("isVip", isVip);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        myHolder.bntStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the download first, then expands the chapter if it is closed, so its
                // children show with their new status. An open chapter is not collapsed.
                clickVideoDown(myHolder, chapter);
                if (!chapter.bExpand) {
                    controlOpenClose(chapter, position);
                }
            }
        });
    }

    /**
     * The download goes ahead when any one of three conditions holds: the chapter is playable
     * without the buy flag, it has its own video_id, or it does not need buying. Only when all
     * three fail is the purchase prompt shown, for example with video_play_btn 0, an empty
     * video_id and video_need_buy 1.
     */
    private void clickVideoDown(final ViewHolder holder, final Chapter chapter) {
        if ((chapter.video_play_btn != 0 && chapter.video_buy_btn != 1) || !TextUtils.isEmpty(chapter.video_id)
                || chapter.video_need_buy != 1) {
            downChapterVideo(holder, chapter);
            return;
        }
        ToastBetter.show("请先购买", Toast.LENGTH_SHORT);
    }

    private void downChapterVideo(final ViewHolder myHolder, Chapter chapter) {
        // allChapter already excludes chapters without a video_id and chapters that already have a
        // download record.
        final List<Chapter> allChapter = getAllChapter(chapter);
        if (allChapter == null || allChapter.size() == 0) {
            ToastBetter.show("暂无可下载内容", Toast.LENGTH_SHORT);
            return;
        }
        // This local list shadows the adapter's list field, so here it holds video download infos,
        // while list2 holds audio ones. Only one of the two fills, depending on isAudio.
        final List<CourseDownloadInfo> list = new ArrayList<>();
        final List<DownloadVideoInfo> list2 = new ArrayList<>();
        for (int i = 0; i < allChapter.size(); i++) {

            Chapter cp = allChapter.get(i);
            File file=null;
            // Audio and video files go to different folders, and video with source_type above zero
            // uses a folder of its own.
            if(isAudio){
                file = MediaUtil.createFile("downchapteraudio", cp.video_id);
            }else{
                file = MediaUtil.createFile(cp.source_type > 0 ? "downback" : "downchapter", cp.video_id);
            }

            // A chapter is skipped when file creation returned null.
            if(cp.video_id!=null && !TextUtils.isEmpty(cp.video_id) && file!=null){

                if(isAudio){
                    Long createTime = new Date().getTime();
                    // Rechecks the store so a video that is already recorded gets no second entry.
                    if( VideoDataSet.hasDownloadInfo(type,cp.video_id)){
                    }else{
                        DownloadVideoInfo downloadVideoInfo = new DownloadVideoInfo(cp.video_id, BaseApplication.getUserId_2(), cp.name, 61, file.getPath(), "", type, createTime, 0L,0L,100,0);
                        list2.add(downloadVideoInfo);
                    }

                }else{
                    if(DataSet.hasDownloadInfo(type,cp.video_id)){

                    }else{
                        // Video downloads need this chapter's record to fill in the size and
                        // replay room fields. If any chapter lacks it, the whole method stops
                        // after a failure message and nothing is posted, not even for chapters
                        // already collected.
                        VideoDownload vd = BaseApplication.getInstance().getCommonUtils().getVideoDownload(type,cp.id);
                        if(vd==null){
                            ToastBetter.show("下载失败，请确认重试！", Toast.LENGTH_SHORT);;
                            return ;
                        }
                        CourseDownloadInfo info = new CourseDownloadInfo(type,cp.id,cp.course_id,parentName,cp.video_id,cp.name,0,100
                                ,cp.source_type,cp.down_url+"",file.getPath(),vd.videoSize,vd.getBack_room_number(),vd.getBack_vod_pwd(),cp.id);
                        list.add(info);
                    }

                }
            }
        }

        // When both lists are empty, the empty-content message shows and execution falls through;
        // the post blocks below then find nothing to send.
        if(list.size()==0 && list2.size()==0){
            ToastBetter.show("暂无可下载内容", Toast.LENGTH_SHORT);
        }else{
            //网络检查
            if (BaseUtil.getNetworkType() == null) {
                // A null network type means no connection, so the method aborts here.
                ToastBetter.show("下载失败，请确认网络连接是否正常！", Toast.LENGTH_SHORT);
                return;
            } else if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi_download) {
                // On a non-WiFi network without the app-wide allowance, a confirmation dialog
                // takes over. Only its right button posts the same events as the blocks below, and
                // the method returns right after, so nothing is posted twice.
                new DialogCenter(context, true, "继续下载将产生流量费用，建议您在WIFI环境下下载", "您正在使用非WIFI网络", new String[]{"取消", "继续下载"}, false, new OnDialogListener() {
                    @Override
                    public void onLeftButton() {
                        super.onLeftButton();
                    }

                    @Override
                    public void onRightButton() {
                        super.onRightButton();
                        // Once the allowance is set, later downloads skip the dialog and only show
                        // the metered-download message.
                        BaseApplication.allow_nowifi_download = true;

                        if (list != null && list.size() > 0) {
                            if (list.size() == 1) {
                                EventBus.getDefault().post(new DownEvent(type, list.get(0).getVideoId(), 0, list.get(0)));
                            } else {
                                EventBus.getDefault().post(new DownEvent(type, list, 0));
                            }
                        }

                        if (list2 != null && list2.size() > 0) {
                            if (list2.size() == 1) {
                                EventBus.getDefault().post(new DownEvent(type, list2.get(0).getVideoId(), 0, list2.get(0)));
                            } else {
                                EventBus.getDefault().post(new DownEvent(type, 0, list2,isAudio));
                            }
                        }
                    }
                });
                return;
            } else if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && BaseApplication.allow_nowifi_download) {
                ToastBetter.show("正在使用流量下载", Toast.LENGTH_SHORT);
            }
        }

        // One item posts the single-video event with that item's video id, while two or more post
        // one batch event. Audio batches use a different constructor that also carries isAudio.
        if (list.size() > 0) {
            if (list.size() == 1) {
                EventBus.getDefault().post(new DownEvent(type, list.get(0).getVideoId(), 0, list.get(0)));
            } else {
                EventBus.getDefault().post(new DownEvent(type, list, 0));
            }
        }

        if (list2.size() > 0) {
            if (list2.size() == 1) {
                EventBus.getDefault().post(new DownEvent(type, list2.get(0).getVideoId(), 0, list2.get(0)));
            } else {
                EventBus.getDefault().post(new DownEvent(type,0, list2,isAudio));
            }
        }

    }

    /**
     * Walks at most three levels in display order: the chapter itself, its children and their
     * children. Each is kept only if it has a non-empty video_id and no download record. For
     * example, a parent without a video and two video children, one already downloaded, gives a
     * one-item list. Deeper levels are not visited, and the result is never null.
     */
    private List<Chapter> getAllChapter(Chapter chapter) {
        List<Chapter> videoList = new ArrayList<>();

        if (!hasLoad(chapter) && !TextUtils.isEmpty(chapter.video_id)) {
            videoList.add(chapter);
        }
        if (chapter.children == null || chapter.children.size() == 0) {
            return videoList;
        }
        for (int i = 0; i < chapter.children.size(); i++) {
            Chapter second = chapter.children.get(i);
            if (!hasLoad(second) && !TextUtils.isEmpty(second.video_id)) {
                videoList.add(second);
            }
            if (second.children == null || second.children.size() == 0) {
                continue;
            }
            for (int j = 0; j < second.children.size(); j++) {
                if (!hasLoad(second.children.get(j)) && !TextUtils.isEmpty(second.children.get(j).video_id)) {
                    videoList.add(second.children.get(j));
                }
            }
        }
        return videoList;
    }
    /**
     * Checks the audio or video store, chosen by isAudio, for a record under the adapter's type
     * and the chapter's video_id.
     */
    public boolean hasLoad(Chapter chapter) {
        if(isAudio){
            return VideoDataSet.hasDownloadInfo(type,chapter.video_id);
        }else{
            return DataSet.hasDownloadInfo(type,chapter.video_id);
        }
    }

    private void setContent(ViewHolder holder, Chapter chapter) {
        holder.tvChapterName.setText(chapter.name);
        holder.tvQuantity.setText(getQuantity(chapter));
        // Resets the button to visible, because rows are recycled and the status methods may hide
        // it.
        holder.bntStatus.setVisibility(View.VISIBLE);

        if(!isAudio){
            showDownVedioStatus(holder, DataSet.getDownloadInfo(type, chapter.video_id), chapter);
        }else{
            showDownAudioStatus(holder,chapter, VideoDataSet.getDownloadInfo(type, chapter.video_id));
        }

    }

    @SuppressLint("ResourceType")
    private void showDownAudioStatus(ViewHolder holder, Chapter chapter, DownloadVideoInfo downloadVideoInfo) {
        // Locked chapters are those that are not playable or carry the buy flag. They show the
        // not-purchased label when purchase is needed, and otherwise the button is hidden. Either
        // way the button gets the grey style and no further status is drawn.
        if ((chapter.video_play_btn == 0 || chapter.video_buy_btn == 1)) {
            if (chapter.video_need_buy == 1) {
                holder.bntStatus.setText("未购买");
            }else{
                holder.bntStatus.setVisibility(View.GONE);
            }

            if(daynight){
                holder.bntStatus.setBackgroundResource(R.attr.video_btn_cc_stroke_corner);
                ((ColorButton) holder.bntStatus).setTextColorResource(R.attr.theme_color6t9);
            }else{
                holder.bntStatus.setBackgroundResource(R.drawable.btn_cc_stroke_corner);
                holder.bntStatus.setTextColor(ContextCompat.getColor(context, R.color.gray_color));
            }

            return;
        }

        // Rows with children or with a video of their own can be downloaded. With no record they
        // show the highlighted download button; otherwise they get the grey style and a label from
        // downStatue, where 100 and 500 share the waiting label. Any other status value leaves the
        // text from the row's previous binding.
        if (chapter.hasChild() || !TextUtils.isEmpty(chapter.video_id)) {
            if (downloadVideoInfo == null) {

                holder.bntStatus.setText("下载");
                if(daynight){

                    holder.bntStatus.setBackgroundResource(R.attr.video_selector_littleblue_fill);
                    ((ColorButton) holder.bntStatus).setTextColorResource(R.attr.video_colorFF_CC);
                }else{
                    holder.bntStatus.setBackgroundResource(R.drawable.selector_btn_green_solid_corner);
                    holder.bntStatus.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                }

            } else {
                if(daynight){
                    holder.bntStatus.setBackgroundResource(R.attr.video_btn_cc_stroke_corner);
                    ((ColorButton) holder.bntStatus).setTextColorResource(R.attr.theme_color6t9);
                }else{
                    holder.bntStatus.setBackgroundResource(R.drawable.btn_cc_stroke_corner);
                    holder.bntStatus.setTextColor(ContextCompat.getColor(context, R.color.gray_color));
                }

                if (downloadVideoInfo.downStatue == 100 || downloadVideoInfo.downStatue == 500) {
                    holder.bntStatus.setText("等待中");
                } else if (downloadVideoInfo.downStatue == 300) {
                    holder.bntStatus.setText("暂停中");

                } else if (downloadVideoInfo.downStatue == 200) {
                    holder.bntStatus.setText("下载中");

                } else if (downloadVideoInfo.downStatue == 400) {
                    holder.bntStatus.setText("已完成");

                }
            }
        } else {
            // Rows with neither children nor a video show the not-uploaded label.
            if(daynight){
                holder.bntStatus.setBackgroundResource(R.attr.video_btn_cc_stroke_corner);
                ((ColorButton) holder.bntStatus).setTextColorResource(R.attr.theme_color6t9);
            }else{
                holder.bntStatus.setBackgroundResource(R.drawable.btn_cc_stroke_corner);
                holder.bntStatus.setTextColor(ContextCompat.getColor(context, R.color.gray_color));
            }
            holder.bntStatus.setText("未上传");

        }
    }

    /**
     * Follows the same rules as showDownAudioStatus, but the record comes from the video store and
     * its state is read through getStatus().
     */
    @SuppressLint("ResourceType")
    private void showDownVedioStatus(ViewHolder holder, CourseDownloadInfo downloadVideoInfo, Chapter chapter) {
        if ((chapter.video_play_btn == 0 || chapter.video_buy_btn == 1)) {
            if (chapter.video_need_buy == 1) {
                holder.bntStatus.setText("未购买");
            }else{
                holder.bntStatus.setVisibility(View.GONE);
            }
            if(daynight){
                holder.bntStatus.setBackgroundResource(R.attr.video_btn_cc_stroke_corner);
                ((ColorButton) holder.bntStatus).setTextColorResource(R.attr.theme_color6t9);
            }else{
                holder.bntStatus.setBackgroundResource(R.drawable.btn_cc_stroke_corner);
                holder.bntStatus.setTextColor(ContextCompat.getColor(context, R.color.gray_color));
            }

            return;
        }
        if (chapter.hasChild() || !TextUtils.isEmpty(chapter.video_id)) {
            if (downloadVideoInfo == null) {

                holder.bntStatus.setText("下载");
                if(daynight){
                    holder.bntStatus.setBackgroundResource(R.attr.video_selector_littleblue_fill);
                    ((ColorButton) holder.bntStatus).setTextColorResource(R.attr.video_colorFF_CC);
                }else{
                    holder.bntStatus.setBackgroundResource(R.drawable.selector_btn_green_solid_corner);
                    holder.bntStatus.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                }
            } else {
                if(daynight){
                    holder.bntStatus.setBackgroundResource(R.attr.video_btn_cc_stroke_corner);
                    ((ColorButton) holder.bntStatus).setTextColorResource(R.attr.theme_color6t9);
                }else{
                    holder.bntStatus.setBackgroundResource(R.drawable.btn_cc_stroke_corner);
                    holder.bntStatus.setTextColor(ContextCompat.getColor(context, R.color.gray_color));
                }
                if (downloadVideoInfo.getStatus() == 100 || downloadVideoInfo.getStatus() == 500) {
                    holder.bntStatus.setText("等待中");

                } else if (downloadVideoInfo.getStatus() == 300) {
                    holder.bntStatus.setText("暂停中");
                } else if (downloadVideoInfo.getStatus() == 200) {
                    holder.bntStatus.setText("下载中");
                } else if (downloadVideoInfo.getStatus() == 400) {
                    holder.bntStatus.setText("已完成");
                }
            }
        } else {
            if(daynight){
                holder.bntStatus.setBackgroundResource(R.attr.video_btn_cc_stroke_corner);
                ((ColorButton) holder.bntStatus).setTextColorResource(R.attr.theme_color6t9);
            }else{
                holder.bntStatus.setBackgroundResource(R.drawable.btn_cc_stroke_corner);
                holder.bntStatus.setTextColor(ContextCompat.getColor(context, R.color.gray_color));
            }
            holder.bntStatus.setText("未上传");
        }
    }

    @Override
    public int getResId() {
        // Both layouts must contain every id the holder binds, because each lookup is required.
        return daynight?R.layout.adapter_chapter_download_itemnight:R.layout.adapter_chapter_download_item;
    }

    @Override
    public Object getViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor, which looks each one up by its
     * id; a missing id fails while the holder is built.
     */
    static
    class ViewHolder {
        @BindView(R.id.top_line)
        View mViewTop;
        @BindView(R.id.arrow_img)
        ImageView arrowImg;
        @BindView(R.id.line1)
        View imLine1;
        @BindView(R.id.line2)
        View imLine2;
        @BindView(R.id.node_container)
        LinearLayout nodeContainer;
        @BindView(R.id.tv_chapter_name)
        TextView tvChapterName;
        @BindView(R.id.tv_quantity)
        TextView tvQuantity;
        @BindView(R.id.bnt_status)
        Button bntStatus;
        @BindView(R.id.tv_showppt)
        TextView mTvSHowPpt;
        @BindView(R.id.ll_playing)
        LinearLayout mLinearPlaying;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Listeners read parentName at click time, so the new name applies to later PPT opens and
     * downloads without rebinding. The rows already shown are not refreshed.
     */
    public void setName(String mName){

        parentName = mName;
    }

    /**
     * Does not refresh the list, so the playing marker moves only when rows are rebound.
     */
    public void setPlayChapterId(String mChapterId){
        chapter_id = mChapterId;
    }

    /**
     * Builds the duration-and-size text. For type "downback" it shows the total duration divided
     * by 60 with the minute label, then the size with M appended unless the size text already
     * contains M, so "250" becomes "250M". Other types show learned over total duration, each
     * divided by 60, then the size converted by BaseUtil.convertZoomFileSize with sizeScale. A
     * null or empty size leaves only the duration and the trailing spaces.
     */
    private String getQuantity(Chapter item) {

        float sizeScale = 1f;

        if(isAudio){
            // Audio sizes are scaled by this fixed factor before formatting; the "downback" branch
            // does not use it.
            sizeScale = 0.13562752f;
        }

        if ("downback".equals(type)) {
            if (item.video_size != null && !item.video_size.isEmpty()) {
                if (item.video_size.contains("M")) {
                    return item.video_duration_sum / 60 + "分" + "      " + (TextUtils.isEmpty(item.video_size) ? "" : item.video_size);
                } else {
                    return item.video_duration_sum / 60 + "分" + "      " + (TextUtils.isEmpty(item.video_size) ? "" : item.video_size + "M");
                }
            } else {
                return item.video_duration_sum / 60 + "分" + "      ";
            }

        } else {
            if (item.video_size != null && !item.video_size.isEmpty()) {
                return item.learn_video_duration / 60 + "/" + item.video_duration_sum / 60 + "分" + "      " + (TextUtils.isEmpty(item.video_size) ? "" : BaseUtil.convertZoomFileSize(item.video_size,sizeScale));
            } else {
                return item.learn_video_duration / 60 + "/" + item.video_duration_sum / 60 + "分" + "      ";
            }

        }

    }
}
