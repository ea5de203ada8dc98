/*
 * Binds PdfInfo rows for one item and download type into a list that works in two modes. In normal
 * mode a tap on a row opens LocalPdfActivity with the item id, the row position and the download
 * type. In edit mode the row shows a check mark, and a tap toggles its download URL in
 * selectValues and then calls the listener with 0. Selection is tracked by download URL, not by
 * position, so it survives rebinding and removals. The edit flag bBianji changes only through the
 * two notifyDataSetChanged overloads.
 */
package com.obvanix.app.account.download;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.database.PdfInfo;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.util.BaseUtil;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PdfLocalAdapter extends RecyclerAdapter {

    private ItemListener listener;
    /**
     * Download URLs of the selected rows; rows that share a URL are selected and cleared together.
     */
    private List<String> selectValues;
    private boolean bBianji;
    private Activity context;
    String itemId;
    String downType;

    public PdfLocalAdapter(Activity activity, ItemListener listener, String itemId, String downType) {
        super(activity);
        this.listener = listener;
        this.context = activity;
        this.itemId = itemId;
        this.downType = downType;
        selectValues = new ArrayList<>();
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view, int viewType1) {
        return new ViewHolder(view);
    }

    @Override
    protected int getResId(int viewType1) {
        return R.layout.item_local_down;
    }

    @Override
    protected void executeHolder(Object holder, Object bean_, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        PdfInfo pdfInfo = (PdfInfo) bean_;
        viewHolder.tvCaption.setText(pdfInfo.title);
        viewHolder.bntClick.setImageResource(R.drawable.btn_continue_ppt);
        List<String> values = new ArrayList<>();
        // Detail slots fill in order: teacher name if non-empty, then size if positive. For
        // example, a row with no name and allSize 512000 shows "500K" in tvValue1 and blanks the
        // other two slots.
        String name = BaseUtil.addTecName(pdfInfo.getTeacher_name());
        if (!name.isEmpty()) {
            values.add(name);
        }
        if (pdfInfo.allSize > 0) {
            values.add(getQuantity(pdfInfo.allSize));
        }
        setInfos(viewHolder, values);
        setDownType(viewHolder, pdfInfo.getPdfType());
        // Edit mode swaps the action button for the check mark. The mark's selected state is read
        // again from selectValues on every bind, so recycled rows show the right state.
        viewHolder.mIvCb.setVisibility(bBianji ? View.VISIBLE : View.GONE);
        viewHolder.bntClick.setVisibility(bBianji ? View.GONE : View.VISIBLE);
        viewHolder.mIvCb.setSelected(selectValues.contains(pdfInfo.downUrl));
        viewHolder.framControl.setOnClickListener(v -> {
            if (bBianji) {
                //点击多选框
                if (selectValues.contains(pdfInfo.downUrl)) {
                    selectValues.remove(pdfInfo.downUrl);
                    viewHolder.mIvCb.setSelected(false);
                } else {
                    selectValues.add(pdfInfo.downUrl);
                    viewHolder.mIvCb.setSelected(true);
                }
                listener.onSelectItems(0);
            } else {
                //打开本地PDF
                Intent intent=new Intent(context, LocalPdfActivity.class);
				intent.putExtra("itemId",itemId);
				// The index sent is the position captured when this row was bound.
				intent.putExtra("index",position);
                intent.putExtra("downType",downType);
				context.startActivity(intent);
            }
        });
    }

    /**
     * Only CHAPTER, RECORD and BACK set tvValue4; any other type leaves it unchanged.
     */
    private void setDownType(ViewHolder viewHolder, String pdfType) {
        if (TextUtils.equals(pdfType, "CHAPTER")) {
            viewHolder.tvValue4.setText("章节课");
            viewHolder.tvValue4.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.histroy_video_icon), null, null, null);
        } else if (TextUtils.equals(pdfType, "RECORD")) {
            viewHolder.tvValue4.setText("录播");
            viewHolder.tvValue4.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.histroy_vip_look_icon), null, null, null);
        } else if (TextUtils.equals(pdfType, "BACK")) {
            viewHolder.tvValue4.setText("回看");
            viewHolder.tvValue4.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.histroy_vod_icon), null, null, null);
        }
    }

    /**
     * Writes up to three values into tvValue1 to tvValue3 and clears the slots beyond
     * values.size(), so a recycled row never keeps text from an earlier item; any values past
     * three are dropped.
     */
    private void setInfos(ViewHolder viewHolder, List<String> values) {
        TextView[] valueTxts = new TextView[3];
        valueTxts[0] = viewHolder.tvValue1;
        valueTxts[1] = viewHolder.tvValue2;
        valueTxts[2] = viewHolder.tvValue3;
        for (int i = 0; i < valueTxts.length; i++) {
            if (i < values.size()) {
                valueTxts[i].setText(values.get(i));
            } else {
                valueTxts[i].setText("");
            }
        }
    }

    public void notifyDataSetChanged(boolean bBianji) {
        this.bBianji = bBianji;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged(List<PdfInfo> listResult, boolean bBianji) {
        this.bBianji = bBianji;
        notifyDataSetChanged(listResult);
    }

    /**
     * Removes the item from the inherited list and its URL from the selection before signalling
     * the removal at position.
     */
    public void notifyItemRemoved(int position, PdfInfo value) {
        list.remove(value);
        selectValues.remove(value.downUrl);
        notifyItemRemoved(position);
    }

    public void notifySelectList(List<String> values) {
        // Keeps the caller's list itself, not a copy, so later taps add to and remove from that
        // same list.
        this.selectValues = values;
        notifyDataSetChanged();
    }

    /**
     * Divides by 1024 once for K and twice for M. For example, 512000 gives "500K" and 3145728
     * gives "3M". A size of exactly 1048576 is shown in M.
     */
    private String getQuantity(float size) {
        float m = size / 1024;
        if (m < 1024) {
            return BaseUtil.formatOrderFloat(m) + "K";
        } else if (m >= 1024) {
            return BaseUtil.formatOrderFloat(m / 1024) + "M";
        } else {
            return "";
        }
    }

    /**
     * True only when every row's URL is selected; an empty list also gives true.
     */
    public boolean canAllSelect() {
        for (int i = 0; i < list.size(); i++) {
            PdfInfo val = (PdfInfo) list.get(i);
            if (!selectValues.contains(val.downUrl)) {
                return false;
            }
        }
        return true;
    }

    public boolean containsValue(String value) {
        return selectValues.contains(value);
    }

    /**
     * Returns the live selection list, not a copy.
     */
    public List<String> getSelectValues() {
        return selectValues;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_caption)
        TextView tvCaption;
        @BindView(R.id.tvValue1)
        TextView tvValue1;
        @BindView(R.id.tvValue2)
        TextView tvValue2;
        @BindView(R.id.tvValue3)
        TextView tvValue3;
        @BindView(R.id.tvValue4)
        TextView tvValue4;
        @BindView(R.id.bnt_click)
        ImageView bntClick;
        @BindView(R.id.fram_control)
        LinearLayout framControl;
        @BindView(R.id.cb)
        ImageView mIvCb;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
