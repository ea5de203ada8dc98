/*
 * Lists papers, one row per VipPaperItemBean, and opens QuestionActivity for the paper a row
 * stands for. getResId supplies the row layout, getViewHolder the holder, and executeHolder fills
 * a holder from one item and attaches its click handler.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.QuestionActivity;
import com.obvanix.app.account.bean.VipPaperItemBean;

public class VipPaperAdapter extends BetterAdapter {

    public VipPaperAdapter(Context context) {
        super(context);
    }

    /**
     * Zero values become empty text rather than "0": exam_duration 45 shows "45分钟" and 0 shows
     * nothing, and difficulty and small_cnt follow the same rule. The listener is replaced on each
     * bind so a reused row opens its current item.
     */
    @Override
    protected void executeHolder(Object holder, Object object, int position) {
        final VipPaperItemBean paperItem = (VipPaperItemBean) object;
        MyViewHolder myHolder = (MyViewHolder) holder;
        myHolder.tvTime.setText(paperItem.exam_duration == 0? "" : paperItem.exam_duration+"分钟");
        myHolder.tvNandu.setText(paperItem.difficulty == 0? "":"难度 "+paperItem.difficulty);
        myHolder.tvNum.setText(paperItem.small_cnt == 0? "" : "共"+paperItem.small_cnt+"道");
        myHolder.tvName.setText(paperItem.name);
        myHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,QuestionActivity.class);
                intent.putExtra("title",paperItem.name);
                // With no earlier submission the paper's own id is sent and no type extra is
                // added; otherwise the last submission id is sent with type 1, the same value
                // VipLiveAdapter uses to resume homework.
                if(TextUtils.isEmpty(paperItem.last_submit_id)){
                    intent.putExtra("paperId",paperItem.id);
                }else {
                    intent.putExtra("paperId",paperItem.last_submit_id);
                    intent.putExtra("type",1);
                }

                context.startActivity(intent);
            }
        });
    }


    @Override
    public Object getViewHolder(View view) {
        return new MyViewHolder(view);
    }

    /**
     * Static, so it keeps no reference to the adapter; the fields stay package-private so the
     * binding class in this package can assign them.
     */
    static class MyViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_nandu)
        TextView tvNandu;
        @BindView(R.id.btn_state)
        Button btnState;
        @BindView(R.id.ll_item)
        RelativeLayout llItem;

        MyViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getResId() {
        return R.layout.adapter_vippaper_item;
    }


}
