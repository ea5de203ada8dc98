/*
 * RecyclerView adapter that renders one teacher comment per row for the smartrefresh list used by
 * EvaluateActivity. The base class asks getResId for the layout and createHolder for a holder,
 * then calls executeHolder with each TeacherCommentBean. executeHolder loads the avatar and sets
 * name, rating, content, course name, and time with the comment's client source.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.TeacherCommentBean;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.util.CommonUtil;
import com.obvanix.app.account.view.CircleImageView;

public class EvaluateRecyclerAdapter extends com.scwang.smartrefresh.RecyclerAdapter {


    public EvaluateRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getResId(int itemType) {
        // itemType is ignored, so every row uses the same layout.
        return R.layout.adapter_evaluate_item;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView, int itemType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void executeHolder(Object holder, Object data, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        TeacherCommentBean comment = (TeacherCommentBean) data;
        // default_icon is the drawable passed for the avatar, shown when the image is not loaded.
        HttpBetter.applyShowImage(context, comment.avatar_url, R.drawable.default_icon, viewHolder.imHead);
        viewHolder.textName.setText(comment.nickname);
        setRating(viewHolder, comment.score);
        viewHolder.textContent.setText(comment.content);
        // The course name is shortened by CommonUtil.ellipsize with a limit of 22.
        viewHolder.textCName.setText(CommonUtil.ellipsize(comment.source_name, 22));
        // source 1 is labelled iPhone and source 2 Android, and this 2 is the value
        // EvaluateActivity sends. Any other value is shown as unknown.
        if (comment.source == 1) {
            viewHolder.textTime.setText(CommonUtil.formatTime(comment.create_time) + " 来自iPhone");
        } else if (comment.source == 2) {
            viewHolder.textTime.setText(CommonUtil.formatTime(comment.create_time) + " 来自Android");
        } else {
            viewHolder.textTime.setText(CommonUtil.formatTime(comment.create_time) + " 来源未知");
        }


    }

    // 评分乘以 10 映射到 0-100 的进度
    private void setRating(ViewHolder viewHolder, float score) {
        viewHolder.mRatingBar.setMax(100);
        // For example, 4.5 gives 45. The float product is truncated, so 4.57 becomes 45.7 and then
        // 45. ProgressBar clamps values outside 0–100.
        viewHolder.mRatingBar.setProgress((int) (score * 10.0F));
    }

    /**
     * The annotated fields are filled by ButterKnife.bind, which uses the generated
     * EvaluateRecyclerAdapter$ViewHolder_ViewBinding.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.head_ratingbar)
        RatingBar mRatingBar;
        @BindView(R.id.iv_head)
        CircleImageView imHead;
        @BindView(R.id.tv_evaluate_name)
        TextView textName;
        @BindView(R.id.tv_evaluate_course_name)
        TextView textCName;
        @BindView(R.id.tv_evaluate_time)
        TextView textTime;
        @BindView(R.id.tv_evaluate_content)
        TextView textContent;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
