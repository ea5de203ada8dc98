/*
 * Renders one section of an answer sheet as a grid or list of buttons, each labelled with an
 * item's number. The constructor takes the section's item list directly as the adapter data and
 * keeps its answer list. executeHolder casts each holder and bean and passes them to initItem,
 * which sets the button text.
 */
package com.obvanix.app.account.question.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.BetterAdapter;
import com.obvanix.app.account.question.bean.AnswerInfo;
import com.obvanix.app.account.question.bean.ScantronSection;
import com.obvanix.app.account.question.bean.SimpleItem;

import java.util.List;

public class AnswerCheckBntAdapter extends BetterAdapter {
    public ScantronSection sectionInfo;

    List<AnswerInfo> answerInfoList;

    public AnswerCheckBntAdapter(Context context, ScantronSection sectionInfo) {
        super(context);
        // sectionInfo must be non-null; its item list becomes the adapter data without a copy.
        this.list = sectionInfo.simpleItemList;
        this.answerInfoList = sectionInfo.answerInfoList;
    }



    @Override
    protected void executeHolder(Object myholder, Object bean, int position) {
        ViewHolder holder = (ViewHolder) myholder;
        SimpleItem option = (SimpleItem) bean;
        initItem(option, holder);

    }

    private void initItem(SimpleItem option, ViewHolder holder) {
        // Appending an empty string turns the number into text, for example 3 becomes "3"; passing
        // a bare int to setText would be read as a resource id.
        holder.answerBnt.setText(option.itemNumber + "");
    }

    class ViewHolder {
        @BindView(R.id.answer_bnt)
        Button answerBnt;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    @Override
    public Object getViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public int getResId() {
        return R.layout.adapter_ans_option_ll;
    }
}
