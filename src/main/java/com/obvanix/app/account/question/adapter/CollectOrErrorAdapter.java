/*
 * Shows collected or wrong-question papers as rows with a name, a question count and two buttons.
 * Each button opens QuestionActivity for that paper's id. The type given at construction decides
 * which mode number goes into the launch intent, so one adapter serves both lists. Every row uses
 * the same layout whatever its position.
 */
package com.obvanix.app.account.question.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.QuestionActivity;
import com.obvanix.app.account.bean.PaperCollectBean;
import com.scwang.smartrefresh.RecyclerAdapter;

//收藏或错题列表
public class CollectOrErrorAdapter extends RecyclerAdapter {
    /**
     * Only the value 1 is tested; any other value takes the second branch in both click handlers.
     */
    private int type;

    public CollectOrErrorAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view, int itemViewType) {
        return new ViewHolder(view);
    }

    @Override
    protected void executeHolder(Object holder, Object bean, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        PaperCollectBean collectBean = (PaperCollectBean) bean;
        initItemView(position, viewHolder, collectBean);
    }

    protected void initItemView(int position, ViewHolder viewHolder, final PaperCollectBean collectBean) {
        // Shows the count with a suffix, for example 12 becomes "12道".
        viewHolder.tvCount.setText(collectBean.count + "道");
        viewHolder.tvName.setText(collectBean.name);
        viewHolder.btnChakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QuestionActivity.class);
                intent.putExtra("paperId", collectBean.id);
                // Type 1 launches with mode 5; any other type launches with mode 4.
                intent.putExtra("type",type==1?5:4);
                context.startActivity(intent);
            }
        });
        viewHolder.btnShuati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QuestionActivity.class);
                intent.putExtra("paperId", collectBean.id);
                // Type 1 launches with mode 7; any other type launches with mode 6.
                intent.putExtra("type",type==1?7:6);
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getResId(int position) {
        return R.layout.adapter_collect_error_item;
    }

    /**
     * Its fields are filled by the generated binding when ButterKnife.bind runs in the
     * constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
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
            ButterKnife.bind(this, view);
        }
    }
}
