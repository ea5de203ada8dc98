/*
 * Looks up each view that QuestionFragment declares with @BindView in the inflated layout by its
 * id, and assigns it to the matching field. ButterKnife.bind creates this object in onCreateView,
 * and the fragment keeps it as unBind. unbind sets every one of those fields back to null. After
 * that, the fragment's null checks on mRlMain, mLlCheck and the other views make its update
 * methods return early.
 */
package com.obvanix.app.account.question.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorButton;
import com.obvanix.app.account.view.AnalyzeView;
import com.obvanix.app.account.question.view.BigQuestionView;
import com.obvanix.app.account.question.view.QueCheckArea;
import com.obvanix.app.account.question.view.QuestionTitleView;

public class QuestionFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; set to null by unbind.
   */
  private QuestionFragment target;

  @UiThread
  public QuestionFragment_ViewBinding(QuestionFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the layout or the view has another
    // type. The quoted field name appears in that error message.
    target.bigView = Utils.findRequiredViewAsType(source, R.id.fragment_question_layout_big, "field 'bigView'", BigQuestionView.class);
    target.mRlMain = Utils.findRequiredViewAsType(source, R.id.fragment_question_relative_main, "field 'mRlMain'", RelativeLayout.class);
    target.mRlSmall = Utils.findRequiredViewAsType(source, R.id.fragment_question_relative_data, "field 'mRlSmall'", RelativeLayout.class);
    target.mScrollViewData = Utils.findRequiredViewAsType(source, R.id.fragment_question_scrollView_data, "field 'mScrollViewData'", ScrollView.class);
    target.mTvDataContent = Utils.findRequiredViewAsType(source, R.id.fragment_question_tv_data, "field 'mTvDataContent'", TextView.class);
    target.mTvZhuAlert = Utils.findRequiredViewAsType(source, R.id.fragment_question_tv_zhuguan_content, "field 'mTvZhuAlert'", TextView.class);
    target.mBtnMove = Utils.findRequiredViewAsType(source, R.id.fragment_question_btn_move, "field 'mBtnMove'", ImageView.class);
    target.mLlCheck = Utils.findRequiredViewAsType(source, R.id.fragment_question_layout_check, "field 'mLlCheck'", QueCheckArea.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.fragment_question_layout, "field 'mLlContent'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.fragment_question_scrollView, "field 'mScrollView'", ScrollView.class);
    target.analyzeView = Utils.findRequiredViewAsType(source, R.id.fragment_question_layout_annlyze, "field 'analyzeView'", AnalyzeView.class);
    target.dataTitle = Utils.findRequiredViewAsType(source, R.id.fragment_question_layout_data_title, "field 'dataTitle'", QuestionTitleView.class);
    target.questionkTitle = Utils.findRequiredViewAsType(source, R.id.fragment_question_layout_title, "field 'questionkTitle'", QuestionTitleView.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.adapter_check_btn_submit, "field 'mBtnSubmit'", ColorButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionFragment target = this.target;
    // A second unbind call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These assignments clear exactly the fields the constructor filled.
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
  }
}
