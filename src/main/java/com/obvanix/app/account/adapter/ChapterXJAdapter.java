/*
 * Binds chapter rows of a collapsible chapter tree, up to three levels deep, into a list and
 * handles taps on them. For each row, executeHolder fills the texts and play icon and draws the
 * tree icon and connector views for chapter.level. It then attaches click listeners and applies
 * search highlighting and the optional index label. Tapping a row's content expands or collapses
 * it by inserting or removing child chapters in the inherited list. Tapping the play icon opens a
 * buy dialog, starts playback in the hosting activity, or shows a toast. The isRecording flag,
 * fixed at construction, switches between index labels with a comment button and plain connector
 * lines.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.obvanix.app.account.activity.chapter.ChapterBuyInfoActivity;
import com.obvanix.app.account.activity.chapter.ChapterPlayActivity;
import com.obvanix.app.account.activity.comment.CommenListActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.event.SpeedCheckEvent;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.SearchUtil;
import com.obvanix.app.account.util.ToastBetter;

import org.greenrobot.eventbus.EventBus;

public class ChapterXJAdapter extends BetterAdapter {
    /**
     * Used as a plain Context for intents and colors, but setIcons and controlPlay cast it to
     * ChapterPlayActivity, so the adapter must be created with that activity.
     */
    private Context context;
    /**
     * Besides choosing between index label and connector line, this flag controls the comment
     * button and the teacher_id extra.
     */
    private boolean isRecording;

    public ChapterXJAdapter(Context context,boolean isRecording) {
        super(context);
        this.context = context;
        this.isRecording = isRecording;
    }

    @Override
    protected void executeHolder(Object obj, final Object item, final int position) {
        // These casts rely on getViewHolder producing ViewHolder and on the list holding Chapter
        // items.
        final ViewHolder myHolder = (ViewHolder) obj;
        final Chapter chapter = (Chapter) item;
        setContent(myHolder, chapter);// 设置各类内容
        if (chapter.level == 1) {
            initLevel1(myHolder, chapter);// 初始化一级目录
        } else if (chapter.level == 2) {
            initLevel2(myHolder, chapter);// 初始化二级目录
        } else if (chapter.level == 3) {
            initLevel3(myHolder, chapter);// 初始化三级目录
        }
        setListener(myHolder, chapter, position);//设置监听器
        myHolder.mTvSHowPpt.setVisibility(View.INVISIBLE);
        initViewBelowH(myHolder);//视图高度调整
        // Runs after setContent, so a non-empty search text overrides the comment button
        // visibility set there.
        initSearchView(myHolder);//搜索调整
        initTvIndex(chapter, myHolder,position);//索引设置
    }

    private void initTvIndex(Chapter chapter, ViewHolder myHolder,int position) {
       if(isRecording){
           myHolder.tvIndex.setVisibility(View.VISIBLE);
           myHolder.mLine.setVisibility(View.GONE);
           // Uses the chapter's own index unless it is -1. For example, index 4 shows
           // formatSecond(5), while index -1 at position 2 shows formatSecond(3).
           position = (chapter.index != -1)?chapter.index:position;
           myHolder.tvIndex.setText(BaseUtil.formatSecond(position +1));
       }else {
           myHolder.tvIndex.setVisibility(View.GONE);
           myHolder.mLine.setVisibility(View.VISIBLE);
       }
    }

    private void initLevel3(ViewHolder myHolder, Chapter chapter) {
        myHolder.mIvIcon.setImageResource(R.drawable.level3_nor);
        myHolder.mViewAbove.setVisibility(View.VISIBLE);
        // Level 3 rows read parentChapter, so it must be non-null. The bottom view shows and the
        // lower connector hides only when neither this chapter nor its parent has bHasLBrother
        // set.
        myHolder.mViewBottom.setVisibility(chapter.bHasLBrother || chapter.parentChapter.bHasLBrother ? View.GONE : View.VISIBLE);
        myHolder.mViewBelow.setVisibility((chapter.bHasLBrother || chapter.parentChapter.bHasLBrother) ? View.VISIBLE : View.INVISIBLE);
    }

    private void initLevel2(ViewHolder myHolder, Chapter chapter) {
        // The open or closed icon, chosen by bExpand, appears only when the children list is
        // non-empty, and leaf rows reuse the level-3 icon. Whenever isHaveTree is true, children
        // must be non-null.
        if (chapter.isHaveTree && chapter.children.size() > 0) {
            myHolder.mIvIcon.setImageResource(chapter.bExpand ? R.drawable.level2_open_black : R.drawable.level2_close_black);
        } else {
            myHolder.mIvIcon.setImageResource(R.drawable.level3_nor);
        }
        myHolder.mViewAbove.setVisibility(View.VISIBLE);
        // The bottom view shows and the lower connector is hidden only for a collapsed chapter
        // without bHasLBrother. Otherwise the two take the opposite states.
        myHolder.mViewBottom.setVisibility((!chapter.bExpand && !chapter.bHasLBrother) ? View.VISIBLE : View.GONE);
        myHolder.mViewBelow.setVisibility((!chapter.bExpand && !chapter.bHasLBrother) ? View.INVISIBLE : View.VISIBLE);
    }

    private void initLevel1(ViewHolder myHolder, Chapter chapter) {
        if (chapter.isHaveTree && chapter.children.size() > 0) {
            myHolder.mIvIcon.setImageResource(chapter.bExpand ? R.drawable.level1_open_black : R.drawable.level1_close_black);
        } else {
            myHolder.mIvIcon.setImageResource(R.drawable.level3_nor);
        }
        // Top-level rows never show the upper connector. When the row is expanded, the lower
        // connector replaces the bottom view.
        myHolder.mViewAbove.setVisibility(View.INVISIBLE);
        myHolder.mViewBottom.setVisibility(chapter.bExpand ? View.GONE : View.VISIBLE);
        myHolder.mViewBelow.setVisibility(chapter.bExpand ? View.VISIBLE : View.INVISIBLE);
    }

    private void initViewBelowH(ViewHolder myHolder) {
        // Writes the content block's declared height into the line container's params object. A
        // MATCH_PARENT or WRAP_CONTENT value is copied as that constant.
        ViewGroup.LayoutParams layoutParams = myHolder.mLine.getLayoutParams();
        int heightPx = myHolder.mContent.getLayoutParams().height;
        layoutParams.height = heightPx;
    }

    /**
     * 设置播放按钮图标
     */
    private void setIcons(ViewHolder myHolder, Chapter chapter) {
        // Resets the play icon, spinner and title colors first, so each call starts from the same
        // defaults whatever the views showed before.
        myHolder.ivPlay.setVisibility(View.VISIBLE);
        myHolder.mProgressBar.setVisibility(View.GONE);
        initTitleColor(myHolder, false);
        // The buy flag takes precedence over the play flag: a buyable chapter gets the buy icon
        // and buy colors whatever video_play_btn holds.
        if (chapter.video_buy_btn == 1) {
            initTitleColor(myHolder, true);
            myHolder.ivPlay.setImageResource(R.drawable.new_buy);
        } else {
            if (chapter.video_play_btn == 1) {// 1 可以播放
                myHolder.ivPlay.setImageResource(R.drawable.my_vip_retry_player_img);
                // The spinner replaces the play icon only for the chapter the activity reports as
                // current, compared with equals. Other playable rows keep the icon.
                if (((ChapterPlayActivity) context).getMCurrentChapter() != null && ((ChapterPlayActivity) context).getMCurrentChapter().equals(chapter)) {
                    //判断正在加载
                    myHolder.mProgressBar.setVisibility(View.VISIBLE);
                    myHolder.ivPlay.setVisibility(View.GONE);
                }
            } else if (chapter.video_play_btn == 0) {// 0 不能播放
                myHolder.ivPlay.setImageResource(R.drawable.my_vip_retry_player_img_default);
            }
        }
    }

    /**
     * 设置监听
     */
    private void setListener(final ViewHolder myHolder, final Chapter chapter, final int position) {
        myHolder.mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the row index captured when this row was bound, and controlOpenClose
                // uses it as the insertion point for children.
                controlOpenClose(myHolder, chapter, position);
            }
        });
        myHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlPlay(chapter, position);
            }
        });
        myHolder.mTvShowComm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommenListActivity.class);
                intent.putExtra("source_type", 3);
                intent.putExtra("source_id", chapter.id);
                // teacher_id is filled only in recording mode; otherwise a null extra is passed.
                intent.putExtra("teacher_id", isRecording ? "001" : null);
                intent.putExtra("teacher_name", chapter.teacher_user_nickname);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 展开或关闭
     */
    private void controlOpenClose(ViewHolder myHolder, Chapter chapter, int position) {
        // Leaf rows and rows with an empty children list ignore the tap.
        if (chapter.isHaveTree && chapter.children.size() != 0) {
            if (chapter.bExpand) {
                chapter.bExpand = false;
                // Collapsing removes the children and, for each child, that child's own children,
                // and it clears the children's bExpand. For example, collapsing a level-1 chapter
                // with an open level-2 child removes both the level-2 rows and their level-3 rows.
                list.removeAll(chapter.children);
                for (Chapter chapter1 : chapter.children) {
                    chapter1.bExpand = false;
                    if (chapter1.children != null)
                        list.removeAll(chapter1.children);
                }
            } else {
                chapter.bExpand = true;
                // Expanding inserts only the direct children right after the tapped row. For
                // example, a chapter at position 2 with three children puts them at positions 3, 4
                // and 5.
                list.addAll(position + 1, chapter.children);
            }
            // A single full refresh after either change, so rows after the insertion or removal
            // are bound again at their new positions.
            notifyDataSetChanged();

        }
    }

    /**
     * 播放
     */
    public void controlPlay(final Chapter chapter, int position) {
        // Same precedence as setIcons: the buy check comes first, so a buyable chapter always
        // opens the dialog.
        if (chapter.video_buy_btn == 1) {
            new DialogCenter(context, 2, "讲课不易，购买本课支持老师一下吧~", new String[]{"取消", "立即购买"}, true, new OnDialogListener() {
                @Override
                public void onRightButton() {
                    super.onRightButton();
                    // Only the right button leads toward purchase. The left one does nothing
                    // beyond the base listener.
                    turnBuyChapter(chapter);
                }

                @Override
                public void onLeftButton() {
                    super.onLeftButton();
                }
            });
        } else if (chapter.video_play_btn == 1) {
            // The event carries the tapped row position. The refresh after playChapter lets
            // setIcons show the spinner for whichever chapter getMCurrentChapter now returns.
            EventBus.getDefault().post(new SpeedCheckEvent(position));
            ((ChapterPlayActivity) context).playChapter(chapter);
            notifyDataSetChanged();
        } else if (chapter.video_play_btn == 0) {
            // A video_need_buy of 1 asks the user to buy first; any other value reports that the
            // video is not uploaded.
            if (chapter.video_need_buy == 1) {
                ToastBetter.show("请先购买", Toast.LENGTH_SHORT);
            } else {
                ToastBetter.show("视频未上传", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 课程购买页面
     */
    private void turnBuyChapter(Chapter chapter) {
        // Logged-out users are sent to login, and this method returns without opening the buy
        // page.
        if (!BaseApplication.getLoginStatus()) {
            LoginPageActivity.startLoginActivity(context);
            return;
        }
        Bundle b = new Bundle();
        // The id is passed as a String built by concatenation, and type is always the string "1".
        b.putString("id", chapter.id + "");
        b.putString("type", "1");
        Intent buyIntent = new Intent(context, ChapterBuyInfoActivity.class);
        buyIntent.putExtras(b);
        context.startActivity(buyIntent);
    }

    private void setContent(ViewHolder myHolder, Chapter chapter) {
        myHolder.tvChapterName.setText(chapter.name);
        // Passing false always selects the video texts. The lecture variants are reached only when
        // true is passed.
        myHolder.tvQuantity1.setText(getQuantity1(false, chapter));
        myHolder.tvQuantity2.setText(getQuantity2(false, chapter));
        myHolder.mRightClick.setVisibility(View.GONE);
        // The comment button shows only in recording mode, though initSearchView may hide it
        // again.
        myHolder.mTvShowComm.setVisibility(isRecording ? View.VISIBLE :View.GONE);
        myHolder.ivPlay.setVisibility(View.VISIBLE);
        myHolder.mRightClick.setVisibility(View.GONE);
        setIcons(myHolder, chapter);
    }

    public void initProgress(Chapter chapter, ViewHolder myHolder) {
        float sumDuration = chapter.video_duration_sum;
        float learnDuration = chapter.learn_video_duration;
        // Both durations are truncated to int for the bar. The percent is learned over total times
        // 100, truncated, so 90 of 600 gives 15%.
        myHolder.vipVideoSeekbar.setMax((int) sumDuration);
        myHolder.vipVideoSeekbar.setProgress((int) learnDuration);
        myHolder.tvProgress.setText(((int) (learnDuration / sumDuration * 100)) + "%");
    }

    private void initSearchView(ViewHolder myHolder) {
        // Only a non-empty searchStr, held by the superclass, triggers this. It hides the PPT,
        // comment and progress views and highlights matches in the name and the second quantity
        // line.
        if (!TextUtils.isEmpty(searchStr)) {
            myHolder.mTvSHowPpt.setVisibility(View.GONE);
            myHolder.mTvShowComm.setVisibility(View.GONE);
            myHolder.mllProgress.setVisibility(View.GONE);
            SearchUtil.searchSpan(context, myHolder.tvChapterName, searchStr, R.color.vip_color1);
            SearchUtil.searchSpan(context, myHolder.tvQuantity2, searchStr, R.color.vip_color1);
        }
    }

    public void initTitleColor(ViewHolder myHolder, boolean isBuy) {
        myHolder.tvChapterName.setTextColor(ContextCompat.getColor(context, isBuy ? R.color.buy_near_white : R.color.near_white));
        myHolder.tvQuantity1.setTextColor(ContextCompat.getColor(context, isBuy ? R.color.buy_near_white : R.color.near_white));
        // Same color choice as the two lines above, written with the condition negated.
        myHolder.tvQuantity2.setTextColor(ContextCompat.getColor(context, !isBuy ? R.color.near_white : R.color.buy_near_white));
    }

    @Override
    public Object getViewHolder(View view) {
        return new ViewHolder(view);
    }

    private String getQuantity1(boolean isPpt, Chapter chapter) {
        return isPpt ? getPptString1(chapter) : getVideoString1(chapter);
    }

    private String getQuantity2(boolean isPpt, Chapter chapter) {
        return isPpt ? getPptString2(chapter) : getVideoString2(chapter);
    }

    private String getPptString1(Chapter chapter) {
        // For example, 3 learned of 10 lectures gives 3/10个.
        return chapter.learn_lecture_total_count + "/" + chapter.lecture_num_count + "个";
    }

    private String getPptString2(Chapter chapter) {
        // Returns an empty label when the two counts sum to zero, so the view shows no text.
        if ((chapter.lecture_user_count + chapter.lecture_watch_count) == 0) {
            return "";
        }
        // The numeric addition runs before the string concatenation because it sits to the left of
        // it, so 4 and 6 give 10人在学.
        return chapter.lecture_user_count + chapter.lecture_watch_count + "人在学";
    }

    private String getVideoString1(Chapter chapter) {
        if ((chapter.video_user_count + chapter.video_watch_count) > 0) {
            // Learned and total durations are each divided by 60 for minutes, so 300 and 1200 give
            // 5/20分.
            return chapter.learn_video_duration / 60 + "/" + chapter.video_duration_sum / 60 + "分";
        }
        return chapter.learn_video_duration / 60 + "/" + chapter.video_duration_sum / 60 + "分";
    }

    private String getVideoString2(Chapter chapter) {
        if ((chapter.video_user_count + chapter.video_watch_count) > 0) {
            // With any viewers, shows their summed count. With none, it falls back to a label
            // built from the teacher nickname.
            return chapter.video_user_count + chapter.video_watch_count + "人在学";
        }
        return BaseUtil.addTecName(chapter.teacher_user_nickname);
    }

    @Override
    public int getResId() {
        return R.layout.adapter_chapterxj_item;
    }

    /**
     * The fields are filled by ButterKnife.bind through ChapterXJAdapter$ViewHolder_ViewBinding.
     * They are package-private so that binding class can assign them.
     */
    static class ViewHolder {
        @BindView(R.id.tv_live_point)
        TextView tvIndex;
        @BindView(R.id.progressBar_loading)
        ProgressBar mProgressBar;
        @BindView(R.id.tv_chapter_name)
        TextView tvChapterName;
        @BindView(R.id.tv_quantity1)
        TextView tvQuantity1;
        @BindView(R.id.tv_quantity2)
        TextView tvQuantity2;
        @BindView(R.id.iv_play)
        ImageView ivPlay;
        @BindView(R.id.ll_content)
        LinearLayout mContent;
        @BindView(R.id.rl_line)
        RelativeLayout mLine;
        @BindView(R.id.tv_showppt)
        TextView mTvSHowPpt;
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
        @BindView(R.id.view_top)
        View mViewTop;
        @BindView(R.id.tv_showcomm)
        TextView mTvShowComm;
        @BindView(R.id.vip_video_seekbar)
        ProgressBar vipVideoSeekbar;
        @BindView(R.id.tv_progress_name)
        TextView tvProgress;
        @BindView(R.id.ll_progress)
        LinearLayout mllProgress;

        ViewHolder(View view) {
            // Binding in the constructor means every holder has all its views as soon as
            // getViewHolder creates it for a row view.
            ButterKnife.bind(this, view);
        }
    }
}
