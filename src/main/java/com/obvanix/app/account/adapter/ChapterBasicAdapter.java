/*
 * Draws a list of Chapter rows that form a tree of up to three levels and reacts to taps on them.
 * The type field picks lecture mode (type 1) or video mode (other values), and that choice runs
 * through the labels, icons, title colours, layout and every play or buy action. Tapping a row
 * expands or collapses it by inserting or removing its children in the inherited list. Tapping the
 * play icon leads to login, purchase, a lecture viewer or a video player, depending on flags on
 * the chapter. When type is 2, the context must be a ChapterPlayActivity, because several paths
 * cast it.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterBuyInfoActivity;
import com.obvanix.app.account.activity.chapter.ChapterPPTActivity;
import com.obvanix.app.account.activity.chapter.ChapterPlayActivity;
import com.obvanix.app.account.activity.comment.CommenListActivity;
import com.obvanix.app.account.activity.common.SinglePPTViewActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.bean.TeacherInfoBean;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.event.SpeedCheckEvent;
import com.obvanix.app.account.event.ThreeTreeChange;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.LookTimeManager;
import com.obvanix.app.account.util.SearchUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.UmengStatistic;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ChapterBasicAdapter extends BetterAdapter {
    private Context context;
    /**
     * Sent as "coursename" to the lecture and player screens; setName can replace it after
     * construction.
     */
    private String parentName;
    /**
     * Switches on the numbered index column and the comment button, and routes lecture taps to the
     * single document viewer instead of the chapter lecture screen.
     */
    private boolean isRecording;
    private int type;//1表示讲义列表，2表示播放页中的录播列表，其余为视频列表
    /**
     * Added to the player bundle only when it is non-null and its wechat_no is not empty.
     */
    TeacherInfoBean teacherInfoBean;
    /**
     * Passed as fromOrgin on every play tap from a row.
     */
    private final String orginString;
    public ChapterBasicAdapter(Context context, String string, int type, String orginString) {
        super(context);
        this.context = context;
        this.parentName = string;
        this.type = type;
        this.orginString=orginString;
    }
    public void setIsRecording(boolean isRecording) {
        this.isRecording = isRecording;
    }
    /**
     * Created through getViewHolder for each inflated row; the constructor binds every annotated
     * field through ButterKnife.
     */
    static class ViewHolder {
        @BindView(R.id.tv_live_point)
        TextView tvIndex;//录播序号
        @BindView(R.id.progressBar_loading)
        ProgressBar mProgressBar;
        @BindView(R.id.tv_chapter_name)
        TextView tvChapterName;//章节名称
        @BindView(R.id.tv_quantity1)
        TextView tvQuantity1;//量值1
        @BindView(R.id.tv_quantity2)
        TextView tvQuantity2;//量值2
        @BindView(R.id.iv_play)
        ImageView ivPlay;//播放按钮
        @BindView(R.id.ll_content)
        LinearLayout mContent;
        @BindView(R.id.rl_line)
        RelativeLayout mLine;//分割线
        @BindView(R.id.view_above)
        View mViewAbove;
        @BindView(R.id.view_below)
        View mViewBelow;
        @BindView(R.id.iv_icon)
        ImageView mIvIcon;
        @BindView(R.id.view_bottom)
        View mViewBottom;
        @BindView(R.id.tv_click)
        TextView mRightClick;
        @BindView(R.id.tv_is_down)
        TextView mTvIsDown;
        @BindView(R.id.tv_showcomm)
        TextView mTvShowComm;//评论
        @BindView(R.id.vip_video_seekbar)
        ProgressBar vipVideoSeekbar;//进度
        @BindView(R.id.tv_progress_name)
        TextView tvProgress;//进度条上的百分比
        @BindView(R.id.ll_progress)
        LinearLayout mllProgress;//进度
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    @Override
    protected void executeHolder(final Object holderobj, final Object itemobj, final int position) {
        final ViewHolder holder = (ViewHolder) holderobj;
        final Chapter chapter = (Chapter) itemobj;
        setContent(holder, chapter);
        if (chapter.level == 1) {
            initLevel1(holder, chapter);
        } else if (chapter.level == 2) {
            initLevel2(holder, chapter);
        } else if (chapter.level == 3) {
            initLevel3(holder, chapter);
        }
        setListener(holder, chapter, position);
        initViewBelowH(holder);
        initSearchView(holder);
        initTvIndex(chapter, holder, position);
    }
    private void initTvIndex(Chapter chapter, ViewHolder holder, int position) {
        if (isRecording) {
            holder.tvIndex.setVisibility(View.VISIBLE);
            holder.mLine.setVisibility(View.GONE);
            // An index of -1 means the chapter carries no index, so the row position is used; for
            // example, index -1 at position 4 passes 5 to formatSecond.
            int index = chapter.index != -1 ? chapter.index : position;
            holder.tvIndex.setText(BaseUtil.formatSecond(index + 1));
        } else {
            holder.tvIndex.setVisibility(View.GONE);
            holder.mLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads chapter.parentChapter without a null check, so every level-3 chapter must have its
     * parent set.
     */
    private void initLevel3(ViewHolder holder, Chapter chapter) {
        holder.mIvIcon.setImageResource(R.drawable.level3_nor);
        holder.mViewAbove.setVisibility(View.VISIBLE);
        // The bottom line and the below line are opposites: if this chapter or its parent has a
        // later sibling, the line continues downward; otherwise the branch ends here.
        holder.mViewBottom.setVisibility((chapter.bHasLBrother || chapter.parentChapter.bHasLBrother) ? View.GONE : View.VISIBLE);
        holder.mViewBelow.setVisibility((chapter.bHasLBrother || chapter.parentChapter.bHasLBrother) ? View.VISIBLE : View.INVISIBLE);
    }
    private void initLevel2(final ViewHolder holder, Chapter chapter) {
        // The open or closed icon appears only when the chapter has a tree and at least one child;
        // otherwise it gets the leaf icon.
        if (chapter.isHaveTree && chapter.children.size() > 0) {
            holder.mIvIcon.setImageResource(chapter.bExpand ? R.drawable.level2_open : R.drawable.level2_close);
        } else {
            holder.mIvIcon.setImageResource(R.drawable.level3_nor);
        }
        holder.mViewAbove.setVisibility(View.VISIBLE);
        // The line stops here only when the chapter is collapsed and has no later sibling;
        // expanded, or followed by a sibling, it continues below.
        holder.mViewBottom.setVisibility((!chapter.bExpand && !chapter.bHasLBrother) ? View.VISIBLE : View.GONE);
        holder.mViewBelow.setVisibility((!chapter.bExpand && !chapter.bHasLBrother) ? View.INVISIBLE : View.VISIBLE);
    }
    private void initLevel1(final ViewHolder holder, Chapter chapter) {
        if (chapter.isHaveTree && chapter.children.size() > 0) {
            holder.mIvIcon.setImageResource(chapter.bExpand ? R.drawable.level1_open : R.drawable.level1_close);
        } else {
            holder.mIvIcon.setImageResource(R.drawable.level3_nor);
        }
        // Top-level rows hide the line above them, and show the line below only while expanded.
        holder.mViewAbove.setVisibility(View.INVISIBLE);
        holder.mViewBottom.setVisibility(chapter.bExpand ? View.GONE : View.VISIBLE);
        holder.mViewBelow.setVisibility(chapter.bExpand ? View.VISIBLE : View.INVISIBLE);
    }
    private void initViewBelowH(ViewHolder holder) {
        // Gives the line column the same layout height as the content column, so the tree lines
        // cover the whole row.
        holder.mLine.getLayoutParams().height = holder.mContent.getLayoutParams().height;
    }
    private void setIcons(ViewHolder holder, Chapter chapter) {
        // Rows are reused, so the icon, spinner and title colour are reset first; otherwise a row
        // could keep the buy colour or hidden play icon of an earlier chapter.
        holder.ivPlay.setVisibility(View.VISIBLE);
        holder.mProgressBar.setVisibility(View.GONE);
        initTitleColor(holder,false);
        if (type==1) {
            // Buy takes priority over play; the title turns grey only for chapters that still need
            // to be bought.
            if (chapter.lecture_buy_btn == 1) {//需要购买
                initTitleColor(holder,true);
                holder.ivPlay.setImageResource(R.drawable.new_buy);
            } else if (chapter.lecture_play_btn == 1) {//可以观看
                holder.ivPlay.setImageResource(R.drawable.btn_chapter_look);
            } else if (chapter.lecture_play_btn == 0) {//不可播放
                holder.ivPlay.setImageResource(R.drawable.btn_chapter_lookdisable);
            }
        } else {
            if (chapter.video_buy_btn == 1) {//需要购买
                initTitleColor(holder,true);
                holder.ivPlay.setImageResource(R.drawable.new_buy);
            } else if (chapter.video_play_btn == 1) {
                holder.ivPlay.setImageResource(R.drawable.my_vip_retry_player_img);
                if (type == 2) {
                    // In the play page, the chapter now playing in the host activity shows the
                    // loading spinner in place of its play button.
                    if (((ChapterPlayActivity) context).getMCurrentChapter() != null && ((ChapterPlayActivity) context).getMCurrentChapter().equals(chapter)) {
                        holder.mProgressBar.setVisibility(View.VISIBLE);
                        holder.ivPlay.setVisibility(View.GONE);
                    }
                }
            } else if (chapter.video_play_btn == 0) {
                holder.ivPlay.setImageResource(R.drawable.my_vip_retry_player_img_default);
            }
        }
    }
    /**
     * Listeners are set again on each bind, so they hold the chapter and position currently shown
     * in this reused row.
     */
    private void setListener(final ViewHolder myHolder, final Chapter chapter, final int position) {
        myHolder.mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlOpenClose(myHolder, chapter, position);
            }
        });
        myHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlPlay(chapter,position,orginString);
            }
        });
        myHolder.mTvShowComm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommenListActivity.class);
                intent.putExtra("source_type", 3);
                intent.putExtra("source_id", chapter.id);
                // The teacher id is set only for recorded lists and left null otherwise.
                intent.putExtra("teacher_id",isRecording?"001":null);
                intent.putExtra("teacher_name", chapter.teacher_user_nickname);
                context.startActivity(intent);
            }
        });
    }
    private void controlOpenClose(final ViewHolder holder, Chapter chapter, int position) {
        // Rows with no tree or an empty child list ignore taps.
        if (chapter.isHaveTree && chapter.children.size() != 0) {
            if (chapter.bExpand) {
                chapter.bExpand = false;
                // Collapsing removes the children and also their own children, and marks each
                // child collapsed, so a later expand shows the children closed and keeps the list
                // consistent.
                list.removeAll(chapter.children);

                for (Chapter chap : chapter.children) {
                    chap.bExpand=false;
                    list.removeAll(chap.children);
                }
            } else {
                chapter.bExpand = true;
                // Expanding inserts only direct children right after this row; position must still
                // match the chapter's place in the list for them to land under it.
                list.addAll(position + 1, chapter.children);
            }
            notifyDataSetChanged();
            // Other listeners are told about the change after the list is redrawn.
            EventBus.getDefault().post(new ThreeTreeChange());
        }
    }
    /**
     * Walks forward through nextChapter until it finds a chapter with a non-empty lecture_url or
     * lecture_download_url, and returns that one; it returns null if the chain ends first. A tap
     * can therefore open a later chapter than the one tapped.
     */
    public Chapter getCanShowPpt(Chapter mChapter) {
        //判断ppt是否可以显示，不能显示则顺延到下一章节
        if (!((mChapter.lecture_url != null && !TextUtils.isEmpty(mChapter.lecture_url)) || (mChapter.lecture_download_url != null && !TextUtils.isEmpty(mChapter.lecture_download_url)))) {
            if (mChapter.nextChapter == null) {
                return null;
            } else {
                return getCanShowPpt(mChapter.nextChapter);
            }
        } else {
            return mChapter;
        }
    }
    /**
     * Flags are checked in order: buy, then play allowed, then play forbidden. If a play flag has
     * any other value, nothing happens. Lecture mode is chosen by type 1, video mode by every
     * other type.
     */
    public void controlPlay(Chapter chapter,int position,String fromOrgin) {
        if (type==1) {//讲义
            if (chapter.lecture_buy_btn==1) {//购买
                turnBuyChapter(chapter);
            } else if (chapter.lecture_play_btn==1){
                Chapter showChapter = getCanShowPpt(chapter);
                // No chapter from here onward has a lecture, so the user gets a toast instead.
                if (showChapter == null) {
                    ToastBetter.show("讲义即将上线，敬请期待!", Toast.LENGTH_SHORT);
                    return;
                }

                if (isRecording) {//多轮直播
                    Intent pptIntent = new Intent(context, SinglePPTViewActivity.class);
                    Bundle pptBundle=new Bundle();
                    String url;
                    // The viewer URL prefers lecture_url and falls back to lecture_download_url;
                    // getCanShowPpt guarantees that one of them is not empty.
                    if (!TextUtils.isEmpty(showChapter.lecture_url)) {
                        url=showChapter.lecture_url;
                    } else {
                        url=showChapter.lecture_download_url;
                    }
                    pptBundle.putString("url", url);
                    pptBundle.putString("title", showChapter.name);
                    pptBundle.putString("type", "recording");
                    pptBundle.putString("course_id", showChapter.id);
                    // The file type is "1" for a URL ending in ".pdf" and "2" otherwise; for
                    // example, notes.pdf gives "1".
                    pptBundle.putString("file_type", url.endsWith(".pdf")?"1":"2");
                    pptIntent.putExtras(pptBundle);
                    context.startActivity(pptIntent);
                } else {//精讲
                    Intent i = new Intent(context, ChapterPPTActivity.class);
                    Bundle bundle = new Bundle();
                    if (showChapter.course_id != null) {
                        bundle.putString("id", showChapter.course_id);
                    } else {
                        bundle.putString("id", null);
                    }
                    bundle.putString("chapter_id", String.valueOf(showChapter.id));
                    bundle.putString("coursename", parentName);
                    bundle.putString("title", showChapter.name);
                    bundle.putBoolean("isRecording", isRecording);
                    bundle.putBoolean("isVip", false);
                    if ((showChapter.lecture_url != null && !TextUtils.isEmpty(showChapter.lecture_url)) ||
                            (showChapter.lecture_download_url != null && !TextUtils.isEmpty(showChapter.lecture_download_url))) {
                        i.putExtras(bundle);
                        context.startActivity(i);
                    } else {
                        ToastBetter.show("讲义即将上线，敬请期待!", Toast.LENGTH_SHORT);
                    }
                }
            } else if (chapter.lecture_play_btn == 0) {
                // When play is forbidden, the toast tells apart a lecture that still needs buying
                // from one not yet online.
                if (chapter.lecture_need_buy == 1) {
                    ToastBetter.show("本章节未购买", Toast.LENGTH_SHORT);
                } else {
                    ToastBetter.show("讲义尚未上线", Toast.LENGTH_SHORT);
                }
            }
        } else {//视频
            if (chapter.video_buy_btn==1){//购买
                turnBuyChapter(chapter);
            } else if (chapter.video_play_btn==1){
                // The speed check event with the tapped position is posted before either video
                // path runs.
                EventBus.getDefault().post(new SpeedCheckEvent(position));
                if (type == 2) {//录播
                    if (isRecording) {
                        BaseUtil.logTrack("3", fromOrgin);
                    }
                    // The statistics event records "video" for recorded lists and "zjk" otherwise.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("video_type", isRecording ? "video" : "zjk");
                    UmengStatistic.onEventMap("play_list_play_btn", map);
                    ((ChapterPlayActivity) context).playChapter(chapter);
                    // Redrawing lets setIcons compare each row with the activity's current chapter
                    // again, so the spinner moves to the chapter just played.
                    notifyDataSetChanged();
                } else {//试听
                    // Guests are stopped here when the LookTimeManager check refuses viewing;
                    // logged-in users always pass.
                    if (!BaseApplication.getLoginStatus() && new LookTimeManager().isNoLookLive(2, "")) {//游客不能观看
                        return;
                    }
                    //记录来源
                    if (fromOrgin != null && !fromOrgin.isEmpty()) {
                        // An empty or null origin keeps whatever origin was stored before.
                        BaseApplication.fromOrgin = fromOrgin;
                    }
                    Bundle bundle = new Bundle();
                    if (chapter.course_id != null) {
                        bundle.putString("id", chapter.course_id);
                    }
                    bundle.putString("chapter_id", String.valueOf(chapter.id));
                    bundle.putString("coursename", parentName);
                    if (teacherInfoBean != null && !TextUtils.isEmpty(teacherInfoBean.wechat_no))
                        bundle.putSerializable("teacher", teacherInfoBean);
                    bundle.putString("teacher_name", chapter.teacher_user_nickname);
                    bundle.putString("room_name", chapter.name);
                    bundle.putInt("definition",10);
                    bundle.putBoolean("isRecording", isRecording);
                    bundle.putBoolean("isVip", false);
                    bundle.putString("teacher_id",chapter.teacher_user_id);
                    Intent i = new Intent(context, ChapterPlayActivity.class);
                    i.putExtras(bundle);
                    context.startActivity(i);
                }
            } else if (chapter.video_play_btn == 0) {
                if (chapter.video_need_buy==1) {
                    ToastBetter.show("请先购买",Toast.LENGTH_SHORT);
                } else {
                    ToastBetter.show("视频未上传",Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * Guests are sent to the login screen instead of the purchase screen.
     */
    private void turnBuyChapter(Chapter chapter) {
        if (!BaseApplication.getLoginStatus()){
            LoginPageActivity.startLoginActivity(context);
            return;
        }
        Bundle bundle=new Bundle();
        bundle.putString("id", chapter.id + "");
        // The purchase type is the opposite of the adapter type: lecture mode (type 1) sends "2",
        // and every other type sends "1".
        bundle.putString("type", type == 1 ? "2" : "1");
        Intent intent = new Intent(context, ChapterBuyInfoActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void setContent(final ViewHolder holder, final Chapter chapter) {
        holder.tvChapterName.setText(chapter.name);//章节名称
        holder.tvQuantity1.setText(getQuantity1(type==1,chapter));//量值1
        holder.tvQuantity2.setText(getQuantity2(type==1,chapter));//量值2
        holder.mRightClick.setVisibility(View.GONE);
        // When a search string is set, initSearchView hides this button again later in the bind.
        holder.mTvShowComm.setVisibility(isRecording?View.VISIBLE:View.GONE);
        holder.ivPlay.setVisibility(View.VISIBLE);
        holder.mRightClick.setVisibility(View.GONE);
        setIcons(holder, chapter);
    }

    public void initProgress(Chapter chapter,ViewHolder holder) {
        // Both values are read as floats, so a duration of 90 learned out of 300 gives 0.3, which
        // displays as 30%.
        float max = chapter.video_duration_sum;
        float progress = chapter.learn_video_duration;
        holder.vipVideoSeekbar.setMax((int) max);
        holder.vipVideoSeekbar.setProgress((int) progress);
        holder.tvProgress.setText(((int) (progress / max * 100)) + "%");
    }

    private void initSearchView(ViewHolder holder) {
        // With a search active, the comment button and progress row are hidden, and matches are
        // highlighted in the title and the second value.
        if (!TextUtils.isEmpty(searchStr)) {
            holder.mTvShowComm.setVisibility(View.GONE);
            holder.mllProgress.setVisibility(View.GONE);
            SearchUtil.searchSpan(context,holder.tvChapterName,searchStr, R.color.vip_color1);
            SearchUtil.searchSpan(context,holder.tvQuantity2,searchStr, R.color.vip_color1);
        }
    }
    public void initTitleColor(ViewHolder holder, boolean bFlag) {
        // In the play page, the title must be a ColorTextView in the type-2 layout or the cast
        // fails; other types set a plain colour. A true bFlag picks the grey used for chapters
        // that must be bought.
        if (type==2) {
            ((ColorTextView)(holder.tvChapterName)).setColorResource(bFlag?R.attr.video_color99_66:R.attr.video_color33_99);
        } else {
            holder.tvChapterName.setTextColor(ContextCompat.getColor(context,bFlag?R.color.center_gray_color:R.color.more_gray_color));
        }
    }
    @Override
    public int getResId() {
        // Type 2 uses the night layout; every other type shares the basic layout.
        return type==2?R.layout.adapter_chapter_basicnight:R.layout.adapter_chapter_basic;
    }
    @Override
    public Object getViewHolder(View view) {
        return new ViewHolder(view);
    }
    public void setName(String mTitle) {
        this.parentName=mTitle;
    }
    private  String getQuantity1(boolean isPpt,Chapter chapter){
        return isPpt?getPptString1(chapter):getVideoString1(chapter);
    }
    private String getQuantity2(boolean isPpt, Chapter chapter) {
        return isPpt ? getPptString2(chapter) : getVideoString2(chapter);
    }
    private String getPptString1(Chapter chapter) {//量值1
        // Shows lectures learned over lectures in total, such as "3/10个".
        return chapter.learn_lecture_total_count + "/" + chapter.lecture_num_count + "个";
    }
    private String getPptString2(Chapter chapter) {//量值2
        // The two counts are added before being joined to the text, because + works left to right:
        // 12 and 8 give "20人在学", and a total of 0 gives an empty string.
        if (chapter.lecture_user_count + chapter.lecture_watch_count == 0) {
            return "";
        }
        return chapter.lecture_user_count + chapter.lecture_watch_count + "人在学";
    }
    private String getVideoString1(Chapter chapter) {//量值1
        // Shows learned duration over total duration, each divided by 60.
        long viewCount = chapter.video_user_count + chapter.video_watch_count;

        if (viewCount > 0) {
            return (chapter.learn_video_duration / 60) + "/" + (chapter.video_duration_sum / 60) + "分";
        } else {
            return (chapter.learn_video_duration / 60) + "/" + (chapter.video_duration_sum / 60) + "分";
        }
    }
    private String getVideoString2(Chapter chapter) {//量值2
        long viewCount = chapter.video_user_count + chapter.video_watch_count;

        // A positive viewer count shows "N人在学"; with no viewers, the teacher's name is shown
        // through addTecName instead.
        if (viewCount > 0) {
            return viewCount + "人在学";
        } else {
            return BaseUtil.addTecName(chapter.teacher_user_nickname);
        }
    }
}
