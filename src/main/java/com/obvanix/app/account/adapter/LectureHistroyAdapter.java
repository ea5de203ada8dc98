/*
 * Lists lecture-handout history entries and opens the chosen handout in SinglePPTViewActivity.
 * executeHolder casts the holder and LectureBean and hands them to initItemView, which fills the
 * subject, the name with an optional VIP icon, and a type label chosen from course_type. The row
 * click first checks file_status, then builds a Bundle whose keys depend on course_type, and adds
 * the collect keys to every launch.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.SinglePPTViewActivity;
import com.obvanix.app.account.bean.LectureBean;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.VerticalImageSpan;
import com.scwang.smartrefresh.RecyclerAdapter;

public class LectureHistroyAdapter extends RecyclerAdapter {
    public LectureHistroyAdapter(Context activity) {
        super(activity);
    }


    @Override
    protected RecyclerView.ViewHolder createHolder(View view, int i) {
        return new ViewHolder(view);
    }

    @Override
    protected void executeHolder(Object holder, Object o1, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        LectureBean collectBean = (LectureBean) o1;
        initItemView(position, viewHolder, collectBean);
    }

    /**
     * context here comes from RecyclerAdapter, since this class declares none of its own.
     */
    protected void initItemView(int position, ViewHolder holder, final LectureBean collectBean) {
        holder.tvSubject.setText(collectBean.subject_name);
        if (collectBean.is_vip == 1) {
            // The prefix "level " is six characters long. The span below covers indexes 0 to 6, so
            // the icon is drawn in place of that text and the course name follows right after it.
            String tag = "level ";
            SpannableString spannableString = new SpannableString(tag + collectBean.course_name);
            Drawable drawable = context.getResources().getDrawable(R.drawable.histroy_vip_icon);
            drawable.setBounds(0, 0, BaseUtil.dip2px(21), BaseUtil.dip2px(11));//第一0是距左边距离，第二0是距上边距离，第三是宽度，第四是高度
            VerticalImageSpan span = new VerticalImageSpan(drawable);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at its
            // edges.
            spannableString.setSpan(span, 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvName.setText(spannableString);
        } else {
            holder.tvName.setText(collectBean.course_name);
        }
        // Reset to visible first because a recycled holder may have been hidden by an earlier row
        // whose course_type had no label.
        holder.tvType.setVisibility(View.VISIBLE);
        // Types 1, 2 and 3 each get their own icon and label; any other value, including 0, hides
        // the label.
        if (collectBean.course_type == 1) {
            holder.tvType.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.histroy_video_icon), null, null, null);
            holder.tvType.setText("章节课讲义");
        } else if (collectBean.course_type == 2) {
            holder.tvType.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.histroy_live_icon), null, null, null);
            holder.tvType.setText("直播讲义");
        } else if (collectBean.course_type == 3) {
            holder.tvType.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.histroy_vod_icon), null, null, null);
            holder.tvType.setText("录播讲义");
        } else {
            holder.tvType.setVisibility(View.GONE);
        }

        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only these two negative statuses show a toast; every other value, including ones
                // not checked here, opens the viewer.
                if (collectBean.file_status == -1) {//下线
                    ToastBetter.show("内容已下线", Toast.LENGTH_SHORT);
                } else if (collectBean.file_status == -2) {//过期
                    ToastBetter.show("课程已过期", Toast.LENGTH_SHORT);
                } else {
                    Intent intent = new Intent(context, SinglePPTViewActivity.class);
                    Bundle bundle = new Bundle();
                    // Type 0 sends its id under "id" and sets isEBook, while types 1 to 3 use
                    // "course_id" and a course_type string; a type outside 0 to 3 gets none of
                    // these keys.
                    if (collectBean.course_type == 0) {
                        bundle.putString("id", collectBean.course_id);
                        bundle.putString("type", "ebook");
                        bundle.putString("url", collectBean.file_url);
                        bundle.putString("title", collectBean.course_name);
                        bundle.putBoolean("isEBook", true);
                    } else if (collectBean.course_type == 1) {
                        bundle.putString("url", collectBean.file_url);
                        bundle.putString("type", "chapter");
                        bundle.putString("course_id", collectBean.course_id);
                        // file_type is "1" when the URL ends in pdf and "2" otherwise, for example
                        // notes.pdf gives "1" and slides.pptx gives "2"; file_url must be non-null
                        // for this check.
                        bundle.putString("file_type", collectBean.file_url.endsWith("pdf") ? "1" : "2");
                        bundle.putString("title", collectBean.course_name);
                        bundle.putString("course_type", "1");
                    } else if (collectBean.course_type == 2) {
                        bundle.putString("url", collectBean.file_url);
                        bundle.putString("type", "living");
                        bundle.putString("course_id", collectBean.course_id);
                        bundle.putString("file_type", collectBean.file_url.endsWith("pdf") ? "1" : "2");
                        bundle.putString("title", collectBean.course_name);
                        bundle.putString("course_type", "2");
                    } else if (collectBean.course_type == 3) {
                        bundle.putString("url", collectBean.file_url);
                        bundle.putString("type", "recording");
                        bundle.putString("course_id", collectBean.course_id);
                        bundle.putString("file_type", collectBean.file_url.endsWith("pdf") ? "1" : "2");
                        bundle.putString("title", collectBean.course_name);
                        bundle.putString("course_type", "3");
                    }
                    // Added for every launched entry whatever its course_type, reusing course_id
                    // and the same pdf test.
                    bundle.putString("collect_id", collectBean.course_id);
                    bundle.putString("collect_file_type", collectBean.file_url.endsWith("pdf") ? "1" : "2");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getResId(int i) {
        return R.layout.adapter_lecture_history_item;
    }

    /**
     * ButterKnife.bind fills these from the row view, and they stay package-visible so the binding
     * class in this package can assign them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_subject)
        TextView tvSubject;
        @BindView(R.id.ll_item)
        RelativeLayout llItem;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
