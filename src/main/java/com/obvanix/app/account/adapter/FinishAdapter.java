/*
 * Lists finished question papers, one QuestionHistoryBean per row, and opens the answer report
 * when a row is tapped. Binding fills in the progress count, answering duration, submit time and
 * paper name. It also turns right answers over total questions into a rounded percentage, which a
 * CircleProgressBar draws.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.AnswerReportActivity;
import com.obvanix.app.account.question.bean.QuestionHistoryBean;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.DateUtilsKt;
import com.obvanix.app.account.view.CircleProgressBar;
import com.scwang.smartrefresh.RecyclerAdapter;

/**
 * The context used in the click listener is inherited from RecyclerAdapter, since this class
 * stores none of its own.
 */
public class FinishAdapter extends RecyclerAdapter {
    public FinishAdapter(Context context) {
        super(context);
    }


    @Override
    protected RecyclerView.ViewHolder createHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getResId(int viewType) {
        return R.layout.adapter_finish_item;
    }

    @Override
    protected void executeHolder(Object viewHolder, Object o, int position) {
        // The casts assume the base adapter hands over this adapter's ViewHolder and a
        // QuestionHistoryBean; any other item throws ClassCastException.
        ViewHolder holder = (ViewHolder) viewHolder;
        final QuestionHistoryBean historyBean = (QuestionHistoryBean) o;
        // The listener is replaced on each bind, so a recycled row opens the report for the bean
        // bound to it now.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AnswerReportActivity.class);
                // The report screen receives the history record's id under the key submitId.
                intent.putExtra("submitId", historyBean.id);
                context.startActivity(intent);
            }
        });
        // Shows finish_cnt over question_cnt, e.g. 8/10.
        holder.tvUsername.setText(historyBean.finish_cnt + "/" + historyBean.question_cnt);
        // answer_duration is cast to int before formatting, so any fractional part is dropped.
        holder.tvLiveTime.setText(BaseUtil.formatTime3((int) historyBean.answer_duration));
        holder.tvSubmitTime.setText(DateUtilsKt.getDateString(historyBean.submit_time, "M月d日 HH:mm:ss"));
        holder.mTvInfo.setText(historyBean.paper_name);

        // Holding question_cnt in a float makes the division below floating point. For example, 7
        // right of 9 gives 77.78, which rounds to 78 and shows as 78%. With 0 questions and 0
        // right, 0/0f is NaN and Math.round returns 0.
        float b = historyBean.question_cnt;
        int count = Math.round((historyBean.right_cnt / b) * 100);
        holder.circleProgressBar.setDrawble(R.drawable.que_progress_point);
        holder.circleProgressBar.setProgress(count);
        holder.circleProgressBar.setTopText(count + "%");
        holder.circleProgressBar.isShowPoint(true);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_username)
        TextView tvUsername;
        @BindView(R.id.tv_live_time)
        TextView tvLiveTime;
        @BindView(R.id.tv_live_submit_time)
        TextView tvSubmitTime;
        @BindView(R.id.tv_info)
        TextView mTvInfo;
        @BindView(R.id.ll_item)
        RelativeLayout llItem;
        @BindView(R.id.my_vip_circleprogressbar)
        CircleProgressBar circleProgressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
