/*
 * Binds the view fields of a QuestionFragment to views found under a source view, and wires click
 * handlers on three of those views. The constructor looks up each view by resource id, checks its
 * class and assigns it to target. Three views are also kept here so that unbind can detach their
 * listeners later. The constructor must run before unbind. unbind can succeed only once: it sets
 * target to null, so a second call finds it empty and throws.
 */
package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorButton;
import com.obvanix.app.account.colorUi.widget.ColorImageView;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.colorUi.widget.ColorView;
import com.obvanix.app.account.view.BigQuestionView;
import com.obvanix.app.account.view.ColorMyScrollView;
import com.obvanix.app.account.view.ImageTextView;
import com.obvanix.app.account.view.QueCheckArea;
import com.obvanix.app.account.view.QuestionTitleView;

/**
 * Implements Butter Knife's Unbinder, so the owner can release every binding with a single unbind
 * call.
 */
public class QuestionFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value here means the bindings are already
   * cleared.
   */
  private QuestionFragment target;

  /**
   * Holds the view_btn_error view so unbind can remove its click listener even after
   * target.viewBtnError has been nulled.
   */
  private View view2131300464;

  /**
   * Holds the view_btn_kaodian view so unbind can remove its listener.
   */
  private View view2131300465;

  /**
   * Holds the view_analyze_iv_wen view; no field on target refers to it, so this is the only
   * reference kept for removing its listener.
   */
  private View view2131300441;

  /**
   * The annotation marks the constructor for the UI thread, since it reads views and sets
   * listeners on them.
   */
  @UiThread
  public QuestionFragment_ViewBinding(final QuestionFragment target, View source) {
    this.target = target;

    // Scratch variable reused for the three views that get click listeners; each is looked up once
    // and then cast or stored.
    View view;
    // Each findRequiredViewAsType call throws if the id is not under source or the view is not of
    // the given class; the quoted string only names the field in that error. Ids with different
    // prefixes (fragment_question_, adapter_check_, view_analyze_, answer_, view_) must all be
    // present under source, or binding stops at the first missing one.
    target.bigView = Utils.findRequiredViewAsType(source, R.id.fragment_question_layout_big, "field 'bigView'", BigQuestionView.class);
    target.mRlMain = Utils.findRequiredViewAsType(source, R.id.fragment_question_relative_main, "field 'mRlMain'", RelativeLayout.class);
    target.mRlSmall = Utils.findRequiredViewAsType(source, R.id.fragment_question_relative_data, "field 'mRlSmall'", RelativeLayout.class);
    target.mScrollViewData = Utils.findRequiredViewAsType(source, R.id.fragment_question_scrollView_data, "field 'mScrollViewData'", ScrollView.class);
    target.mTvDataContent = Utils.findRequiredViewAsType(source, R.id.fragment_question_tv_data, "field 'mTvDataContent'", TextView.class);
    target.mTvZhuAlert = Utils.findRequiredViewAsType(source, R.id.fragment_question_tv_zhuguan_content, "field 'mTvZhuAlert'", TextView.class);
    target.mBtnMove = Utils.findRequiredViewAsType(source, R.id.fragment_question_btn_move, "field 'mBtnMove'", ImageView.class);
    target.mLlCheck = Utils.findRequiredViewAsType(source, R.id.fragment_question_layout_check, "field 'mLlCheck'", QueCheckArea.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.fragment_question_layout, "field 'mLlContent'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.fragment_question_scrollView, "field 'mScrollView'", ColorMyScrollView.class);
    target.analyzeView = Utils.findRequiredViewAsType(source, R.id.fragment_question_layout_annlyze, "field 'analyzeView'", LinearLayout.class);
    target.dataTitle = Utils.findRequiredViewAsType(source, R.id.fragment_question_layout_data_title, "field 'dataTitle'", QuestionTitleView.class);
    target.questionkTitle = Utils.findRequiredViewAsType(source, R.id.fragment_question_layout_title, "field 'questionkTitle'", QuestionTitleView.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.adapter_check_btn_submit, "field 'mBtnSubmit'", ColorButton.class);
    target.mLinearImages = Utils.findRequiredViewAsType(source, R.id.ll_images_analy, "field 'mLinearImages'", LinearLayout.class);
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
    target.mAnswerVideoAnalyzeLayout = Utils.findRequiredViewAsType(source, R.id.answer_video_layout, "field 'mAnswerVideoAnalyzeLayout'", LinearLayout.class);
    target.mAnswerVideoAnalyzeText = Utils.findRequiredViewAsType(source, R.id.answer_video_analyze_txt, "field 'mAnswerVideoAnalyzeText'", TextView.class);
    target.mAnswerVipClassIndex = Utils.findRequiredViewAsType(source, R.id.answer_vip_class_icon, "field 'mAnswerVipClassIndex'", ImageView.class);
    target.mTvKaodianTitle = Utils.findRequiredViewAsType(source, R.id.view_analyze_tv_kaodiantitle, "field 'mTvKaodianTitle'", TextView.class);
    target.mTvFromTitle = Utils.findRequiredViewAsType(source, R.id.view_analyze_tv_fromtitle, "field 'mTvFromTitle'", TextView.class);
    target.mBarStarTitle = Utils.findRequiredViewAsType(source, R.id.view_analyze_bar_startitle, "field 'mBarStarTitle'", TextView.class);
    target.mTvKaodian = Utils.findRequiredViewAsType(source, R.id.view_analyze_tv_kaodian, "field 'mTvKaodian'", TextView.class);
    target.mIv1 = Utils.findRequiredViewAsType(source, R.id.view_analyze_iv_1, "field 'mIv1'", ColorImageView.class);
    target.mIv2 = Utils.findRequiredViewAsType(source, R.id.view_analyze_iv_2, "field 'mIv2'", ColorImageView.class);
    target.mIv3 = Utils.findRequiredViewAsType(source, R.id.view_analyze_iv_3, "field 'mIv3'", ColorImageView.class);
    target.mIv4 = Utils.findRequiredViewAsType(source, R.id.view_analyze_iv_4, "field 'mIv4'", ColorImageView.class);
    target.mIv5 = Utils.findRequiredViewAsType(source, R.id.view_analyze_iv_5, "field 'mIv5'", ColorImageView.class);
    target.mTvFrom = Utils.findRequiredViewAsType(source, R.id.view_analyze_tv_from, "field 'mTvFrom'", TextView.class);
    target.mTvTongji = Utils.findRequiredViewAsType(source, R.id.tv_tongji, "field 'mTvTongji'", TextView.class);
    target.mTvJiexi = Utils.findRequiredViewAsType(source, R.id.tv_jiexi, "field 'mTvJiexi'", TextView.class);
    target.mTvZhuTitle = Utils.findRequiredViewAsType(source, R.id.view_analyze_tv_zhu_answer_title, "field 'mTvZhuTitle'", TextView.class);
    target.mTvZhuAnswer = Utils.findRequiredViewAsType(source, R.id.view_analyze_tv_zhu_answer, "field 'mTvZhuAnswer'", ImageTextView.class);
    target.mLlTop = Utils.findRequiredViewAsType(source, R.id.view_analyze_layout_top, "field 'mLlTop'", LinearLayout.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.view_analyze_layout_bottom, "field 'mLlBottom'", LinearLayout.class);
    target.mRlKao = Utils.findRequiredViewAsType(source, R.id.view_analyze_rl_kaodian, "field 'mRlKao'", RelativeLayout.class);
    // The description names both the field and the handler, so an error for a missing view shows
    // that both depend on it.
    view = Utils.findRequiredView(source, R.id.view_btn_error, "field 'viewBtnError' and method 'onViewClicked'");
    // castView checks that the view found is a Button before assigning it to the field.
    target.viewBtnError = Utils.castView(view, R.id.view_btn_error, "field 'viewBtnError'", Button.class);
    view2131300464 = view;
    // Butter Knife's DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view because this onViewClicked(View) overload is shared with
        // view_btn_kaodian, so the fragment must tell the two apart by the view.
        target.onViewClicked(p0);
      }
    });
    target.viewTvKaodianTitle = Utils.findRequiredViewAsType(source, R.id.view_tv_kaodian_title, "field 'viewTvKaodianTitle'", TextView.class);
    target.viewTvKaodianNum = Utils.findRequiredViewAsType(source, R.id.view_tv_kaodian_num, "field 'viewTvKaodianNum'", ColorTextView.class);
    view = Utils.findRequiredView(source, R.id.view_btn_kaodian, "field 'viewBtnKaodian' and method 'onViewClicked'");
    target.viewBtnKaodian = Utils.castView(view, R.id.view_btn_kaodian, "field 'viewBtnKaodian'", Button.class);
    view2131300465 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewLlKaodian = Utils.findRequiredViewAsType(source, R.id.view_ll_kaodian, "field 'viewLlKaodian'", LinearLayout.class);
    target.viewLlKaodianLine = Utils.findRequiredViewAsType(source, R.id.view_ll_kaodian_line, "field 'viewLlKaodianLine'", ColorView.class);
    target.viewLlGrid = Utils.findRequiredViewAsType(source, R.id.view_ll_grid, "field 'viewLlGrid'", LinearLayout.class);
    target.mRlErrorShare = Utils.findRequiredViewAsType(source, R.id.rl_error_share, "field 'mRlErrorShare'", LinearLayout.class);
    // Bound as a plain View with no class check, since the field's type needs no cast.
    target.viewErrorAnaly = Utils.findRequiredView(source, R.id.view_error_analyze, "field 'viewErrorAnaly'");
    target.mIvCloseAnaly = Utils.findRequiredViewAsType(source, R.id.question_close_analy, "field 'mIvCloseAnaly'", ImageView.class);
    target.mTvShareError = Utils.findRequiredViewAsType(source, R.id.tv_error_analyshare, "field 'mTvShareError'", TextView.class);
    target.mBtnErrorAnaly = Utils.findRequiredViewAsType(source, R.id.btn_error_analy, "field 'mBtnErrorAnaly'", Button.class);
    // Bound only for its click handler; no field of target receives this view.
    view = Utils.findRequiredView(source, R.id.view_analyze_iv_wen, "method 'onViewClicked'");
    view2131300441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the no-argument onViewClicked overload, not the one that takes a View and is used
        // by the two buttons.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local before clearing the field, so the lines below can still reach the
    // fragment.
    QuestionFragment target = this.target;
    // Makes a second unbind throw instead of touching a fragment that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, so a binding added there needs a
    // matching line here.
    target.bigView = null;
    target.mRlMain = null;
    target.mRlSmall = null;
    target.mScrollViewData = null;
    target.mTvDataContent = null;
    target.mTvZhuAlert = null;
    target.mBtnMove = null;
    target.mLlCheck = null;
    target.mLlContent = null;
    target.mScrollView = null;
    target.analyzeView = null;
    target.dataTitle = null;
    target.questionkTitle = null;
    target.mBtnSubmit = null;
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
    target.mRlErrorShare = null;
    target.viewErrorAnaly = null;
    target.mIvCloseAnaly = null;
    target.mTvShareError = null;
    target.mBtnErrorAnaly = null;

    // The anonymous listeners capture target, so removing them drops the views' references back to
    // the fragment; the stored views are then nulled too.
    view2131300464.setOnClickListener(null);
    view2131300464 = null;
    view2131300465.setOnClickListener(null);
    view2131300465 = null;
    view2131300441.setOnClickListener(null);
    view2131300441 = null;
  }
}
