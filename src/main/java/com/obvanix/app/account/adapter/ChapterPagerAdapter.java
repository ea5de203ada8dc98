/*
 * Binds ChapterSubject items to RecyclerView rows through the RecyclerAdapter base, which calls
 * getResId, createHolder and executeHolder. Each row shows the subject's intro both as its name
 * and as a cover title, a fixed lecturer label, and an hours summary built by getSource. The cover
 * colour and background repeat every seven positions. Tapping the row or its button starts
 * ChapterContentActivity with the subject's id, intro and a packed share string. The button's
 * label and style depend on the id of learn_video_last.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterContentActivity;
import com.obvanix.app.account.bean.ChapterSubject;
import com.obvanix.app.account.util.BaseUtil;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.text.DecimalFormat;

/**
 * @Description: 章节，课程最外层列表
 */
public class ChapterPagerAdapter extends RecyclerAdapter {

    public ChapterPagerAdapter(Context context) {
        // The base class takes an Activity, so context must be one or the cast throws
        // ClassCastException.
        super((Activity) context);
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView,int type) {
        // The view type is ignored; every row gets the same holder, matching the single layout
        // from getResId.
        return new ViewHolder(itemView);
    }

    /**
     * Uses the same length rules as ChapterCourseAdapter.parseStr. For example, a 12-character
     * intro becomes its first 4 characters, a newline, then the other 8. title must be non-null.
     */
    public String parseStr(String title) {
        String tile_new;
        if (title.length() >= 10 && title.length() <= 13) {
            tile_new = title.substring(0, 4) + "\n" + title.substring(4);
        } else if (title.length() >= 14 && title.length() <= 15) {
            tile_new = title.substring(0, 6) + "\n" + title.substring(6);
        } else if (title.length() >= 16) {
            tile_new = title.substring(0, 4) + "\n" + title.substring(4, 13) + "\n" + title.substring(13);
        } else {
            tile_new = title;
        }
        return tile_new;
    }

    @Override
    protected void executeHolder(Object vHolderT, Object item,int position) {
        // The base class passes untyped values, so item must be a ChapterSubject and vHolderT a
        // ViewHolder made by createHolder.
        ViewHolder vHolder = (ViewHolder) vHolderT;
        final ChapterSubject mInfo = (ChapterSubject) item;
        vHolder.tvSubjectname.setText(mInfo.intro);
        vHolder.tvName.setText("明天精英讲师");
        // getSource returns HTML with a font tag, which fromHtml turns into styled text so the
        // first figure shows in colour.
        vHolder.tvClock.setText(Html.fromHtml(getSource(mInfo)));

        ViewGroup.LayoutParams layoutParams = vHolder.ivSubject.getLayoutParams();
        // The multiplication comes before the division so integer math keeps precision, since 156
        // / 360 alone would be 0. On a 1080 px screen the width is 468 and the height 468 * 108 /
        // 156 = 324.
        layoutParams.width = 156 * BaseUtil.getScreenWidth(context) / 360;
        layoutParams.height = layoutParams.width * 108 / 156;
        vHolder.ivSubject.setLayoutParams(layoutParams);

        String tile_new=parseStr(mInfo.intro);
        vHolder.mTvCoverTitle.setText(tile_new);
        // position % 7 selects one of seven colour and background pairs, so positions 0 and 7 look
        // the same; default is reached only for a negative position.
        switch (position%7){
            case 0:
                vHolder.mTvCoverTitle.setTextColor(Color.parseColor("#C2A398"));
                vHolder.ivSubject.setImageResource(R.drawable.chapterbg1);
                break;
            case 1:
                vHolder.mTvCoverTitle.setTextColor(Color.parseColor("#8CB49E"));
                vHolder.ivSubject.setImageResource(R.drawable.chapterbg2);
                break;
            case 2:
                vHolder.mTvCoverTitle.setTextColor(Color.parseColor("#A9ADCD"));
                vHolder.ivSubject.setImageResource(R.drawable.chapterbg3);
                break;
            case 3:
                vHolder.mTvCoverTitle.setTextColor(Color.parseColor("#9ABAD1"));
                vHolder.ivSubject.setImageResource(R.drawable.chapterbg4);
                break;
            case 4:
                vHolder.mTvCoverTitle.setTextColor(Color.parseColor("#C1AF91"));
                vHolder.ivSubject.setImageResource(R.drawable.chapterbg5);
                break;
            case 5:
                vHolder.mTvCoverTitle.setTextColor(Color.parseColor("#CCA3BD"));
                vHolder.ivSubject.setImageResource(R.drawable.chapterbg6);
                break;
            case 6:
                vHolder.mTvCoverTitle.setTextColor(Color.parseColor("#94B9C2"));
                vHolder.ivSubject.setImageResource(R.drawable.chapterbg7);
                break;
            default:
                break;
        }

        // The listener is replaced on every bind, so a recycled row opens the subject it now
        // shows, which is captured in the final mInfo.
        vHolder.llItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mData = new Bundle();
                mData.putString("intro", mInfo.intro);
                mData.putString("id", String.valueOf(mInfo.id));
                // A row tap passes bStart "false", while the button passes "true".
                mData.putString("bStart", "false");
                // Joins share content, title, url and cover url into one string with "#&&#"
                // between them; a null field is written as the text "null".
                mData.putString("chapterShare", mInfo.share_content + "#&&#" + mInfo.share_title + "#&&#" + mInfo.share_url + "#&&#" + mInfo.cover_url);
                Intent intent = new Intent(context, ChapterContentActivity.class);
                intent.putExtras(mData);
                context.startActivity(intent);
            }
        });
        // learn_video_last must be non-null. Each branch sets text, text colour and background
        // together, so a recycled row keeps none of its old style.
        if(mInfo.learn_video_last.id==0){
            vHolder.btnContinue.setText("马上开始");
            vHolder.btnContinue.setTextColor(ContextCompat.getColor(context, R.color.head_bg));
            vHolder.btnContinue.setBackgroundResource(R.drawable.btn_green_stroke_corner);
        }else{
            vHolder.btnContinue.setText("继续学习");
            vHolder.btnContinue.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            vHolder.btnContinue.setBackgroundResource(R.drawable.btn_green_solid_corner);
        }
        vHolder.btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches build the same extras, with bStart "true", whatever the id is.
                if (mInfo.learn_video_last.id==0) {
                    Bundle mData = new Bundle();
                    mData.putString("intro", mInfo.intro);
                    mData.putString("id", String.valueOf(mInfo.id));
                    mData.putString("bStart", "true");
                    mData.putString("chapterShare", mInfo.share_content + "#&&#" + mInfo.share_title + "#&&#" + mInfo.share_url + "#&&#" + mInfo.cover_url);
                    Intent intent = new Intent(context, ChapterContentActivity.class);
                    intent.putExtras(mData);
                    context.startActivity(intent);
                } else {
                    Bundle mData = new Bundle();
                    mData.putString("intro", mInfo.intro);
                    mData.putString("id", String.valueOf(mInfo.id));
                    mData.putString("bStart", "true");
                    mData.putString("chapterShare", mInfo.share_content + "#&&#" + mInfo.share_title + "#&&#" + mInfo.share_url + "#&&#" + mInfo.cover_url);
                    Intent intent = new Intent(context, ChapterContentActivity.class);
                    intent.putExtras(mData);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Divides learn_video_total_duration and course_count by 3600 and formats each with one
     * decimal. For example, 7200 and 18000 give "<font color='…'>2.0</font>/5.0h".
     */
    private String getSource(ChapterSubject mInfo) {
        DecimalFormat df = new DecimalFormat("0.0");
        String szString = df.format(mInfo.learn_video_total_duration / (60 * 60));
        DecimalFormat df1 = new DecimalFormat("0.0");
        String szCourse = df1.format(mInfo.course_count / (60 * 60));

        // The highlight colour comes from the string resource head_bg_str, so that resource must
        // hold a colour value that the font tag accepts.
        return "<font color='" + context.getResources().getString(R.string.head_bg_str) + "'>" + szString + "</font>/" + szCourse + "h";
    }

    @Override
    public int getResId(int viewType) {
        return R.layout.adapter_chapter_listitem;
    }

    /**
     * Holds a row's views for reuse by the RecyclerView; ButterKnife fills the fields from the
     * annotated ids after super stores the item view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_items)
        RelativeLayout llItems;
        @BindView(R.id.iv_subject)
        ImageView ivSubject;
        @BindView(R.id.tv_subjectname)
        TextView tvSubjectname;
        @BindView(R.id.tv_clock)
        TextView tvClock;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.btn_continue)
        TextView btnContinue;
        @BindView(R.id.cover_title)
        TextView mTvCoverTitle;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
