/*
 * Fills each row of a three-level chapter tree and turns taps into navigation. A row tap expands
 * or collapses children in the shared list; the play icon buys, plays, or explains by toast why it
 * cannot; two text buttons open comments or lecture slides. The constructor's mode string sets
 * isPpt, isSelect or isAudio, and these flags together with isRecording choose icons, texts and
 * the activity each tap starts. executeHolder binds a row in a fixed order: content and icons,
 * tree views, listeners, slide button, search overrides, then the index label. updateInfo and
 * setName change state that later taps put into their intents.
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
import androidx.fragment.app.FragmentActivity;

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
import com.obvanix.app.account.event.SpeedCheckEvent;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.LookTimeManager;
import com.obvanix.app.account.util.SearchUtil;
import com.obvanix.app.account.util.ToastBetter;

import org.greenrobot.eventbus.EventBus;

public class ChapterVipAdapter extends BetterAdapter {

    private Context context;
    private String type = "downchapter";            //区分下载模式
    /**
     * True only when the constructor's type was "ppt"; it switches icons, count texts and play
     * taps to lecture mode.
     */
    private boolean isPpt;                          //区分模式
    private String parentName;                      //父节点名称
    private boolean showPpt;                        //是否上传讲义
    private boolean isAudio;                        //是否是音频模式下
    private boolean isSelect;                       //选课模式下
    //保存学科 id
    private String subjectId;
    //保存年级id
    private String classId;
    TeacherInfoBean teacherInfoBean;
    //保存课程id
    private String mCourseID;
    //是否录播模式
    private boolean isRecording;

    /**
     * Affects rows bound after the call; rows already on screen are not refreshed here.
     */
    public void setIsRecording(boolean isRecording) {
        this.isRecording = isRecording;
    }

    /**
     * The type string selects at most one of the ppt, select and audio modes by exact match. For
     * example, "audio" sets only isAudio, and any other string leaves all three false, which is
     * plain video mode. Select mode later casts context to ChapterPlayActivity, so that mode needs
     * that activity as host.
     */
    public ChapterVipAdapter(FragmentActivity context, String parentName, boolean showPpt, String type,
                             TeacherInfoBean teacherInfoBean, boolean isRecording,String course_id) {
        super(context);
        this.context = context;
        this.parentName = parentName;
        this.showPpt = showPpt;
        this.isPpt = TextUtils.equals("ppt", type);
        this.isSelect = TextUtils.equals("select", type);
        this.isAudio = TextUtils.equals("audio", type);
        this.teacherInfoBean = teacherInfoBean;
        this.mCourseID = course_id;
        this.isRecording = isRecording;
        //音频模式下修改下载的type
        if (isAudio) {
            this.type = "downchapteraudio";
        }

    }

    /**
     * Stored only so controlPlay can pass both ids to the player screen; before this is called,
     * null is sent.
     */
    public void updateInfo(String subjectId, String classId) {
        this.subjectId = subjectId;
        this.classId = classId;

    }

    /**
     * mViewTop shows only above position 0. setContent resets the play icon and comment visibility
     * before the slide button is decided. The slide button is INVISIBLE rather than GONE when
     * hidden, and shows only when showPpt is true and lecture_url is non-empty.
     */
    @Override
    protected void executeHolder(Object holder, Object bean, final int position) {

        final ViewHolder myHolder = (ViewHolder) holder;
        //控制父顶部显示
        myHolder.mViewTop.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        final Chapter chapter = (Chapter) bean;

        //设置内容
        setContent(myHolder, chapter);

        //初始化代码块
        if (chapter.level == 1) {
            // Only levels 1 to 3 are handled; a row with any other level keeps the icon and
            // tree-view visibilities left by the row this holder showed before.
            initLevel1(myHolder, chapter);
        } else if (chapter.level == 2) {
            initLevel2(myHolder, chapter);
        } else if (chapter.level == 3) {
            initLevel3(myHolder, chapter);
        }

        //设置点击监听
        setListener(myHolder, chapter, position);

        //显示ppt
        myHolder.mTvSHowPpt.setVisibility(!showPpt || chapter.lecture_url == null ||
                TextUtils.isEmpty(chapter.lecture_url) ? View.INVISIBLE : View.VISIBLE);

        initViewBelowH(myHolder);

        // Must run after setContent and the slide-button line, because while a search string is
        // set it hides the slide, comment and progress views whatever those steps chose.
        initSearchView(myHolder);


        initTvIndex(chapter, myHolder, position);

    }

    /**
     * In recording mode the numbered label replaces the tree column. A chapter.index of -1 falls
     * back to the adapter position, and the number is one-based: position 4 with index -1 passes 5
     * to BaseUtil.formatSecond.
     */
    private void initTvIndex(Chapter chapter, ViewHolder myHolder, int position) {
        if (isRecording) {
            myHolder.tvIndex.setVisibility(View.VISIBLE);
            myHolder.mLine.setVisibility(View.GONE);
            int index = (chapter.index == -1) ? position : chapter.index;
            myHolder.tvIndex.setText(BaseUtil.formatSecond(index + 1));
        } else {
            myHolder.tvIndex.setVisibility(View.GONE);
            myHolder.mLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Level-3 rows read parentChapter, so it must be set for them. mViewBottom shows and
     * mViewBelow turns invisible only when neither the chapter nor its parent has bHasLBrother
     * set; otherwise the reverse holds, so exactly one of the two is visible.
     */
    private void initLevel3(ViewHolder myHolder, Chapter chapter) {
        myHolder.mIvIcon.setImageResource(R.drawable.service_level3_nor);
        myHolder.mViewAbove.setVisibility(View.VISIBLE);
        myHolder.mViewBottom.setVisibility(!chapter.bHasLBrother && !chapter.parentChapter.bHasLBrother ?
                View.VISIBLE : View.GONE);
        myHolder.mViewBelow.setVisibility(!chapter.bHasLBrother && !chapter.parentChapter.bHasLBrother ?
                View.INVISIBLE : View.VISIBLE);
    }

    /**
     * The open or closed icon appears only for nodes that have children. mViewBottom replaces
     * mViewBelow only when the node is collapsed and bHasLBrother is false, keeping exactly one of
     * them visible.
     */
    private void initLevel2(ViewHolder myHolder, Chapter chapter) {
        if (chapter.isHaveTree && chapter.children.size() > 0) {
            myHolder.mIvIcon.setImageResource(chapter.bExpand ? R.drawable.service_level2_open : R.drawable.service_level2_close);
        } else {
            myHolder.mIvIcon.setImageResource(R.drawable.service_level3_nor);
        }
        myHolder.mViewAbove.setVisibility(View.VISIBLE);
        myHolder.mViewBottom.setVisibility(!chapter.bExpand && !chapter.bHasLBrother ?
                View.VISIBLE : View.GONE);
        myHolder.mViewBelow.setVisibility(!chapter.bExpand && !chapter.bHasLBrother ?
                View.INVISIBLE : View.VISIBLE);
    }

    /**
     * mViewAbove is always hidden at the top level. Expansion alone decides between mViewBelow and
     * mViewBottom, so one of them is visible in either state.
     */
    private void initLevel1(ViewHolder myHolder, Chapter chapter) {
        if (chapter.isHaveTree && chapter.children.size() > 0) {
            myHolder.mIvIcon.setImageResource(chapter.bExpand ? R.drawable.service_level1_open : R.drawable.service_level1_close);
        } else {
            myHolder.mIvIcon.setImageResource(R.drawable.service_level3_nor);
        }
        myHolder.mViewAbove.setVisibility(View.INVISIBLE);
        myHolder.mViewBottom.setVisibility(chapter.bExpand ? View.GONE : View.VISIBLE);
        myHolder.mViewBelow.setVisibility(chapter.bExpand ? View.VISIBLE : View.INVISIBLE);
    }

    //设置左侧条目高度
    private void initViewBelowH(ViewHolder myHolder) {
        // Copies the content layout height into the tree column. If content uses MATCH_PARENT or
        // WRAP_CONTENT, that negative constant is copied as is, not a measured height.
        int mHeight = myHolder.mContent.getLayoutParams().height;
        myHolder.mLine.getLayoutParams().height = mHeight;
    }

    //设置ICon
    private void setIcons(ViewHolder myHolder, Chapter chapter) {

        // Spinner, play icon and title colour are reset first because recycled holders carry the
        // last row's state; the branches below only override them.
        myHolder.ivPlay.setVisibility(View.VISIBLE);
        myHolder.mProgressBar.setVisibility(View.GONE);
        initTitleColor(myHolder, false);

        // The buy flag takes priority over the play flag. With buy equal to 1, the title gets the
        // isBuy colour whatever the play flag says. A play value other than 0 or 1 leaves the
        // image from the earlier row.
        if (isPpt) {
            //显示看讲义的图标
            if (chapter.lecture_buy_btn == 1) {
                initTitleColor(myHolder, true);
                myHolder.ivPlay.setImageResource(R.drawable.new_buy);
            } else if (chapter.lecture_play_btn == 1) {
                myHolder.ivPlay.setImageResource(R.drawable.service_btn_chapter_look);
            } else if (chapter.lecture_play_btn == 0) {
                myHolder.ivPlay.setImageResource(R.drawable.btn_chapter_lookdisable);
            }
        } else {
            if (chapter.video_buy_btn == 1) {
                initTitleColor(myHolder, true);
                myHolder.ivPlay.setImageResource(R.drawable.new_buy);
            } else if (chapter.video_play_btn == 1) {
                myHolder.ivPlay.setImageResource(R.drawable.service_my_vip_retry_player_img);

                // In select mode, the chapter the host is playing, compared with equals, shows the
                // loading spinner instead of the play icon. controlPlay rebinds after starting
                // playback, so this check is evaluated again.
                if (isSelect && ((ChapterPlayActivity) context).getMCurrentChapter() != null &&
                        ((ChapterPlayActivity) context).getMCurrentChapter().equals(chapter)) {
                    myHolder.mProgressBar.setVisibility(View.VISIBLE);
                    myHolder.ivPlay.setVisibility(View.GONE);
                }
            } else if (chapter.video_play_btn == 0) {
                myHolder.ivPlay.setImageResource(R.drawable.my_vip_retry_player_img_default);
            }
        }
    }

    //设置点击监听
    private void setListener(final ViewHolder myHolder, final Chapter chapter, final int position) {

        //点击行展开或收起
        myHolder.mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Listeners are reattached on every bind, so the chapter and position captured
                // here belong to the current row. This position becomes the insertion point when
                // expanding.
                controlOpenClose(myHolder, chapter, position);
            }
        });

        //点击播放
        myHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controlPlay(chapter, position);
            }
        });

        //查看评论
        myHolder.mTvShowComm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the chapter id with a fixed source_type of 3, along with the chapter's
                // teacher nickname.
                Intent intent = new Intent(context, CommenListActivity.class);
                intent.putExtra("source_type", 3);
                intent.putExtra("source_id", chapter.id);
                // Only recording mode sends a teacher_id; "001" only marks that the comment dialog
                // shows the teacher rating row.
                intent.putExtra("teacher_id", isRecording ? "001" : null);
                intent.putExtra("teacher_name", chapter.teacher_user_nickname);
                context.startActivity(intent);
            }
        });
        //点击PPT展示
        myHolder.mTvSHowPpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnPPtActivity(chapter);
            }
        });
    }

    private void turnPPtActivity(Chapter chapter) {
        // The slide button that calls this is visible only when lecture_url is non-empty, so url
        // is normally lecture_url.
        String url = chapter.lecture_url != null ? chapter.lecture_url : chapter.lecture_download_url;
        // collect_file_type tests contains while file_type below tests endsWith, so "a.pdf?v=2"
        // gives collect_file_type "1" but file_type "2".
        String collect_file_type = url.contains(".pdf") ? "1" : "2";
        // is_collect takes the pdf or html favourite flag that matches the file type just derived.
        String is_collect = collect_file_type.equals("1") ?
                chapter.lecture_pdf_favorite : chapter.lecture_html_favorite;

        if (isRecording) {
            Intent intent = new Intent(context, SinglePPTViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("title", chapter.name);
            bundle.putString("collect_id", chapter.id);
            bundle.putString("is_collect", is_collect);
            bundle.putString("collect_file_type", collect_file_type);
            // isRecording is already true in this branch, so course_type is always "3" here and
            // "1" in the else branch.
            bundle.putString("course_type", isRecording ? "3" : "1");
            bundle.putString("type", "recording");
            bundle.putString("course_id", chapter.id);
            bundle.putString("file_type", url.endsWith(".pdf") ? "1" : "2");
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            // The normal lecture screen receives chapter and course ids instead of a URL; "id" is
            // omitted when course_id is null.
            Intent intent = new Intent(context, ChapterPPTActivity.class);
            Bundle bundle = new Bundle();
            if (chapter.course_id != null) {
                bundle.putString("id", chapter.course_id);
            }
            bundle.putString("vip_course_id", mCourseID);
            bundle.putString("chapter_id", chapter.id);
            bundle.putString("coursename", parentName);
            bundle.putString("title", chapter.name);
            bundle.putBoolean("isRecording", isRecording);
            bundle.putBoolean("isVip", true);

            bundle.putString("collect_id", chapter.id);
            bundle.putString("is_collect", is_collect);
            bundle.putString("collect_file_type", collect_file_type);
            bundle.putString("course_type", isRecording ? "3" : "1");

            intent.putExtras(bundle);
            context.startActivity(intent);
        }

    }

    //展开或关闭操作
    private void controlOpenClose(ViewHolder myHolder, Chapter chapter, int position) {
        // Rows without children ignore taps.
        if (!chapter.isHaveTree || chapter.children.size() == 0) {
            return;
        }
        // Collapsing removes the children and, for each child, that child's own children. It
        // resets each child's bExpand, so a later expand shows only the direct children. removeAll
        // drops every list element equal to one of them.
        if (chapter.bExpand) {
            chapter.bExpand = false;
            list.removeAll(chapter.children);
            for (Chapter child : chapter.children) {
                child.bExpand = false;
                list.removeAll(child.children);
            }
        } else {
            // Expanding inserts the direct children right after the tapped row. For example,
            // tapping position 2 with three children puts them at 3, 4 and 5 and shifts later rows
            // down. notifyDataSetChanged then rebinds every row, refreshing icons and tree views.
            chapter.bExpand = true;
            list.addAll(position + 1, chapter.children);
        }
        notifyDataSetChanged();
    }

    /**
     * Follows the same priority as setIcons, buy flag before play flag, so the tap does what the
     * icon showed. Buy opens purchase or login, play 1 opens the lecture or video, and play 0
     * explains by toast whether purchase or upload is missing.
     */
    public void controlPlay(final Chapter chapter, int position) {

        if (isPpt) {
            //讲义模式
            if (chapter.lecture_buy_btn == 1) {
                //购买
                turnBuyChapter(chapter);
            } else if (chapter.lecture_play_btn == 1) {
                //播放

                //直播录播界面
                if (isRecording) {
                    // The recording slide viewer needs a URL. lecture_url is preferred,
                    // lecture_download_url is the fallback, and with neither a coming-soon toast
                    // replaces navigation.
                    Intent intent = new Intent(context, SinglePPTViewActivity.class);
                    Bundle bundle = new Bundle();
                    String url = chapter.lecture_url != null ? chapter.lecture_url : chapter.lecture_download_url;
                    if (url == null) {
                        ToastBetter.show("讲义即将上线，敬请期待!", Toast.LENGTH_SHORT);
                        return;
                    }
                    bundle.putString("url", url);
                    bundle.putString("title", chapter.name);
                    bundle.putString("type", "recording");
                    bundle.putString("course_id", chapter.id);
                    bundle.putString("file_type", url.endsWith(".pdf") ? "1" : "2");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    //普通界面
                    Intent intent = new Intent(context, ChapterPPTActivity.class);
                    Bundle bundle = new Bundle();
                    // Falls back to the adapter's course id when the chapter has none, unlike
                    // turnPPtActivity, which then omits id.
                    if (chapter.course_id != null) {
                        bundle.putString("id", chapter.course_id);
                    } else {
                        bundle.putString("id", mCourseID);
                    }
                    bundle.putString("vip_course_id", mCourseID);
                    bundle.putString("chapter_id", String.valueOf(chapter.id));
                    bundle.putString("coursename", parentName);
                    bundle.putString("title", chapter.name);
                    bundle.putBoolean("isRecording", isRecording);
                    bundle.putBoolean("isVip", true);
                    // The bundle is built either way, but navigation happens only if either URL is
                    // non-empty.
                    if ((chapter.lecture_url != null && !TextUtils.isEmpty(chapter.lecture_url))
                            || (chapter.lecture_download_url != null &&
                            !TextUtils.isEmpty(chapter.lecture_download_url))) {
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        ToastBetter.show("讲义即将上线，敬请期待!", Toast.LENGTH_SHORT);
                    }

                }


            } else if (chapter.lecture_play_btn == 0) {

                //查看不能播放的理由
                if (chapter.lecture_need_buy == 1) {
                    ToastBetter.show("本章节未购买", Toast.LENGTH_SHORT);
                } else {
                    ToastBetter.show("讲义尚未上线", Toast.LENGTH_SHORT);
                }

            }
        } else {
            //视频模式
            if (chapter.video_buy_btn == 1) {
                //购买
                turnBuyChapter(chapter);
            } else if (chapter.video_play_btn == 1) {
                //播放

                //同步倍速
                EventBus.getDefault().post(new SpeedCheckEvent(position));

                //是否是选课
                if (isSelect) {
                    ((ChapterPlayActivity) context).playChapter(chapter);
                    // The speed event with this position is posted in both select and normal mode.
                    // Rebinding after playChapter moves the spinner to the newly played chapter.
                    notifyDataSetChanged();
                } else {
                    //如果没登陆并且不满足游客登陆播放条件
                    LookTimeManager look = new LookTimeManager();
                    // A guest for whom LookTimeManager.isNoLookLive(2, "") returns true is stopped
                    // here without any toast from this method; logged-in users skip the check.
                    if (!BaseApplication.getLoginStatus() && look.isNoLookLive(2, "")) {
                        return;
                    }
                    // Optional keys are added only when known: id needs course_id, vip_course_id
                    // needs a non-empty mCourseID, and teacher needs a TeacherInfoBean with a
                    // wechat_no.
                    Bundle bundle = new Bundle();
                    if (chapter.course_id != null) {
                        bundle.putString("id", chapter.course_id);
                    }
                    if (!TextUtils.isEmpty(mCourseID)) {
                        bundle.putString("vip_course_id", mCourseID);
                    }
                    bundle.putString("chapter_id", String.valueOf(chapter.id));
                    bundle.putString("coursename", parentName);
                    if (teacherInfoBean != null && !TextUtils.isEmpty(teacherInfoBean.wechat_no)) {
                        bundle.putSerializable("teacher", teacherInfoBean);
                    }
                    bundle.putString("teacher_name", chapter.teacher_user_nickname);
                    // Audio mode passes 80 and other modes pass 10. subjectId and classId are
                    // whatever updateInfo last stored.
                    bundle.putInt("definition", isAudio ? 80 : 10);
                    bundle.putBoolean("isRecording", isRecording);
                    bundle.putBoolean("isVip", true);
                    bundle.putString("sbujectId", subjectId);
                    bundle.putString("classId", classId);
                    bundle.putString("teacher_id", chapter.teacher_user_id);
                    Intent intent = new Intent(context, ChapterPlayActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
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

    /**
     * Guests go to login instead of purchase. type is "2" in lecture mode and "1" otherwise, and
     * parent carries the current parentName.
     */
    private void turnBuyChapter(Chapter chapter) {
        if (!BaseApplication.getLoginStatus()) {
            LoginPageActivity.startLoginActivity(context);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("id", "" + chapter.id);
            bundle.putString("type", isPpt ? "2" : "1");
            bundle.putString("parent", parentName);
            Intent intent = new Intent(context, ChapterBuyInfoActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    //设置正文内容
    private void setContent(ViewHolder myHolder, Chapter chapter) {

        myHolder.tvChapterName.setText(chapter.name);

        // The two count lines follow the mode: lecture counts in ppt mode, and video durations
        // with viewers or teacher otherwise.
        myHolder.tvQuantity1.setText(getQuantity1(isPpt, chapter));
        myHolder.tvQuantity2.setText(getQuantity2(isPpt, chapter));

        //默认的是点击不可见
        myHolder.mRightClick.setVisibility(View.GONE);


        // The comment button appears only in recording mode; initSearchView may hide it again.
        if (isRecording) {
            myHolder.mTvShowComm.setVisibility(View.VISIBLE);
        } else {
            myHolder.mTvShowComm.setVisibility(View.GONE);
        }

        myHolder.ivPlay.setVisibility(View.VISIBLE);
        myHolder.mRightClick.setVisibility(View.GONE);
        // setIcons runs after the resets above and may hide ivPlay again for the chapter playing
        // in select mode.
        setIcons(myHolder, chapter);

        initProgress(chapter, myHolder);

    }

    /**
     * 初始化视频进度
     */
    public void initProgress(Chapter chapter, ViewHolder holder) {
        //视频总时间
        float totalTime = chapter.video_duration_sum;
        //视频看的时间
        float lookTime = chapter.learn_video_duration;
        // Always made visible here, so only initSearchView hides it. Max and progress are the
        // float values truncated to int. The percent is lookTime / totalTime * 100 truncated, so
        // 90 of 360 gives 25%. With both values 0, the division yields NaN, which the int cast
        // turns into 0%.
        holder.mllProgress.setVisibility(View.VISIBLE);
        holder.vipVideoSeekbar.setMax((int) totalTime);
        holder.vipVideoSeekbar.setProgress((int) lookTime);
        //进度百分比
        holder.tvProgress.setText((int) ((lookTime / totalTime) * 100.0f) + "%");

    }


    //设置搜素的时候显示
    private void initSearchView(ViewHolder myHolder) {
        // Only while a search string is set: side buttons and progress are hidden, and matches in
        // the name and second line are highlighted with vip_color1.
        if (!TextUtils.isEmpty(searchStr)) {
            myHolder.mTvSHowPpt.setVisibility(View.GONE);
            myHolder.mTvShowComm.setVisibility(View.GONE);
            myHolder.mllProgress.setVisibility(View.GONE);
            SearchUtil.searchSpan(context, myHolder.tvChapterName, searchStr, R.color.vip_color1);
            SearchUtil.searchSpan(context, myHolder.tvQuantity2, searchStr, R.color.vip_color1);
        }
    }


    /**
     * isBuy true picks center_gray_color and false picks more_gray_color. setIcons calls this with
     * false first on every bind, so recycled rows do not keep the other colour.
     */
    public void initTitleColor(ViewHolder myHolder, boolean isBuy) {
        int color = ContextCompat.getColor(context, isBuy ? R.color.center_gray_color : R.color.more_gray_color);
        myHolder.tvChapterName.setTextColor(color);
    }

    @Override
    public Object getViewHolder(View convertView) {
        // The ViewHolder constructor binds the row's views, so this returns a fully wired holder.
        return new ViewHolder(convertView);
    }

    /**
     * Affects only later taps, which put parentName into their bundles as coursename or parent.
     */
    public void setName(String parentName) {
        this.parentName = parentName;
    }

    private String getQuantity1(boolean isPpt, Chapter chapter) {
        return isPpt ? getPptString1(chapter) : getVideoString1(chapter);
    }

    private String getQuantity2(boolean isPpt, Chapter chapter) {
        return isPpt ? getPptString2(chapter) : getVideoString2(chapter);
    }

    private String getPptString1(Chapter chapter) {
        // The empty string makes the expression a string before the slash, so counts 2 and 5 give
        // "2/5个" with no arithmetic.
        return chapter.learn_lecture_total_count + "" + "/" + chapter.lecture_num_count + "个";
    }

    private String getPptString2(Chapter chapter) {
        // The two counts are added first and then concatenated, so 3 and 4 give "7人在学". A zero sum
        // gives an empty line.
        if (chapter.lecture_user_count + chapter.lecture_watch_count == 0) {
            return "";
        }
        return chapter.lecture_user_count + chapter.lecture_watch_count + "人在学";
    }

    /**
     * Produces learned over total duration, each divided by 60, whatever the viewer count is.
     */
    private String getVideoString1(Chapter chapter) {
        if (chapter.video_user_count + chapter.video_watch_count > 0) {
            return (chapter.learn_video_duration / 60) + "/" + (chapter.video_duration_sum / 60) + "分";
        } else {
            return (chapter.learn_video_duration / 60) + "/" + (chapter.video_duration_sum / 60) + "分";
        }
    }

    private String getVideoString2(Chapter chapter) {
        // With viewers the summed count is shown, as in the lecture text; with none, the line
        // shows the teacher name formatted by BaseUtil.addTecName.
        if (chapter.video_user_count + chapter.video_watch_count > 0) {
            return chapter.video_user_count + chapter.video_watch_count + "人在学";
        } else {
            return BaseUtil.addTecName(chapter.teacher_user_nickname);
        }
    }

    /**
     * Field names must match those the binding class assigns and clears, and each id must exist in
     * the row layout.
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


        /**
         * ButterKnife.bind locates the binding class for this holder and runs its constructor,
         * which throws if any listed id is missing from the view.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    @Override
    public int getResId() {
        // Row layout for this adapter; it must contain every id the ViewHolder binds.
        return R.layout.adapter_vip_chapter_item;
    }

}
