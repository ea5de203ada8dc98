/*
 * Binds comment entries (CommentTeaItemBean) to the rows of a RecyclerView through
 * RecyclerAdapter. The base class takes the row layout from getResId, createHolder wraps each
 * inflated row in a MyViewHolder whose fields ButterKnife fills, and executeHolder copies one bean
 * into that holder. executeHolder sets the avatar, name, labelled content and teacher lines, the
 * date, the stars via setScore, up to six tag chips, the course source label and, via initTvChain,
 * the chain link. Views that may be hidden are set visible again in their other branch, because
 * holders are reused for different beans.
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
import com.obvanix.app.account.activity.common.UserInfoActivity;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.CommentTeaItemBean;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.util.DateUtilsKt;
import com.obvanix.app.account.util.SpanUtils;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.FlowLayout;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.RecyclerAdapter;

public class CommentTeaAdapter extends RecyclerAdapter {

    /**
     * Activity used to read resources, load images with Glide and HttpBetter, and start activities
     * from the click listeners.
     */
    private Activity context;
    /**
     * Inflater for the tag chips, created once from the same activity.
     */
    LayoutInflater inflater;

    public CommentTeaAdapter(Activity activity) {
        super(activity);
        context =activity;
        inflater = LayoutInflater.from(context) ;
    }

    /**
     * Every row uses the same layout, so layoutType plays no part in the result.
     */
    @Override
    public int getResId(int layoutType) {
        return R.layout.adapter_comment_item;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view, int layoutType) {
        return new MyViewHolder(view);
    }

    @Override
    protected void executeHolder(Object holder, Object item, final int position) {
        // The base class passes holder and item as Object. The casts assume holders from
        // createHolder and items that are CommentTeaItemBean; anything else throws
        // ClassCastException.
        MyViewHolder mHolder = (MyViewHolder) holder;

        final CommentTeaItemBean itemBean = (CommentTeaItemBean) item;
        // Appends an image-processing query to the avatar URL asking for an 80 by 80 resize, and
        // passes default_icon along with the target ImageView.
        HttpBetter.applyShowImage(context, itemBean.avatar_url+"?x-oss-process=image/resize,m_mfit,h_80,w_80", R.drawable.default_icon,  mHolder.mIvHead);
        mHolder.mTvName.setText(itemBean.nickname);

        mHolder.mTvContent.setText(itemBean.content);
        // A new listener is set on every bind so it captures this row's bean. If the comment is
        // anonymous ("1") and its author is not the current user, only a toast is shown; otherwise
        // the author's profile opens, with user_id passed as a String extra.
        mHolder.mIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemBean.is_anonymous.equals("1")&&!itemBean.user_id.equals(BaseApplication.getUserId_2())){
                    ToastBetter.show("该用户评价已匿名",Toast.LENGTH_SHORT);
                }else{
                    Intent intent=new Intent(context, UserInfoActivity.class);
                    intent.putExtra("id",String.valueOf(itemBean.user_id));
                    context.startActivity(intent);
                }
            }
        });
        // TextUtils.isEmpty counts null as empty, so a missing content hides the line. Otherwise
        // the text is a grey label, a space of size 30, then the content.
        if(!TextUtils.isEmpty(itemBean.content)) {
            mHolder.mTvContent.setVisibility(View.VISIBLE);
            CharSequence content = new SpanUtils().append("课件内容").setForegroundColor(context.getResources().getColor(R.color.more_gray_color)).appendSpace(30, 0).append(itemBean.content).create();
            mHolder.mTvContent.setText(content);
        }else{
            mHolder.mTvContent.setVisibility(View.GONE);
        }

        // Same pattern for the teacher line: hidden when content_teacher is null or empty,
        // otherwise a grey label, a space, then the text.
        if(!TextUtils.isEmpty(itemBean.content_teacher)) {
            mHolder.mTvTeaContent.setVisibility(View.VISIBLE);
            CharSequence teaContent = new SpanUtils().append("授课老师").setForegroundColor(context.getResources().getColor(R.color.more_gray_color)).appendSpace(30, 0).append(itemBean.content_teacher).create();
            mHolder.mTvTeaContent.setText(teaContent);
        }else{
            mHolder.mTvTeaContent.setVisibility(View.GONE);
        }
        // The pattern prints year, month and day separated by dots, with single-digit months and
        // days left unpadded.
        mHolder.mTvTime.setText(DateUtilsKt.getDateString(itemBean.create_time,"yyyy.M.d"));
        // Math.floor drops the fraction before the switch: a totalScore of 7.9 becomes 7, which
        // setScore shows as three full stars and a half.
        setScore(mHolder, (int) Math.floor(itemBean.totalScore));
        // Clears the chips first, because a reused holder still holds the previous bean's tags.
        mHolder.mFlTags.removeAllViews();
        if(null!=itemBean.tags && itemBean.tags.size() > 0) {
            int count = 0;
            // Only the first six list entries are examined. Empty entries are skipped but still
            // take one of the six slots, so two blanks among the first six leave at most four
            // chips.
            for (int i = 0; i < 6 && i < itemBean.tags.size(); i++) {
                String tag = itemBean.tags.get(i);
                if (!TextUtils.isEmpty(tag)) {
                    // Inflating with the FlowLayout as parent but attachToRoot false gives the
                    // chip the parent's layout params; addView then attaches it exactly once.
                    TextView textView = (TextView) inflater.inflate(R.layout.tv_comm_enable_item, mHolder.mFlTags, false);
                    textView.setText(tag);
                    mHolder.mFlTags.addView(textView);
                    count++;
                }
            }
            // Hidden when every examined tag was empty, even though the list itself was non-empty.
            mHolder.mFlTags.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        }
        else mHolder.mFlTags.setVisibility(View.GONE);

        mHolder.llCourseInfo.setVisibility(View.VISIBLE);
        mHolder.mTvcourseInfo.setText(itemBean.source_name);
        // is_vod == 1 takes priority over source_type. Otherwise source_type "2" and "3" each pick
        // their own icon and label, and every other value falls through to the last label.
        if (itemBean.is_vod == 1) {//直播
            mHolder.mImSourceType.setImageDrawable(context.getResources().getDrawable(R.drawable.history_icon_live_gray));
            mHolder.mTvSourceType.setText("直播");
        } else {
            if (itemBean.source_type.equals("2")) {//章节课
                mHolder.mImSourceType.setImageDrawable(context.getResources().getDrawable(R.drawable.histroy_video_icon));
                mHolder.mTvSourceType.setText("章节课");
            } else {
                if (itemBean.source_type.equals("3")) {//录播
                    mHolder.mImSourceType.setImageDrawable(context.getResources().getDrawable(R.drawable.histroy_vip_look_icon));
                    mHolder.mTvSourceType.setText("录播");
                } else {//回看
                    mHolder.mImSourceType.setImageDrawable(context.getResources().getDrawable(R.drawable.histroy_vod_icon));
                    mHolder.mTvSourceType.setText("回看");
                }
            }
        }
        initTvChain(mHolder, itemBean);

    }
    /**
     * Sets a fresh click listener on each bind so it opens this bean's block_h5_url in
     * WebViewActivity. The link is visible only when that URL is non-empty and the global
     * BaseApplication.block_switch is exactly "1".
     */
    private void initTvChain(MyViewHolder holder, final CommentTeaItemBean dataForFind) {
       holder.mTvChain.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // The URL, a fixed title and a true "link" flag go into a Bundle under the keys
               // url, title and link, and that Bundle is attached as the intent's extras.
               Intent intent = new Intent(context, WebViewActivity.class);
               Bundle bundle = new Bundle();
               bundle.putString("url",dataForFind.block_h5_url);
               bundle.putString("title","区块链信息真伪追溯");
               bundle.putBoolean("link",true);
               intent.putExtras(bundle);
               context.startActivity(intent);
           }
       });
        // Visibility is recomputed on every bind, so a reused row that showed the link hides it
        // again when this bean has no URL or the switch is off.
        if(TextUtils.isEmpty(dataForFind.block_h5_url)||TextUtils.isEmpty(BaseApplication.block_switch)||!BaseApplication.block_switch.equals("1")){
            holder.mTvChain.setVisibility(View.GONE);
        }else{
            holder.mTvChain.setVisibility(View.VISIBLE);
        }
    }
    // Score 1..10 is shown as five stars in half-star steps
    private void setScore(MyViewHolder mHolder, int score){
        // Odd scores give full stars below position (score+1)/2 and a half image at that position;
        // even scores fill score/2 stars. For example, 5 gives stars 1–2 full, star 3 half and
        // stars 4–5 empty. Each case sets all five images, so no star keeps a reused row's image.
        switch (score){
            case 1:
                Glide.with(context).load(R.drawable.litter_rating_half_normal).into(mHolder.mRating1);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(mHolder.mRating2);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(mHolder.mRating3);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(mHolder.mRating4);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(mHolder.mRating5);
                break;
            case 2:
                Glide.with(context).load(R.drawable.litter_rating_select).into(mHolder.mRating1);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(mHolder.mRating2);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(mHolder.mRating3);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(mHolder.mRating4);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(mHolder.mRating5);
                break;
            case 3:
                Glide.with(context).load(R.drawable.litter_rating_select).into(mHolder.mRating1);
                Glide.with(context).load(R.drawable.litter_rating_half_normal).into(mHolder.mRating2);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(mHolder.mRating3);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(mHolder.mRating4);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(mHolder.mRating5);
                break;
            case 4:
                Glide.with(context).load(R.drawable.litter_rating_select).into(mHolder.mRating1);
                Glide.with(context).load(R.drawable.litter_rating_select).into(mHolder.mRating2);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(mHolder.mRating3);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(mHolder.mRating4);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(mHolder.mRating5);
                break;
            case 5:
                Glide.with(context).load(R.drawable.litter_rating_select).into(mHolder.mRating1);
                Glide.with(context).load(R.drawable.litter_rating_select).into(mHolder.mRating2);
                Glide.with(context).load(R.drawable.litter_rating_half_normal).into(mHolder.mRating3);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(mHolder.mRating4);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(mHolder.mRating5);
                break;
            case 6:
                Glide.with(context).load(R.drawable.litter_rating_select).into(mHolder.mRating1);
                Glide.with(context).load(R.drawable.litter_rating_select).into(mHolder.mRating2);
                Glide.with(context).load(R.drawable.litter_rating_select).into(mHolder.mRating3);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(mHolder.mRating4);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(mHolder.mRating5);
                break;
            case 7:
                Glide.with(context).load(R.drawable.litter_rating_select).into(mHolder.mRating1);
                Glide.with(context).load(R.drawable.litter_rating_select).into(mHolder.mRating2);
                Glide.with(context).load(R.drawable.litter_rating_select).into(mHolder.mRating3);
                Glide.with(context).load(R.drawable.litter_rating_half_normal).into(mHolder.mRating4);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(mHolder.mRating5);
                break;
            case 8:
                Glide.with(context).load(R.drawable.litter_rating_select).into(mHolder.mRating1);
                Glide.with(context).load(R.drawable.litter_rating_select).into(mHolder.mRating2);
                Glide.with(context).load(R.drawable.litter_rating_select).into(mHolder.mRating3);
                Glide.with(context).load(R.drawable.litter_rating_select).into(mHolder.mRating4);
                Glide.with(context).load(R.drawable.litter_rating_normal).into(mHolder.mRating5);
                break;
            case 9:
                Glide.with(context).load(R.drawable.litter_rating_select).into(mHolder.mRating1);
                Glide.with(context).load(R.drawable.litter_rating_select).into(mHolder.mRating2);
                Glide.with(context).load(R.drawable.litter_rating_select).into(mHolder.mRating3);
                Glide.with(context).load(R.drawable.litter_rating_select).into(mHolder.mRating4);
                Glide.with(context).load(R.drawable.litter_rating_half_normal).into(mHolder.mRating5);
                break;
            case 10:
                Glide.with(context).load(R.drawable.litter_rating_select).into(mHolder.mRating1);
                Glide.with(context).load(R.drawable.litter_rating_select).into(mHolder.mRating2);
                Glide.with(context).load(R.drawable.litter_rating_select).into(mHolder.mRating3);
                Glide.with(context).load(R.drawable.litter_rating_select).into(mHolder.mRating4);
                Glide.with(context).load(R.drawable.litter_rating_select).into(mHolder.mRating5);
                break;
        }
    }

    /**
     * Sender 1 maps to the iPhone label; every other value, including 0, maps to the Android
     * label.
     */
    private String getClient(int sender) {
        return sender==1?"来自iPhone客户端":"来自Android客户端";
    }


    public class MyViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.comment_tv_chain)
        TextView mTvChain;
        @BindView(R.id.ll_maincontain)
       LinearLayout mainContain ;
        @BindView(R.id.comment_iv_head)
        ImageView mIvHead;
        @BindView(R.id.comment_tv_content)
        TextView mTvContent;
        @BindView(R.id.comment_tv_name)
        TextView mTvName;
        @BindView(R.id.comment_tv_time)
        TextView mTvTime;
        @BindView(R.id.comment_tv_tea)
        TextView mTvTeaContent;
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
        @BindView(R.id.ll_course_info)
          LinearLayout llCourseInfo;
        @BindView(R.id.tv_courseinfo)
        TextView mTvcourseInfo;
        @BindView(R.id.tv_source_type)
        TextView mTvSourceType;
        @BindView(R.id.im_source_type)
        ImageView mImSourceType;
        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
