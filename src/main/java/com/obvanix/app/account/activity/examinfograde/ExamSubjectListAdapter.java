/*
 * Binds a list of exam subject details into rows whose horizontally scrollable part stays in step
 * with a shared header. Each row keeps its looked-up views in a ViewHolder stored as the row's
 * tag, so a recycled row skips the findViewById calls. Scrolling is linked both ways. The header's
 * scroll view gets one OnScrollChangedListenerImpl per inflated row view, which moves that row to
 * the header's offset. Each row's own scroll listener moves the header and reports to the
 * ItemListener. The header passed in must contain a CustomHScrollView with id hsl_scrollview.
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
import com.obvanix.app.account.bean.ktlin.ExamSubjectDetail;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.view.CustomHScrollView;

import java.util.List;

public class ExamSubjectListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ExamSubjectDetail> dataList;
    private ItemListener itemListener;
    /**
     * Layout holding the header scroll view that every row is synchronised with; it is searched by
     * id on each getView call.
     */
    private LinearLayout listHeader;

    /**
     * Keeps the given list reference, not a copy, so getCount and getView read whatever the list
     * holds at call time.
     */
    public ExamSubjectListAdapter(Context context, List<ExamSubjectDetail> dataList, LinearLayout listHeader, ItemListener itemListener){
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(context);
        this.itemListener = itemListener;
        this.listHeader = listHeader;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than failing.
        return null == dataList ? 0:dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null == dataList ? null:dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable if the list is reordered.
        return position;
    }

    /**
     * Needs API 23 because View.setOnScrollChangeListener, used on the row's scroll view below,
     * was added in Android M.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate only when no recycled row is offered; passing the parent with false gives the
        // row layout params without attaching it.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.subjectlist_item, parent, false);
            holder = new ViewHolder();
            holder.scrollView = (CustomHScrollView) convertView.findViewById(R.id.hsl_scrollview);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_product_name);

            holder.tvBeginTime =  (TextView) convertView.findViewById(R.id.tv_begin_time);
            holder.tvEndTime = (TextView) convertView.findViewById(R.id.tv_end_time);
            holder.tvExamContent = (TextView) convertView.findViewById(R.id.tv_exam_content);

            holder.tvTimuStyle =  (TextView) convertView.findViewById(R.id.tv_timu_style);
            holder.tvTimuNum =  (TextView) convertView.findViewById(R.id.tv_timu_num);
            holder.tvExamStyle =  (TextView) convertView.findViewById(R.id.tv_exam_style);
            holder.tvExamPrice =  (TextView) convertView.findViewById(R.id.tv_exam_price);
            holder.tvExamPriceInfo =  (TextView) convertView.findViewById(R.id.tv_exam_priceinfo);

            holder.llItemList = (LinearLayout) convertView.findViewById(R.id.ll_item_list);
            // Header to row: when the header scrolls, this row follows it. Registered once per
            // row view, since a recycled row keeps its scroll view.
            ((CustomHScrollView) listHeader.findViewById(R.id.hsl_scrollview))
                    .addOnScrollChangedListener(new OnScrollChangedListenerImpl(holder.scrollView));
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // Every text field is set on every call, so a recycled row never shows the previous item's
        // text.
        ExamSubjectDetail examSubjectdetail = dataList.get(position);
        holder.tvName.setText(examSubjectdetail.getName());

        holder.tvBeginTime.setText(examSubjectdetail.getStartTime());
        holder.tvEndTime.setText(examSubjectdetail.getEndTime());
        holder.tvExamContent.setText(examSubjectdetail.getExamContent());

        holder.tvTimuStyle.setText(examSubjectdetail.getExamQuestionType());
        holder.tvTimuNum.setText(examSubjectdetail.getQuestionAmount());
        holder.tvExamStyle.setText(examSubjectdetail.getExamMethod());
        holder.tvExamPrice.setText(examSubjectdetail.getPrice());
        holder.tvExamPriceInfo.setText(examSubjectdetail.getPrice_txt());

        CustomHScrollView headerScrollview = (CustomHScrollView)listHeader.findViewById(R.id.hsl_scrollview);

        // Set on every call, so a recycled row replaces its earlier listener rather than stacking
        // another. A row scroll moves the header, which in turn drives the rows registered on it,
        // then calls the ItemListener with 0.
        holder.scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY,
                                       int oldScrollX, int oldScrollY) {
                headerScrollview.smoothScrollTo(scrollX, scrollY);
                itemListener.onSelectItems(0);
            }
        });

            return convertView;
    }

    public static class ViewHolder {
        CustomHScrollView scrollView;
        TextView tvName;

        TextView tvBeginTime;
        TextView tvEndTime;
        TextView tvExamContent;

        TextView tvTimuStyle;
        TextView tvTimuNum;
        TextView tvExamStyle;
        TextView tvExamPrice;
        TextView tvExamPriceInfo;

        LinearLayout llItemList;
    }

    /**
     * Registered on the header; passes the header's new left and top offsets to one row's scroll
     * view so that row follows it.
     */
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
