/*
 * Fills each row of a list of LiveInfo lessons and wires its taps. BetterAdapter inflates the
 * layout from getResId, wraps it with getViewHolder, and calls executeHolder per item; that method
 * sets texts and visibilities and attaches listeners that open the comment list, knowledge dialog,
 * PPT viewer, question screen or retry screen. setData supplies the course and class ids that row
 * taps pass on; they are read at tap time, not at bind time. isScrolling and searchStr come from
 * the superclass and gate taps and highlighting.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.QuestionActivity;
import com.obvanix.app.account.activity.comment.CommenListActivity;
import com.obvanix.app.account.activity.common.SinglePPTViewActivity;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.dialog.DialogKnowledge;
import com.obvanix.app.account.fragment.VipRetryFragment;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.SearchUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.TurnUtil;
import com.obvanix.app.account.util.VerticalImageSpan;

import java.text.DecimalFormat;

public class VipRetryAdapter extends BetterAdapter {

    /**
     * Activity used to start every screen, load drawables and build the knowledge dialog.
     */
    private Activity context;
    public boolean isVip;//是否是vip
    private String subjectId;
    private String classId;
    /**
     * Copied onto each tapped LiveInfo before navigation, so it overrides whatever course_id the
     * item carried.
     */
    public String course_id;
    private String coursename;

    public VipRetryAdapter(Activity context) {
        super(context);

        this.context = context;
    }

    /**
     * Only stores values; rows already bound pick up new values on their next tap because
     * listeners read the fields then.
     */
    public void setData(String course_id, String subjectId, String classId, String coursename) {

        this.course_id = course_id;
        this.subjectId = subjectId;
        this.classId = classId;
        this.coursename = coursename;
    }

    @Override
    protected void executeHolder(Object mViewHolder, Object mData, int position) {
        final MyLiveViewHolder holder = (MyLiveViewHolder) mViewHolder;
        final LiveInfo liveInfo = (LiveInfo) mData;

        // Runs on every bind so recycled rows always get the one-third widths.
        setWidthHeight(holder);
        // The first row hides the top spacer so the list does not start with a gap.
        holder.mViewTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        holder.tvUsername.setText(BaseUtil.addTecName(liveInfo.anchor_name));

        // Status 20 rows use the short time format and, further down, hide the play icon and
        // anchor name and only toast on tap.
        if (liveInfo.status == 20) {
            holder.tvLiveTime.setText(BaseUtil.getSmallBeginEndTime(liveInfo.begin_time, liveInfo.end_time));
        } else {
            holder.tvLiveTime.setText(BaseUtil.getBeginEndTime1(liveInfo.begin_time, liveInfo.end_time));
        }
        if (liveInfo.comment_num != 0) {
            // The 0.1f factors cancel, giving the plain mean: score_sum 45 over comment_num 10
            // gives 4.5 / 1.0 = 4.5, shown as "4.5" by the "0.0" pattern. The surrounding check
            // keeps a zero count out of the division.
            float score = liveInfo.score_sum * 0.1f / (liveInfo.comment_num * 0.1f);
            DecimalFormat df = new DecimalFormat("0.0");
            holder.mTvScore.setText(Html.fromHtml("评分" + df.format(score) + "  <font color='#D1A88C'>(查看)</font>"));
        } else {
            holder.mTvScore.setText(("暂无评分"));
        }
        // The listener is set on every row, so it repeats the zero-count check and toasts instead
        // of opening an empty comment list.
        holder.mTvScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveInfo.comment_num == 0) {
                    ToastBetter.show("暂无评分", Toast.LENGTH_SHORT);
                    return;
                }
                Intent intent = new Intent(context, CommenListActivity.class);
                intent.putExtra("source_type", 1);
                intent.putExtra("source_id", liveInfo.room_id);
                intent.putExtra("teacher_id", String.valueOf(liveInfo.anchor_id));
                intent.putExtra("teacher_name", String.valueOf(liveInfo.anchor_name));
                context.startActivity(intent);
            }
        });
        // An unfinished submission wins over a finished count; the id must be non-null because
        // isEmpty is called on it directly.
        if (!liveInfo.homework_unfinish_submit_id.isEmpty()) {
            holder.mTvHomeWork.setVisibility(View.VISIBLE);
            holder.mTvHomeWork.setText("继续做");
        } else if (liveInfo.homework_finish_cnt > 0) {
            holder.mTvHomeWork.setVisibility(View.VISIBLE);
            holder.mTvHomeWork.setText("做过" + liveInfo.homework_finish_cnt + "次");
        } else {
            holder.mTvHomeWork.setVisibility(View.GONE);
        }
        // The question count drives both the homework block and the knowledge divider line.
        holder.mLinearHomeWork.setVisibility(liveInfo.homework_question_cnt > 0 ? View.VISIBLE : View.GONE);
        holder.mLineKnowLedge.setVisibility(liveInfo.homework_question_cnt > 0 ? View.VISIBLE : View.GONE);
        // A null or empty knowledge list hides the knowledge block together with the PPT divider
        // line.
        if (liveInfo.knowledge_list == null || liveInfo.knowledge_list.size() == 0) {
            holder.mTvKnowledge.setVisibility(View.GONE);
            holder.mLinePpt.setVisibility(View.GONE);
        } else {
            holder.mTvKnowledge.setVisibility(View.VISIBLE);
            holder.mLinePpt.setVisibility(View.VISIBLE);
        }
        // Attached even when the block is hidden, so the dialog can only be reached while the list
        // is non-empty.
        holder.mTvKnowledge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogKnowledge(context, liveInfo.knowledge_list);
            }
        });

        // An empty room name falls back to the subject name for the row title.
        String title = null;
        if (TextUtils.isEmpty(liveInfo.room_name)) {
            title = liveInfo.subject_name;
        } else {
            title = liveInfo.room_name;
        }

        if (liveInfo.isNew) {


            // The "level " prefix is a placeholder: the span below covers characters 0 to 5, so
            // the icon replaces the word and the following space separates it from the title.
            SpannableString spannableString = new SpannableString("level " + title);
            Drawable drawable = context.getResources().getDrawable(R.drawable.has_update_icon);

            // Icon size is given in dp and converted to pixels so it keeps its size across screen
            // densities.
            drawable.setBounds(0, 0, BaseUtil.dip2px(43.3f), BaseUtil.dip2px(14.7f));
            VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
            spannableString.setSpan(imageSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.mTvInfo.setText(spannableString);

        }else {
            holder.mTvInfo.setText(title);
        }
        // Set on the paint each bind because recycled rows keep their paint settings.
        holder.mTvInfo.getPaint().setFakeBoldText(true);//加粗


        // Effectively final copy so the click listener can restore the plain title without the
        // icon.
        String finalTitle = title;
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps delivered while the list is flinging are dropped.
                if (isScrolling) return;
                if (liveInfo.status == 20) {
                    ToastBetter.show("点我干啥，人家只是个课程提醒拉~", Toast.LENGTH_SHORT);
                    return;
                }

                // A new item loses its icon at once and the fragment is told through its static
                // selectNews, keyed by room id.
                if(liveInfo.isNew){
                    holder.mTvInfo.setText(finalTitle);
                    VipRetryFragment.selectNews(liveInfo.room_id);
                }

                // Writes the adapter's course id into the item so TurnUtil receives it with the
                // rest of the lesson data; a null coursename is passed as an empty string.
                liveInfo.course_id = course_id;
                TurnUtil.turnRetryTeacher(context, liveInfo, subjectId, classId, TextUtils.isEmpty(coursename) ? "" : coursename, "");
            }
        });
        // The PPT block shows when either lecture URL is non-empty; extras_data must be non-null
        // for this check.
        if (TextUtils.isEmpty(liveInfo.lecture_url) && TextUtils.isEmpty(liveInfo.extras_data.lecture_download_url)) {
            holder.mTvPpt.setVisibility(View.GONE);
            holder.mTvPpt.setClickable(false);
        } else {
            holder.mTvPpt.setVisibility(View.VISIBLE);
            holder.mTvPpt.setClickable(true);
        }
        holder.mTvPpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnPPtActivity(liveInfo);
            }
        });
        // Run after the other bindings; it sets only the progress label.
        initProgress(liveInfo, holder);

        if (liveInfo.status == 20) {
            holder.ivPlay.setVisibility(View.GONE);
            holder.tvUsername.setVisibility(View.GONE);
        } else {
            holder.ivPlay.setVisibility(View.VISIBLE);
            holder.tvUsername.setVisibility(View.VISIBLE);
        }
        //课程列表搜索结果显示
        initSearchView(holder);

        // Must follow the title and name texts being set, since highlighting works on the text
        // already in the views.
        initTvIndex(liveInfo, holder, position);

        // Homework taps go to the question screen whether or not there is an unfinished
        // submission.
        holder.mLinearHomeWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trunQuestion(liveInfo);
            }
        });
    }

    /**
     * An unfinished submission reopens that paper with type 1; otherwise the room id is sent as
     * the paper id with type 23.
     */
    private void trunQuestion(LiveInfo info) {
        Intent intent = new Intent(context, QuestionActivity.class);
        if (!TextUtils.isEmpty(info.homework_unfinish_submit_id)) {
            intent.putExtra("paperId", info.homework_unfinish_submit_id);
            intent.putExtra("type", 1);
        } else {
            intent.putExtra("paperId", info.room_id);
            intent.putExtra("type", 23);
        }
        context.startActivity(intent);
    }

    /**
     * The download URL is preferred over lecture_url. With a download URL ending ".pdf",
     * collect_file_type and file_type are both "1" and the PDF favorite flag is sent; with only an
     * HTML lecture_url both are "2" and the HTML flag is sent.
     */
    private void turnPPtActivity(LiveInfo info) {
        Intent intent = new Intent(context, SinglePPTViewActivity.class);
        Bundle bundle = new Bundle();
        String ppt_url = info.lecture_url;
        if (!TextUtils.isEmpty(info.extras_data.lecture_download_url)) {
            ppt_url = info.extras_data.lecture_download_url;
        }
        bundle.putString("url", ppt_url);
        String collect_file_type = ppt_url.contains(".pdf") ? "1" : "2";
        String favorite = collect_file_type.equals("1") ? info.lecture_pdf_favorite : info.lecture_html_favorite;
        bundle.putString("title", info.room_name);
        bundle.putBoolean("isEBook", false);
        bundle.putString("collect_id", info.room_id);
        bundle.putString("is_collect", favorite);
        bundle.putString("collect_file_type", collect_file_type);
        bundle.putString("course_type", "2");
        bundle.putString("type", "living");
        bundle.putString("course_id", info.room_id);
        bundle.putString("file_type", !TextUtils.isEmpty(info.extras_data.lecture_download_url) ? "1" : "2");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * An index of -1 means the item has none, so the list position is used; either way one is
     * added, e.g. position 2 with index -1 shows 3, and index 7 shows 8, formatted by
     * BaseUtil.formatSecond.
     */
    private void initTvIndex(LiveInfo liveInfo, MyLiveViewHolder holder, int position) {
        if (liveInfo.index != -1) {
            position = liveInfo.index;
        }
        holder.tvIndex.setText(BaseUtil.formatSecond(position + 1));
    }

    /**
     * Shows the watched share of the room duration: 1800 of 3600 seconds gives 50, an orange
     * "已学50%"; 3600 of 3600 gives 100 in gray.
     */
    public void initProgress(LiveInfo broadCastList, MyLiveViewHolder holder) {
        float room_duration = broadCastList.room_duration;
        float watch_duration = broadCastList.vod_watch_duration;
        int progress = Math.min(100, (int) (watch_duration / room_duration * 100));
        // A zero duration makes the float division NaN or infinite. NaN casts to 0 and hides the
        // label. Any result above 100 shows as 100, and any result below 0 hides the label.
        if (progress <= 0) {
            holder.mTvProgress.setVisibility(View.GONE);
        } else if (progress > 0 && progress < 100) {
            holder.mTvProgress.setVisibility(View.VISIBLE);
            holder.mTvProgress.setText("已学" + progress + "%");
            holder.mTvProgress.setTextColor(Color.parseColor("#FF7E00"));
            holder.mTvProgress.setBackgroundResource(R.drawable.vip_progress_bgorange);
        } else if (progress == 100) {
            holder.mTvProgress.setVisibility(View.VISIBLE);
            holder.mTvProgress.setText("已学" + progress + "%");
            holder.mTvProgress.setTextColor(Color.parseColor("#999999"));
            holder.mTvProgress.setBackgroundResource(R.drawable.vip_progress_bggray);
        }
    }

    /**
     * 初始化搜索结果
     *
     * @param holder
     */
    private void initSearchView(MyLiveViewHolder holder) {
        // Highlighting runs only for a non-empty search string and colours matches in the title
        // and anchor name.
        if (!TextUtils.isEmpty(searchStr)) {
            SearchUtil.searchSpan(context, holder.mTvInfo, searchStr, R.color.vip_color1);
            SearchUtil.searchSpan(context, holder.tvUsername, searchStr, R.color.vip_color1);
        }
    }

    /**
     * The PPT, homework and knowledge blocks each get a third of the screen width so three of them
     * fill one row.
     */
    private void setWidthHeight(MyLiveViewHolder holder) {
        ViewGroup.LayoutParams params = holder.mTvPpt.getLayoutParams();
        params.width = BaseUtil.getScreenWidth(context) / 3;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.mTvPpt.setLayoutParams(params);

        //作业布局
        ViewGroup.LayoutParams HomeWorkParams = holder.mLinearHomeWork.getLayoutParams();
        HomeWorkParams.width = BaseUtil.getScreenWidth(context) / 3;
        HomeWorkParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.mLinearHomeWork.setLayoutParams(HomeWorkParams);

        ViewGroup.LayoutParams KnowledgeTvParams = holder.mTvKnowledge.getLayoutParams();
        KnowledgeTvParams.width = BaseUtil.getScreenWidth(context) / 3;
        KnowledgeTvParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.mTvKnowledge.setLayoutParams(KnowledgeTvParams);
    }

    /**
     * Called by the base adapter for each new row view; the holder binds its fields on
     * construction.
     */
    @Override
    public Object getViewHolder(View view) {
        return new MyLiveViewHolder(view);
    }

    /**
     * Layout inflated for each row; it must contain every id the holder binds.
     */
    @Override
    public int getResId() {
        return R.layout.adapter_vipretry_item;
    }

    /**
     * Field names and types must match those assigned in the binding class, which sets them
     * directly.
     */
    static class MyLiveViewHolder {

        @BindView(R.id.tv_username)
        TextView tvUsername;
        @BindView(R.id.tv_live_time)
        TextView tvLiveTime;
        @BindView(R.id.ll_item)
        RelativeLayout llItem;
        @BindView(R.id.tv_info)
        TextView mTvInfo;
        @BindView(R.id.ll_ppt)
        LinearLayout mTvPpt;
        @BindView(R.id.view_top)
        View mViewTop;
        @BindView(R.id.img_player)
        ImageView ivPlay;
        @BindView(R.id.tv_live_point)
        TextView tvIndex;
        @BindView(R.id.ll_knowlege)
        LinearLayout mTvKnowledge;
        @BindView(R.id.ll_homework)
        LinearLayout mLinearHomeWork;
        @BindView(R.id.tv_progress_name)
        TextView mTvProgress;
        @BindView(R.id.tv_score)
        TextView mTvScore;
        @BindView(R.id.iv_homework)
        ImageView mIvHomeWork;
        @BindView(R.id.tv_homework)
        TextView mTvHomeWork;
        @BindView(R.id.line_ppt)
        View mLinePpt;
        @BindView(R.id.line_knowledge)
        View mLineKnowLedge;


        MyLiveViewHolder(View view) {
            // Binds every annotated field at once; a missing id in the row layout fails here
            // rather than later during bind.
            ButterKnife.bind(this, view);
        }
    }
}
