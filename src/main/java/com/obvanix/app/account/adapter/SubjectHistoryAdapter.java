/*
 * Lists collected paper records, showing each one's name and record count, with one of two row
 * layouts chosen by the tag given to the constructor. It fills RecyclerAdapter's hooks: getResId
 * picks the layout, createHolder wraps the row in a ButterKnife-bound holder, and executeHolder
 * casts the item and fills the row. Tapping a row opens QuestionHistoryActivity with the record's
 * id and name as extras.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.QuestionHistoryActivity;
import com.obvanix.app.account.bean.PaperCollectBean;
import com.scwang.smartrefresh.RecyclerAdapter;

public class SubjectHistoryAdapter extends RecyclerAdapter {

    /**
     * The default 1 selects the first layout; any other value passed to the two-argument
     * constructor selects the second.
     */
    private int tag = 1;

    public SubjectHistoryAdapter(Context context){
        super(context);
    }

    public SubjectHistoryAdapter(Context context, int tag) {
        super(context);
        this.tag = tag;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view, int resId) {
        return new ViewHolder(view);
    }

    @Override
    protected void executeHolder(Object holder, Object item, int position) {
        // Both casts assume the adapter holds only PaperCollectBean items and this class's own
        // holders; anything else throws ClassCastException.
        ViewHolder mholder = (SubjectHistoryAdapter.ViewHolder) holder;
        PaperCollectBean scren = (PaperCollectBean) item;
        initItemView(position, mholder, scren);
    }

    protected void initItemView(int pos, ViewHolder holder, final PaperCollectBean collectBean){
        // The count is joined with a fixed suffix text, so a count of 5 is shown as 5 followed by
        // that suffix.
        holder.tvCount.setText(collectBean.count + "条记录");
        holder.tvName.setText(collectBean.name);
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the context kept by the base adapter and passes the record's id and name as
                // the "id" and "name" extras.
                Intent intent = new Intent(context, QuestionHistoryActivity.class);
                intent.putExtra("id", collectBean.id);
                intent.putExtra("name", collectBean.name);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getResId(int position){
        // Example: tag 2 selects adapter_subject_history_item1. Both layouts must contain all four
        // bound ids, because the binding's lookups are required.
        return tag == 1 ? R.layout.adapter_subject_history_item : R.layout.adapter_subject_history_item1;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.btn_chakan)
        Button btnChakan;
        @BindView(R.id.ll_item)
        RelativeLayout llItem;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the matching ViewHolder_ViewBinding class, which
            // throws if any of the four ids is missing from the row.
            ButterKnife.bind(this, itemView);
        }
    }
}
