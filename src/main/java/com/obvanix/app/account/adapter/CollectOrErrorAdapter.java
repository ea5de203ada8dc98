/*
 * Lists papers of collected or error questions, showing each paper's name and question count with
 * two buttons that open QuestionActivity for that paper. The type fixed at construction selects
 * which mode numbers the buttons send: type 1 sends 5 and 7, and any other value sends 4 and 6.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.QuestionActivity;
import com.obvanix.app.account.bean.PaperCollectBean;
import com.scwang.smartrefresh.RecyclerAdapter;

public class CollectOrErrorAdapter extends RecyclerAdapter {
    /**
     * The default of 1 is always overwritten by the constructor.
     */
    private int type = 1;
    public CollectOrErrorAdapter(Context context,int type) {
        super(context);
        this.type = type;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    protected void executeHolder(Object holder, Object item, int position) {
        initItemView(position,(ViewHolder)holder,(PaperCollectBean)item);
    }

    protected void initItemView(final int position,final ViewHolder holder,final PaperCollectBean collectBean){
        // The count gets the 道 measure word appended, so 12 is shown as "12道".
        holder.tvCount.setText(collectBean.count + "道");
        holder.tvName.setText(collectBean.name);

        holder.btnChakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, QuestionActivity.class);
                intent.putExtra("paperId",collectBean.id);
                // Both buttons pass the same paperId, so only this type extra tells
                // QuestionActivity whether to show the paper or start practice.
                intent.putExtra("type",type == 1 ? 5 : 4);
                context.startActivity(intent);
            }
        });

        holder.btnShuati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, QuestionActivity.class);
                intent.putExtra("paperId",collectBean.id);
                intent.putExtra("type",type == 1 ? 7 : 6);
                context.startActivity(intent);
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.btn_chakan)
        Button btnChakan;
        @BindView(R.id.btn_shuati)
        Button btnShuati;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    @Override
    public int getResId(int i) {
        return R.layout.adapter_collect_error_item;
    }

}
