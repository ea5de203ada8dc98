/*
 * Lists the sections of a paper, one row per SectionInfo. executeHolder shows the section title,
 * its question count and its score, and spaces the rows with margins set directly on each row's
 * layout parameters. Rows use adapter_paper_detail_item with ButterKnife-bound holders.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.question.bean.SectionInfo;
import com.obvanix.app.account.util.BaseUtil;
import com.scwang.smartrefresh.RecyclerAdapter;

public class PaperDetailAdapter extends RecyclerAdapter {

    public PaperDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void executeHolder(Object object, Object data,int position) {
        ViewHolder holder=(ViewHolder)object;
        SectionInfo info=(SectionInfo)data;
        // Drops the part before the first 、 separator: "A、B" shows "B", a name without the
        // separator shows whole, and "A、B、C" shows only "B".
        String[] str=info.sectionName.split("、");
        if(str.length>1) {
            holder.tvName.setText(str[1]);
        }else{
            holder.tvName.setText(str[0]);
        }
        holder.tvNumber.setText(info.small_cnt+"道");
        // The score is formatted by BaseUtil.framtQueFloat before the 分 suffix is added.
        holder.tvScore.setText(BaseUtil.framtQueFloat(info.small_score)+"分");
        RecyclerView.LayoutParams layoutParams=(RecyclerView.LayoutParams) holder.paperLayoutItem.getLayoutParams();
        int padding=BaseUtil.dip2px(40);
        // Only the first row gets a 30dp top margin; every other row is set back to 0 so recycled
        // holders lose it, while the 40dp side margins apply to all rows.
        int top=position==0? BaseUtil.dip2px(30):0;
        layoutParams.setMargins(padding,top,padding,0);
    }

    @Override
    public int getResId(int viewType) {
        return R.layout.adapter_paper_detail_item;
    }

     class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.paper_detail_item)
        LinearLayout paperLayoutItem;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_number)
        TextView tvNumber;
        @BindView(R.id.tv_score)
        TextView tvScore;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
