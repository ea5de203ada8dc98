/*
 * Connects the question screen's layout to a QuestionActivity. It fills the activity's view fields
 * and sends clicks from seven views to the activity's single onClick method. The constructor looks
 * up each id under a root view and casts the result to the field's type. For views that get a
 * click handler, it also keeps a private reference so unbind can detach the listener later. unbind
 * clears the activity fields and these references, and it may run only once per binding.
 */
package com.obvanix.app.account.question.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorRelativeLayout;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.view.LoadingEmptyView;

public class QuestionActivity_ViewBinding implements Unbinder {
    /**
     * Points at the bound activity until unbind sets it to null; that null is what makes a second
     * unbind call fail.
     */
    private QuestionActivity target;
    /**
     * These references exist only so unbind can remove click listeners; tvMoreView is the one
     * whose view has no matching field on the activity.
     */
    private View tvQuesNumView;
    private View tvScratchView;
    private View tvCancelView;
    private View tvCardView;
    private View llPauseView;
    private View tvSaveQuestionView;
    private View tvMoreView;

    @UiThread
    public QuestionActivity_ViewBinding(QuestionActivity target) {
        // Uses the window's decor view as the root, so each id is searched across the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QuestionActivity_ViewBinding(final QuestionActivity target, View source) {
        this.target = target;

        // Each required lookup fails with an error quoting the given description if the id is
        // missing or the view has the wrong type, so a layout change shows up as soon as binding
        // runs.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", Chronometer.class);
        target.bottomTabBar = Utils.findRequiredViewAsType(source, R.id.question_layout_bottom, "field 'bottomTabBar'", ColorRelativeLayout.class);
        // Reused scratch variable for views that need both a field and a click listener.
        View view;
        view = Utils.findRequiredView(source, R.id.tv_ques_num, "field 'tvQuesNum' and method 'onClick'");
        target.tvQuesNum = Utils.castView(view, R.id.tv_ques_num, "field 'tvQuesNum'", ColorTextView.class);
        tvQuesNumView = view;
        // Every clickable view forwards to the same target.onClick, so the activity must tell
        // views apart by id; the debouncing listener stops a quick double tap from calling it
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_scratch, "field 'tvScratch' and method 'onClick'");
        target.tvScratch = Utils.castView(view, R.id.tv_scratch, "field 'tvScratch'", TextView.class);
        tvScratchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_card, "field 'tvCard' and method 'onClick'");
        target.tvCard = Utils.castView(view, R.id.tv_card, "field 'tvCard'", ColorTextView.class);
        tvCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvCenter1 = Utils.findRequiredViewAsType(source, R.id.tv_center_question1, "field 'tvCenter1'", TextView.class);
        target.tvCenter2 = Utils.findRequiredViewAsType(source, R.id.tv_center_question2, "field 'tvCenter2'", TextView.class);
        // The ll_pause layout is stored in the field lLTime, so the id and field names differ
        // here.
        view = Utils.findRequiredView(source, R.id.ll_pause, "field 'lLTime' and method 'onClick'");
        target.lLTime = Utils.castView(view, R.id.ll_pause, "field 'lLTime'", LinearLayout.class);
        llPauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.que_base_title, "field 'mTvTitle'", TextView.class);
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.que_tv_head_left, "field 'mIvBack'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_save_question, "field 'tvCollect' and method 'onClick'");
        target.tvCollect = Utils.castView(view, R.id.tv_save_question, "field 'tvCollect'", TextView.class);
        tvSaveQuestionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
        // Kept as a plain View because nothing typed is needed for this divider, so no cast is
        // done.
        target.mBottomLine = Utils.findRequiredView(source, R.id.que_bottom_line, "field 'mBottomLine'");
        // tv_more only gets a click handler and has no activity field to fill.
        view = Utils.findRequiredView(source, R.id.tv_more, "method 'onClick'");
        tvMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        QuestionActivity target = this.target;
        // Fails fast on a repeated unbind instead of silently nulling fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a binding cannot be reused even if a later step throws.
        this.target = null;

        target.mViewPager = null;
        target.timer = null;
        target.bottomTabBar = null;
        target.tvQuesNum = null;
        target.tvScratch = null;
        target.tvCancel = null;
        target.tvCard = null;
        target.tvCenter1 = null;
        target.tvCenter2 = null;
        target.lLTime = null;
        target.mTvTitle = null;
        target.mIvBack = null;
        target.tvCollect = null;
        target.mEmptyLoading = null;
        target.mBottomLine = null;

        // The anonymous listeners capture the activity, so removing them stops these views from
        // keeping it alive after unbind.
        tvQuesNumView.setOnClickListener(null);
        tvQuesNumView = null;
        tvScratchView.setOnClickListener(null);
        tvScratchView = null;
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        tvCardView.setOnClickListener(null);
        tvCardView = null;
        llPauseView.setOnClickListener(null);
        llPauseView = null;
        tvSaveQuestionView.setOnClickListener(null);
        tvSaveQuestionView = null;
        tvMoreView.setOnClickListener(null);
        tvMoreView = null;
    }
}
