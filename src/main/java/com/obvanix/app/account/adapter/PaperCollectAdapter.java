/*
 * Shows collected papers as a list. Every row uses the adapter_no_finish_item layout, createHolder
 * binds its views, and executeHolder casts the holder and data before handing them to
 * initItemView. initItemView fills the row and makes a tap open QuestionActivity for that paper;
 * PaperErrorAdapter reuses everything except this method.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.QuestionActivity;
import com.obvanix.app.account.bean.PaperCollectBean;
import com.scwang.smartrefresh.RecyclerAdapter;

public class PaperCollectAdapter extends RecyclerAdapter {

    public PaperCollectAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void executeHolder(Object object, Object data, int position) {
        // Both casts assume the holder came from createHolder and the list holds PaperCollectBean
        // items; any other data throws ClassCastException.
        ViewHolder holder = (ViewHolder) object;
        PaperCollectBean collectBean = (PaperCollectBean) data;
        initItemView(position, holder, collectBean);
    }

    protected void initItemView(int position, ViewHolder holder, final PaperCollectBean collectBean) {
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, QuestionActivity.class);
                intent.putExtra("paperId", collectBean.id);
                // Type 7 is sent with the paper ID; the error-list subclass sends 4 to the same
                // activity.
                intent.putExtra("type",7);
                context.startActivity(intent);
            }
        });
        // Set on every bind because holders are recycled: only position 0 shows the top spacer, so
        // a holder first used at 0 and reused at 5 hides it again.
        holder.mViewTop.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // The favorited count goes into the first text view with the 道 suffix, e.g. 12 becomes
        // "12道".
        holder.tvUsername.setText(collectBean.favorited_cnt + "道");
        holder.tvLiveTime.setText("难度" + collectBean.difficulty);
        holder.mTvInfo.setText(collectBean.name);

        holder.mIvIcon.setImageResource(R.drawable.que_adapter_collect_icon);
    }

    @Override
    public int getResId(int viewType) {
        return R.layout.adapter_no_finish_item;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_item)
        RelativeLayout llItem;
        @BindView(R.id.img_player)
        ImageView mIvIcon;
		@BindView(R.id.tv_username)
		TextView tvUsername;
		@BindView(R.id.tv_live_time)
		TextView tvLiveTime;
        @BindView(R.id.tv_info)
        TextView mTvInfo;
        @BindView(R.id.view_top)
        View mViewTop;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
