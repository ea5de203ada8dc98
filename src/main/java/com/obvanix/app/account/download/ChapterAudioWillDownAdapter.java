/*
 * Adapter for a three-level chapter tree that lets the user queue chapter audio for download. The
 * shown list is flat: expanding a node inserts its children right after it, collapsing removes its
 * children and grandchildren, and each change posts ThreeTreeChange. A row's lines, arrow and
 * background depend on its level (1 to 3), and its button label depends on the chapter's play and
 * buy flags and on any stored AudioInfo for its video_id. Pressing the button gathers the node and
 * its descendants that have a video_id and no stored AudioInfo, builds one AudioInfo for each and
 * posts them as AudioEventMessage 1297, after a network check that may ask before using a non-WiFi
 * connection.
 */
package com.obvanix.app.account.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterPlayActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.colorUi.widget.ColorButton;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.database.AudioInfo;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.event.ThreeTreeChange;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.UmengStatistic;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChapterAudioWillDownAdapter extends RecyclerAdapter {
    private Context context;
    /**
     * Copied into every AudioInfo built for download; the fragment passes "AUDIO" followed by the
     * course id.
     */
    private String itemId;
    /**
     * Also copied into every AudioInfo built for download.
     */
    private String folderType;


    public ChapterAudioWillDownAdapter(Context context, String itemId, String folderType) {
        super(context);
        // Used as the dialog's context and checked against ChapterPlayActivity to mark the playing
        // row.
        this.context = context;
        this.itemId = itemId;
        this.folderType = folderType;

    }


    @Override
    protected RecyclerView.ViewHolder createHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

    @Override
    protected void executeHolder(Object object, Object model, int pos) {
        // The casts assume that createHolder produced the holder and that every list item is a
        // Chapter.
        ViewHolder holder = (ViewHolder) object;
        Chapter bean = (Chapter) model;
        setContent(holder, bean);
        // initLevel1 later forces this line visible and levels 2 and 3 hide it, so this setting
        // only survives for rows of another level.
        holder.mViewTop.setVisibility(pos == 0 ? View.VISIBLE : View.GONE);
        // The playing indicator shows only on the row equal to the activity's current chapter;
        // under any other host it stays hidden.
        if (context instanceof ChapterPlayActivity && list.get(pos).equals(((ChapterPlayActivity) context).getMCurrentChapter())) {
            holder.mLinearPlaying.setVisibility(View.VISIBLE);
        } else {
            holder.mLinearPlaying.setVisibility(View.GONE);
        }
        // For a level outside 1 to 3 the arrow, lines and background are not set here and keep
        // their earlier state.
        if (bean.level == 1) {
            initLevel1(holder, bean);
        } else if (bean.level == 2) {
            initLevel2(holder, bean);
        } else if (bean.level == 3) {
            initLevel3(holder, bean);
        }
        // The listeners capture pos as of this bind; every list change in controlOpenClose ends in
        // notifyDataSetChanged, so rows are rebound and the captured positions follow the list.
        setListener(holder, bean, pos);
    }


    /**
     * Toggles a node. Example: a level-1 node at position 0 with three children; expanding inserts
     * them at positions 1 to 3, and collapsing removes those three plus any grandchildren that
     * were shown. A node whose children list is empty is left as it is.
     */
    private void controlOpenClose(Chapter bean, int pos) {
        if (bean.children.size() == 0) { //无子节点
            return;
        }
        //有子节点
        if (bean.bExpand) {
            bean.bExpand = false;
            // removeAll matches by Chapter.equals and removes every matching entry from the list.
            list.removeAll(bean.children);
            for (Chapter bean2 : bean.children) {
                // Resetting the children's flag makes them reappear collapsed on the next expand,
                // which matches the fact that only direct children are reinserted.
                bean2.bExpand = false;
                if (bean2.children != null)
                    list.removeAll(bean2.children);
            }
        } else {
            bean.bExpand = true;
            // Only direct children are inserted; grandchildren appear once a child is expanded in
            // turn.
            list.addAll(pos + 1, bean.children);
        }
        notifyDataSetChanged();
        // Lets the fragment refresh the rows when it is hosted in ChapterPlayActivity.
        EventBus.getDefault().post(new ThreeTreeChange());

    }

    /**
     * The background and text-colour ids passed below are R.attr ids used as resources, hence the
     * suppression on these methods.
     */
    @SuppressLint("ResourceType")
    private void initLevel3(ViewHolder holder, Chapter bean) {
        holder.mViewTop.setVisibility(View.GONE);
        holder.arrowImg.setImageResource(R.drawable.level3_nor);
        holder.arrowImg.setSelected(bean.bExpand);

        holder.imLine1.setVisibility(View.VISIBLE);
        holder.imLine2.setVisibility(!bean.bExpand && !bean.bHasLBrother ? View.INVISIBLE : View.VISIBLE);
        // The bottom-rounded shape is used only when both the parent and this chapter are last
        // children, so it closes off the whole level-1 group.
        if (bean != null && bean.parentChapter != null && bean.parentChapter.isLastChild() && bean.isLastChild()) {
            holder.nodeContainer.setBackgroundResource(R.attr.video_ques_bottom_cri_shape);
        } else {
            holder.nodeContainer.setBackgroundResource(R.attr.video_colorFF_3F);
        }


    }

    @SuppressLint("ResourceType")
    private void initLevel2(ViewHolder holder, Chapter bean) {
        holder.mViewTop.setVisibility(View.GONE);
        holder.imLine1.setVisibility(View.VISIBLE);
        if (!bean.hasChild()) {
            holder.arrowImg.setImageResource(R.drawable.level3_nor);
        } else {
            holder.arrowImg.setImageResource(R.drawable.down_level2_bg);

        }
        holder.imLine2.setVisibility(!bean.bExpand && !bean.bHasLBrother ? View.INVISIBLE : View.VISIBLE);

        holder.arrowImg.setSelected(bean.bExpand);
        if (bean.isLastChild() && !bean.bExpand) {
            holder.nodeContainer.setBackgroundResource(R.attr.video_ques_bottom_cri_shape);
        } else {
            holder.nodeContainer.setBackgroundResource(R.attr.video_colorFF_3F);
        }
    }

    @SuppressLint("ResourceType")
    private void initLevel1(ViewHolder holder, Chapter bean) {
        holder.mViewTop.setVisibility(View.VISIBLE);
        holder.imLine2.setVisibility(bean.bExpand ? View.VISIBLE : View.INVISIBLE);
        holder.imLine1.setVisibility(View.INVISIBLE);
        holder.arrowImg.setSelected(bean.bExpand);
        if (!bean.hasChild()) {
            holder.arrowImg.setImageResource(R.drawable.level3_nor);
        } else {
            holder.arrowImg.setImageResource(R.drawable.down_level1_bg);
        }
        if (!bean.bExpand) {
            holder.nodeContainer.setBackgroundResource(R.attr.video_course_outline_bg);
        } else {
            if (bean.bExpand && bean.hasChild()) {
                holder.nodeContainer.setBackgroundResource(R.attr.video_ques_top_cri_shape);
            }
        }

    }

    private void setListener(ViewHolder holder, Chapter chapter, int pos) {
        // Tapping anywhere on the row toggles its expansion.
        holder.nodeContainer.setOnClickListener(v -> controlOpenClose(chapter, pos));
        // The button first queues the node's downloads, then expands the node if it is collapsed,
        // so the affected children become visible.
        holder.bntStatus.setOnClickListener(v -> {
            clickVideoDown(holder, chapter);
            if (!chapter.bExpand) {
                controlOpenClose(chapter, pos);
            }
        });
    }

    private void clickVideoDown(ViewHolder holder, Chapter bean) {
        // Only one path refuses: the play/buy condition holds, video_id is empty and
        // video_need_buy is 1, which shows a toast. Example: video_play_btn 0, video_id "" and
        // video_need_buy 1 gives the toast; video_play_btn 1 with video_buy_btn 0 downloads
        // whatever the other fields are.
        if (bean.video_play_btn == 0 || bean.video_buy_btn == 1) {
            if (TextUtils.isEmpty(bean.video_id)) {
                if (bean.video_need_buy == 1) {//购买
                    ToastBetter.show("请先购买", Toast.LENGTH_SHORT);
                } else {
                    downChapterVideo(holder, bean);
                }
            } else {
                downChapterVideo(holder, bean);
            }
        } else {
            downChapterVideo(holder, bean);
        }
    }


    private void downChapterVideo(ViewHolder holder, Chapter bean) {
        List<Chapter> videoDownList = getAllChapter(bean);
        // An empty result means every candidate is already stored or has no video_id.
        if(videoDownList.isEmpty()){
            ToastBetter.show("暂无可下载内容",Toast.LENGTH_SHORT);
            return;
        }
        final List<AudioInfo> listVideo = new ArrayList<>();
        for (int i = 0; i < videoDownList.size(); i++) {
            Chapter chapter = videoDownList.get(i);
            // Builds one AudioInfo per chapter, carrying the adapter's itemId and folderType and
            // the current time in milliseconds.
            listVideo.add(new AudioInfo(chapter.video_id, chapter.id, chapter.name, 0, 100, 0f, itemId, chapter.video_duration,
                    chapter.course_id, "", chapter.teacher_user_nickname, System.currentTimeMillis(), folderType, ""));
        }

        // A null network type is treated as no connection, so nothing is queued.
        if (null == BaseUtil.getNetworkType()) {
            ToastBetter.show("下载失败，请确认网络连接是否正常！", Toast.LENGTH_SHORT);
            return;
        }
        // The first non-WiFi download asks for confirmation. Accepting sets the static
        // allow_nowifi_download flag, so later non-WiFi downloads only show a toast. Cancelling
        // queues nothing.
        if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi_download) {
            new DialogCenter(context, true, "继续下载将产生流量费用，建议您在WIFI环境下下载", "您正在使用非WIFI网络",
                    new String[]{"取消", "继续下载"}, false, new OnDialogListener() {
                @Override
                public void onLeftButton() {
                    super.onLeftButton();
                }

                @Override
                public void onRightButton() {
                    super.onRightButton();
                    BaseApplication.allow_nowifi_download = true;
                    for (AudioInfo videoItem : listVideo) {
                        // Each item is posted separately with event code 1297.
                        BaseApplication.getInstance().postAudioEventMessage(new AudioEventMessage(1297, videoItem));
                    }
                    UmengStatistic.onEventMap("downloadchapter_downloadaudio_btn");
                }
            });

        } else if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && BaseApplication.allow_nowifi_download) {
            ToastBetter.show("正在使用流量下载", Toast.LENGTH_SHORT);
            for (AudioInfo videoItem : listVideo) {
                BaseApplication.getInstance().postAudioEventMessage(new AudioEventMessage(1297, videoItem));
            }
            UmengStatistic.onEventMap("downloadchapter_downloadaudio_btn");
        } else {
            for (AudioInfo videoItem : listVideo) {
                BaseApplication.getInstance().postAudioEventMessage(new AudioEventMessage(1297, videoItem));
            }
            UmengStatistic.onEventMap("downloadchapter_downloadaudio_btn");
        }


    }


    /**
     * Walks the node and at most two levels below it, enough for the three-level tree. A chapter
     * is collected only if it has a non-empty video_id and no stored AudioInfo. Example: a level-1
     * node and two children without video ids, plus four grandchildren with ids of which one is
     * stored, give three items.
     */
    private List<Chapter> getAllChapter(Chapter chapter){
        List<Chapter> arrayChapter = new ArrayList<>();
        if (!hasLoad(chapter) && !TextUtils.isEmpty(chapter.video_id)) {
            arrayChapter.add(chapter);
        }
        if (chapter.children == null || chapter.children.size() == 0) {
            return arrayChapter;
        }
        for (int i = 0; i < chapter.children.size(); i++) {
            Chapter second = chapter.children.get(i);
            if (!hasLoad(second) && !TextUtils.isEmpty(second.video_id)) {
                arrayChapter.add(second);
            }
            if (second.children == null || second.children.size() == 0) continue;
            else for (int c = 0; c < second.children.size(); c++) {
                if (!hasLoad(second.children.get(c)) && !TextUtils.isEmpty(second.children.get(c).video_id)) {
                    arrayChapter.add(second.children.get(c));
                }
            }
        }
        return arrayChapter;
    }


    /**
     * Any stored AudioInfo for the video_id counts, whatever its status, so waiting or paused
     * items are not queued again.
     */
    private boolean hasLoad(Chapter bean) {
        AudioInfo audioInfo = BaseApplication.getInstance().getCommonUtils().getAudioInfo(bean.video_id);
        if (audioInfo != null) {
            return true;
        }
        return false;
    }


    private void setContent(ViewHolder holder, Chapter bean) {
        holder.tvChapterName.setText(bean.name);
        // Both durations are integer-divided by 60. Example: 150 and 600 give "2/10" followed by
        // the suffix.
        holder.tvValue1.setText(bean.learn_video_duration / 60 + "/" + bean.video_duration_sum / 60 + "分");
        holder.tvValue2.setText("");
        // Reset on every bind, because showDownVedioStatus may hide the button and row views are
        // reused.
        holder.bntStatus.setVisibility(View.VISIBLE);
        showDownVedioStatus(holder, bean);
    }

    @SuppressLint("ResourceType")
    private void showDownVedioStatus(ViewHolder holder, Chapter bean) {
        AudioInfo audioInfo = BaseApplication.getInstance().getCommonUtils().getAudioInfo(bean.video_id);
        // When the play/buy condition holds and the node has children or a video_id, the label
        // comes from the stored AudioInfo. No entry gives the download style; statuses 100, 300,
        // 200 and 400 each map to one label, and any other status keeps the text from an earlier
        // bind. If the node has neither children nor a video_id, a fixed label is shown. Otherwise
        // the button is labelled only when video_need_buy is 1, and is hidden in every other case.
        if (bean.video_play_btn == 0 || bean.video_buy_btn == 1) {
            if (bean.hasChild() || (bean.video_id != null && !bean.video_id.isEmpty())) {
                if (audioInfo == null) {
                    holder.bntStatus.setText("下载");
                    holder.bntStatus.setBackgroundResource(R.attr.video_selector_littleblue_fill);
                    holder.bntStatus.setTextColorResource(R.attr.video_colorFF_CC);
                } else {
                    holder.bntStatus.setBackgroundResource(R.attr.video_btn_cc_stroke_corner);
                    holder.bntStatus.setTextColorResource(R.attr.theme_color6t9);
                    if (audioInfo.getStatus() == 100) {
                        holder.bntStatus.setText("等待中");
                    } else if (audioInfo.getStatus() == 300) {
                        holder.bntStatus.setText("暂停中");
                    } else if (audioInfo.getStatus() == 200) {
                        holder.bntStatus.setText("下载中");
                    } else if (audioInfo.getStatus() == 400) {
                        holder.bntStatus.setText("已完成");
                    }
                }
            } else {
                holder.bntStatus.setText("未上传");
                holder.bntStatus.setBackgroundResource(R.attr.video_btn_cc_stroke_corner);
                holder.bntStatus.setTextColorResource(R.attr.theme_color6t9);
            }
        } else {
            if (bean.video_need_buy == 1) {
                holder.bntStatus.setText("未购买");
            } else {
                holder.bntStatus.setVisibility(View.GONE);
            }
            holder.bntStatus.setBackgroundResource(R.attr.video_btn_cc_stroke_corner);
            holder.bntStatus.setTextColorResource(R.attr.theme_color6t9);
        }

    }

    @Override
    protected int getResId(int viewType) {
        return R.layout.adapter_chapter_willdown;
    }

    /**
     * Fields are package-private so that the binding class in this package can assign them.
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
        LinearLayout nodeContainer;
        @BindView(R.id.tv_chapter_name)
        TextView tvChapterName;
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
            // Fills the annotated fields from the row view; the returned Unbinder is not kept.
            ButterKnife.bind(this, view);
        }

    }
}
