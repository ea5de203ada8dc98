/*
 * Renders a flat list of course chapters as an expandable tree of up to three levels, and turns
 * taps into playback, handout viewing, purchase, comment and download actions. The constructor's
 * type string picks one mode (ppt, select, down or audio), and the VIP and bXj flags pick the
 * layout, icons and colours. executeHolder binds each row in a fixed order: text and the play icon
 * or download label first, then tree icon and connector lines by level, then click listeners, then
 * search highlighting, which can hide views set earlier. Expanding and collapsing edit the base
 * adapter's list in place. Downloads are posted as DownEvent objects on the default EventBus; the
 * other actions start activities and pass Bundle extras.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.obvanix.app.account.bean.CourseDownloadInfo;
import com.obvanix.app.account.bean.TeacherInfoBean;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.database.DownloadVideoInfo;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.event.DownEvent;
import com.obvanix.app.account.event.SpeedCheckEvent;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.LookTimeManager;
import com.obvanix.app.account.util.MediaUtil;
import com.obvanix.app.account.util.SearchUtil;
import com.obvanix.app.account.util.TECNameUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.utils.DataSet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Most row behaviour comes from flags fixed at construction; only isRecording, parentName,
 * subjectId and classId change later, through their setters.
 */
public class ChapterAdapter extends BetterAdapter {
    /**
     * Mode flags come from the type string; TextUtils.equals matches exactly, so at most one of
     * them is true, and any other type value leaves all of them false, which gives a plain video
     * list.
     */
    private boolean isPpt, bDown, isAudio;
    private boolean isSelect;
    private Context context;
    private boolean isRecording;
    private String mCourseID;
    private boolean showPpt;
    private String parentName;
    private boolean isMyVip;
    private String classId;
    private String subjectId;
    /**
     * Category key used for DataSet download lookups and carried in each DownEvent; it becomes
     * "downchapteraudio" in audio mode.
     */
    private String type = "downchapter";
    /**
     * Only the first constructor sets bXj; the second leaves it false. Where it is tested, bXj
     * takes precedence over isMyVip for layout, icons and title colours.
     */
    private boolean bXj;
    /**
     * Only the second constructor sets this; controlPlay passes it on only when its wechat_no is
     * non-empty.
     */
    TeacherInfoBean teacherInfoBean;


    /**
     * Exactly one mode flag can come from type, and type also switches the download key to the
     * audio category.
     */
    public ChapterAdapter(Context context, String parentName, boolean showPpt, String type, boolean bXj, boolean isMyVip, boolean isRecording, String mCourseID) {
        super(context);
        this.context = context;
        this.parentName = parentName;
        this.showPpt = showPpt;
        this.isPpt = TextUtils.equals("ppt", type);
        this.isSelect = TextUtils.equals("select", type);
        this.bDown = TextUtils.equals("down", type);
        this.isAudio = TextUtils.equals("audio", type);
        this.mCourseID = mCourseID;
        this.isRecording = isRecording;
        this.isMyVip = isMyVip;
        this.bXj = bXj;
        if (isAudio)
            this.type = "downchapteraudio";
    }

    /**
     * Same setup as the first constructor, but it stores a teacher and leaves bXj at its default
     * of false.
     */
    public ChapterAdapter(FragmentActivity context, String parentName, boolean showPpt, String type, TeacherInfoBean teacherInfoBean, boolean isMyVip, boolean isRecording, String mCourseID) {
        super(context);
        this.context = context;
        this.parentName = parentName;
        this.showPpt = showPpt;
        this.isPpt = TextUtils.equals("ppt", type);
        this.isSelect = TextUtils.equals("select", type);
        this.bDown = TextUtils.equals("down", type);
        this.isAudio = TextUtils.equals("audio", type);
        this.teacherInfoBean = teacherInfoBean;
        this.mCourseID = mCourseID;
        this.isRecording = isRecording;
        this.isMyVip = isMyVip;
        if (isAudio)
            this.type = "downchapteraudio";

    }


    public void setIsRecording(boolean isRecording) {
        this.isRecording = isRecording;
    }

    /**
     * These values are only stored here; controlPlay sends them as the "sbujectId" and "classId"
     * extras when it opens ChapterPlayActivity.
     */
    public void updateInfo(String subjectId, String classId) {
        this.subjectId = subjectId;
        this.classId = classId;
    }

    @Override
    protected void executeHolder(Object holder, Object obj, int position) {// 初始化视图
        ViewHolder myHolder = (ViewHolder) holder;
        // The top spacer shows only above the first row of a VIP list.
        myHolder.mViewTop.setVisibility(isMyVip && (position == 0) ? View.VISIBLE : View.GONE);
        Chapter chapter = (Chapter) obj;
        setContent(myHolder, chapter);
        // A chapter whose level is not 1, 2 or 3 skips tree styling, so its icon and connector
        // views keep whatever the recycled row last had.
        if (chapter.level == 1) {
            initLevel1(myHolder, chapter);
        } else if (chapter.level == 2) {
            initLevel2(myHolder, chapter);
        } else if (chapter.level == 3) {
            initLevel3(myHolder, chapter);
        }
        setListener(myHolder, chapter, position);
        // The handout link shows only when handouts are enabled and lecture_url is non-empty;
        // INVISIBLE keeps its space, so the row layout stays the same either way.
        myHolder.mTvSHowPpt.setVisibility((showPpt && chapter.lecture_url != null && !TextUtils.isEmpty(chapter.lecture_url)) ? View.VISIBLE : View.INVISIBLE);
        initViewBelowH(myHolder);
        // This runs after setContent and the handout line so that an active search can hide the
        // views those steps made visible.
        initSearchView(myHolder);
        // This runs last so that its choice of mLine visibility overrides nothing later.
        initTvIndex(chapter, myHolder, position);
    }

    private void initTvIndex(Chapter chapter, ViewHolder myHolder, int postion) {
        // Recording lists show a number badge in place of the tree line. An index of -1 falls back
        // to the adapter position: at position 4 with index -1 the badge gets formatSecond(5).
        if (isRecording) {
            myHolder.tvIndex.setVisibility(View.VISIBLE);
            myHolder.mLine.setVisibility(View.GONE);
            int index = chapter.index == -1 ? postion : chapter.index;
            myHolder.tvIndex.setText(BaseUtil.formatSecond(index + 1));
        } else {
            myHolder.tvIndex.setVisibility(View.GONE);
            myHolder.mLine.setVisibility(View.VISIBLE);
        }
    }

    private void initLevel3(ViewHolder myHolder, Chapter chapter) {
        // Level-3 rows are always leaves and use the plain leaf icon, in its VIP variant unless
        // bXj is set.
        myHolder.mIvIcon.setImageResource(isMyVip && !bXj ? R.drawable.service_level3_nor : R.drawable.level3_nor);
        myHolder.mViewAbove.setVisibility(View.VISIBLE);
        // This reads parentChapter, so every level-3 chapter needs a parent. The connector
        // continues downward when this chapter or its parent has a later sibling (bHasLBrother);
        // otherwise a bottom cap ends the line.
        myHolder.mViewBottom.setVisibility((chapter.bHasLBrother || chapter.parentChapter.bHasLBrother) ? View.GONE : View.VISIBLE);
        myHolder.mViewBelow.setVisibility((chapter.bHasLBrother || chapter.parentChapter.bHasLBrother) ? View.VISIBLE : View.INVISIBLE);
    }

    private void initLevel2(ViewHolder myHolder, Chapter chapter) {
        // An open or closed icon is shown only for a chapter that has a tree and at least one
        // child. size() is called whenever isHaveTree is true, so children must not be null then.
        if (chapter.isHaveTree && chapter.children.size() > 0) {
            if (bXj) {
                myHolder.mIvIcon.setImageResource(chapter.bExpand ? R.drawable.level2_open_black : R.drawable.level2_close_black);
            } else if (isMyVip) {
                myHolder.mIvIcon.setImageResource(chapter.bExpand ? R.drawable.service_level2_open : R.drawable.service_level2_close);
            } else {
                myHolder.mIvIcon.setImageResource(chapter.bExpand ? R.drawable.level2_open : R.drawable.level2_close);
            }
        } else {
            myHolder.mIvIcon.setImageResource(isMyVip && !bXj ? R.drawable.service_level3_nor : R.drawable.level3_nor);
        }
        myHolder.mViewAbove.setVisibility(View.VISIBLE);
        // An expanded level-2 row, or one with a later sibling, draws its line through to the rows
        // below; otherwise the bottom cap closes it.
        myHolder.mViewBottom.setVisibility((chapter.bExpand || chapter.bHasLBrother) ? View.GONE : View.VISIBLE);
        myHolder.mViewBelow.setVisibility((chapter.bExpand || chapter.bHasLBrother) ? View.VISIBLE : View.INVISIBLE);
    }

    private void initLevel1(ViewHolder myHolder, Chapter chapter) {
        if (chapter.isHaveTree && chapter.children.size() > 0) {
            if (bXj) {
                myHolder.mIvIcon.setImageResource(chapter.bExpand ? R.drawable.level1_open_black : R.drawable.level1_close_black);
            } else if (isMyVip) {
                myHolder.mIvIcon.setImageResource(chapter.bExpand ? R.drawable.service_level1_open : R.drawable.service_level1_close);
            } else {
                myHolder.mIvIcon.setImageResource(chapter.bExpand ? R.drawable.level1_open : R.drawable.level1_close);
            }
        } else {
            myHolder.mIvIcon.setImageResource(isMyVip && !bXj ? R.drawable.service_level3_nor : R.drawable.level3_nor);
        }
        // Top-level rows have no line coming from above, and only their own expansion decides
        // whether the line continues below.
        myHolder.mViewAbove.setVisibility(View.INVISIBLE);
        myHolder.mViewBottom.setVisibility(chapter.bExpand ? View.GONE : View.VISIBLE);
        myHolder.mViewBelow.setVisibility(chapter.bExpand ? View.VISIBLE : View.INVISIBLE);
    }

    private void initViewBelowH(ViewHolder myHolder) {
        // The line column takes the content row's declared layout height, whether that is a fixed
        // size or a MATCH_PARENT or WRAP_CONTENT constant, not its measured height.
        myHolder.mLine.getLayoutParams().height = myHolder.mContent.getLayoutParams().height;
    }

    private void setIcons(ViewHolder myHolder, Chapter chapter) {
        // Views are recycled, so the play icon, spinner and title colour are reset before the
        // chapter's state is applied.
        myHolder.ivPlay.setVisibility(View.VISIBLE);
        myHolder.mProgressBar.setVisibility(View.GONE);
        initTitleColor(myHolder, false);

        if (isPpt) {

            // The buy state is checked before the play state, and a buyable row gets the buy tint
            // on its title. A play button value other than 0 or 1 leaves the icon as the recycled
            // row had it.
            if (chapter.lecture_buy_btn == 1) {
                initTitleColor(myHolder, true);
                myHolder.ivPlay.setImageResource(R.drawable.new_buy);
            } else if (chapter.lecture_play_btn == 1) {
                myHolder.ivPlay.setImageResource(isMyVip && !bXj ? R.drawable.service_btn_chapter_look : R.drawable.btn_chapter_look);
            } else if (chapter.lecture_play_btn == 0) {
                myHolder.ivPlay.setImageResource(R.drawable.btn_chapter_lookdisable);
            }

        } else {

            if (chapter.video_buy_btn == 1) {
                initTitleColor(myHolder, true);
                myHolder.ivPlay.setImageResource(R.drawable.new_buy);
            } else if (chapter.video_play_btn == 1) {
                myHolder.ivPlay.setImageResource(isMyVip && !bXj ? R.drawable.service_my_vip_retry_player_img : R.drawable.my_vip_retry_player_img);
                // In select mode the context must be a ChapterPlayActivity, because it is cast
                // here. The row whose chapter equals the one currently playing shows a spinner in
                // place of the play icon.
                if (isSelect && ((ChapterPlayActivity) context).getMCurrentChapter() != null) {
                    if (((ChapterPlayActivity) context).getMCurrentChapter().equals(chapter)) {
                        myHolder.mProgressBar.setVisibility(View.VISIBLE);
                        myHolder.ivPlay.setVisibility(View.GONE);
                    }
                }
            } else if (chapter.video_play_btn == 0) {
                myHolder.ivPlay.setImageResource(R.drawable.my_vip_retry_player_img_default);
            }
        }
    }

    private void setListener(final ViewHolder myHolder, final Chapter chapter, final int position) {
        // Each bind replaces the listeners, and the anonymous classes capture this bind's chapter
        // and position; positions stay correct because every list change triggers
        // notifyDataSetChanged and a rebind.
        myHolder.mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // The teacher id extra is set only for recording lists; otherwise it is null.
                intent.putExtra("teacher_id", isRecording ? "001" : null);
                intent.putExtra("teacher_name", chapter.teacher_user_nickname);
                context.startActivity(intent);
            }
        });

        myHolder.mTvSHowPpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnPPtActivity(chapter);
            }
        });

        myHolder.mRightClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickVideoDown(myHolder, chapter);
            }
        });
    }

    private void turnPPtActivity(Chapter chapter) {
        // lecture_url is preferred, and the download URL is used only when lecture_url is null.
        String url = chapter.lecture_url != null ? chapter.lecture_url : chapter.lecture_download_url;
        // The favourite type tests contains but the file_type extra below tests endsWith: for a
        // URL such as "x.pdf?a=1", collect_file_type is "1" while file_type is "2".
        String fileType = url.contains(".pdf") ? "1" : "2";
        String isCollectString = fileType.equals("1") ? chapter.lecture_pdf_favorite : chapter.lecture_html_favorite;
        // Recording lists open the single viewer with favourite data; other lists open
        // ChapterPPTActivity keyed by course and chapter ids.
        if (isRecording) {
            Intent intent = new Intent(context, SinglePPTViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("title", chapter.name);
            bundle.putString("collect_id", chapter.id);
            bundle.putString("is_collect", isCollectString);
            bundle.putString("collect_file_type", fileType);
            // This branch runs only when isRecording is true, so course_type is always "3" here
            // and type is always "recording".
            bundle.putString("course_type", isRecording ? "3" : "1");
            if (isRecording)
                bundle.putString("type", "recording");
            bundle.putString("course_id", chapter.id);
            bundle.putString("file_type", url.endsWith(".pdf") ? "1" : "2");
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, ChapterPPTActivity.class);
            Bundle bundle = new Bundle();
            if (chapter.course_id != null)
                bundle.putString("id", chapter.course_id);
            bundle.putString("vip_course_id", mCourseID);
            bundle.putString("chapter_id", chapter.id);
            bundle.putString("coursename", parentName);
            bundle.putString("title", chapter.name);
            bundle.putBoolean("isRecording", isRecording);
            bundle.putBoolean("isVip", isMyVip);
            bundle.putString("collect_id", chapter.id);
            bundle.putString("is_collect", isCollectString);
            bundle.putString("collect_file_type", fileType);
            bundle.putString("course_type", isRecording ? "3" : "1");
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    private void clickVideoDown(final ViewHolder myHolder, final Chapter chapter) {
        // The purchase toast blocks the tap only when the chapter has no video id and needs
        // buying; every other case goes on to downChapterVideo.
        if (TextUtils.isEmpty(chapter.video_id) && chapter.video_need_buy == 1) {
            ToastBetter.show("请先购买", Toast.LENGTH_SHORT);
            return;
        }
        downChapterVideo(myHolder, chapter);
    }


    private void downChapterVideo(ViewHolder myHolder, Chapter chapter) {
        // The toast does not stop the method, because child chapters may still have videos;
        // getAllChapter leaves out this chapter itself when its video id is empty.
        if (TextUtils.isEmpty(chapter.video_id)) {
            ToastBetter.show("暂无可下载内容", Toast.LENGTH_SHORT);
        }
        // Collects this chapter and its descendants that have a video and no download record yet.
        List<Chapter> chapterList = getAllChapter(chapter);
        List<CourseDownloadInfo> times = new ArrayList<>();
        List<DownloadVideoInfo> downloadVideoInfos = new ArrayList<>();
        for (int i = 0; i < chapterList.size(); i++) {
            Chapter chapter1 = chapterList.get(i);
            // The folder name comes from the tapped chapter's source_type and is used for every
            // descendant's file. A null file skips that chapter.
            File file = MediaUtil.createFile(chapter.source_type > 0 ? "downback" : "downchapter", chapter1.video_id);
            if (chapter1.video_id != null && !TextUtils.isEmpty(chapter1.video_id) && file != null) {
                // isAudio is fixed for the adapter, so in one call only one of the two lists
                // fills, and at most one event is posted.
                if (isAudio) {
                    DownloadVideoInfo downloadVideoInfo = new DownloadVideoInfo(chapter1.video_id, BaseApplication.getUserId_2(), chapter1.name, isAudio ? 61 : 10, file.getPath(), "", type, 100L, 0L, 100L, 100, 0);
                    downloadVideoInfos.add(downloadVideoInfo);
                } else {
                    CourseDownloadInfo courseDownloadInfo = new CourseDownloadInfo(type, chapter1.id, chapter1.course_id, parentName, chapter1.video_id, chapter1.name, 0, 100, 0, "", file.getPath(), 100f, "", "", null);
                    times.add(courseDownloadInfo);
                }
            }
        }
        // Nothing is posted when every candidate was already recorded or had no file.
        if (times.size() > 0)
            EventBus.getDefault().post(new DownEvent(type, times, 0));
        if (downloadVideoInfos.size() > 0)
            EventBus.getDefault().post(new DownEvent(type, 0, downloadVideoInfos, isAudio));
    }

    /**
     * Walks at most two levels below the given chapter, which matches the three-level tree. For
     * example, a level-1 chapter with no video and two children with videos, one already recorded,
     * returns a list of one.
     */
    private List<Chapter> getAllChapter(Chapter chapter) {
        List<Chapter> chapterList = new ArrayList<>();
        if (!hasLoad(chapter) && !TextUtils.isEmpty(chapter.video_id)) {
            chapterList.add(chapter);
        }
        if (chapter.children != null && chapter.children.size() != 0) {
            for (int i = 0; i < chapter.children.size(); i++) {
                Chapter chapter1 = chapter.children.get(i);
                if (!hasLoad(chapter1) && !TextUtils.isEmpty(chapter1.video_id))
                    chapterList.add(chapter1);
                if (chapter1.children != null && chapter1.children.size() != 0) {
                    for (int j = 0; j < chapter1.children.size(); j++) {
                        if (!hasLoad(chapter1.children.get(j)) && !TextUtils.isEmpty(chapter1.children.get(j).video_id))
                            chapterList.add(chapter1.children.get(j));
                    }
                }
            }
            return chapterList;
        } else
            return chapterList;
    }

    /**
     * True when DataSet has a record for this adapter's download category and the chapter's video
     * id, whatever that record's status is.
     */
    public boolean hasLoad(Chapter chapter) {
        return DataSet.hasDownloadInfo(type, chapter.video_id);
    }


    private void controlOpenClose(ViewHolder myHolder, Chapter chapter, int count) {
        // Leaf rows ignore taps on the content area.
        if (!chapter.isHaveTree || chapter.children.size() == 0)
            return;
        if (chapter.bExpand) {
            chapter.bExpand = false;
            // Collapsing removes both the children and the grandchildren, so no orphan rows stay
            // in the list. Each child is reset to closed, because expanding inserts only direct
            // children.
            list.removeAll(chapter.children);
            for (Chapter chapter1 : chapter.children) {
                chapter1.bExpand = false;
                if (chapter1.children != null)
                    list.removeAll(chapter1.children);
            }
        } else {
            chapter.bExpand = true;
            // Expanding inserts the direct children right after this row: a row at position 2 with
            // three children places them at positions 3, 4 and 5, and every later row moves down
            // by three.
            list.addAll(count + 1, chapter.children);
        }
        // A full refresh is needed because positions after the changed row have shifted.
        notifyDataSetChanged();
    }

    public void controlPlay(Chapter chapter, int postion) {
        // Handout mode checks buy, then play 1, then play 0, in the same order as setIcons, so the
        // icon shown and the tap action agree.
        if (isPpt) {
            if (chapter.lecture_buy_btn == 1) {
                turnBuyChapter(chapter);
            } else if (chapter.lecture_play_btn == 1) {
                if (isRecording) {
                    Intent intent = new Intent(context, SinglePPTViewActivity.class);
                    Bundle bundle = new Bundle();
                    String url = chapter.lecture_url != null ? chapter.lecture_url : chapter.lecture_download_url;
                    bundle.putString("url", url);
                    bundle.putString("title", chapter.name);
                    if (isRecording)
                        bundle.putString("type", "recording");
                    bundle.putString("course_id", chapter.id);
                    bundle.putString("file_type", url.endsWith(".pdf") ? "1" : "2");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ChapterPPTActivity.class);
                    Bundle bundle = new Bundle();
                    if (chapter.course_id != null)
                        bundle.putString("id", chapter.course_id);
                    else
                        bundle.putString("id", mCourseID);
                    bundle.putString("vip_course_id", mCourseID);
                    bundle.putString("chapter_id", String.valueOf(chapter.id));
                    bundle.putString("coursename", parentName);
                    bundle.putString("title", chapter.name);
                    bundle.putBoolean("isRecording", isRecording);
                    bundle.putBoolean("isVip", isMyVip);
                    // At least one of the two handout URLs must be non-empty; otherwise a toast is
                    // shown and no activity starts.
                    if ((chapter.lecture_url == null || TextUtils.isEmpty(chapter.lecture_url)) && (chapter.lecture_download_url == null || TextUtils.isEmpty(chapter.lecture_download_url))) {
                        ToastBetter.show("讲义即将上线，敬请期待!", Toast.LENGTH_SHORT);
                    } else {
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            } else if (chapter.lecture_play_btn == 0) {
                // For a disabled handout, the toast message depends on whether the chapter still
                // needs buying.
                if (chapter.lecture_need_buy == 1) {
                    ToastBetter.show("本章节未购买", Toast.LENGTH_SHORT);
                } else {
                    ToastBetter.show("讲义尚未上线", Toast.LENGTH_SHORT);
                }
            }
        } else {
            if (chapter.video_buy_btn == 1) {
                if (bXj) {
                    // In bXj mode a confirmation dialog comes first, and only its right button
                    // goes on to purchase; elsewhere the purchase screen opens at once.
                    new DialogCenter(context, 2, "讲课不易，购买本课支持老师一下吧~", new String[]{"取消", "立即购买"}, true, new OnDialogListener() {
                        @Override
                        public void onLeftButton() {
                            super.onLeftButton();
                        }

                        @Override
                        public void onRightButton() {
                            super.onRightButton();
                            turnBuyChapter(chapter);
                        }
                    });
                } else {
                    turnBuyChapter(chapter);
                }
            } else if (chapter.video_play_btn == 1) {
                // The speed-check event carries the row position and is posted before any
                // navigation or in-place play.
                EventBus.getDefault().post(new SpeedCheckEvent(postion));
                if (isSelect) {//课程播放播放状态的isSelect为true
                    ((ChapterPlayActivity) context).playChapter(chapter);
                    // Rebinding lets setIcons move the loading spinner to the chapter that just
                    // started.
                    notifyDataSetChanged();
                } else {
                    // A user who is not logged in can be stopped here by LookTimeManager, and then
                    // no activity opens.
                    if (!BaseApplication.getLoginStatus() && new LookTimeManager().isNoLookLive(2, "")) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    if (chapter.course_id != null)
                        bundle.putString("id", chapter.course_id);
                    if (!TextUtils.isEmpty(mCourseID))
                        bundle.putString("vip_course_id", mCourseID);
                    bundle.putString("chapter_id", String.valueOf(chapter.id));
                    bundle.putString("coursename", parentName);
                    if (teacherInfoBean != null && !TextUtils.isEmpty(teacherInfoBean.wechat_no))
                        bundle.putSerializable("teacher", teacherInfoBean);
                    bundle.putString("teacher_name", chapter.teacher_user_nickname);
                    // The definition extra is 80 in audio mode and 10 otherwise.
                    bundle.putInt("definition", isAudio ? 80 : 10);
                    bundle.putBoolean("isRecording", isRecording);
                    bundle.putBoolean("isVip", isMyVip);
                    // The key is spelled "sbujectId", and the receiving side must read it under
                    // that exact name.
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

    private void turnBuyChapter(Chapter chapter) {
        // A user who is not logged in is sent to the login page instead of the purchase screen.
        if (!BaseApplication.getLoginStatus()) {
            LoginPageActivity.startLoginActivity(context);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", chapter.id + "");
        // The purchase type is "2" for handout mode and "1" for video.
        bundle.putString("type", isPpt ? "2" : "1");
        bundle.putString("parent", parentName);
        Intent intent = new Intent(context, ChapterBuyInfoActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void setContent(ViewHolder myHolder, Chapter chapter) {
        myHolder.tvChapterName.setText(chapter.name);
        myHolder.tvQuantity1.setText(getQuantity1(isPpt, chapter));
        myHolder.tvQuantity2.setText(getQuantity2(isPpt, chapter));

        // Download mode swaps the play icon for the download label, so setIcons runs only outside
        // download mode.
        myHolder.mRightClick.setVisibility(bDown ? View.VISIBLE : View.GONE);
        myHolder.mTvShowComm.setVisibility(isRecording ? View.VISIBLE : View.GONE);
        if (!bDown) {
            myHolder.ivPlay.setVisibility(View.VISIBLE);
            myHolder.mRightClick.setVisibility(View.GONE);
            setIcons(myHolder, chapter);
        } else {
            myHolder.ivPlay.setVisibility(View.GONE);
            myHolder.mRightClick.setVisibility(View.VISIBLE);
            // A record is fetched only when one exists; null means no record, which
            // showDownVedioStatus renders as an active download button.
            CourseDownloadInfo courseDownloadInfo = DataSet.hasDownloadInfo(type, chapter.video_id) ? DataSet.getDownloadInfo(type, chapter.video_id) : null;
            showDownVedioStatus(myHolder, courseDownloadInfo, chapter);
        }
        // The learning progress bar is filled only for VIP lists.
        if (isMyVip) {
            initProgress(chapter, myHolder);
        }
    }

    public void initProgress(Chapter chapter, ViewHolder myHolder) {
        // The progress bar's maximum is the total duration and its value the learned part, both
        // cast to int: learned 90 of 360 gives a bar at 90 of 360 and the text "25%".
        float duration = chapter.video_duration_sum;
        float learn = chapter.learn_video_duration;
        myHolder.vipVideoSeekbar.setMax((int) duration);
        myHolder.vipVideoSeekbar.setProgress((int) learn);
        myHolder.tvProgress.setText((int) (learn / duration * 100) + "%");
    }


    private void showDownVedioStatus(ViewHolder myHolder, CourseDownloadInfo down, Chapter chapter) {
        // A chapter that cannot be played, or still has to be bought, gets the grey label whatever
        // its download record says.
        if (chapter.video_play_btn == 0 || chapter.video_buy_btn == 1) {
            if (chapter.video_need_buy == 1)
                myHolder.mRightClick.setText("未购买");
            else
                myHolder.mRightClick.setText("无视频");
            myHolder.mRightClick.setBackgroundResource(R.drawable.btn_cc_stroke_corner);
            myHolder.mRightClick.setTextColor(ContextCompat.getColor(context, R.color.gray_color));
        } else {
            if (down == null) {
                myHolder.mRightClick.setText("下载");
                myHolder.mRightClick.setBackgroundResource(R.drawable.selector_btn_green_solid_corner);
                myHolder.mRightClick.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            } else {
                myHolder.mRightClick.setBackgroundResource(R.drawable.btn_cc_stroke_corner);
                myHolder.mRightClick.setTextColor(ContextCompat.getColor(context, R.color.gray_color));
                // Statuses 100 and 500 share one label. A status outside 100 to 500 leaves the
                // label text from the row's earlier bind.
                if (down.getStatus() == 100 || down.getStatus() == 500) {
                    myHolder.mRightClick.setText("等待中");
                } else if (down.getStatus() == 300) {
                    myHolder.mRightClick.setText("暂停中");
                } else if (down.getStatus() == 200) {
                    myHolder.mRightClick.setText("下载中");
                } else if (down.getStatus() == 400) {
                    myHolder.mRightClick.setText("已完成");
                }
            }
        }
    }


    private void initSearchView(ViewHolder myHolder) {
        // searchStr comes from the base adapter. When it is non-empty, the handout, comment and
        // progress views are hidden and matches are highlighted in the name and the second
        // quantity line.
        if (!TextUtils.isEmpty(searchStr)) {
            myHolder.mTvSHowPpt.setVisibility(View.GONE);
            myHolder.mTvShowComm.setVisibility(View.GONE);
            myHolder.mllProgress.setVisibility(View.GONE);
            SearchUtil.searchSpan(context, myHolder.tvChapterName, searchStr, R.color.vip_color1);
            SearchUtil.searchSpan(context, myHolder.tvQuantity2, searchStr, R.color.vip_color1);
        }
    }

    /**
     * isBuy picks the buy shade. In select mode without VIP the title is cast to ColorTextView,
     * which assumes that tv_chapter_name in the night layout chosen by getResId is one.
     */
    public void initTitleColor(ViewHolder holder, boolean isBuy) {
        // The bXj palette tints all three text lines; quantity2 writes its condition negated but
        // maps to the same colours as the other two.
        if (bXj) {
            holder.tvChapterName.setTextColor(ContextCompat.getColor(context, isBuy ? R.color.buy_near_white : R.color.near_white));
            holder.tvQuantity1.setTextColor(ContextCompat.getColor(context, isBuy ? R.color.buy_near_white : R.color.near_white));
            holder.tvQuantity2.setTextColor(ContextCompat.getColor(context, !isBuy ? R.color.near_white : R.color.buy_near_white));
        } else if (!isMyVip && isSelect) {
            ((ColorTextView) holder.tvChapterName).setColorResource(isBuy ? R.attr.video_color99_66 : R.attr.video_color33_99);
        } else {
            // The default lists tint only the title, choosing between two grey shades.
            holder.tvChapterName.setTextColor(ContextCompat.getColor(context, isBuy ? R.color.center_gray_color : R.color.more_gray_color));
        }
    }


    @Override
    public int getResId() {
        // Layout precedence is bXj first, then VIP, then select mode (night layout), then the
        // default item.
        if (bXj)
            return R.layout.adapter_chapterxj_item;
        return isMyVip ? R.layout.adapter_vip_chapter_item : (isSelect ? R.layout.adapter_chapter_itemnight : R.layout.adapter_chapter_item);
    }

    @Override
    public Object getViewHolder(View convertView) {
        // Each inflated row gets a new holder, whose constructor binds its views.
        return new ViewHolder(convertView);
    }


    /**
     * Only later binds use the new name, such as the course name and download entries built after
     * the change.
     */
    public void setName(String parantName) {
        this.parentName = parantName;
    }


    private String getQuantity1(boolean isPpt, Chapter chapter) {
        return isPpt ? getPptString1(chapter) : getVideoString1(chapter);
    }

    private String getQuantity2(boolean isPpt, Chapter chapter) {
        return isPpt ? getPptString2(chapter) : getVideoString2(chapter);
    }

    private String getPptString1(Chapter chapter) {
        // Handout rows show learned count over total count, followed by a unit suffix.
        return chapter.learn_lecture_total_count + "/" + chapter.lecture_num_count + "个";
    }

    private String getPptString2(Chapter chapter) {
        return chapter.lecture_user_count + chapter.lecture_watch_count + "人在学";
    }

    private String getVideoString1(Chapter chapter) {
        // Both branches give the same text: learned and total durations, each divided by 60, with
        // a minutes suffix.
        if (chapter.video_user_count + chapter.video_watch_count > 0) {
            return chapter.learn_video_duration / 60 + "/" + chapter.video_duration_sum / 60 + "分";
        } else {
            return chapter.learn_video_duration / 60 + "/" + chapter.video_duration_sum / 60 + "分";
        }
    }

    private String getVideoString2(Chapter chapter) {
        // The comparison proves that both counts are numeric, so they are added before the suffix
        // is appended, left to right: 3 and 4 give "7" and the suffix. A zero sum shows the
        // teacher name instead.
        if (chapter.video_user_count + chapter.video_watch_count > 0) {
            return chapter.video_user_count + chapter.video_watch_count + "人在学";
        } else {
            return TECNameUtil.addTecName(chapter.teacher_user_nickname);
        }
    }

    static class ViewHolder {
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
        @BindView(R.id.progressBar_loading)
        ProgressBar mProgressBar;
        @BindView(R.id.tv_live_point)
        TextView tvIndex;

        ViewHolder(View view) {
            // Binding happens at construction and throws if any required view is missing from the
            // row.
            ButterKnife.bind(this, view);
        }
    }
}
