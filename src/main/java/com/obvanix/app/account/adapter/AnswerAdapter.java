/*
 * Renders quiz questions as rows through the BetterAdapter hooks. executeHolder numbers the
 * question, rebuilds one option row per choice, and shows a graded answer line once the question
 * is committed. Selection state lives in each option's isCheck flag, which option clicks change
 * and grading reads, so it carries across rebinding. Type 1 questions act as single choice with
 * radio icons; every other type is multiple choice with check-box icons.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.socket.bean.AnswerItemBean;
import com.obvanix.app.account.socket.bean.AnswerItemContent;

import java.util.ArrayList;
import java.util.List;

public class AnswerAdapter extends BetterAdapter {

    public AnswerAdapter(Context context) {
        super(context);
    }

    @Override
    protected void executeHolder(Object holder, Object t, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        final AnswerItemBean answerItemBean = (AnswerItemBean) t;
        // Numbering starts at 1, so position 0 shows "1、" before the question.
        mHolder.textName.setText(position + 1 + "、" + answerItemBean.question);
        initTeamContent(mHolder, answerItemBean);
        // Only a committed question gets the graded line; otherwise the line is hidden with GONE.
        if (answerItemBean.isCommint) {
            initCommint(mHolder, answerItemBean);
            mHolder.textAnswer.setVisibility(View.VISIBLE);
        } else {
            mHolder.textAnswer.setVisibility(View.GONE);
        }
    }


    private void initTeamContent(ViewHolder holder, final AnswerItemBean itemBean) {
        // The container is emptied first because holders are reused, and option rows would
        // otherwise pile up on each bind.
        holder.llContent.removeAllViews();
        final List<ImageView> listBtns = new ArrayList<>();
        for (final AnswerItemContent itemContent : itemBean.options) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = null;
            if (inflater != null) {
                view = inflater.inflate(R.layout.adapter_answer_item_content, null, false);
            }
            TextView tvContent = view.findViewById(R.id.tv_content);
            final ImageView imageView = view.findViewById(R.id.iv_course_check);
            tvContent.setText(itemContent.k + "、" + itemContent.v);
            if (itemBean.type == 1) {
                imageView.setImageResource(itemContent.isCheck ? R.drawable.radio_select : R.drawable.radio_normal);
            } else {
                imageView.setImageResource(itemContent.isCheck ? R.drawable.course_check_duo_select : R.drawable.course_check_duo);
            }
            // Disabled rows do not fire their click listener, so a committed question's choices
            // can no longer change.
            view.setEnabled(!itemBean.isCommint);
            // listBtns is filled in the same order as options, so an option's position in one list
            // is its icon's position in the other, which clearBtnState relies on.
            listBtns.add(imageView);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemBean.type == 1) {
                        // For single choice all options are unchecked first, so the toggle below
                        // always ends checked: tapping the chosen option leaves it chosen, and
                        // tapping another moves the choice.
                        clearBtnState(itemBean.options, listBtns);
                    }
                    itemContent.isCheck = !itemContent.isCheck;
                    if (itemBean.type == 1) {
                        imageView.setImageResource(itemContent.isCheck ? R.drawable.radio_select : R.drawable.radio_normal);
                    } else {
                        imageView.setImageResource(itemContent.isCheck ? R.drawable.course_check_duo_select : R.drawable.course_check_duo);
                    }
                }
            });
            holder.llContent.addView(view);
        }
    }

    private void initCommint(ViewHolder holder, AnswerItemBean itemBean) {
        // Keys of the checked options, in option order.
        List<String> listchecks = new ArrayList<>();
        for (AnswerItemContent itemContent : itemBean.options) {
            if (itemContent.isCheck) {
                listchecks.add(itemContent.k);
            }
        }
        StringBuilder sb = new StringBuilder();
        int rightCount = 0;
        int index = 0;
        // Appends every answer key followed by two spaces and counts how many of those keys the
        // user checked.
        for (int j = 0; j < itemBean.answer.size(); j++) {
            sb.append(itemBean.answer.get(j));
            sb.append("  ");
            index++;
            for (int i = 0; i < listchecks.size(); i++) {
                if (listchecks.get(i).equals(itemBean.answer.get(j))) {
                    rightCount++;
                    break;
                }
            }
        }
        // The wrong verdict is wrapped in a font tag coloured from the red string resource, and
        // Html.fromHtml turns it into styled text; the correct verdict stays plain.
        String content = "<font color='" + context.getResources().getString(R.string.red) + "'>" + "回答错误" + "</font>";
        // 每个答案都被选中，且选中数与答案数一致才算正确
        if (rightCount == index && index == listchecks.size()) {
            content = "回答正确";
        }
        String sbString = content + "  " + "答案" + " " + sb;
        holder.textAnswer.setText(Html.fromHtml(sbString));
    }

    /**
     * 初始化按钮的 状态 清空
     */
    private void clearBtnState(List<AnswerItemContent> options, List<ImageView> listBtns) {
        for (AnswerItemContent ansOption : options) {
            // Every option is unchecked, so each icon is reset to radio_normal; indexOf finds the
            // option's position, which is also its icon's position in listBtns.
            ansOption.isCheck = false;
            int index = options.indexOf(ansOption);
            listBtns.get(index).setImageResource(ansOption.isCheck ? R.drawable.radio_select : R.drawable.radio_normal);
        }
    }

    @Override
    public Object getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getResId() {
        return R.layout.adapter_answer_item;
    }

    class ViewHolder {
        @BindView(R.id.ll_content)
        LinearLayout llContent;
        @BindView(R.id.tv_answer)
        TextView textAnswer;
        @BindView(R.id.tv_name)
        TextView textName;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
