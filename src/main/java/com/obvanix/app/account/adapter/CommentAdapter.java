/*
 * Binds a list of CommentItemBean rows into an activity's RecyclerView. Each row shows an avatar,
 * a name, labelled course and teacher text, a date, a five-star score, up to six tags, an optional
 * chain-record link and an own-comment label. The adapter overrides the RecyclerAdapter hooks:
 * getResId supplies the row layout, createHolder wraps it in MyViewHolder, and executeHolder fills
 * one holder from one bean. sourceID and sourceType are fixed per adapter and shared by all rows:
 * sourceType 2 hides the teacher text, and both go to the detail screen. Clicks open a user
 * profile, the comment detail screen or a web page.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.comment.CommentDetailActivity;
import com.obvanix.app.account.activity.common.UserInfoActivity;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.CommentItemBean;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.util.DateUtilsKt;
import com.obvanix.app.account.util.SpanUtils;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.FlowLayout;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.RecyclerAdapter;

public class CommentAdapter extends RecyclerAdapter {
    /**
     * Activity used for resources, Glide loads and starting every screen launched from a row.
     */
    private Activity context;
    /**
     * Same value for every row; passed to CommentDetailActivity under "source_Id".
     */
    private String sourceID;
    /**
     * Value 2 suppresses the teacher line in every row; also passed to the detail screen under
     * "source_Type".
     */
    private int sourceType;
    /**
     * Created once in the constructor and reused for every tag view inflated in executeHolder.
     */
    LayoutInflater inflater;
    public CommentAdapter(Activity context,String sourceID,int sourceType) {
        super(context);
        this.context = context;
        this.sourceID = sourceID;
        this.sourceType = sourceType;

        inflater = LayoutInflater.from(context);
    }
    /**
     * viewType is ignored because getResId returns the same layout for every position, so one
     * holder type fits all rows.
     */
    @Override
    protected RecyclerView.ViewHolder createHolder(View view, int viewType) {
        return new MyViewHolder(view);
    }

    /**
     * Casts fail with ClassCastException unless the holder comes from createHolder and the data is
     * a CommentItemBean. Holders are recycled, so every view state set here is also reset in its
     * opposite branch. Otherwise a row would keep the previous comment's text, tags or visibility.
     */
    @Override
    protected void executeHolder(Object holderObj, Object dataObj, int position) {
        final MyViewHolder holder = (MyViewHolder) holderObj;
        final CommentItemBean comment = (CommentItemBean) dataObj;

        // Appends an image-processing query so an 80x80 resized avatar is fetched. A null
        // avatar_url turns into the literal text "null" followed by that query.
        HttpBetter.applyShowImage(context,comment.avatar_url+"?x-oss-process=image/resize,m_mfit,h_80,w_80",R.drawable.default_icon,holder.mIvHead);
        holder.mTvName.setText(comment.nickname);

        holder.mIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Another user's anonymous comment only shows a toast saying the review is
                // anonymous. The author of an anonymous comment can still open their own profile.
                if(comment.is_anonymous.equals("1") && !comment.user_id.equals(BaseApplication.getUserId_2())){
                    ToastBetter.show("该用户评价已匿名",Toast.LENGTH_SHORT);
                }else{
                    Intent intent=new Intent(context,UserInfoActivity.class);
                    intent.putExtra("id",String.valueOf(comment.user_id));
                    context.startActivity(intent);
                }
            }
        });
        // Course text gets a grey "课件内容" prefix and a spacer; an empty or null content hides the
        // view.
        if(!TextUtils.isEmpty(comment.content)) {
            holder.mTvContent.setVisibility(View.VISIBLE);
            CharSequence content = new SpanUtils()
                    .append("课件内容").setForegroundColor(context.getResources().getColor(R.color.more_gray_color))
                    .appendSpace(30,0)
                    .append(comment.content).create();
            holder.mTvContent.setText(content);
        }else{
            holder.mTvContent.setVisibility(View.GONE);
        }
        // Teacher text is skipped whenever sourceType is 2, even if content_teacher is filled.
        if(!TextUtils.isEmpty(comment.content_teacher) && sourceType != 2) { //老师
            holder.mTvTeaContent.setVisibility(View.VISIBLE);
            CharSequence teaContent = new SpanUtils()
                    .append("授课老师").setForegroundColor(context.getResources().getColor(R.color.more_gray_color))
                    .appendSpace(30,0)
                    .append(comment.content_teacher).create();
            holder.mTvTeaContent.setText(teaContent);
        }else{
            holder.mTvTeaContent.setVisibility(View.GONE);
        }
        holder.mTvTime.setText(DateUtilsKt.getDateString(comment.create_time,"yyyy.M.d"));

        // The floor and the int cast drop the fraction. For example, 7.9 becomes 7, which shows
        // three full stars, a half fourth and an empty fifth. A value of -0.5 becomes -1 and falls
        // to the all-empty default.
        setScore(holder, (int)  Math.floor(comment.totalScore));

        // The recycled FlowLayout may still hold the previous row's tags, so it is emptied first.
        holder.mFlTags.removeAllViews();
        if(comment.tags !=null && comment.tags.size() >0){
            int addCount = 0;
            // Only the first six list entries are examined, and empty labels use up one of those
            // slots. With seven tags where the first is empty, positions 0 to 5 are checked and
            // five tags appear.
            for (int position_tag=0;position_tag<6 &&( position_tag<comment.tags.size());position_tag++){
                String label = comment.tags.get(position_tag);
                if(!TextUtils.isEmpty(label)){
                    // Inflated with attachToRoot false and then added, so the tag gets layout
                    // params from the FlowLayout without being attached twice.
                    TextView tv = (TextView) inflater.inflate(R.layout.tv_comm_enable_item,holder.mFlTags,false);
                    tv.setText(label);
                    // Tags are shown as unselected and disabled, which keeps them display-only.
                    tv.setSelected(false);
                    tv.setEnabled(false);
                    holder.mFlTags.addView(tv);
                    addCount++;
                }
            }
            // If every examined label was empty, nothing was added and the layout is hidden
            // instead of showing an empty gap.
            holder.mFlTags.setVisibility(addCount ==0?View.GONE:View.VISIBLE);
        }else{
            holder.mFlTags.setVisibility(View.GONE);
        }

        // The whole row opens CommentDetailActivity with the adapter's source type and id plus
        // this comment's user_id.
        holder.mainContain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putInt("source_Type",sourceType);
                bundle.putString("source_Id",sourceID);
                bundle.putString("user_id",comment.user_id);
                Intent intent = new Intent(context, CommentDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        initTvChain(holder,comment);
        // The label appears only on comments whose user_id equals the current user's id.
        if(BaseApplication.getUserId_2().equals(comment.user_id)){
            holder.mTvLabel.setVisibility(View.VISIBLE);
        }else{
            holder.mTvLabel.setVisibility(View.GONE);
        }
    }

    /**
     * The click listener is attached on every bind, but the view only shows when the comment has
     * block_h5_url and the global block_switch is "1". A hidden view gets no clicks.
     */
    private void initTvChain(MyViewHolder holder,CommentItemBean commentbean){
        holder.mTvChain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(context, WebViewActivity.class);
                Bundle bundle = new Bundle();
                // The web page gets the comment's URL, a fixed blockchain-traceability title and
                // link set to true.
                bundle.putString("url", commentbean.block_h5_url);
                bundle.putString("title", "区块链信息真伪追溯");
                bundle.putBoolean("link",true);
                intent1.putExtras(bundle);
                context.startActivity(intent1);
            }
        });
        // The isEmpty check runs before equals, so a null block_switch is rejected without calling
        // a method on it.
        if(!TextUtils.isEmpty(commentbean.block_h5_url) && !TextUtils.isEmpty(BaseApplication.block_switch) && BaseApplication.block_switch.equals("1")){
            holder.mTvChain.setVisibility(View.VISIBLE);
        }else{
            holder.mTvChain.setVisibility(View.GONE);
        }
    }

    /**
     * Each star covers two points and an odd score shows a half star on the next one, e.g. 7 gives
     * three full stars, a half fourth and an empty fifth. Scores above 10 show five full stars; 0 or
     * below shows five empty stars.
     */
    private void setScore(MyViewHolder holder,int score){
        // Every case loads all five views, so a recycled row never keeps stars from its previous
        // score.
        switch (Math.min(score,10)){
            case 1:
                Glide.with(context).load(R.drawable.litter_rating_half_normal).into(holder.mRating1);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(holder.mRating2);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(holder.mRating3);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(holder.mRating4);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(holder.mRating5);
                break;
            case 2:
                Glide.with(context).load(R.drawable.litter_rating_select).into(holder.mRating1);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(holder.mRating2);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(holder.mRating3);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(holder.mRating4);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(holder.mRating5);
                break;
            case 3:
                Glide.with(context).load(R.drawable.litter_rating_select).into(holder.mRating1);
                Glide.with(context).load(R.drawable.litter_rating_half_normal).into(holder.mRating2);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(holder.mRating3);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(holder.mRating4);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(holder.mRating5);
                break;
            case 4:
                Glide.with(context).load(R.drawable.litter_rating_select).into(holder.mRating1);
                Glide.with(context).load(R.drawable.litter_rating_select).into(holder.mRating2);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(holder.mRating3);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(holder.mRating4);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(holder.mRating5);
                break;
            case 5:
                Glide.with(context).load(R.drawable.litter_rating_select).into(holder.mRating1);
                Glide.with(context).load(R.drawable.litter_rating_select).into(holder.mRating2);
                Glide.with(context).load(R.drawable.litter_rating_half_normal).into(holder.mRating3);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(holder.mRating4);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(holder.mRating5);
                break;
            case 6:
                Glide.with(context).load(R.drawable.litter_rating_select).into(holder.mRating1);
                Glide.with(context).load(R.drawable.litter_rating_select).into(holder.mRating2);
                Glide.with(context).load(R.drawable.litter_rating_select).into(holder.mRating3);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(holder.mRating4);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(holder.mRating5);
                break;
            case 7:
                Glide.with(context).load(R.drawable.litter_rating_select).into(holder.mRating1);
                Glide.with(context).load(R.drawable.litter_rating_select).into(holder.mRating2);
                Glide.with(context).load(R.drawable.litter_rating_select).into(holder.mRating3);
                Glide.with(context).load(R.drawable.litter_rating_half_normal).into(holder.mRating4);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(holder.mRating5);
                break;
            case 8:
                Glide.with(context).load(R.drawable.litter_rating_select).into(holder.mRating1);
                Glide.with(context).load(R.drawable.litter_rating_select).into(holder.mRating2);
                Glide.with(context).load(R.drawable.litter_rating_select).into(holder.mRating3);
                Glide.with(context).load(R.drawable.litter_rating_select).into(holder.mRating4);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(holder.mRating5);
                break;
            case 9:
                Glide.with(context).load(R.drawable.litter_rating_select).into(holder.mRating1);
                Glide.with(context).load(R.drawable.litter_rating_select).into(holder.mRating2);
                Glide.with(context).load(R.drawable.litter_rating_select).into(holder.mRating3);
                Glide.with(context).load(R.drawable.litter_rating_select).into(holder.mRating4);
                Glide.with(context).load(R.drawable.litter_rating_half_normal).into(holder.mRating5);
                break;
            case 10:
                Glide.with(context).load(R.drawable.litter_rating_select).into(holder.mRating1);
                Glide.with(context).load(R.drawable.litter_rating_select).into(holder.mRating2);
                Glide.with(context).load(R.drawable.litter_rating_select).into(holder.mRating3);
                Glide.with(context).load(R.drawable.litter_rating_select).into(holder.mRating4);
                Glide.with(context).load(R.drawable.litter_rating_select).into(holder.mRating5);
                break;
            default:
                Glide.with(context).load(R.drawable.litter_rating_normal).into(holder.mRating1);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(holder.mRating2);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(holder.mRating3);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(holder.mRating4);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(holder.mRating5);
                break;
        }
    }

    /**
     * client_type 1 gives the iPhone text; every other value, including 0 and unknown codes, gives
     * the Android text.
     */
    private String getClient(int client_type){
        if(client_type == 1){
            return "来自iPhone客户端";
        }
        return "来自Android客户端";

    }

    /**
     * position is ignored, so every row uses the same layout and the same holder type.
     */
    @Override
    public int getResId(int position) {
        return R.layout.adapter_comment_item;
    }

    /**
     * Fields are package-private so that the binding class in this package can assign them. Two
     * pairs need care: mTvTeaContent is bound to comment_tv_content, and mTvContent is bound to
     * comment_tv_tea.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.comment_iv_head)
        ImageView mIvHead;
        @BindView(R.id.comment_tv_name)
        TextView mTvName;
        @BindView(R.id.comment_tv_content)
        TextView mTvTeaContent;
        @BindView(R.id.comment_tv_tea)
        TextView mTvContent;
        @BindView(R.id.comment_tv_time)
        TextView mTvTime;
        @BindView(R.id.rating1)
        ImageView mRating1;
        @BindView(R.id.rating2)
        ImageView mRating2;
        @BindView(R.id.rating3)
        ImageView mRating3;
        @BindView(R.id.rating4)
        ImageView mRating4;
        @BindView(R.id.rating5)
        ImageView mRating5;
        @BindView(R.id.fl_tags)
        FlowLayout mFlTags;
        @BindView(R.id.ll_maincontain)
        LinearLayout mainContain;
        @BindView(R.id.ll_course_info)
        LinearLayout llCourseInfo;
        @BindView(R.id.tv_courseinfo)
        TextView mTvcourseInfo;
        @BindView(R.id.tv_source_type)
        TextView mTvSourceType;
        @BindView(R.id.im_source_type)
        ImageView mImSourceType;
        @BindView(R.id.comment_tv_chain)
        TextView mTvChain;
        @BindView(R.id.tv_label)
        TextView mTvLabel;

        public MyViewHolder(View view) {
            super(view);
            // Binding must run here, before executeHolder reads any field; a missing view id
            // throws at this point. The returned Unbinder is not kept.
            ButterKnife.bind(this, view);
        }
    }
}
