/*
 * Shows teacher rows: avatar, names, intro, a score as both a rating bar and text, and up to four
 * education lines. executeHolder fills these from a TeacherBean and sets two taps, one opening the
 * teacher's profile and one opening the teacher's comment list. initTeacherInfo sets the bean's
 * isEmpty flag, and isQuVisable reads it, so the two must run in that order. The score string is
 * parsed twice: as a float for the rating bar and as a double for the text.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.comment.CommenTeaListActivity;
import com.obvanix.app.account.activity.common.UserInfoActivity;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.EducationInfo;
import com.obvanix.app.account.bean.TeacherBean;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.view.CircleImageView;

import java.text.DecimalFormat;

public class CourseTeacherAdapter extends BetterAdapter
{
    public CourseTeacherAdapter(Context context)
    {
        super(context);
    }

    @Override
    protected void executeHolder(Object holde, Object result, int position)
    {
        ViewHolder holder = (ViewHolder) holde;
        final TeacherBean teacherBean = (TeacherBean) result;
        // default_icon is passed as the fallback image for the avatar.
        HttpBetter.applyShowImage(context, teacherBean.avatar_url,R.drawable.default_icon, holder.imHead);
        holder.textName1.setText(teacherBean.nickname);
        holder.textName2.setText(teacherBean.title);
        // The stripped intro is written back to the bean. An intro of only "\r\n" becomes empty
        // and hides textContent.
        teacherBean.intro = teacherBean.intro.replace("\r\n","");
        holder.textContent.setVisibility(TextUtils.isEmpty(teacherBean.intro)? View.GONE : View.VISIBLE);
        holder.textContent.setText(teacherBean.intro);
        // score must parse as a number, or Float.parseFloat throws NumberFormatException.
        initProgress(holder, teacherBean.score);
        holder.llItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("id", teacherBean.id);
                context.startActivity(intent);
            }
        });
        holder.mLinearComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CommenTeaListActivity.class);
                intent.putExtra("teacherId", teacherBean.id);
                context.startActivity(intent);
            }
        });
        // "##0.0" always gives one decimal and at least one whole digit: "4" becomes "4.0" and
        // ".5" becomes "0.5".
        initTextColor(holder.textNum,new DecimalFormat("##0.0").format(Double.parseDouble(teacherBean.score)));
        initTeacherInfo(holder,teacherBean);
        // Must follow initTeacherInfo, which sets the isEmpty flag read here for this bean.
        isQuVisable(holder, teacherBean);
    }
    //是否区块链老师
    private void isQuVisable(ViewHolder holder,TeacherBean bean) {
        // Both chain views show only when block_switch is exactly "1" and the teacher has at least
        // one education field.
        if (TextUtils.isEmpty(BaseApplication.block_switch) || !BaseApplication.block_switch.equals("1") || bean.isEmpty ) {
            holder.qukuailianLlTeacher.setVisibility(View.GONE);
            holder.qukuaiHeadIvIcon.setVisibility(View.GONE);
        } else {
            holder.qukuailianLlTeacher.setVisibility(View.VISIBLE);
            holder.qukuaiHeadIvIcon.setVisibility(View.VISIBLE);
        }
    }

    private void initTeacherInfo(ViewHolder holder, final TeacherBean teacherBean) {
        final EducationInfo education = teacherBean.education_info;

        // If all four fields are empty, the method returns early, before any text, visibility or
        // click handler is set. Only isEmpty is updated.
        if(TextUtils.isEmpty(education.college)
                && TextUtils.isEmpty(education.education_str)
                && TextUtils.isEmpty(education.degree)
                && TextUtils.isEmpty(education.professional_title)) {
            teacherBean.isEmpty = true;
            return ;
        } else {
            teacherBean.isEmpty = false;
        }
        // The label is always prefixed. A null field would print as "null", but the visibility
        // lines below hide empty fields.
        holder.commentTvYuanxiao.setText("毕业院校：" + education.college);
        holder.commentTvXueli   .setText("最高学历：" + education.education_str);
        holder.commentTvXuewei  .setText("最高学位：" + education.degree);
        holder.commentTvZhicheng.setText("专业职称：" + education.professional_title);

        holder.commentTvYuanxiao.setVisibility(TextUtils.isEmpty(education.college)? View.GONE : View.VISIBLE);
        holder.commentTvXueli   .setVisibility(TextUtils.isEmpty(education.education_str)? View.GONE : View.VISIBLE);
        holder.commentTvXuewei  .setVisibility(TextUtils.isEmpty(education.degree)? View.GONE : View.VISIBLE);
        holder.commentTvZhicheng.setVisibility(TextUtils.isEmpty(education.professional_title)? View.GONE : View.VISIBLE);
        holder.commentTvChain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", education.block_h5_url);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // The chain text is hidden when there is no block_h5_url.
        holder.commentTvChain.setVisibility(TextUtils.isEmpty(education.block_h5_url) ? View.GONE : View.VISIBLE);
        // This is the handler left on commentTvChain. It opens WebViewActivity with the url, a
        // fixed title and link set to true.
        holder.commentTvChain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", teacherBean.education_info.block_h5_url);
                bundle.putString("title", "区块链信息真伪追溯");
                bundle.putBoolean("link", true);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public Object getViewHolder(View v)
    {
        return new ViewHolder(v);
    }

    /**
     * Scores map to a 0 to 100 scale. "4.5" gives 45. The cast truncates, so "4.56" gives 45.
     */
    private void initProgress(ViewHolder holder, String head_num)
    {
        float head_float = Float.parseFloat(head_num);
        int head_int = (int)(head_float * 10);
        holder.mRatingBar.setMax(100);
        holder.mRatingBar.setProgress(head_int);
    }

    private void initTextColor(TextView textNum,String text)
    {
        // A color string longer than 7 characters is treated as #AARRGGBB: substring(3) drops "#"
        // and the two alpha digits, and "#" is put back, so "#ff1a2b3c" becomes "#1a2b3c". Shorter
        // values are used as they are.
        String color = context.getResources().getString(R.string.head_bg);
        textNum.setText(Html.fromHtml("<font color='#999999'>" + text + "分 </font>" +
                "<font color='" + (color.length() > 7 ? "#" + color.substring(3) : color) + "'>" +
                "      查看评价</font></font>" +
                "<font color='#999999'></font>"));
    }


    /**
     * 返回xml布局文件id
     */
    @Override
    public int getResId()
    {
        return R.layout.adapter_teacher_item;
    }

    /**
     * Inner class bound by ButterKnife through CourseTeacherAdapter$ViewHolder_ViewBinding.
     */
    class ViewHolder
    {
        @BindView(R.id.ll_item) RelativeLayout llItem; //相对布局
        @BindView(R.id.head_ratingbar) RatingBar mRatingBar; //评分条
        @BindView(R.id.head_num) TextView textNum;     //评分文本
        @BindView(R.id.im_head) CircleImageView imHead;        //头像
        @BindView(R.id.tv_teacher_name1) TextView textName1;   //名称
        @BindView(R.id.tv_teacher_name2) TextView textName2;
        @BindView(R.id.tv_teacher_content) TextView textContent;
        @BindView(R.id.ll_comment) LinearLayout mLinearComment;
        @BindView(R.id.comment_tv_chain) TextView commentTvChain;
        @BindView(R.id.comment_tv_yuanxiao) TextView commentTvYuanxiao;
        @BindView(R.id.comment_tv_xueli) TextView commentTvXueli;
        @BindView(R.id.comment_tv_xuewei) TextView commentTvXuewei;
        @BindView(R.id.comment_tv_zhicheng) TextView commentTvZhicheng;
        @BindView(R.id.qukuailian_ll_teacher) LinearLayout qukuailianLlTeacher;
        @BindView(R.id.iv_qukuai) ImageView qukuaiHeadIvIcon;

        public ViewHolder(View view)
        {
            // Throws if the row layout lacks any of the fifteen bound ids.
            ButterKnife.bind(this, view);
        }
    }

}
