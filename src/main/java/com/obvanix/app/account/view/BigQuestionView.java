/*
 * A section header that inflates its layout into itself, binds its title views and start button
 * with ButterKnife, and then fills them from a SectionInfo. The start button posts a ViewPageIndex
 * event carrying null and -1 to the default EventBus, leaving the page change to whichever
 * subscribers handle it.
 */
package com.obvanix.app.account.view;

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
    @BindView(R.id.fragment_question_title_icon)
    TextView mTvTitleIcon;
    @BindView(R.id.fragment_question_title)
    TextView mTvTitle;
    @BindView(R.id.adapter_check_btn_start)
    Button mBtnStart;
    Context context;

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

    public void setmTvTitleSize(float size) {
        // Text sizes scale from a 15sp base; for example, a size of 1.2 sets both texts to 18sp.
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15 * size);
        mTvTitleIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15 * size);
    }

    private void initView() {
        View root = View.inflate(context, R.layout.view_big_question, this);
        // Binding must follow inflation so the annotated fields can be found; both constructors do
        // this, so the fields are set once construction finishes.
        ButterKnife.bind(this, root);
    }

    public void updateView(SectionInfo sInfo){
        // A null section leaves the previous texts and click listener in place.
        if (sInfo == null) return;
        mTvTitleIcon.setText(sInfo.shortName);
        mTvTitle.setText(sInfo.sectionCon);
        // Each call replaces the previous listener, so repeated updates do not post the event more
        // than once per click.
        mBtnStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ViewPageIndex(null, -1));
            }
        });
    }
}
