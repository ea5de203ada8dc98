/*
 * Lists collected handouts or e-books, drawing each row from a CollectBookOrLearnBean and opening
 * the file in SinglePPTViewActivity on tap. executeHolder casts each item and passes it to
 * initItemView. initItemView builds the title with an optional VIP badge, sets the subject, picks
 * the type label and icon, and wires the click. The type given at construction applies to every
 * row: a value of 2 hides the type row and marks the opened file as an e-book.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.SinglePPTViewActivity;
import com.obvanix.app.account.bean.CollectBookOrLearnBean;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.VerticalImageSpan;
import com.obvanix.app.account.view.RoundLayout;
import com.scwang.smartrefresh.RecyclerAdapter;

public class CollectBookOrLearnAdapter extends RecyclerAdapter {
    /**
     * Fixed for the adapter's lifetime. A value of 2 hides llType and sets isEBook, and any other
     * value does neither.
     */
    private int type;
    public CollectBookOrLearnAdapter(Context context,int type) {
        super(context);
        this.type = type;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    protected void executeHolder(Object holder, Object item, int position) {
        initItemView(position,(ViewHolder)holder,(CollectBookOrLearnBean)item);
    }


    protected void initItemView(final int position, final ViewHolder holder, final CollectBookOrLearnBean collectBean){
        initTextName(holder,collectBean);

        holder.tvSubjectname.setText(collectBean.subject_name);
        initTypeView(holder,collectBean);

        holder.rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               turnActivity(collectBean);
            }
        });
    }

    private void turnActivity(CollectBookOrLearnBean collectBean){
        // A file_status of -1 or -2 stops with a toast. Any other parsed value opens the viewer.
        int status = BaseUtil.strToInt(collectBean.file_status);
        if (status == -1){
            ToastBetter.show("内容已下线",Toast.LENGTH_SHORT);
            return;
        }
        if (status == -2){
            ToastBetter.show("课程已过期",Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent(context, SinglePPTViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url",collectBean.file_url);
        bundle.putString("title",collectBean.course_name);
        bundle.putBoolean("isEBook",type == 2 ? true : false);
        bundle.putString("collect_id",collectBean.course_id);
        // is_collect is always sent as "1". The course id goes under collect_id, and file_type and
        // course_type are passed through unchanged.
        bundle.putString("is_collect","1");
        bundle.putString("collect_file_type",collectBean.file_type);
        bundle.putString("course_type",collectBean.course_type);//1是章节课 2是直播课 3是录播课
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    private void initTypeView(ViewHolder holder, CollectBookOrLearnBean bookBean){
        // Because type is constant per adapter, every row gets the same visibility. The label
        // below is still filled in even while the row is hidden.
        if(type == 2){
            holder.llType.setVisibility(View.GONE);
        }
        // course_type 1, 2 and 3 set the label and icon; any other value clears them.
        switch (BaseUtil.strToInt(bookBean.course_type)){
            case 1:
                holder.tvType.setText("章节课讲义");
                holder.imgType.setImageResource(R.drawable.histroy_video_icon);
                break;
            case 2:
                holder.tvType.setText("直播课讲义");
                holder.imgType.setImageResource(R.drawable.histroy_live_icon);
                break;
            case 3:
                holder.tvType.setText("录播讲义");
                holder.imgType.setImageResource(R.drawable.histroy_vip_look_icon);
                break;
            default:
                holder.tvType.setText("");
                holder.imgType.setImageDrawable(null);
                break;
        }
    }

    private void initTextName(ViewHolder holder, CollectBookOrLearnBean bookBean){
        // When is_vip is "1", the title starts with " VIP " plus one more space. For example,
        // "Math" becomes " VIP  Math", and a badge span then covers its first five characters.
        String vipLabel = "";
        String blank = "";

        if(!TextUtils.isEmpty(bookBean.is_vip) && bookBean.is_vip.equals("1")){
            vipLabel = " VIP ";
            blank = " ";
        }

        String first = vipLabel.concat(blank);

        SpannableString spanString = new SpannableString(first.concat(bookBean.course_name));

        // The label is hidden on each bind so that a recycled row drops a previous VIP label.
        holder.tvLabel.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(vipLabel)){
            holder.tvLabel.setVisibility(View.VISIBLE);
            holder.tvLabel.setText(vipLabel);
            holder.tvLabel.setTextColor(ContextCompat.getColor(context, R.color.white));
            Paint paint = new Paint();
            // The badge is as wide as the label measured at a 10dp text size and 14dp tall, so the
            // drawable spans the label characters it covers.
            paint.setTextSize(BaseUtil.dip2px(10));
            Drawable drawable = context.getResources().getDrawable(R.drawable.learn_tag);
            drawable.setBounds(0, 0, (int) paint.measureText(vipLabel), BaseUtil.dip2px(14));
            VerticalImageSpan span = new VerticalImageSpan(drawable);
            // VerticalImageSpan draws the badge in place of the label text. Rows that are not VIP
            // get a plain title with no span.
            spanString.setSpan(span, 0, vipLabel.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        holder.tvName.setText(spanString);
        holder.tvName.setGravity(Gravity.CENTER_VERTICAL);
    }


    class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_label)
        TextView tvLabel;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_subjectname)
        TextView tvSubjectname;
        @BindView(R.id.img_type)
        ImageView imgType;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.ll_type)
        LinearLayout llType;
        @BindView(R.id.rl_content)
        RoundLayout rlContent;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    @Override
    public int getResId(int i) {
        return R.layout.adapter_book_learn_view;
    }

}
