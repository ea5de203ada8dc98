/*
 * Shows question papers from QuestionHistoryBean records as RecyclerView rows with an
 * answered/total count, submit time, paper name and a progress bar with a percentage.
 * executeHolder fills each row and attaches a tap that opens QuestionActivity for that paper,
 * passing paperId, title and type 1 as extras. initProgress derives both the bar and the
 * percentage text from the same two counts.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.QuestionActivity;
import com.obvanix.app.account.question.bean.QuestionHistoryBean;
import com.obvanix.app.account.util.DateUtilsKt;
import com.scwang.smartrefresh.RecyclerAdapter;

public class NoFinishAdapter extends RecyclerAdapter {

    public NoFinishAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    protected void executeHolder(Object holder, Object data, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        QuestionHistoryBean historyBean = (QuestionHistoryBean) data;
        // Re-attached on every bind so a recycled row opens the paper of the bean it now shows,
        // not the one it showed before.
        mHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, QuestionActivity.class);
                intent.putExtra("paperId", historyBean.id);
                intent.putExtra("title", historyBean.paper_name);
                intent.putExtra("type", 1);
                context.startActivity(intent);
            }
        });
        // e.g. finish_cnt 3 and question_cnt 10 displays 3/10.
        mHolder.tvUsername.setText(historyBean.finish_cnt + "/" + historyBean.question_cnt);
        // Submit time formatted as month and day with Chinese unit characters, followed by
        // HH:mm:ss.
        mHolder.tvLiveTime.setText(DateUtilsKt.getDateString(historyBean.submit_time, "M月d日 HH:mm:ss"));
        mHolder.mTvInfo.setText(historyBean.paper_name);
        initProgress(historyBean, mHolder);
    }

    /**
     * The bar's max is the total and its progress the answered count; the percentage is truncated
     * by the int cast, e.g. 2 of 3 gives 0.666… × 100 = 66.6, shown as 66%. A total of 0 with 0
     * answered gives NaN, which casts to 0 and shows 0%.
     */
    public void initProgress(QuestionHistoryBean bean, ViewHolder holder) {
        float sum = (float) bean.question_cnt;
        float value = bean.finish_cnt;
        holder.sbProgress.setMax((int) (sum));
        holder.sbProgress.setProgress((int) (value));
        holder.mTvProgress.setText((int) (value / sum * 100) + "%");
    }

    @Override
    public int getResId(int viewType) {
        return R.layout.adapter_no_finish_item;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_username)
        TextView tvUsername;
        @BindView(R.id.tv_live_time)
        TextView tvLiveTime;
        @BindView(R.id.tv_info)
        TextView mTvInfo;
        @BindView(R.id.ll_item)
        RelativeLayout llItem;
        @BindView(R.id.tv_progress_name)
        TextView mTvProgress;
        @BindView(R.id.vip_retry_seekbar)
        ProgressBar sbProgress;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
