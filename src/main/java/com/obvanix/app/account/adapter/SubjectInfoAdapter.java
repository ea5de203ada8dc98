/*
 * A ListView adapter that shows each StateSubjectBean's short name and colours the row whose id
 * equals currentId green, and every other row grey. Callers choose the highlighted id with setData
 * and swap the rows with notifyDataSetChanged(List); getView reads both on each redraw. Inflated
 * rows are reused through a ViewHolder kept in the view's tag, so each row's name and colour are
 * set again on every call.
 */
package com.obvanix.app.account.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.ktlin.StateSubjectBean;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class SubjectInfoAdapter extends BaseAdapter {

    List<StateSubjectBean> list;

    private String currentId;

    public SubjectInfoAdapter(List<StateSubjectBean> list ) {

        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows rather than throwing.
        return list!=null ? list.size() : 0;
    }

    @Override
    public StateSubjectBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is replaced.
        return position;
    }

    // 设置新的数据源，并刷新适配器
    public void notifyDataSetChanged(List<StateSubjectBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // The tag is only set when a row is first inflated, so every recycled convertView is
        // expected to carry a ViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_classinfo_item, parent, false);
            // 初始化ViewHolder
            viewHolder = new ViewHolder(convertView);
            // 为view设置标签
            convertView.setTag(viewHolder);
        } else {
            // 取出ViewHolder
            viewHolder = (ViewHolder) convertView.getTag();
        }

        StateSubjectBean info = list.get(position);

        // 设置名字
        viewHolder.mTvText.setText(info.getShort_name());

        // TextUtils.equals treats two nulls as equal, so with currentId null any item whose id is
        // also null is coloured as selected.
        if(TextUtils.equals(currentId,info.getId())){
            viewHolder.mTvText.setTextColor(Color.parseColor("#00b861"));
        }else {
            viewHolder.mTvText.setTextColor(Color.parseColor("#666666"));
        }

        return convertView;
    }

    /**
     * Only stores the id; the colours change once the list is redrawn, for example by calling
     * notifyDataSetChanged.
     */
    public void setData(@Nullable String currentId) {
        this.currentId = currentId;
    }

    class ViewHolder {

        @BindView(R.id.tv_text)
        TextView mTvText;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
