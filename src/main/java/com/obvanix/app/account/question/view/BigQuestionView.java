/*
 * Shows a section's short name and content as a title row with a start button, inflating its
 * layout into itself and binding the child views at construction. updateView fills the texts from
 * a SectionInfo and makes the button post a page event on the default EventBus. setmTvTitleSize
 * scales both texts together.
 */
package com.obvanix.app.account.question.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.question.bean.SectionInfo;
import com.obvanix.app.account.bean.ViewPageIndex;

import org.greenrobot.eventbus.EventBus;

public class BigQuestionView extends LinearLayout {

    Context context;
    @BindView(R.id.fragment_question_title_icon)
    TextView mTvTitleIcon;
    @BindView(R.id.fragment_question_title)
    TextView mTvTitle;
    @BindView(R.id.adapter_check_btn_start)
    Button mBtnStart;

    public BigQuestionView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BigQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView(){
        // Inflating with this as the parent attaches the layout's views directly under this view,
        // so binding can find them by id.
        View view = View.inflate(context, R.layout.view_big_question, this);
        ButterKnife.bind(this, view);
    }

    public void updateView(final SectionInfo mBigInfo) {
        // A null section leaves the previous texts and click listener in place.
        if (mBigInfo == null) {
            return;
        }

        mTvTitleIcon.setText(mBigInfo.shortName);
        mTvTitle.setText(mBigInfo.sectionCon);

        // The listener is set on every update and replaces the earlier one rather than adding to
        // it.
        mBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ViewPageIndex(null, -1));
            }
        });
    }

    public void setmTvTitleSize(float scale){
        // The base size is 15 sp, so a scale of 1.2 gives 18 sp for both texts.
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15 * scale);
        mTvTitleIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15 * scale);
    }
}
