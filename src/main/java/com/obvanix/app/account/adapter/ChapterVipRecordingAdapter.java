/*
 * Shows a course's chapters as rows in a flat list that can be expanded, and turns taps on a row
 * into navigation. executeHolder fills each recycled row: it sizes three action areas, writes the
 * title, counts and progress, picks the play icon, attaches click listeners, applies search
 * marking and sets which homework, handout and knowledge entries are visible. A tap on the row
 * expands or collapses its child chapters by editing the adapter's list in place. A tap on the
 * icon goes through controlPlay, which opens the buy page, the handout viewer or the player, or
 * else shows a toast. The course type given to the constructor picks the handout branch or the
 * video branch throughout.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.QuestionActivity;
import com.obvanix.app.account.activity.chapter.ChapterBuyInfoActivity;
import com.obvanix.app.account.activity.chapter.ChapterPlayActivity;
import com.obvanix.app.account.activity.comment.CommenListActivity;
import com.obvanix.app.account.activity.common.SinglePPTViewActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.bean.TeacherInfoBean;
import com.obvanix.app.account.dialog.DialogKnowledge;
import com.obvanix.app.account.event.SpeedCheckEvent;
import com.obvanix.app.account.fragment.VipChapterFragment;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.LookTimeManager;
import com.obvanix.app.account.util.SearchUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.VerticalImageSpan;

import org.greenrobot.eventbus.EventBus;

public class ChapterVipRecordingAdapter extends BetterAdapter {

    /**
     * Used to start activities and also cast to Activity in setWidthHeight; the constructor
     * accepts only a FragmentActivity, so the cast holds.
     */
    private Context context;
    /**
     * Sent to the player as coursename and to the buy page as parent; setName can replace it after
     * construction.
     */
    private String parentName;
    /**
     * Supplied by the caller; a row shows the handout entry only when this is true and the chapter
     * has a lecture_url.
     */
    private boolean showPpt;
    /**
     * Derived from the course type: "ppt" sets isPpt, "audio" sets isAudio, and any other value
     * leaves both false, which selects the video branch in setIcons, controlPlay and the quantity
     * texts.
     */
    private boolean isPpt;
    private boolean isAudio;
    private String type = "downchapter";
    TeacherInfoBean teacherInfoBean;
    /**
     * Optional; it goes into the player bundle as vip_course_id only when it is non-empty.
     */
    private String mCourseID;
    /**
     * These stay null until updateInfo runs and are then copied into every player bundle, so
     * updateInfo must run before a video opens for them to arrive.
     */
    private String subjectId;
    private String classId;

    public ChapterVipRecordingAdapter(FragmentActivity context, String parent, boolean showPpt, String courseType, TeacherInfoBean teacherInfoBean
                                      , String courseID, String coursename) {
        super(context);
        this.context = context;
        parentName = parent;
        this.showPpt = showPpt;
        isPpt = TextUtils.equals("ppt", courseType);
        isAudio = TextUtils.equals("audio", courseType);
        this.teacherInfoBean = teacherInfoBean;
        mCourseID = courseID;
        // Audio courses switch type to its audio variant; every other course type keeps
        // "downchapter".
        if (isAudio) type = "downchapteraudio";
    }

    public void updateInfo(String subjectId, String classId) {
        this.subjectId = subjectId;
        this.classId = classId;
    }

    /**
     * Holds the views of one row; the constructor binds every annotated field to the row view at
     * once, so the holder is usable as soon as getViewHolder returns it.
     */
    static class ViewHolder {
        @BindView(R.id.tv_live_point)
        TextView tvIndex;
        @BindView(R.id.tv_chapter_name)
        TextView tvChapterName;
        @BindView(R.id.tv_quantity1)
        TextView tvQuantity1;
        @BindView(R.id.tv_quantity2)
        TextView tvQuantity2;
        @BindView(R.id.iv_play)
        ImageView ivPlay;
        @BindView(R.id.rl_content)
        RelativeLayout mContent;
        @BindView(R.id.ll_ppt)
        LinearLayout mTvSHowPpt;
        @BindView(R.id.view_top)
        View mViewTop;
        @BindView(R.id.tv_progress_name)
        TextView tvProgress;
        @BindView(R.id.ll_knowlege)
        LinearLayout mTvKnowledge;
        @BindView(R.id.ll_homework)
        LinearLayout mLinearHomeWork;
        @BindView(R.id.tv_homework)
        TextView mTvHomeWork;
        @BindView(R.id.tv_score)
        TextView mTvScore;
        @BindView(R.id.iv_homework)
        ImageView mIvHomeWork;
        @BindView(R.id.line_ppt)
        View mLinePpt;
        @BindView(R.id.line_knowledge)
        View mLineKnowLedge;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public Object getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getResId() {
        return R.layout.adapter_vip_chapterrecording_item;
    }

    public void setName(String name) {
        parentName = name;
    }

    @Override
    protected void executeHolder(Object holder, Object object, final int position) {
        final ViewHolder myHolder = (ViewHolder) holder;
        // The top view is hidden only on the first row: position 0 hides it and position 1 shows
        // it.
        myHolder.mViewTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        setWidthHeight(myHolder);
        final Chapter chapter = (Chapter) object;
        // setContent must run before initSearchView, because the search step works on the title
        // and the second quantity text that setContent has just written.
        setContent(myHolder, chapter);
        setListener(myHolder, chapter, position);
        initSearchView(myHolder);
        // The index shows the chapter's num field, not the adapter position.
        myHolder.tvIndex.setText(String.valueOf(chapter.num));
        // An unfinished submission takes priority over the finished count: a chapter with a submit
        // id shows 继续做 even if homework_finish_cnt is 3. Without a submit id, a count of 3 shows
        // 做过3次, and a count of 0 hides the label.
        if (!TextUtils.isEmpty(chapter.homework_unfinish_submit_id)) {
            myHolder.mTvHomeWork.setVisibility(View.VISIBLE);
            myHolder.mTvHomeWork.setText("继续做");
        } else if (chapter.homework_finish_cnt > 0) {
            myHolder.mTvHomeWork.setVisibility(View.VISIBLE);
            myHolder.mTvHomeWork.setText("做过" + chapter.homework_finish_cnt + "次");
        } else {
            myHolder.mTvHomeWork.setVisibility(View.GONE);
        }
        boolean isContainPpt = showPpt && chapter.lecture_url != null && !TextUtils.isEmpty(chapter.lecture_url);
        // In search mode the handout entry stays hidden even when the chapter has one; this line
        // runs after initSearchView, so it decides the final visibility.
        myHolder.mTvSHowPpt.setVisibility(isContainPpt && TextUtils.isEmpty(searchStr) ? View.VISIBLE : View.GONE);
        // The homework entry and the knowledge divider both follow homework_question_cnt, while
        // the handout divider follows the knowledge list below.
        myHolder.mLinearHomeWork.setVisibility(chapter.homework_question_cnt > 0 ? View.VISIBLE : View.GONE);
        myHolder.mLineKnowLedge.setVisibility(chapter.homework_question_cnt > 0 ? View.VISIBLE : View.GONE);
        // A null knowledge list and an empty one are treated alike: both hide the knowledge entry
        // and the handout divider.
        if (chapter.knowledge_list == null || chapter.knowledge_list.size() == 0) {
            myHolder.mTvKnowledge.setVisibility(View.GONE);
            myHolder.mLinePpt.setVisibility(View.GONE);
        } else {
            myHolder.mTvKnowledge.setVisibility(View.VISIBLE);
            myHolder.mLinePpt.setVisibility(View.VISIBLE);

        }
    }

    /**
     * The icon visibility and title colour are reset first because the holder may have shown
     * another chapter. The buy flag is checked before the play flag, and only play flag values 1
     * and 0 set an image. A chapter that must be bought gets the buy icon and the buy title colour
     * from initTitleColor.
     */
    private void setIcons(ViewHolder holder, Chapter chapter) {
        holder.ivPlay.setVisibility(View.VISIBLE);
        initTitleColor(holder, false);
        if (isPpt) {
            if (chapter.lecture_buy_btn == 1) {
                initTitleColor(holder, true);
                holder.ivPlay.setImageResource(R.drawable.new_buy);
            } else if (chapter.lecture_play_btn == 1) {
                holder.ivPlay.setImageResource(R.drawable.service_btn_chapter_look);
            } else if (chapter.lecture_play_btn == 0) {
                holder.ivPlay.setImageResource(R.drawable.btn_chapter_lookdisable);
            }
        } else {
            if (chapter.video_buy_btn == 1) {
                initTitleColor(holder, true);
                holder.ivPlay.setImageResource(R.drawable.new_buy);
            } else if (chapter.video_play_btn == 1) {
                holder.ivPlay.setImageResource(R.drawable.service_my_vip_retry_player_img);
            } else if (chapter.video_play_btn == 0) {
                holder.ivPlay.setImageResource(R.drawable.my_vip_retry_player_img_default);
            }
        }
    }


    /**
     * The listeners are reattached on every bind and capture this row's chapter and position, so
     * each tap acts on the chapter the row is showing now.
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
                // For a new chapter, the icon tap passes the chapter id to VipChapterFragment and
                // rewrites the title as plain text. This drops the icon span set in setContent
                // before play handling starts.
                if (chapter.isNew) {
                    VipChapterFragment.selectNews(chapter.id);//隐藏new标识
                    myHolder.tvChapterName.setText(chapter.name);
                }
                controlPlay(chapter, position);
            }
        });
        myHolder.mTvSHowPpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnPPtActivity(chapter);
            }
        });
        myHolder.mTvScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CommenListActivity.class);
                intent.putExtra("source_type", 3);
                intent.putExtra("source_id", chapter.id);
                // "001" only marks that the comment dialog shows the teacher rating row.
                intent.putExtra("teacher_id", "001");
                intent.putExtra("teacher_name", chapter.teacher_user_nickname);
                context.startActivity(intent);

            }
        });
        myHolder.mTvKnowledge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打开考点
                new DialogKnowledge(context, chapter.knowledge_list);

            }
        });
        myHolder.mLinearHomeWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trunQuestion(chapter);
            }
        });
    }

    /**
     * An unfinished submission resumes with paperId set to its submit id and type 1; otherwise the
     * question screen starts from the chapter id with type 24.
     */
    private void trunQuestion(Chapter chapter) {
        Intent intent = new Intent(context, QuestionActivity.class);
        if (!TextUtils.isEmpty(chapter.homework_unfinish_submit_id)) {
            intent.putExtra("paperId", chapter.homework_unfinish_submit_id);
            intent.putExtra("type", 1);
        } else {
            intent.putExtra("paperId", chapter.id);
            intent.putExtra("type", 24);
        }
        context.startActivity(intent);
    }

    /**
     * Uses lecture_url and falls back to lecture_download_url when it is null. collect_file_type
     * comes from contains(".pdf") but file_type comes from endsWith(".pdf"), so they can differ: a
     * url ending in .pdf?v=2 gives collect_file_type 1 and file_type 2. The collect type also
     * picks which favourite flag is sent, the pdf one for 1 and the html one for 2.
     */
    private void turnPPtActivity(Chapter chapter) {
        String url;
        if (chapter.lecture_url != null) {
            url = chapter.lecture_url;
        } else {
            url = chapter.lecture_download_url;
        }
        String fileType = "2";
        if (url.contains(".pdf")) {
            fileType = "1";
        }
        String isCollect = fileType.equals("1") ? chapter.lecture_pdf_favorite : chapter.lecture_html_favorite;
        Intent intent = new Intent(context, SinglePPTViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", chapter.name);
        bundle.putString("collect_id", chapter.id);
        bundle.putString("is_collect", isCollect);
        bundle.putString("collect_file_type", fileType);
        bundle.putString("course_type", "3");//录播
        bundle.putString("type", "recording");
        bundle.putString("course_id", chapter.id);
        bundle.putString("file_type", url.endsWith(".pdf") ? "1" : "2");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Only chapters marked as having a tree and at least one child respond. Expanding inserts the
     * direct children right after the tapped row; for example, expanding the row at position 2
     * with three children puts them at positions 3 to 5. Collapsing removes those children and the
     * children of any child that was open, and marks each child collapsed, so the next expand
     * starts with all children closed.
     */
    private void controlOpenClose(ViewHolder holder, Chapter chapter, int position) {
        if (chapter.isHaveTree) {
            if (chapter.children.size() == 0) return;
            if (chapter.bExpand) {//当前展开
                chapter.bExpand = false;//关闭
                list.removeAll(chapter.children);//移除子节点
                for (Chapter tmpChapter : chapter.children) {//防止子章节已经展开,更新子章节状态
                    tmpChapter.bExpand = false;
                    list.removeAll(tmpChapter.children);//移除子节点
                }
            } else {//展开
                chapter.bExpand = true;//展开
                list.addAll(position + 1, chapter.children);
            }
            // The whole list is refreshed because every row after the inserted or removed range
            // has moved.
            notifyDataSetChanged();
        }
    }

    /**
     * The buy flag is checked before the play flag, and play flag values other than 1 and 0 do
     * nothing. The same handling applies whether the row is a handout or a video, only the flags
     * differ.
     */
    public void controlPlay(final Chapter chapter, int position) {
        if (isPpt) {//课件
            if (chapter.lecture_buy_btn == 1) {//未购买
                turnBuyChapter(chapter);
            } else if (chapter.lecture_play_btn == 1) {
                Intent intent = new Intent(context, SinglePPTViewActivity.class);
                Bundle bundle = new Bundle();
                String url;
                if (chapter.lecture_url != null) {
                    url = chapter.lecture_url;
                } else {
                    url = chapter.lecture_download_url;
                }
                bundle.putString("url", url);
                bundle.putString("title", chapter.name);
                bundle.putString("type", "recording");
                bundle.putBoolean("article", true);
                bundle.putString("course_id", chapter.id);
                // Unlike turnPPtActivity, this path sends article=true and no collect fields;
                // file_type is 1 only when the url ends with .pdf.
                bundle.putString("file_type", url.endsWith(".pdf") ? "1" : "2");
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else if (chapter.lecture_play_btn == 0) {
                // When playing is disabled, lecture_need_buy decides which of the two toasts
                // appears: 1 selects the first, any other value the second.
                if (chapter.lecture_need_buy == 1) {
                    ToastBetter.show("本章节未购买", Toast.LENGTH_SHORT);
                } else {
                    ToastBetter.show("讲义尚未上线", Toast.LENGTH_SHORT);
                }

            }
        } else {//视频
            if (chapter.video_buy_btn == 1) {
                turnBuyChapter(chapter);
            } else if (chapter.video_play_btn == 1) {
                // The speed-check event is posted with the row position before the login and
                // viewing-time test, so it is sent even when the player does not open.
                EventBus.getDefault().post(new SpeedCheckEvent(position));
                if (BaseApplication.getLoginStatus() || !new LookTimeManager().isNoLookLive(2, "")) {//登陆或者时间够
                    Bundle bundle = new Bundle();
                    // Both ids are optional here: id is added only when course_id is set, and
                    // vip_course_id only when mCourseID is non-empty.
                    if (chapter.course_id != null) {
                        bundle.putString("id", chapter.course_id);
                    }
                    if (!TextUtils.isEmpty(mCourseID)) {
                        bundle.putString("vip_course_id", mCourseID);
                    }
                    bundle.putString("chapter_id", String.valueOf(chapter.id));
                    bundle.putString("coursename", parentName);
                    // The teacher bean is sent only when it exists and has a non-empty wechat_no;
                    // otherwise the player gets only the teacher name and id set below.
                    if (this.teacherInfoBean != null && !TextUtils.isEmpty(this.teacherInfoBean.wechat_no)) {
                        bundle.putSerializable("teacher", this.teacherInfoBean);
                    }
                    bundle.putString("teacher_name", chapter.teacher_user_nickname);
                    bundle.putString("room_name", chapter.name);
                    // Audio courses ask for definition 80; all other courses ask for 10.
                    bundle.putInt("definition", isAudio ? 80 : 10);
                    bundle.putBoolean("isRecording", true);
                    bundle.putBoolean("isVip", true);
                    // The key is spelled sbujectId and carries the value from updateInfo, which is
                    // null if updateInfo was never called.
                    bundle.putString("sbujectId", subjectId);
                    bundle.putString("classId", classId);
                    bundle.putString("teacher_id", chapter.teacher_user_id);
                    Intent videointent = new Intent(context, ChapterPlayActivity.class);
                    videointent.putExtras(bundle);
                    context.startActivity(videointent);
                }
            } else if (chapter.video_play_btn == 0) {
                if (chapter.video_need_buy == 1) {
                    ToastBetter.show("请先购买", Toast.LENGTH_SHORT);
                } else {
                    ToastBetter.show("视频未上传", Toast.LENGTH_SHORT);
                }
            }
        }
    }

    private void turnBuyChapter(Chapter chapter) {
        // Users who are not logged in go to the login page instead; the buy page opens only for
        // logged-in users.
        if (!BaseApplication.getLoginStatus()) {
            LoginPageActivity.startLoginActivity(context);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("id", "" + chapter.id);
            bundle.putString("type", isPpt ? "2" : "1");//是否ppt
            bundle.putString("parent", parentName);
            Intent intent = new Intent(context, ChapterBuyInfoActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Fills the text parts of the row, then passes the icon to setIcons and the progress badge to
     * initProgress.
     */
    private void setContent(ViewHolder holder, Chapter chapter) {
        holder.tvChapterName.setText(chapter.name);
        if (chapter.isNew) {
            // A new chapter's title gets the word level and a space in front of the name. The
            // first five characters, the word level, are replaced by the update icon sized 43.3 by
            // 14.7 dp, and the space keeps the icon apart from the name.
            SpannableString sb = new SpannableString("level " + chapter.name);
            Drawable drawable = context.getResources().getDrawable(R.drawable.has_update_icon);
            drawable.setBounds(0, 0, BaseUtil.dip2px(43.3f), BaseUtil.dip2px(14.7f));
            VerticalImageSpan span = new VerticalImageSpan(drawable);
            sb.setSpan(span, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvChapterName.setText(sb);
        } else {
            holder.tvChapterName.setText(chapter.name);
        }
        // Fake bold is set on every bind, so a recycled row keeps a bold title whichever branch
        // ran.
        holder.tvChapterName.getPaint().setFakeBoldText(true);
        holder.tvQuantity1.setText(getQuantity1(isPpt, chapter));
        holder.tvQuantity2.setText(getQuantity2(isPpt, chapter));
        holder.ivPlay.setVisibility(View.VISIBLE);
        // 根据课件状态展示图标
        setIcons(holder, chapter);
        initProgress(chapter, holder);
    }

    /**
     * Progress is learned duration over total duration, times 100, cut to an int: 45 of 180 gives
     * 25, shown as 已学25% in orange, and 119 of 180 gives 66. Equal values give 100 in gray. A zero
     * total with zero learned gives NaN, which casts to 0 and hides the badge.
     */
    public void initProgress(Chapter chapter, ViewHolder holder) {
        float video_duration_sum = chapter.video_duration_sum;
        int progress = (int) ((chapter.learn_video_duration) / video_duration_sum * 100);
        if (progress == 0) {
            holder.tvProgress.setVisibility(View.GONE);
        } else if (progress > 0 && progress < 100) {
            holder.tvProgress.setVisibility(View.VISIBLE);
            holder.tvProgress.setText("已学" + progress + "%");
            holder.tvProgress.setTextColor(Color.parseColor("#FF7E00"));
            holder.tvProgress.setBackgroundResource(R.drawable.vip_progress_bgorange);
        } else if (progress == 100) {
            holder.tvProgress.setVisibility(View.VISIBLE);
            holder.tvProgress.setText("已学" + progress + "%");
            holder.tvProgress.setTextColor(Color.parseColor("#999999"));
            holder.tvProgress.setBackgroundResource(R.drawable.vip_progress_bggray);
        }
    }

    /**
     * Acts only while a search string is set: it hides the handout entry and passes the title and
     * the second quantity text to SearchUtil.searchSpan with the term and vip_color1.
     */
    private void initSearchView(ViewHolder holder) {
        if (!TextUtils.isEmpty(searchStr)) {
            holder.mTvSHowPpt.setVisibility(View.GONE);
            SearchUtil.searchSpan(context, holder.tvChapterName, searchStr, R.color.vip_color1);
            SearchUtil.searchSpan(context, holder.tvQuantity2, searchStr, R.color.vip_color1);
        }
    }

    /**
     * Passing true uses center_gray_color and false uses more_gray_color; setIcons calls this with
     * false first, so each bind starts from the non-buy colour.
     */
    public void initTitleColor(ViewHolder holder, boolean buy) {
        holder.tvChapterName.setTextColor(ContextCompat.getColor(context, buy ? R.color.center_gray_color : R.color.more_gray_color));
    }

    /**
     * Each of the three action areas gets one third of the screen width, for example 360 px on a
     * 1080 px screen, with height left to its content, so all three are the same width.
     */
    private void setWidthHeight(ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.mTvSHowPpt.getLayoutParams();
        layoutParams.width = BaseUtil.getScreenWidth((Activity) context) / 3;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.mTvSHowPpt.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = holder.mLinearHomeWork.getLayoutParams();
        layoutParams1.width = BaseUtil.getScreenWidth((Activity) context) / 3;
        layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.mLinearHomeWork.setLayoutParams(layoutParams1);

        ViewGroup.LayoutParams layoutParams2 = holder.mTvKnowledge.getLayoutParams();
        layoutParams2.width = BaseUtil.getScreenWidth((Activity) context) / 3;
        layoutParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.mTvKnowledge.setLayoutParams(layoutParams2);


    }

    /**
     * Handout courses show handouts learned over total handouts; video courses show the duration
     * label followed by the formatted chapter duration.
     */
    private String getQuantity1(boolean isPpt, Chapter chapter) {
        String result;
        if (isPpt) {
            result = getPptString1(chapter);
        } else {
            result = "课程时长 " + getVideoString1(chapter);
        }
        return result;
    }

    private String getQuantity2(boolean isPpt, Chapter chapter) {
        String result;
        if (isPpt) {
            result = getPptString2(chapter);
        } else {
            result = getVideoString2(chapter);
        }
        return result;
    }

    private String getPptString1(Chapter chapter) {
        return chapter.learn_lecture_total_count + "/" + chapter.lecture_num_count + "个";
    }

    /**
     * Adds the user and watch counts, so 12 and 3 give 15人在学; a sum of 0 returns an empty string
     * and the line shows nothing.
     */
    private String getPptString2(Chapter chapter) {
        String quantity = "";
        int total = chapter.lecture_user_count + chapter.lecture_watch_count;
        if (total != 0) {
            quantity = total + "人在学";
        }
        return quantity;
    }

    /**
     * The duration is cut to an int before BaseUtil.formatTime formats it.
     */
    private String getVideoString1(Chapter chapter) {
        return chapter.video_user_count + chapter.video_watch_count > 0 ? BaseUtil.formatTime((int) chapter.video_duration) : BaseUtil.formatTime((int) chapter.video_duration);
    }

    /**
     * When there are viewers the line shows their total; otherwise it falls back to
     * BaseUtil.addTecName with the teacher's nickname.
     */
    private String getVideoString2(Chapter chapter) {
        return chapter.video_user_count + chapter.video_watch_count > 0 ? chapter.video_user_count + chapter.video_watch_count + "人在学" : BaseUtil.addTecName(chapter.teacher_user_nickname);
    }

}
