/*
 * Shows one numbered button per SimpleItem of a ScantronSection. The constructor makes the
 * section's simpleItemList the adapter's list and keeps its answerInfoList. Each bind then labels
 * the row's button with the item's number.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.question.bean.AnswerInfo;
import com.obvanix.app.account.question.bean.ScantronSection;
import com.obvanix.app.account.question.bean.SimpleItem;

import java.util.List;

/**
 * 答题卡选项按钮
 */
public class AnswerCheckBntAdapter extends BetterAdapter {
    public ScantronSection sectionInfo;

    List<AnswerInfo> answerInfoList;

    public AnswerCheckBntAdapter(Context context, ScantronSection sectionInfo) {
        super(context);
        // The inherited list takes the section's items, which executeHolder then receives and
        // casts to SimpleItem.
        this.list = sectionInfo.simpleItemList;
        this.answerInfoList = sectionInfo.answerInfoList;

    }

    @Override
    protected void executeHolder(Object holder, Object t, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        SimpleItem item = (SimpleItem) t;
        initItem(item, mHolder);
    }

    private void initItem(final SimpleItem item, final ViewHolder mHolder) {
        // Appending to an empty string passes text; a bare int would pick the setText overload
        // that reads a string resource id.
        mHolder.answerBnt.setText(item.itemNumber + "");
    }

    @Override
    public Object getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getResId() {
        return R.layout.adapter_ans_option_ll;
    }

    class ViewHolder {
        @BindView(R.id.answer_bnt)
        Button answerBnt;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
