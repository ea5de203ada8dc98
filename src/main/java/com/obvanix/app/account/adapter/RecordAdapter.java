/*
 * Shows a list of balance change records, each with an operation name, a signed amount, an
 * optional remark and a formatted time. The sType given at construction picks the currency icon
 * and whether remarks show on decreases.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.Operationbean;
import com.obvanix.app.account.util.DateUtilsKt;
import com.scwang.smartrefresh.RecyclerAdapter;

public class RecordAdapter extends RecyclerAdapter {
    /**
     * With 1 the rows get the gold icon and show remarks; any other value gives the diamond icon
     * and no remarks.
     */
    private int sType;

    public RecordAdapter(Context activity, int sType) {
        super(activity);
        this.sType = sType;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View layout, int viewType) {
        return new RankHolder(layout);
    }

    @Override
    protected void executeHolder(Object holder, Object data, int position) {
        RecordAdapter.RankHolder holder1 = (RecordAdapter.RankHolder) holder;
        Operationbean operationbean = (Operationbean) data;
        holder1.tvContent.setText(operationbean.operate_name);
        // The sign comes from the text itself. For example, "-20" is shown as it is in grey, while
        // "20" becomes "+20" in the record colour.
        if (operationbean.change_cnt.contains("-")) {
            holder1.tvCount.setTextColor(ContextCompat.getColor(context, R.color.more_gray_color));
            holder1.tvCount.setText(operationbean.change_cnt);
            // A remark shows in brackets only for a decrease with sType 1 and a non-empty remark;
            // in every other case the view is hidden, so a reused row shows no old remark.
            if (sType == 1 && !TextUtils.isEmpty(operationbean.remark)) {
                holder1.tvOrder.setText("(" + operationbean.remark + ")");
                holder1.tvOrder.setVisibility(View.VISIBLE);
            } else {
                holder1.tvOrder.setVisibility(View.GONE);
            }
        } else {
            holder1.tvCount.setTextColor(ContextCompat.getColor(context, R.color.record_count));
            holder1.tvCount.setText("+" + operationbean.change_cnt);
            holder1.tvOrder.setVisibility(View.GONE);
        }
        // create_time is formatted by the date helper as, for example, "2024.01.05 14:30".
        holder1.tvTime.setText(DateUtilsKt.getDateString(operationbean.create_time, "yyyy.MM.dd HH:mm"));

        Drawable drawable = context.getResources().getDrawable(sType == 1 ? R.drawable.redpacket_glod : R.drawable.redpacket_diamond);
        holder1.tvCount.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

    }

    @Override
    public int getResId(int i) {
        return R.layout.adapter_record_view;
    }


    public class RankHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_order)
        TextView tvOrder;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.tv_time)
        TextView tvTime;

        public RankHolder(View layout) {
            super(layout);
            ButterKnife.bind(this, layout);
        }
    }

}
