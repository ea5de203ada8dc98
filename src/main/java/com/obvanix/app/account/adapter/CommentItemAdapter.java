/*
 * Renders a list of user reviews in a RecyclerView. For each row, executeHolder fills in the
 * reviewer's avatar and name, two optional text blocks, the date, a star rating, up to six tags
 * and an optional trace link. It also installs click handlers that open other screens through the
 * Activity given to the constructor. Those handlers read the adapter's sourceType and sourceID
 * when the click happens, so a later refreshSourceId changes where rows that are already bound
 * lead. The base RecyclerAdapter gets the row layout from getResId and the holder from
 * createHolder.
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
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.util.DateUtilsKt;
import com.obvanix.app.account.util.SpanUtils;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.view.FlowLayout;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.util.HashMap;

/**
 * Every row uses the same layout and holder type, so viewType is ignored throughout.
 */
public class CommentItemAdapter extends RecyclerAdapter {

    /**
     * Used both to load images and to start activities, which is why it must be an Activity rather
     * than a plain Context.
     */
    private Activity context;
    LayoutInflater inflater;
    /**
     * Passed to the detail screen. A value of 2 also hides the second text block in each row.
     */
    private int sourceType;
    private String sourceID;
    /**
     * Only chooses the video_type value logged when the trace link is tapped.
     */
    private boolean isRecording;

    public CommentItemAdapter(Activity context,String sourceID,int sourceType, boolean isRecording){
        super(context);
        this.context = context;
        this.sourceID=sourceID;
        this.sourceType=sourceType;
        this.isRecording = isRecording;
        // Created once here and reused to inflate each tag view in executeHolder.
        inflater = LayoutInflater.from(context);
    }
    /**
     * Changes the id sent by detail clicks on all rows, including rows already on screen, without
     * rebinding them.
     */
    public void refreshSourceId(String sourceID){
        this.sourceID=sourceID;
    }
    @Override
    public int getResId(int viewType) {
        return R.layout.adapter_comment_item_night;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view, int viewType) {
        return new MyViewHolder(view);
    }

    /**
     * Called for each bound row. A reused holder still shows the previous review, so every view
     * here is set or hidden in both branches; skipping a branch would leave the old review's data
     * visible.
     */
    @Override
    protected void executeHolder(Object holder, Object bean, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        final CommentItemBean commentItemBean = (CommentItemBean) bean;
        // Appends a resize query so the server returns an 80 by 80 image. default_icon is shown
        // while loading or on failure.
        HttpBetter.applyShowImage(context, commentItemBean.avatar_url + "?x-oss-process=image/resize,m_mfit,h_80,w_80", R.drawable.default_icon, myViewHolder.mIvHead);
        myViewHolder.mTvName.setText(commentItemBean.nickname);
        myViewHolder.mIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An anonymous review opens no profile unless it belongs to the signed-in user,
                // who can still open their own. Everyone else gets a short toast instead.
                if (commentItemBean.is_anonymous.equals("1") && !commentItemBean.user_id.equals(BaseApplication.getUserId_2())) {
                    ToastBetter.show("该用户评价已匿名",Toast.LENGTH_SHORT);
                } else {
                    Intent intentUser = new Intent(context, UserInfoActivity.class);
                    intentUser.putExtra("id", String.valueOf(commentItemBean.user_id));
                    context.startActivity(intentUser);
                }
            }
        });
        // Prefixes the text with a coloured label and a 30-pixel gap. An empty or null content
        // removes the view from layout with GONE.
        if (!TextUtils.isEmpty(commentItemBean.content)) {
            myViewHolder.mTvContent.setVisibility(View.VISIBLE);
            CharSequence spannableString = new SpanUtils()
                    .append("课件内容")
                    .setForegroundColor(context.getResources().getColor(R.color.head_bg))
                    .appendSpace(30, 0)
                    .append(commentItemBean.content)
                    .create();
            myViewHolder.mTvContent.setText(spannableString);
        }else {
            myViewHolder.mTvContent.setVisibility(View.GONE);
        }

        // Same labelled layout as above, but it is also hidden whenever sourceType is 2, even when
        // the text is present.
        if (!TextUtils.isEmpty(commentItemBean.content_teacher)&&sourceType !=2) {
            myViewHolder.mTvTeaContent.setVisibility(View.VISIBLE);
            CharSequence spannableString = new SpanUtils()
                    .append("授课老师")
                    .setForegroundColor(context.getResources().getColor(R.color.head_bg))
                    .appendSpace(30, 0)
                    .append(commentItemBean.content_teacher)
                    .create();
            myViewHolder.mTvTeaContent.setText(spannableString);
        }else {
            myViewHolder.mTvTeaContent.setVisibility(View.GONE);
        }
        // Formats create_time with a pattern that drops leading zeros, e.g. 2024.3.5.
        myViewHolder.mTvTime.setText(DateUtilsKt.getDateString(commentItemBean.create_time,"yyyy.M.d"));
        // Rounds down before mapping, so 7.9 becomes 7: three full stars and a half fourth.
        setScore(myViewHolder, (int) Math.floor(commentItemBean.totalScore));
        // Clears the tag views from a previous binding and resets visibility, which an earlier row
        // may have set to GONE.
        myViewHolder.mFlTags.removeAllViews();
        myViewHolder.mFlTags.setVisibility(View.VISIBLE);
        if (commentItemBean.tags!=null&&commentItemBean.tags.size()>0) {
            int count = 0 ;
            // Looks at only the first six tags, whatever the list length. Empty or null tags are
            // skipped. For example, ["a", "", "b"] adds two views and ten tags add at most six.
            for (int i = 0; i < 6; i++) {
                if (i < commentItemBean.tags.size() && i >= 0) {
                    String tag = commentItemBean.tags.get(i);
                    if (!TextUtils.isEmpty(tag)) {
                        // Each tag is inflated without attaching, then added explicitly. It is
                        // disabled and unselected, so it only displays.
                        ColorTextView selectBox = (ColorTextView) inflater.inflate(R.layout.tv_comm_enable_item_night,
                                myViewHolder.mFlTags, false);
                        selectBox.setText(tag);
                        selectBox.setSelected(false);
                        selectBox.setEnabled(false);
                        myViewHolder.mFlTags.addView(selectBox);
                        count ++;
                    }
                }
            }
            // Tags were present but all were empty, so no views were added and the empty container
            // is hidden.
            if (count == 0){
                myViewHolder.mFlTags.setVisibility(View.GONE);
            }
        }else {
            myViewHolder.mFlTags.setVisibility(View.GONE);
        }
        // Passes the review's user_id with the current sourceType and sourceID so the detail
        // screen can locate this review.
        myViewHolder.mainContain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("source_Type", sourceType);
                bundle.putString("source_Id", sourceID);
                bundle.putString("user_id", commentItemBean.user_id);
                Intent intentOne = new Intent(context, CommentDetailActivity.class);
                intentOne.putExtras(bundle);
                context.startActivity(intentOne);
            }
        });
        initTvChain(myViewHolder,commentItemBean);
    }

    /**
     * The listener is set on every bind, but the link is visible only when the review has a trace
     * URL and the global block_switch equals "1".
     */
    private void initTvChain(MyViewHolder holder, CommentItemBean commentItemBean) {
        holder.mTvChain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", commentItemBean.block_h5_url);
                bundle.putString("title","区块链信息真伪追溯");
                bundle.putBoolean("link", true);
                i.putExtras(bundle);
                context.startActivity(i);
                HashMap<String,String> hashMap = new HashMap<>();
                // Logs "video" when the adapter was created with isRecording true, and "zjk"
                // otherwise.
                hashMap.put("video_type",isRecording?"video":"zjk");
                UmengStatistic.onEventMap("play_judgement_review_btn", hashMap);
            }
        });
        if (!TextUtils.isEmpty(commentItemBean.block_h5_url)&&!TextUtils.isEmpty(BaseApplication.block_switch)&&BaseApplication.block_switch.equals("1")){
            holder.mTvChain.setVisibility(View.VISIBLE);
        }else {
            holder.mTvChain.setVisibility(View.GONE);
        }
    }

    // Maps a 1-10 score onto five stars, each step being half a star
    private void setScore(MyViewHolder holder, int totalScore) {
        // Each case sets all five stars, so a reused holder never keeps stars from a previous row.
        // An odd score n gives (n-1)/2 full stars and a half star after them; e.g. 5 gives two
        // full stars, a half third and two empty ones. An even score n gives n/2 full stars.
        switch (totalScore) {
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
            // For scores outside 1 to 10, such as 0, no image is loaded and the five star views
            // are left as they were.
            default:
                break;
        }
    }

    /**
     * Returns the iPhone label only for type 1. Every other value, including unknown ones, gets
     * the Android label.
     */
    private String getClient(int clientType) {
        if (clientType == 1) {
            return "来自iPhone客户端";
        } else {
            return "来自Android客户端";
        }
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter. Its fields are
     * package-visible so the generated binding class can assign them.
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
        @BindView(R.id.comment_tv_chain)
        TextView mTvChain;
        @BindView(R.id.comment_rating_1)
        ImageView mRating1;
        @BindView(R.id.comment_rating_2)
        ImageView mRating2;
        @BindView(R.id.comment_rating_3)
        ImageView mRating3;
        @BindView(R.id.comment_rating_4)
        ImageView mRating4;
        @BindView(R.id.comment_rating_5)
        ImageView mRating5;
        @BindView(R.id.fl_tags)
        FlowLayout mFlTags;
        @BindView(R.id.ll_maincontain)
        LinearLayout mainContain;
        /**
         * Binding happens once per holder at creation. Rebinding to new data reuses the same view
         * references.
         */
        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
