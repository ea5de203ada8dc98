/*
 * Binds exam paper records to list rows showing duration, difficulty, question count, a title with
 * an optional new-paper icon, and a progress button. Tapping a row opens the question screen,
 * either for a fresh attempt or to resume the last submission, and then reports the paper to the
 * listener given at construction. The base adapter takes its layout from getResId and its holder
 * from createHolder.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.QuestionActivity;
import com.obvanix.app.account.bean.VipPaperItemBean;
import com.obvanix.app.account.listener.QueItemListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.VerticalImageSpan;
import com.scwang.smartrefresh.RecyclerAdapter;

public class PaperAdapter extends RecyclerAdapter {

    /**
     * Notified with the tapped paper after the question screen has been started.
     */
    QueItemListener itemListener;

    public PaperAdapter(Context context, QueItemListener itemListener) {
        super(context);
        this.itemListener = itemListener;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view, int itemType) {
        return new ViewHolder(view);
    }

    @Override
    protected void executeHolder(Object o, Object o1, int position) {
        ViewHolder viewHolder = (ViewHolder) o;
        final VipPaperItemBean paperItem = (VipPaperItemBean) o1;
        viewHolder.tvTime.setText(paperItem.exam_duration + "分钟");
        viewHolder.tvNandu.setText("难度 " + paperItem.difficulty);
        viewHolder.tvNum.setText("共" + paperItem.small_cnt + "道");
        if (paperItem.is_new == 1) {
            // "level" is a placeholder replaced by the new-paper icon
            String lv = "level ";
            // The span from 0 to 5 covers exactly the five placeholder letters, so the trailing
            // space stays as a gap between the icon and the name.
            SpannableString s = new SpannableString(lv + paperItem.name);
            Drawable drawable = context.getResources().getDrawable(R.drawable.paper_new_icon);
            // Bounds are given in dp and converted to pixels, so the icon keeps the same physical
            // size on every screen density.
            drawable.setBounds(0, 0, BaseUtil.dip2px(27.33f), BaseUtil.dip2px(12.67f));//这里设置图片的大小
            VerticalImageSpan span = new VerticalImageSpan(drawable);
            s.setSpan(span, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tvName.setText(s);
        } else {
            viewHolder.tvName.setText(paperItem.name);
        }
        viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QuestionActivity.class);
                intent.putExtra("title", paperItem.name);
                // A paper with an unfinished submission is resumed. In that case paperId carries
                // the submission id instead of the paper id, and type 1 marks it.
                if (TextUtils.isEmpty(paperItem.last_submit_id)) {
                    intent.putExtra("paperId", paperItem.id);
                } else {
                    intent.putExtra("paperId", paperItem.last_submit_id);
                    intent.putExtra("type",1);
                }
                context.startActivity(intent);
                itemListener.itemClick(paperItem);
            }
        });

        // The cast assumes the row container is the item's root view, so its params are
        // RecyclerView.LayoutParams. Margins are set on every bind so a recycled holder does not
        // keep the first row's extra top gap.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.llItem.getLayoutParams();
        int margin = BaseUtil.dip2px(4);
        // Only position 0 gets a 7dp top margin; every other row gets 0 top and 4dp on each side.
        params.setMargins(margin, position == 0 ? BaseUtil.dip2px(7) : 0, margin, 0);

        initBtnState(paperItem, viewHolder.btnState);
    }

    /**
     * An unfinished submission takes priority over the attempt count. For example, cnt 3 with no
     * submission gives 做过3次, and neither case hides the button as INVISIBLE so the row layout
     * keeps its space.
     */
    private void initBtnState(VipPaperItemBean item, Button tvBtnState) {
        StringBuffer str = new StringBuffer();
        if (!TextUtils.isEmpty(item.last_submit_id)) {
            str.append("继续做");
        } else if (item.cnt > 0) {
            str.append("做过");
            str.append(item.cnt);
            str.append("次");
        }
        if (str.length() == 0) {
            tvBtnState.setVisibility(View.INVISIBLE);
        } else {
            tvBtnState.setVisibility(View.VISIBLE);
            tvBtnState.setText(str);
        }
    }

    /**
     * All rows use one layout regardless of item type.
     */
    @Override
    public int getResId(int itemType) {
        return R.layout.adapter_vippaper_item;
    }

    /**
     * Fields are assigned from the row view when the holder is constructed and stay set for the
     * holder's lifetime.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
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

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
