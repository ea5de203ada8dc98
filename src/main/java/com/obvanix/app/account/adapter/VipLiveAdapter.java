/*
 * Shows the live lessons of a VIP class, one row per LiveInfo, and routes taps to live playback, a
 * replay dialog, lecture slides, a knowledge-point dialog or homework. executeHolder restyles a
 * reused ClassInfoViewHolder from scratch for each item: title with an optional update icon, time
 * text, one of three status stylings chosen by is_start, visibility of the slide, knowledge and
 * homework entries, and new click listeners bound to that item. Search highlighting runs last and
 * can override the slide entry. setData should be called before the replay dialog is used, since
 * it supplies subjectId and classId to the replay jump.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.QuestionActivity;
import com.obvanix.app.account.activity.common.SinglePPTViewActivity;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.dialog.DialogKnowledge;
import com.obvanix.app.account.dialog.DialogCloseCenter;
import com.obvanix.app.account.fragment.VipLiveFragment;
import com.obvanix.app.account.listener.CancelDialogListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.SearchUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.TurnUtil;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.util.VerticalImageSpan;

public class VipLiveAdapter extends BetterAdapter {
    private String subjectId;
    private String classId;
    public String course_id;
    private String parentName;
    /**
     * Passed on to the live screen; when non-empty a tap on a live row also records the play
     * statistic.
     */
    private final String originString;
    public boolean isVip;


    public VipLiveAdapter(Activity context, String course_id, String subjectId, String name, String originString) {
        super(context);
        this.context = context;
        this.course_id = course_id;
        parentName = name;
        this.originString = originString;
    }

    /**
     * Supplies the ids that openDialog forwards to the replay screen; until this is called both
     * stay null.
     */
    public void setData(String subjectId, String classId) {
        this.subjectId = subjectId;
        this.classId = classId;
    }


    @Override
    protected void executeHolder(Object holder, Object object, int position) {
        final ClassInfoViewHolder cHolder = (ClassInfoViewHolder) holder;
        final LiveInfo liveInfo = (LiveInfo) object;
        // Sizing is redone on every bind because holders are reused; the slide, homework and
        // knowledge blocks each get a third of the screen width.
        setWidthHeight(cHolder);

        cHolder.mTvUsername.setText(BaseUtil.addTecName(liveInfo.anchor_name));
        // The top spacer is hidden only for the first row, so no gap appears above the list.
        cHolder.mViewTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // The room name is preferred, with the subject name used when it is empty. CRLF pairs are
        // replaced before lone LF, so "A\r\nB" becomes "A B" rather than keeping the carriage
        // return.
        final String finalTitle = ((TextUtils.isEmpty(liveInfo.room_name) ? liveInfo.subject_name
                : liveInfo.room_name)).replaceAll("\r\n", " ").replaceAll("\n", " ");

        // For new items the update icon, sized 43.3 by 14.7 dp, covers the five characters of the
        // "level " prefix and the trailing space separates it from the title: title "Math" gives
        // "level Math", shown as icon plus " Math".
        if (liveInfo.isNew) {
            String newStr = "level ";
            newStr += finalTitle;
            SpannableString string = new SpannableString(newStr);
            Drawable drawable = context.getResources().getDrawable(R.drawable.has_update_icon);
            drawable.setBounds(0, 0, BaseUtil.dip2px(43.3f), BaseUtil.dip2px(14.7f));
            string.setSpan(new VerticalImageSpan(drawable), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            cHolder.mTvDec.setText(string);
        } else {
            cHolder.mTvDec.setText(finalTitle);
        }

        // status 20 uses the shorter begin-end time format; every other status uses the full one.
        if (liveInfo.status == 20) {
            cHolder.mTvLiveTime.setText(BaseUtil.getSmallBeginEndTime(liveInfo.begin_time, liveInfo.end_time));
        } else {
            cHolder.mTvLiveTime.setText(BaseUtil.getBeginEndTime(liveInfo.begin_time, liveInfo.end_time));
        }
        cHolder.mTvHomeWork.setVisibility(liveInfo.homework_question_cnt > 0 ? View.VISIBLE : View.GONE);

        // Each of the three branches sets status text and color, button background, progress bar
        // and the homework views itself, because a reused row may still show the previous item's
        // styling.
        if (liveInfo.is_start == 0) {//未开课
            cHolder.mTvStatus.setText("即将开始");
            cHolder.mTvStatus.setTextColor(ContextCompat.getColor(context, R.color.more_gray_color));
            cHolder.mLinearBtn.setBackgroundResource(R.drawable.btn_dd_stroke_corner);
            cHolder.mProgressBar.setVisibility(View.GONE);
            cHolder.mIvHomeWork.setVisibility(View.GONE);
            cHolder.mTvHomeWork.setTextColor(Color.parseColor("#999999"));
            cHolder.mTvHomeWork.setText("有作业");
            cHolder.mTvHomeWork1.setVisibility(View.GONE);
        } else if (liveInfo.is_start == -1) {//已结束
            cHolder.mTvStatus.setText("已结束");
            cHolder.mTvHomeWork.setText("课后作业");
            cHolder.mIvHomeWork.setVisibility(View.VISIBLE);
            cHolder.mTvHomeWork.setTextColor(Color.parseColor("#D1A88C"));
            cHolder.mTvStatus.setTextColor(ContextCompat.getColor(context, R.color.center_gray_color));
            cHolder.mLinearBtn.setBackgroundResource(R.drawable.btn_ee_solid_corner);
            cHolder.mProgressBar.setVisibility(View.GONE);
            // In the finished state the second homework label prefers a resume hint over a count:
            // an unfinished submission shows "继续做", otherwise homework_finish_cnt 3 shows "做过3次",
            // and 0 hides the label.
            if (!liveInfo.homework_unfinish_submit_id.isEmpty()) {
                cHolder.mTvHomeWork1.setVisibility(View.VISIBLE);
                cHolder.mTvHomeWork1.setText("继续做");
            } else if (liveInfo.homework_finish_cnt > 0) {
                cHolder.mTvHomeWork1.setVisibility(View.VISIBLE);
                cHolder.mTvHomeWork1.setText("做过" + liveInfo.homework_finish_cnt + "次");
            } else {
                cHolder.mTvHomeWork1.setVisibility(View.GONE);
            }
        } else {//直播中
            cHolder.mTvHomeWork.setText("有作业");
            cHolder.mTvHomeWork1.setVisibility(View.GONE);
            cHolder.mTvHomeWork.setTextColor(Color.parseColor("#999999"));
            cHolder.mIvHomeWork.setVisibility(View.GONE);
            // While live the status shows the current audience, e.g. cur_audience_cnt 120 gives
            // "120人", and the progress bar is visible.
            cHolder.mTvStatus.setText(liveInfo.cur_audience_cnt + "人");
            cHolder.mTvStatus.setTextColor(ContextCompat.getColor(context, R.color.white));
            cHolder.mLinearBtn.setBackgroundResource(R.drawable.btn_vip_yellow_fill_rota);
            cHolder.mProgressBar.setVisibility(View.VISIBLE);
        }
        isShowPpt(cHolder, liveInfo);

        // The homework entry and the line_knowledge divider both depend on homework_question_cnt
        // being above zero.
        cHolder.mLinearHomeWork.setVisibility(liveInfo.homework_question_cnt > 0 ? View.VISIBLE : View.GONE);
        cHolder.mLineKnowLedge.setVisibility(liveInfo.homework_question_cnt > 0 ? View.VISIBLE : View.GONE);

        // A null or empty knowledge_list hides both the knowledge entry and its divider.
        if (liveInfo.knowledge_list != null && liveInfo.knowledge_list.size() != 0) {
            cHolder.mKnowledge.setVisibility(View.VISIBLE);
            cHolder.mLinePpt.setVisibility(View.VISIBLE);
        } else {
            cHolder.mKnowledge.setVisibility(View.GONE);
            cHolder.mLinePpt.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind so each one captures the current liveInfo rather
        // than an item this holder showed before.
        cHolder.mLinearHomeWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Homework opens only when is_start is -1; in the other states a toast is shown
                // instead.
                if (liveInfo.is_start == -1) // 只有已结束的课程才做作业
                    trunQuestion(liveInfo);
                else
                    ToastBetter.show("请先上课再做作业哦～", Toast.LENGTH_SHORT);
            }
        });

        //跳转直播PPT
        cHolder.mPpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengStatistic.onEventMap("vipclass_live_ppt_btn");

                turnPPtActivity(liveInfo);
            }
        });
        cHolder.mKnowledge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengStatistic.onEventMap("vipclass_live_point_btn");
                new DialogKnowledge(context, liveInfo.knowledge_list);
            }
        });
        cHolder.mRlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while the inherited isScrolling flag is set.
                if (isScrolling) {
                    return;
                }
                // Clearing the new badge happens before any early return, so even a tap that only
                // shows a toast restores the plain title and reports the room id to
                // VipLiveFragment.selectNews.
                if (liveInfo.isNew) {
                    cHolder.mTvDec.setText(finalTitle);
                    VipLiveFragment.selectNews(liveInfo.room_id);
                }
                // The checks run in order: status 20 and is_start 0 each show a toast and stop,
                // is_start -1 opens the replay dialog, and only the remaining items reach the live
                // screen.
                if (liveInfo.status == 20){
                    ToastBetter.show("开课前5分钟，我们将会提醒您", Toast.LENGTH_SHORT);
                    return;
                }
                if (liveInfo.is_start == 0) {
                    ToastBetter.show("开课时您将收到推送通知", Toast.LENGTH_SHORT);
                    return;
                }
                if (liveInfo.is_start == -1) {
                    openDialog(liveInfo);
                    return;
                }
                //直播的时候才做统计
                if (!originString.isEmpty()) {
                    UmengStatistic.onEventMap("vipclass_live_play"); // vip班级听课播放
                }
                TurnUtil.turnLive(context, liveInfo, originString);
            }
        });
        if (liveInfo.status == 20) {
            cHolder.mLinearBtn.setVisibility(View.GONE);
            cHolder.mTvUsername.setVisibility(View.GONE);
        } else {
            cHolder.mLinearBtn.setVisibility(View.VISIBLE);
            cHolder.mTvUsername.setVisibility(View.VISIBLE);
        }

        // Runs last because during a search it hides the slide entry and highlights matches,
        // overriding the visibility isShowPpt set above.
        initSearchView(cHolder, liveInfo);
    }


    /**
     * An unfinished submission is resumed with its id and type 1; otherwise the room id is sent
     * with type 23.
     */
    private void trunQuestion(LiveInfo liveInfo) {
        Intent intent = new Intent(context, QuestionActivity.class);
        if (!TextUtils.isEmpty(liveInfo.homework_unfinish_submit_id)) {
            intent.putExtra("paperId", liveInfo.homework_unfinish_submit_id);
            intent.putExtra("type", 1);
        } else {
            intent.putExtra("paperId", liveInfo.room_id);
            intent.putExtra("type", 23);
        }
        context.startActivity(intent);
    }


    /**
     * Widths are integer thirds of the screen width: on a 1080-pixel-wide screen each block gets
     * 360 pixels, and heights wrap their content. The cast relies on context being the Activity
     * passed to the constructor.
     */
    private void setWidthHeight(ClassInfoViewHolder holder) {
        ViewGroup.LayoutParams params = holder.mPpt.getLayoutParams();
        params.width = BaseUtil.getScreenWidth((Activity) context) / 3;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.mPpt.setLayoutParams(params);

        ViewGroup.LayoutParams params1 = holder.mLinearHomeWork.getLayoutParams();
        params1.width = BaseUtil.getScreenWidth((Activity) context) / 3;
        params1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.mLinearHomeWork.setLayoutParams(params1);


        ViewGroup.LayoutParams params2 = holder.mKnowledge.getLayoutParams();
        params2.width = BaseUtil.getScreenWidth((Activity) context) / 3;
        params2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.mKnowledge.setLayoutParams(params2);


    }


    /**
     * 跳ppt
     */
    private void turnPPtActivity(LiveInfo liveInfo) {
        Intent intent = new Intent(context, SinglePPTViewActivity.class);
        Bundle bundle = new Bundle();
        String lecture_url = liveInfo.lecture_url;
        // A non-empty download URL takes precedence over lecture_url; file_type later reports
        // which one was used, "1" for the download URL and "2" otherwise.
        if (!TextUtils.isEmpty(liveInfo.extras_data.lecture_download_url)) {
            lecture_url = liveInfo.extras_data.lecture_download_url;
        }
        bundle.putString("url", lecture_url);
        // A URL containing ".pdf" is sent as type "1" with the PDF favorite flag; any other URL
        // gets type "2" and the HTML favorite flag.
        String type = "2";
        if (lecture_url.contains(".pdf")) {
            type = "1";
        }
        String lecture_favorite = type.equals("1") ? liveInfo.lecture_pdf_favorite : liveInfo.lecture_html_favorite;
        bundle.putString("title", liveInfo.room_name);
        bundle.putBoolean("isEBook", false);
        bundle.putString("collect_id", liveInfo.room_id);
        bundle.putString("is_collect", lecture_favorite);
        bundle.putString("collect_file_type", type);
        bundle.putString("course_type", "2");
        bundle.putString("type", "living");
        bundle.putString("course_id", liveInfo.room_id);
        bundle.putString("file_type", TextUtils.isEmpty(liveInfo.extras_data.lecture_download_url) ? "2" : "1");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * 有没ppt
     */
    private void isShowPpt(ClassInfoViewHolder holder, LiveInfo liveInfo) {
        // The slide entry is shown when either URL is non-empty, and hidden and made unclickable
        // only when both are empty.
        if (TextUtils.isEmpty(liveInfo.lecture_url) && TextUtils.isEmpty(liveInfo.extras_data.lecture_download_url)) {
            holder.mPpt.setVisibility(View.GONE);
            holder.mPpt.setClickable(false);
        } else {
            holder.mPpt.setVisibility(View.VISIBLE);
            holder.mPpt.setClickable(true);
        }
    }

    private void initSearchView(ClassInfoViewHolder holder, LiveInfo liveInfo) {
        // An empty or null searchStr restores the slide visibility rule; otherwise the slide entry
        // is hidden and searchStr is highlighted in both the title and the anchor name.
        if (TextUtils.isEmpty(searchStr)) {
            isShowPpt(holder, liveInfo);
        } else {
            holder.mPpt.setVisibility(View.GONE);
            SearchUtil.searchSpan(context, holder.mTvDec, searchStr, R.color.vip_color1);
            SearchUtil.searchSpan(context, holder.mTvUsername, searchStr, R.color.vip_color1);
        }

    }

    public void openDialog(LiveInfo liveInfo) {
        new DialogCloseCenter(false, context, new String[]{"取消", "查看回看"}, "该直播已结束，\n可以查看回看哦~",
                true, new CancelDialogListener() {
            @Override
            public void onLeftButton() {
                super.onLeftButton();
            }

            @Override
            public void onRightButton() {
                super.onRightButton();

                // The adapter's course_id is written into the shared liveInfo before the replay
                // jump, and a null parentName is sent as an empty string; the left button keeps
                // the listener's default behavior.
                liveInfo.course_id = course_id;
                TurnUtil.turnRetryTeacher(context, liveInfo,
                        subjectId, classId, parentName == null ? "" : parentName,"17#&&#VIP班级-听课-直播列表页-提示直播已结束弹窗-查看回看");
            }
        }, false);
    }


    @Override
    public Object getViewHolder(View view) {
        return new ClassInfoViewHolder(view);
    }

    /**
     * Removes the first element equal to data from the inherited list, if there is one, then
     * refreshes every row.
     */
    @Override
    public void remove(Object data) {
        list.remove(data);
        notifyDataSetChanged();
    }

    @Override
    public int getResId() {
        return R.layout.adapter_viplive_item;
    }

    /**
     * Non-static, so each holder keeps a reference to its adapter; the package-private fields are
     * filled by the binding class when ButterKnife.bind runs in the constructor.
     */
    class ClassInfoViewHolder {
        @BindView(R.id.tv_username)
        TextView mTvUsername;
        @BindView(R.id.tv_live_time)
        TextView mTvLiveTime;
        @BindView(R.id.tv_dec)
        TextView mTvDec;
        @BindView(R.id.rl_content)
        RelativeLayout mRlContent;
        @BindView(R.id.ll_ppt)
        LinearLayout mPpt;
        @BindView(R.id.live_progress)
        ProgressBar mProgressBar;
        @BindView(R.id.tv_status)
        TextView mTvStatus;
        @BindView(R.id.ll_Btn)
        LinearLayout mLinearBtn;
        @BindView(R.id.view_top)
        View mViewTop;
        @BindView(R.id.ll_knowlege)
        LinearLayout mKnowledge;
        @BindView(R.id.tv_homework)
        TextView mTvHomeWork;
        @BindView(R.id.ll_homework)
        LinearLayout mLinearHomeWork;
        @BindView(R.id.iv_homework)
        ImageView mIvHomeWork;
        @BindView(R.id.line_ppt)
        View mLinePpt;
        @BindView(R.id.line_knowledge)
        View mLineKnowLedge;
        @BindView(R.id.tv_homework1)
        TextView mTvHomeWork1;

        public ClassInfoViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }

}
