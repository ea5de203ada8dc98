/*
 * Turns a list of credit period options into list rows. A view is inflated only when no recycled
 * one is given, and its holder is cached in the view tag. getView picks one of two text formats by
 * the period count. notifyDataSetChanged(List) swaps the backing list before asking the list view
 * to redraw.
 */
package com.obvanix.app.account.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.CreditPeriodInfo;
import com.obvanix.app.account.util.BaseUtil;

import java.util.List;

public class BDPeriodAdapter extends BaseAdapter {

    /**
     * May be null, in which case getCount reports zero rows.
     */
    List<CreditPeriodInfo> list;

    public BDPeriodAdapter(List<CreditPeriodInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Only a newly inflated row gets a new holder; recycled rows take the holder from their
        // tag, so the tag must be set here.
        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bdfq_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CreditPeriodInfo info = list.get(position);
        // A period of 1 shows only the price and a fixed label; any other count shows the price,
        // the count with a suffix, and the interest rounded by Math.round, e.g. period 3 with
        // interest 12.5 shows 3 and 13.
        if(info.period == 1) {
            viewHolder.mTvPeriodNum.setText("¥" + BaseUtil.formatFloat(info.price));
            viewHolder.mTvPeriodDetail.setText("不分期");
        } else {
            viewHolder.mTvPeriodNum.setText("¥" + BaseUtil.formatFloat(info.price) + " × " + info.period + "期");
            viewHolder.mTvPeriodDetail.setText(Math.round(info.interest) + " 利息");
        }

        return convertView;
    }

    /**
     * Keeps the passed list reference itself, then triggers a redraw.
     */
    public void notifyDataSetChanged(List<CreditPeriodInfo> list ) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * Holds the row's two text views, which ButterKnife binds in the constructor.
     */
    class ViewHolder {

        @BindView(R.id.tv_period_num)
        TextView mTvPeriodNum;
        @BindView(R.id.tv_period_detail)
        TextView mTvPeriodDetail;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
