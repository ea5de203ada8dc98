/*
 * Connects an AnalyzeView to the child views of its layout. Each field of the target is looked up
 * by id under a source view and cast to its expected type. Three clickable views get listeners
 * that call back into the target's onViewClicked methods. The constructor must run on the UI
 * thread before the target uses any of these fields. unbind reverses the work by nulling every
 * field and detaching the three listeners. The binding keeps its own references to the clicked
 * views, one of which has no field on the target, so unbind can still reach them after the
 * target's fields are cleared.
 */
package com.obvanix.app.account.question.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorImageView;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.colorUi.widget.ColorView;

public class AnalyzeView_ViewBinding implements Unbinder {
    /**
     * The view being bound; it is null once unbind has run, and that is how a second unbind is
     * detected.
     */
    private AnalyzeView target;
    /**
     * These three hold the clickable views so unbind can remove their listeners after the target's
     * fields are nulled; viewAnalyzeIvWenView has no matching field on the target at all.
     */
    private View viewBtnErrorView;
    private View viewBtnKaodianView;
    private View viewAnalyzeIvWenView;

    @UiThread
    public AnalyzeView_ViewBinding(AnalyzeView target) {
        // Uses the target itself as the lookup root, which suits a target that has already
        // inflated its layout into itself.
        this(target, target);
    }

    @UiThread
    public AnalyzeView_ViewBinding(final AnalyzeView target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the quoted field when the id is absent under
        // source or the view is not of the given class. A layout change that drops or retypes one
        // of these ids therefore breaks construction instead of leaving a null field.
        target.mLinearImages = Utils.findRequiredViewAsType(source, R.id.ll_images, "field 'mLinearImages'", LinearLayout.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.view_analyze_title, "field 'mTvTitle'", TextView.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.view_analyze_tv_right, "field 'mTvRight'", ColorTextView.class);
        target.mTvDone = Utils.findRequiredViewAsType(source, R.id.view_analyze_tv_count, "field 'mTvDone'", TextView.class);
        target.mTvAllSumitTitle = Utils.findRequiredViewAsType(source, R.id.view_analyze_tv_all_sumittitle, "field 'mTvAllSumitTitle'", TextView.class);
        target.mTvAllRightTitle = Utils.findRequiredViewAsType(source, R.id.view_analyze_tv_all_righttitle, "field 'mTvAllRightTitle'", TextView.class);
        target.mTvErrorTitle = Utils.findRequiredViewAsType(source, R.id.view_analyze_tv_errortitle, "field 'mTvErrorTitle'", TextView.class);
        target.mTvAllSumit = Utils.findRequiredViewAsType(source, R.id.view_analyze_tv_all_sumit, "field 'mTvAllSumit'", TextView.class);
        target.mTvAllRight = Utils.findRequiredViewAsType(source, R.id.view_analyze_tv_all_right, "field 'mTvAllRight'", TextView.class);
        target.mTvError = Utils.findRequiredViewAsType(source, R.id.view_analyze_tv_error, "field 'mTvError'", TextView.class);
        target.mTvAnalyze = Utils.findRequiredViewAsType(source, R.id.view_analyze_tv_analyze, "field 'mTvAnalyze'", ImageTextView.class);
        target.mAnswerVideoAnalyzeLayout = Utils.findRequiredViewAsType(source,R.id.answer_video_layout,"field 'mAnswerVideoAnalyzeLayout'",LinearLayout.class);
        target.mAnswerVideoAnalyzeText = Utils.findRequiredViewAsType(source,R.id.answer_video_analyze_txt,"field 'mAnswerVideoAnalyzeText'",TextView.class);
        target.mAnswerVipClassIndex = Utils.findRequiredViewAsType(source,R.id.answer_vip_class_icon,"field 'mAnswerVipClassIndex'",ImageView.class);
        target.mTvKaodianTitle = Utils.findRequiredViewAsType(source, R.id.view_analyze_tv_kaodiantitle, "field 'mTvKaodianTitle'", TextView.class);
        target.mTvFromTitle = Utils.findRequiredViewAsType(source, R.id.view_analyze_tv_fromtitle, "field 'mTvFromTitle'", TextView.class);
        target.mBarStarTitle = Utils.findRequiredViewAsType(source, R.id.view_analyze_bar_startitle, "field 'mBarStarTitle'", TextView.class);
        target.mTvKaodian = Utils.findRequiredViewAsType(source, R.id.view_analyze_tv_kaodian, "field 'mTvKaodian'", TextView.class);
        target.mIv1 = Utils.findRequiredViewAsType(source, R.id.fragment_check_iv_1, "field 'mIv1'", ColorImageView.class);
        target.mIv2 = Utils.findRequiredViewAsType(source, R.id.fragment_check_iv_2, "field 'mIv2'", ColorImageView.class);
        target.mIv3 = Utils.findRequiredViewAsType(source, R.id.fragment_check_iv_3, "field 'mIv3'", ColorImageView.class);
        target.mIv4 = Utils.findRequiredViewAsType(source, R.id.fragment_check_iv_4, "field 'mIv4'", ColorImageView.class);
        target.mIv5 = Utils.findRequiredViewAsType(source, R.id.fragment_check_iv_5, "field 'mIv5'", ColorImageView.class);
        target.mTvFrom = Utils.findRequiredViewAsType(source, R.id.view_analyze_tv_from, "field 'mTvFrom'", TextView.class);
        target.mTvTongji = Utils.findRequiredViewAsType(source, R.id.tv_tongji, "field 'mTvTongji'", TextView.class);
        target.mTvJiexi = Utils.findRequiredViewAsType(source, R.id.tv_jiexi, "field 'mTvJiexi'", TextView.class);
        target.mTvZhuTitle = Utils.findRequiredViewAsType(source, R.id.view_analyze_tv_zhu_answer_title, "field 'mTvZhuTitle'", TextView.class);
        target.mTvZhuAnswer = Utils.findRequiredViewAsType(source, R.id.view_analyze_tv_zhu_answer, "field 'mTvZhuAnswer'", ImageTextView.class);
        target.mLlTop = Utils.findRequiredViewAsType(source, R.id.view_analyze_layout_top, "field 'mLlTop'", LinearLayout.class);
        target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.view_analyze_layout_bottom, "field 'mLlBottom'", LinearLayout.class);
        target.mRlKao = Utils.findRequiredViewAsType(source, R.id.view_analyze_rl_kaodian, "field 'mRlKao'", RelativeLayout.class);
        View view;
        // The raw view is fetched once and used for both the typed field and the listener; the
        // description also names the method, so a lookup error points at the click handler too.
        view = Utils.findRequiredView(source, R.id.view_btn_error, "field 'viewBtnError' and method 'onViewClicked'");
        target.viewBtnError = Utils.castView(view, R.id.view_btn_error, "field 'viewBtnError'", Button.class);
        viewBtnErrorView = view;
        // The debouncing listener collapses rapid repeated taps into one call. The clicked view is
        // passed on, so the handler shared by both buttons receives the one that fired. The
        // listener captures target, which is why unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.viewTvKaodianTitle = Utils.findRequiredViewAsType(source, R.id.view_tv_kaodian_title, "field 'viewTvKaodianTitle'", TextView.class);
        target.viewTvKaodianNum = Utils.findRequiredViewAsType(source, R.id.view_tv_kaodian_num, "field 'viewTvKaodianNum'", ColorTextView.class);
        view = Utils.findRequiredView(source, R.id.view_btn_kaodian, "field 'viewBtnKaodian' and method 'onViewClicked'");
        target.viewBtnKaodian = Utils.castView(view, R.id.view_btn_kaodian, "field 'viewBtnKaodian'", Button.class);
        viewBtnKaodianView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.viewLlKaodian = Utils.findRequiredViewAsType(source, R.id.view_ll_kaodian, "field 'viewLlKaodian'", LinearLayout.class);
        target.viewLlKaodianLine = Utils.findRequiredViewAsType(source, R.id.view_ll_kaodian_line, "field 'viewLlKaodianLine'", ColorView.class);
        target.viewLlGrid = Utils.findRequiredViewAsType(source, R.id.view_ll_grid, "field 'viewLlGrid'", LinearLayout.class);
        // This icon is only wired to a click and is not stored on the target; unlike the two
        // buttons, it calls the no-argument onViewClicked overload.
        view = Utils.findRequiredView(source, R.id.view_analyze_iv_wen, "method 'onViewClicked'");
        viewAnalyzeIvWenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target to a local and clears the field before anything else, so a second call
        // throws instead of clearing twice.
        AnalyzeView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Every field set in the constructor is cleared here; a field added to the constructor
        // must also be added to this list.
        target.mLinearImages = null;
        target.mTvTitle = null;
        target.mTvRight = null;
        target.mTvDone = null;
        target.mTvAllSumitTitle = null;
        target.mTvAllRightTitle = null;
        target.mTvErrorTitle = null;
        target.mTvAllSumit = null;
        target.mTvAllRight = null;
        target.mTvError = null;
        target.mTvAnalyze = null;
        target.mAnswerVideoAnalyzeLayout = null;
        target.mAnswerVideoAnalyzeText = null;
        target.mAnswerVipClassIndex = null;
        target.mTvKaodianTitle = null;
        target.mTvFromTitle = null;
        target.mBarStarTitle = null;
        target.mTvKaodian = null;
        target.mIv1 = null;
        target.mIv2 = null;
        target.mIv3 = null;
        target.mIv4 = null;
        target.mIv5 = null;
        target.mTvFrom = null;
        target.mTvTongji = null;
        target.mTvJiexi = null;
        target.mTvZhuTitle = null;
        target.mTvZhuAnswer = null;
        target.mLlTop = null;
        target.mLlBottom = null;
        target.mRlKao = null;
        target.viewBtnError = null;
        target.viewTvKaodianTitle = null;
        target.viewTvKaodianNum = null;
        target.viewBtnKaodian = null;
        target.viewLlKaodian = null;
        target.viewLlKaodianLine = null;
        target.viewLlGrid = null;

        // Removing the listeners drops the anonymous listener objects, each of which captures the
        // target, so the views no longer keep it reachable. All three fields are non-null here
        // because the constructor always sets them.
        viewBtnErrorView.setOnClickListener(null);
        viewBtnErrorView = null;
        viewBtnKaodianView.setOnClickListener(null);
        viewBtnKaodianView = null;
        viewAnalyzeIvWenView.setOnClickListener(null);
        viewAnalyzeIvWenView = null;
    }
}
