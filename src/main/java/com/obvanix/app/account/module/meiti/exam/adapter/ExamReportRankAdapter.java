package com.obvanix.app.account.module.meiti.exam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.ExamReportRankBean;
import com.obvanix.app.account.image.HttpBetter;
import com.scwang.smartrefresh.RecyclerAdapter;

/**
 * Shows ranking rows: avatar, nickname, score and either a medal or a rank number, with the
 * current user's row highlighted. The base adapter inflates one item layout for every view type,
 * and createHolder wraps it in a ViewHolder. executeHolder then fills the holder from an
 * ExamReportRankBean.
 */
public class ExamReportRankAdapter extends RecyclerAdapter {
    public ExamReportRankAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void executeHolder(Object object, Object data, int position) {
        // The base class passes untyped arguments, so both casts assume ViewHolder and
        // ExamReportRankBean.
        ViewHolder viewHolder=(ViewHolder)object;
        ExamReportRankBean examReportRankBean=(ExamReportRankBean) data;
        viewHolder.mUserName.setText(examReportRankBean.getUser_nickname());
        viewHolder.mUserGrade.setText(examReportRankBean.getRight_score());
        // Like the report header, the avatar URL asks for an 80×80 resize, with default_icon as
        // the placeholder.
        HttpBetter.applyShowImage(context,examReportRankBean.getUser_avatar_url()+"?x-oss-process=image/resize,m_mfit,h_80,w_80",R.drawable.default_icon,viewHolder.mUserHeader);
        // Compares ids with TextUtils.equals, which treats two nulls as equal. Both branches set a
        // background, so a reused holder does not keep an earlier highlight.
        if(TextUtils.equals(examReportRankBean.getUser_id(), BaseApplication.getLoginInfo().user_id)){
            viewHolder.mItemLayout.setBackgroundResource(R.drawable.corner_fa_solid_6dp);
        }else {
            viewHolder.mItemLayout.setBackgroundColor(Color.WHITE);
        }
        // Each branch sets both the medal and the number visibility, because holders are reused
        // across rows. Ranks 1 to 3 show a medal, and any other value, including 0 or negative
        // ranks, shows the number.
        switch (examReportRankBean.getRank()){
            case 1:
                viewHolder.mRankMedalImg.setVisibility(View.VISIBLE);
                viewHolder.mRankNum.setVisibility(View.GONE);
                viewHolder.mRankMedalImg.setImageResource(R.drawable.exam_pornt_rank_first_icon);
                break;
            case 2:
                viewHolder.mRankMedalImg.setVisibility(View.VISIBLE);
                viewHolder.mRankNum.setVisibility(View.GONE);
                viewHolder.mRankMedalImg.setImageResource(R.drawable.exam_pornt_rank_second_icon);
                break;
            case 3:
                viewHolder.mRankMedalImg.setVisibility(View.VISIBLE);
                viewHolder.mRankNum.setVisibility(View.GONE);
                viewHolder.mRankMedalImg.setImageResource(R.drawable.exam_pornt_rank_third_icon);
                break;
            default:
                viewHolder.mRankMedalImg.setVisibility(View.GONE);
                viewHolder.mRankNum.setVisibility(View.VISIBLE);
                // The rank is converted to a String so setText treats it as text.
                viewHolder.mRankNum.setText(String.valueOf(examReportRankBean.getRank()));
                break;
        }
    }

    @Override
    protected int getResId(int type) {
        // Every row uses the same layout whatever the type.
        return R.layout.adapter_meiti_exam_rank_item;
    }

    static
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.exam_report_rank_list_item_medal)
        ImageView mRankMedalImg;
        @BindView(R.id.exam_report_rank_list_item_num)
        TextView mRankNum;
        @BindView(R.id.exam_report_rank_list_item_user_header)
        ImageView mUserHeader;
        @BindView(R.id.exam_report_rank_list_item_user_name)
        TextView mUserName;
        @BindView(R.id.exam_report_rank_list_item_user_grade)
        TextView mUserGrade;
        @BindView(R.id.exam_report_rank_list_item_layout)
        RelativeLayout mItemLayout;
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
