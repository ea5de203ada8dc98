/*
 * Binds per-subject learning data into rows showing days studied and two completion rates, with
 * the same header-linked horizontal scrolling as the exam subject list. Here both scroll links are
 * made once, when a row view is inflated. A recycled row keeps them, so getView only refills text.
 * A rate of -1 is shown as a placeholder instead of a percentage.
 */
package com.obvanix.app.account.activity.examinfograde;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.ktlin.LearnData;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.view.CustomHScrollView;

import java.util.List;

public class ListViewAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<LearnData> dataList;
    private ItemListener itemListener;
    private LinearLayout listHeader;

    public ListViewAdapter(Context context, List<LearnData> dataList, LinearLayout listHeader, ItemListener itemListener){
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(context);
        this.itemListener = itemListener;
        this.listHeader = listHeader;
    }

    @Override
    public int getCount() {
        return null == dataList ? 0:dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null == dataList ? null:dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = inflater.inflate(R.layout.list_item, parent, false);
            holder = new ViewHolder();
            holder.scrollView = (CustomHScrollView) convertView.findViewById(R.id.hsl_scrollview);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.tvStudyDays =  (TextView) convertView.findViewById(R.id.tvStudyDays);
            holder.tvLivePercent = (TextView) convertView.findViewById(R.id.tvStudyLivePercent);
            holder.tvChapterPercent = (TextView) convertView.findViewById(R.id.tvStudyChapterPercent);

            holder.llItemList = (LinearLayout) convertView.findViewById(R.id.ll_item_list);

            CustomHScrollView headerScrollview = (CustomHScrollView)listHeader.findViewById(R.id.hsl_scrollview);

            // Added once per inflated row, so each row view has exactly one listener on the header
            // no matter how often it is recycled.
            headerScrollview.addOnScrollChangedListener(new OnScrollChangedListenerImpl(
                    holder.scrollView));
            // Row scroll moves the header to the same offset, and the header then drives the other
            // rows; the listener is told with 0.
            holder.scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY,
                                           int oldScrollX, int oldScrollY) {
                    headerScrollview.smoothScrollTo(scrollX, scrollY);
                    itemListener.onSelectItems(0);
                }
            });

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        LearnData bean = dataList.get(position);
        holder.tvName.setText(bean.getSubject_name());
        // String concatenation turns the count into text; if it is an int, passing it bare to
        // setText would be read as a resource id.
        holder.tvStudyDays.setText(bean.getValid_day_cnt()+"");
        // True when the rate is -1 or below: -1 gives 0 < 1e-8 and shows the placeholder, while 0
        // gives 1, which is not below 1e-8, and shows "0%".
        if((bean.getRecording_learn_rate()+1)<1e-8)//rate of -1 means no data
        {
            holder.tvChapterPercent.setText("无");
        }
        else holder.tvChapterPercent.setText(bean.getRecording_learn_rate()+"%");
        if((bean.getLive_learn_rate()+1)<1e-8)//rate of -1 means no data
        {
            holder.tvLivePercent.setText("无");
        }
        else holder.tvLivePercent.setText(bean.getLive_learn_rate()+"%");

            return convertView;
    }

    public static class ViewHolder {
        CustomHScrollView scrollView;
        TextView tvName;

        TextView tvStudyDays;
        TextView tvLivePercent;
        TextView tvChapterPercent;

        LinearLayout llItemList;
    }

    class OnScrollChangedListenerImpl implements CustomHScrollView.OnScrollChangedListener {

        CustomHScrollView mScrollViewArg;

        public OnScrollChangedListenerImpl(CustomHScrollView scrollView) {
            mScrollViewArg = scrollView;
        }
        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            mScrollViewArg.smoothScrollTo(l, t);
        }
    }

}
