/*
 * Recycler adapter that shows one row for each list of knowledge entries. The row title is the
 * last entry's name, and the second text joins every name into a path with '>'. Each data item
 * passed to executeHolder must be a List of KnowledgeInfo, and the holder must be the ViewHolder
 * built by createHolder.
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
import com.obvanix.app.account.question.bean.KnowledgeInfo;
import com.obvanix.app.account.util.BaseUtil;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.util.List;

public class WorkPaperDetailAdapter extends RecyclerAdapter {

    public WorkPaperDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View item, int viewType) {
        return new ViewHolder(item);
    }

    @Override
    protected void executeHolder(Object holder, Object data, int position) {
        ViewHolder holder1 = (ViewHolder) holder;
        List<KnowledgeInfo> knowledgeInfos = (List<KnowledgeInfo>) data;
        // The last entry names the row, so an empty list throws here because size()-1 is -1.
        holder1.tvName.setText(knowledgeInfos.get(knowledgeInfos.size()-1).name);
        // For entries named A, B and C, this text reads A>B>C.
        holder1.tvScore.setText(getPointStr(knowledgeInfos));

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder1.paperLayoutItem.getLayoutParams();
        // Every row gets 40 dp side margins, and only position 0 gets a 30 dp top margin, which
        // leaves a gap above the first row. The cast assumes the row root sits directly in a
        // RecyclerView.
        int margin = BaseUtil.dip2px(40);
        layoutParams.setMargins(margin,position == 0 ? BaseUtil.dip2px(30):0,margin,0);
    }

    private String getPointStr(List<KnowledgeInfo> knowledgeInfos) {
        StringBuffer stringBuffer = new StringBuffer();
        for (KnowledgeInfo info:knowledgeInfos
             ) {
            // indexOf looks up the entry's first position in the list, and only position 0 skips
            // the separator.
            if(knowledgeInfos.indexOf(info)!=0){
                stringBuffer.append(">");
            }

            stringBuffer.append(info.name);
        }

        return stringBuffer.toString();
    }

    @Override
    public int getResId(int viewType) {
        // Every view type uses the same row layout.
        return R.layout.adapter_work_paper_detail_item;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_score)
        TextView tvScore;

        @BindView(R.id.paper_detail_item)
        LinearLayout paperLayoutItem;
        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the three @BindView fields from itemView through the generated binding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
