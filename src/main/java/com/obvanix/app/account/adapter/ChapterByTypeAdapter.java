/*
 * Fills a list of course sections: each row shows a section name with its lesson count and total
 * duration, plus an expandable nested list of lessons. The mode field sSour picks the nested
 * adapter. The five-argument constructor sets it to 3, which shows recorded chapters through
 * MyChapterAdapter. The two-argument constructor sets it to 2, which shows live replays through
 * MyReBackAdapter. Nested rows wire buttons to the player, lecture viewer, comment list, knowledge
 * dialog and homework screen. The course, subject and class ids stored by the constructors,
 * updateInfo or setData are read only when a lesson is tapped, in controlPlay or jumpToListener,
 * so they must be set before that.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.QuestionActivity;
import com.obvanix.app.account.activity.chapter.ChapterPlayActivity;
import com.obvanix.app.account.activity.comment.CommenListActivity;
import com.obvanix.app.account.activity.common.SinglePPTViewActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.bean.TeacherInfoBean;
import com.obvanix.app.account.dialog.DialogKnowledge;
import com.obvanix.app.account.event.SpeedCheckEvent;
import com.obvanix.app.account.fragment.VipChapterFragment;
import com.obvanix.app.account.fragment.VipRetryFragment;
import com.obvanix.app.account.module.adapter.CommonAdapter;
import com.obvanix.app.account.module.meiti.listen.MeitiListenFragment;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.LookTimeManager;
import com.obvanix.app.account.util.MySharedPreferences;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.TurnUtil;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.util.VerticalImageSpan;
import com.obvanix.app.account.view.MyListView;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChapterByTypeAdapter extends BetterAdapter  {
    /**
     * Mode flag set to 2 or 3 by the constructors. It decides which nested adapter a section gets,
     * which replay widgets show, and whether a replay click does anything.
     */
    private int sSour = 0;
    /**
     * classId and subjectId are sent to the player screens on click; coursename is only passed on
     * for replays.
     */
    private String classId,subjectId,coursename;
    private Context myContext;
    private TeacherInfoBean teacherInfoBean;
    /**
     * parentName is sent as the "coursename" extra for chapter playback. mCourseID tags chapter
     * playback, replay navigation and the saved last-replay key.
     */
    private String parentName,mCourseID;
    /**
     * Origin tag, possibly null or empty. Chapter playback copies it into
     * BaseApplication.fromOrgin, and replay navigation hands it to TurnUtil.
     */
    private final String orginString;

    /**
     * Replay-list mode (sSour 2). parentName, teacherInfoBean and mCourseID stay null unless
     * setData supplies the course id later.
     */
    public ChapterByTypeAdapter(Context context2, String origin) {
        super(context2);
        myContext = context2;
        sSour = 2;
        orginString=origin;
    }

    /**
     * Recorded-chapter mode (sSour 3). The teacher bean is forwarded to the player only if it has
     * a non-empty wechat_no.
     */
    public ChapterByTypeAdapter(Context context2, String name,TeacherInfoBean bean,String courseID,String origin) {
        super(context2);
        myContext = context2;
        parentName = name;
        teacherInfoBean = bean;
        mCourseID = courseID;
        sSour = 3;
        orginString=origin;
    }

    /**
     * Assigns each id to the field of the same name. Nothing is rebound, so the new values take
     * effect on the next click.
     */
    public void updateInfo(String sub_id, String class_id){
        classId = class_id;
        subjectId = sub_id;
    }

    /**
     * Values set here are read at click time by controlPlay and jumpToListener, not at bind time.
     * Despite the parameter names, callers (VipRetryFragment) pass the subject id second and the
     * class id third.
     */
    public void setData(String mCourseID,String classId,String subId,String coursename) {
        this.mCourseID = mCourseID;
        this.subjectId = classId;
        this.classId = subId;
        this.coursename = coursename;
    }

    @Override
    protected void executeHolder(Object objholder, Object object, int position) {
        final ViewHolder mHolder = (ViewHolder) objholder;
        final MeitiListenFragment.CourseByClassType data = (MeitiListenFragment.CourseByClassType) object;
        int totalUpNum = 0;
        long totalLong = 0;
        // When ChapterTypeList is non-null it supplies the count and duration, even in replay
        // mode, and LivingTypeList is not read for the totals. Otherwise LivingTypeList is summed
        // and must be non-null.
        if(data.ChapterTypeList != null){
            for(Chapter chapter : data.ChapterTypeList){
                totalLong += chapter.video_duration;
            }
            totalUpNum = data.ChapterTypeList.size();
        }else {
            for(LiveInfo liveInfo : data.LivingTypeList){
                totalLong += liveInfo.room_duration;
            }
            totalUpNum = data.LivingTypeList.size();
        }
        // The name is followed by the lesson count and total duration, e.g. three chapters lasting
        // 600 s each give count 3 and totalLong 1800, which BaseUtil.getDuration formats.
        String title = data.name.concat(" (已更新"+totalUpNum+"节，总"+BaseUtil.getDuration(totalLong)+")");
        mHolder.mTitle.setText(title);
        // The section header is hidden entirely when the list for the current mode is empty. A new
        // nested adapter is built on every bind, so it always reflects the current data object.
        if(sSour == 3){
            mHolder.mLayout.setVisibility(data.ChapterTypeList.size() != 0 ? View.VISIBLE :View.GONE);
            mHolder.mListView.setAdapter(new MyChapterAdapter(data.ChapterTypeList));
        }else {
            mHolder.mLayout.setVisibility(data.LivingTypeList.size() != 0 ? View.VISIBLE :View.GONE);
            mHolder.mListView.setAdapter(new MyReBackAdapter(data.LivingTypeList));
        }
        // The open flag lives on the data object rather than the holder, so a recycled row shows
        // the right state for whichever section it is now bound to.
        mHolder.mListView.setVisibility(data.isOpen ? View.VISIBLE : View.GONE);
        mHolder.mIcon.setImageResource(data.isOpen ? R.mipmap.vip_detail_arrow_up_icon : R.mipmap.vip_detail_arrow_down_icon);
        // The listener captures this bind's data and holder. Each rebind replaces it, so a
        // recycled row never toggles a stale section.
        mHolder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(data.isOpen){
                    mHolder.mListView.setVisibility(View.GONE);
                    mHolder.mIcon.setImageResource(R.mipmap.vip_detail_arrow_down_icon);
                }else {
                    mHolder.mListView.setVisibility(View.VISIBLE);
                    mHolder.mIcon.setImageResource(R.mipmap.vip_detail_arrow_up_icon);
                }
                // The flag is flipped after the views change, so the next tap takes the opposite
                // branch. The nested list is hidden or shown in place without rebinding the row.
                data.isOpen = !data.isOpen;
            }
        });
    }

    @Override
    public Object getViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    /**
     * 录播
     */
    private class MyChapterAdapter extends CommonAdapter<Chapter>{
        /**
         * Uses the same row layout as the replay adapter, with chapter-specific texts and click
         * targets.
         */
        public MyChapterAdapter(List<Chapter> list){
            super(myContext,list,R.layout.vip_class_item_view);
        }

        @Override
        public void convert(com.obvanix.app.account.module.adapter.ViewHolder holder, final Chapter chapter, final int position) {
            // The homework label prefers resuming: a non-empty unfinished submission id gives
            // "继续做", otherwise a finish count of 2 gives "做过2次", otherwise it stays empty.
            String binIcon = "";
            String title = chapter.name;
            if(!chapter.homework_unfinish_submit_id.isEmpty()){
                binIcon = "继续做";
            }else if(chapter.homework_finish_cnt > 0){
                binIcon = "做过"+chapter.homework_finish_cnt+"次";
            }
            float totalTime = chapter.video_duration_sum;
            float have_move = chapter.learn_video_duration;
            // Watched share as a truncated percent, e.g. 450 s learned of 1200 s gives 0.375 × 100
            // = 37.5, shown as 37. A value of 100 switches the badge to the grey text and the
            // full-progress background.
            int progress = (int) ((have_move / totalTime) * 100);
            boolean hasBook = false,hasKnow = false,hasHomework = false;
            // The lecture button counts as present only for a non-empty lecture_url. The click
            // handler can also fall back to lecture_download_url, but that path is only reachable
            // when the button is shown.
            if(chapter.lecture_url != null && !TextUtils.isEmpty(chapter.lecture_url)){
                hasBook = true;
            }
            if(chapter.knowledge_list != null && chapter.knowledge_list.size() > 0){
                hasKnow = true;
            }
            if(chapter.homework_question_cnt > 0){
                hasHomework = true;
            }
            // The lesson number is padded to two digits, so 7 becomes "07" and 12 stays "12". The
            // bottom spacer's flag is true only for the last item of this nested list.
            holder.setText(R.id.vip_class_view_position,(chapter.num < 10 ? "0" : "")+chapter.num)
                    .setInvisibleView(R.id.vip_class_view_last_study,chapter.isLastLean)
                    .setText(R.id.vip_class_view_title,title)
                    .setHideView(R.id.vip_class_view_state_icon,true)
                    .setHideView(R.id.vip_class_view_bottom_space,position == mList.size()-1)
                    .setHideView(R.id.vip_class_view_state_txt_layout,false)
                    .setInvisibleView(R.id.vip_class_view_state_lean_num,progress > 0)
                    .setText(R.id.vip_class_view_state_lean_num,"已学"+progress+"%",progress == 100 ? "#999999" : "#FF7E00")
                    .setBackground(R.id.vip_class_view_state_lean_num,progress == 100 ? R.drawable.vip_progress_all_bgorange : R.drawable.vip_progress_bgorange)
                    .setText(R.id.vip_class_view_teacher, BaseUtil.addTecName(chapter.teacher_user_nickname))
                    .setText(R.id.vip_class_view_time,"课程时长 "+getTimeLengh(chapter))
                    .setHideView(R.id.vip_class_view_book_layout,hasBook)
                    .setHideView(R.id.vip_class_view_book_view,hasBook && hasKnow)
                    .setHideView(R.id.vip_class_view_knowledge_layout,hasKnow)
                    .setHideView(R.id.vip_class_view_knowledge_view,hasHomework)
                    .setHideView(R.id.vip_class_view_homework_layout,hasHomework)
                    .setHideView(R.id.vip_class_view_bottom_layout,(hasHomework || hasBook || hasKnow))
                    .setHideView(R.id.vip_class_view_bottom_line,(hasHomework || hasBook || hasKnow))
                    .setText(R.id.vip_class_view_homework_num,binIcon)
                    .setOnClick(R.id.vip_class_view_state_icon, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap on a new chapter first reports its id to
                            // VipChapterFragment.selectNews, then logs the event and hands off to
                            // controlPlay with this row's position.
                            if(chapter.isNew){
                                VipChapterFragment.selectNews(chapter.id);
                            }
                            UmengStatistic.onEventMap("vipclass_video_play");
                            controlPlay(chapter,position);
                        }
                    })
                    .setOnClick(R.id.vip_class_view_listen_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same flow as the state icon: the play icon and the listen area both
                            // start playback.
                            if(chapter.isNew){
                                VipChapterFragment.selectNews(chapter.id);
                            }
                            UmengStatistic.onEventMap("vipclass_video_play");
                            controlPlay(chapter,position);
                        }
                    })
                    .setOnClick(R.id.vip_class_view_appraisal, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengStatistic.onEventMap("vipclass_video_judgement_btn");
                            // Opens the comment list for this chapter with source type 3 and the
                            // chapter id as source.
                            Intent intent = new Intent(context,CommenListActivity.class);
                            intent.putExtra("source_type",3);
                            intent.putExtra("source_id",chapter.id);
                            intent.putExtra("teacher_id","001");
                            intent.putExtra("teacher_name",chapter.teacher_user_nickname);
                            context.startActivity(intent);
                        }
                    })
                    .setOnClick(R.id.vip_class_view_book_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengStatistic.onEventMap("vipclass_video_ppt_btn");
                            // lecture_url wins when it is non-null; otherwise the download URL is
                            // used.
                            String url = chapter.lecture_url != null ? chapter.lecture_url : chapter.lecture_download_url;
                            // The favourite flag is taken from the PDF or HTML field depending on
                            // whether the URL contains ".pdf".
                            String collect_file_type = url.contains(".pdf") ? "1" : "2";
                            String is_collect = collect_file_type.equals("1") ? chapter.lecture_pdf_favorite : chapter.lecture_html_favorite;
                            Intent intent = new Intent(context, SinglePPTViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            bundle.putString("title", chapter.name);
                            bundle.putString("collect_id", chapter.id);
                            bundle.putString("is_collect", is_collect);
                            bundle.putString("collect_file_type", collect_file_type);
                            bundle.putString("course_type", "3");
                            bundle.putString("type", "recording");
                            bundle.putString("course_id", chapter.id);
                            // file_type uses endsWith while collect_file_type uses contains, so
                            // "a.pdf?x=1" gives collect type "1" but file type "2".
                            bundle.putString("file_type", url.endsWith(".pdf")?"1":"2");
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    })
                    .setOnClick(R.id.vip_class_view_knowledge_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengStatistic.onEventMap("vipclass_video_point_btn");
                            // The dialog is built from this chapter's knowledge list. No reference
                            // to it is kept.
                            new DialogKnowledge(context, chapter.knowledge_list);
                        }
                    })
                    .setOnClick(R.id.vip_class_view_homework_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, QuestionActivity.class);
                            // An unfinished submission resumes that paper with type 1. Otherwise a
                            // first attempt is started from the chapter id with type 24, while
                            // replays use type 23.
                            if (!TextUtils.isEmpty(chapter.homework_unfinish_submit_id)) {
                                //继续做
                                intent.putExtra("paperId", chapter.homework_unfinish_submit_id);
                                intent.putExtra("type", 1);
                            } else {
                                //首次做
                                intent.putExtra("paperId", chapter.id);
                                intent.putExtra("type", 24);
                            }
                            UmengStatistic.onEventMap("vipclass_video_homework_btn");
                            context.startActivity(intent);
                        }
                    });
            // New chapters get the placeholder word "level" (indices 0 to 5) replaced by the
            // update badge image. The following space keeps the badge apart from the name. This
            // overwrites the plain title set above.
            if(chapter.isNew){
                SpannableString spannableString = new SpannableString("level ".concat(chapter.name));
                Drawable drawable= context.getResources().getDrawable(R.drawable.has_update_icon);
                // The badge is sized in dp converted to pixels, so it scales with screen density.
                drawable.setBounds(0, 0, BaseUtil.dip2px(43.3f), BaseUtil.dip2px(14.7f));
                spannableString.setSpan(new VerticalImageSpan(drawable),0,5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.vip_class_view_title,spannableString);
            }
        }
    }

    /**
     * 直播录播
     */
    private class MyReBackAdapter extends CommonAdapter<LiveInfo>{
        /**
         * Same layout as MyChapterAdapter, driven by live-room fields and by the mode flag for
         * which widgets appear.
         */
        public MyReBackAdapter(List<LiveInfo> list){
            super(myContext,list,R.layout.vip_class_item_view);
        }

        @Override
        public void convert(com.obvanix.app.account.module.adapter.ViewHolder holder, final LiveInfo liveInfo, final int position) {
            // The rating text defaults to "暂无评分" and is replaced only when the room has at least
            // one comment.
            Spanned text = new SpannableString("暂无评分");
            String binIcon = "";
            if(!liveInfo.homework_unfinish_submit_id.isEmpty()){
                binIcon = "继续做";
            }else if(liveInfo.homework_finish_cnt > 0){
                binIcon = "做过"+liveInfo.homework_finish_cnt+"次";
            }
            // Status 20 uses the short begin/end time form; any other status uses the full form.
            String timeTxt = liveInfo.status == 20 ? BaseUtil.getSmallBeginEndTime(liveInfo.begin_time,liveInfo.end_time) :
                    BaseUtil.getBeginEndTime1(liveInfo.begin_time,liveInfo.end_time);
            if(liveInfo.comment_num != 0){
                // Average score per comment, since the two 0.1 factors cancel: a score_sum of 45
                // over 10 comments gives 4.5, shown as "4.5" with the grey-gold "(查看)" link.
                float r = liveInfo.score_sum*0.1f / ((float) liveInfo.comment_num*0.1f);
                text = Html.fromHtml("评分" + new DecimalFormat("0.0").format(r)+"  <font color='#D1A88C'>(查看)</font>");
            }
            float totalTime = liveInfo.room_duration;
            float have_move = liveInfo.vod_watch_duration;
            int progress = (int) ((have_move / totalTime) * 100);
            boolean hasBook = false,hasKnow = false,hasHomework = false;
            // Either a lecture_url or a download URL under extras_data counts as having lecture
            // material. extras_data must be non-null here.
            if(!TextUtils.isEmpty(liveInfo.lecture_url) || !TextUtils.isEmpty(liveInfo.extras_data.lecture_download_url)){
                hasBook = true;
            }
            if(liveInfo.knowledge_list != null && liveInfo.knowledge_list.size() > 0){
                hasKnow = true;
            }
            if(liveInfo.homework_question_cnt > 0){
                hasHomework = true;
            }
            // The room name is preferred, with the subject name used when it is empty.
            String title = TextUtils.isEmpty(liveInfo.room_name)?liveInfo.subject_name:liveInfo.room_name;
            // "\r\n" is replaced first so a Windows line break becomes one space. Replacing "\n"
            // first would leave a stray "\r" behind.
            title = title.replaceAll("\r\n"," ").replaceAll("\n"," ");
            // The position number's visibility depends on the replay mode (sSour 2). The appraisal
            // and state widgets below depend on the other mode values.
            holder.setText(R.id.vip_class_view_position,(liveInfo.num < 10 ? "0" : "")+liveInfo.num)
                    .setInvisibleView(R.id.vip_class_view_position,sSour == 2)
                    .setInvisibleView(R.id.vip_class_view_last_study,liveInfo.isLastLean)
                    .setHideView(R.id.vip_class_view_bottom_space,position == mList.size()-1)
                    .setText(R.id.vip_class_view_title,title)
                    .setText(R.id.vip_class_view_teacher, BaseUtil.addTecName(liveInfo.anchor_name))
                    .setText(R.id.vip_class_view_time,timeTxt)
                    .setHideView(R.id.vip_class_view_appraisal,sSour != 1)
                    .setHideView(R.id.vip_class_view_state_txt_layout,sSour == 1)
                    .setHideView(R.id.vip_class_view_state_icon,sSour == 2)
                    .setHideView(R.id.vip_class_view_state_txt,sSour == 1)
                    .setHideView(R.id.vip_class_view_state_progress,liveInfo.is_start == 1)
                    .setText(R.id.vip_class_view_appraisal,text)
                    .setInvisibleView(R.id.vip_class_view_state_lean_num,progress > 0)
                    .setText(R.id.vip_class_view_state_lean_num,"已学"+progress+"%",progress == 100 ? "#999999" : "#FF7E00")
                    .setBackground(R.id.vip_class_view_state_lean_num,progress == 100 ? R.drawable.vip_progress_all_bgorange : R.drawable.vip_progress_bgorange)
                    .setHideView(R.id.vip_class_view_book_layout,hasBook)
                    .setHideView(R.id.vip_class_view_book_view,hasBook && hasKnow)
                    .setHideView(R.id.vip_class_view_knowledge_layout,hasKnow)
                    .setHideView(R.id.vip_class_view_knowledge_view,hasHomework)
                    .setHideView(R.id.vip_class_view_homework_layout,hasHomework)
                    .setHideView(R.id.vip_class_view_bottom_layout,hasHomework || hasBook || hasKnow)
                    .setHideView(R.id.vip_class_view_bottom_line,hasHomework || hasBook || hasKnow)
                    .setText(R.id.vip_class_view_homework_num,binIcon)
                    .setOnClick(R.id.vip_class_view_state_icon, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both the state icon and the listen area route to jumpToListener,
                            // which acts only in replay mode.
                            UmengStatistic.onEventMap("vipclass_livevideo_play");
                            jumpToListener(liveInfo);
                        }
                    })
                    .setOnClick(R.id.vip_class_view_listen_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengStatistic.onEventMap("vipclass_livevideo_play");
                            jumpToListener(liveInfo);
                        }
                    })
                    .setOnClick(R.id.vip_class_view_appraisal, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengStatistic.onEventMap("vipclass_livevideo_judgement_btn");
                            // With no comments, the rating tap only shows a toast instead of
                            // opening the list.
                            if(liveInfo.comment_num == 0){
                                ToastBetter.show("暂无评分", Toast.LENGTH_SHORT);
                            }else {
                                Intent intent = new Intent(context,CommenListActivity.class);
                                intent.putExtra("source_type",1);
                                intent.putExtra("source_id",liveInfo.room_id);
                                // The comment list receives the anchor id and name as strings,
                                // with the room id as the source.
                                intent.putExtra("teacher_id",String.valueOf(liveInfo.anchor_id));
                                intent.putExtra("teacher_name",String.valueOf(liveInfo.anchor_name));
                                context.startActivity(intent);
                            }
                        }
                    })
                    .setOnClick(R.id.vip_class_view_book_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengStatistic.onEventMap("vipclass_livevideo_ppt_btn");
                            Intent intent = new Intent(context,SinglePPTViewActivity.class);
                            Bundle bundle = new Bundle();
                            // The download URL under extras_data overrides lecture_url whenever it
                            // is non-empty.
                            String url = liveInfo.lecture_url;
                            if(!TextUtils.isEmpty(liveInfo.extras_data.lecture_download_url)){
                                url = liveInfo.extras_data.lecture_download_url;
                            }
                            bundle.putString("url",url);
                            // The PDF-or-HTML choice picks which favourite flag is sent as
                            // is_collect.
                            String collect_file_type = url.contains(".pdf") ? "1" : "2";
                            String is_collect = collect_file_type.equals("1") ? liveInfo.lecture_pdf_favorite : liveInfo.lecture_html_favorite;
                            bundle.putString("title",liveInfo.room_name);
                            bundle.putBoolean("isEBook",false);
                            bundle.putString("collect_id",liveInfo.room_id);
                            bundle.putString("is_collect",is_collect);
                            bundle.putString("collect_file_type",collect_file_type);
                            bundle.putString("course_type","2");
                            bundle.putString("type","living");
                            bundle.putString("course_id",liveInfo.room_id);
                            //课件类型
                            bundle.putString("file_type",!TextUtils.isEmpty(liveInfo.extras_data.lecture_download_url)?"1":"2");
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    })
                    .setOnClick(R.id.vip_class_view_knowledge_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengStatistic.onEventMap("vipclass_livevideo_point_btn");
                            new DialogKnowledge(context,liveInfo.knowledge_list);
                        }
                    })
                    .setOnClick(R.id.vip_class_view_homework_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Mirrors the chapter homework flow, but a first attempt uses the room
                            // id and type 23.
                            Intent intent = new Intent(context,QuestionActivity.class);
                            if(!TextUtils.isEmpty(liveInfo.homework_unfinish_submit_id)){
                                //继续做
                                intent.putExtra("paperId",liveInfo.homework_unfinish_submit_id);
                                intent.putExtra("type",1);
                            }else {
                                //首次做
                                intent.putExtra("paperId",liveInfo.room_id);
                                intent.putExtra("type",23);
                            }
                            UmengStatistic.onEventMap("vipclass_livevideo_homework_btn");
                            context.startActivity(intent);
                        }
                    });
            // Same badge treatment as chapters, applied to the cleaned title.
            if(liveInfo.isNew){
                SpannableString spannableString = new SpannableString("level ".concat(title));
                Drawable drawable= context.getResources().getDrawable(R.drawable.has_update_icon);
                drawable.setBounds(0, 0, BaseUtil.dip2px(43.3f), BaseUtil.dip2px(14.7f));
                spannableString.setSpan(new VerticalImageSpan(drawable),0,5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.vip_class_view_title,spannableString);
            }
            if(sSour == 1){
                switch (liveInfo.is_start){
                    case 0:
                        holder.setText(R.id.vip_class_view_homework_txt,"有作业","#999999")
                                .setText(R.id.vip_class_view_state_txt,"即将开始","#999999")
                                .setBackground(R.id.vip_class_view_state_txt_layout,R.drawable.btn_sub_stroke_corner);
                        break;
                    case -1:
                        holder.setText(R.id.vip_class_view_homework_txt,"课后作业","#D1A88C")
                                .setText(R.id.vip_class_view_state_txt,"已结束","#999999")
                                .setBackground(R.id.vip_class_view_state_txt_layout,R.drawable.btn_sub_stroke_corner);
                        break;
                    default:
                        holder.setText(R.id.vip_class_view_homework_txt,"有作业","#999999")
                                .setText(R.id.vip_class_view_state_txt,"直播中","#C6A086")
                                .setBackground(R.id.vip_class_view_state_txt_layout,R.drawable.gold_c6_circle21_line_bg);
                        break;
                }
            }
        }

        /**
         * Acts only in replay mode (sSour 2). Status 20 shows a toast and stops there. Any other
         * status marks a new replay as seen, remembers it and opens the replay screen.
         */
        private void jumpToListener(LiveInfo bean) {
            if(sSour == 2){
                if(bean.status == 20){
                    //未开始
                    ToastBetter.show("点我干啥，人家只是个课程提醒拉~", Toast.LENGTH_SHORT);
                }else {
                    if(bean.isNew){
                        VipRetryFragment.selectNews(bean.room_id);
                    }
                    // The chosen room is saved per course under "ReBack&" plus the course id. With
                    // a null course id the key becomes "ReBack&null".
                    MySharedPreferences.getInstance().putString("ReBack&"+mCourseID ,bean.room_id);
                    // The course id is written onto the bean itself, so TurnUtil receives it along
                    // with the room.
                    bean.course_id = mCourseID;
                    TurnUtil.turnRetryTeacher(context,bean,subjectId,classId,coursename,orginString);
                }
            }
        }
    }

    /**
     * Starts chapter playback only when video_play_btn is 1. A value of 0 explains why via a
     * toast, and any other value does nothing.
     */
    public void controlPlay(Chapter chapter, int position) {
        if(chapter.video_play_btn == 1){
            if(orginString!=null&&!orginString.isEmpty()){
                // The origin is stored globally only when it is non-empty, so a previous value
                // stays in place otherwise.
                BaseApplication.fromOrgin=orginString;
            }
            // The speed-check event is posted before the login gate, so it is sent even when
            // playback is then blocked.
            EventBus.getDefault().post(new SpeedCheckEvent(position));
            // Guests are stopped here when LookTimeManager reports that viewing is not allowed.
            // Logged-in users always pass.
            if (!BaseApplication.getLoginStatus() && new LookTimeManager().isNoLookLive(2,"")) {
                return;
            }
            Bundle bundle = new Bundle();
            // The chapter's own course id goes under "id" and the adapter's course id under
            // "vip_course_id". Each is added only when present.
            if (chapter.course_id != null) {
                bundle.putString("id", chapter.course_id);
            }
            if (!TextUtils.isEmpty(mCourseID)) {
                bundle.putString("vip_course_id", mCourseID);
            }
            bundle.putString("chapter_id", String.valueOf(chapter.id));
            // parentName is null in replay mode, so the extra is then null.
            bundle.putString("coursename", parentName);
            if (teacherInfoBean != null&&!TextUtils.isEmpty(teacherInfoBean.wechat_no)) {
                bundle.putSerializable("teacher", teacherInfoBean);
            }
            bundle.putString("teacher_name",chapter.teacher_user_nickname);
            bundle.putString("room_name",chapter.name);
            bundle.putInt("definition", 10);
            bundle.putBoolean("isRecording", true);
            bundle.putBoolean("isVip", true);
            // The key is spelled "sbujectId"; the receiving screen reads it under that exact name.
            bundle.putString("sbujectId", subjectId);
            bundle.putString("classId", classId);
            bundle.putString("teacher_id", chapter.teacher_user_id);
            Intent intent = new Intent(context, ChapterPlayActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }else if(chapter.video_play_btn == 0){
            // When playback is disabled, video_need_buy of 1 asks the user to buy; any other value
            // reports the video as not uploaded.
            if(chapter.video_need_buy == 1){
                ToastBetter.show("请先购买", Toast.LENGTH_SHORT);
            }else {
                ToastBetter.show("视频未上传", Toast.LENGTH_SHORT);
            }
        }
    }

    private String getTimeLengh(Chapter chapter) {
        // The duration is narrowed to int before formatting.
        return BaseUtil.formatTime((int) (chapter.video_duration));
    }

    @Override
    public int getResId() {
        return R.layout.adapter_vip_chapterrecording_item_by_type;
    }

    /**
     * Holds one section row's header, title, arrow and nested list.
     */
    static class ViewHolder{
        @BindView(R.id.item_chapter_by_type_layout) RelativeLayout mLayout;
        @BindView(R.id.item_chapter_by_type_name) TextView mTitle;
        @BindView(R.id.item_chapter_by_type_icon) ImageView mIcon;
        @BindView(R.id.item_chapter_by_type_listview) MyListView mListView;
        ViewHolder(View v){
            // ButterKnife fills the annotated fields through the generated
            // ChapterByTypeAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this,v);
        }
    }

}
