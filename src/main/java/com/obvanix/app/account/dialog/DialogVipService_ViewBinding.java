/*
 * ButterKnife binding for DialogVipService that resolves 13 view fields from the fragment's
 * inflated layout. It attaches debouncing click listeners to five views, each of which calls the
 * shared onViewClicked with the tapped view so the fragment can switch on its id. Unlike the menu
 * dialog's binding, there is only the two-argument constructor, since the fragment passes the view
 * it inflated. unbind reverses both steps, nulling the fields and detaching the listeners, and may
 * run only once.
 */
package com.obvanix.app.account.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class DialogVipService_ViewBinding implements Unbinder {
  private DialogVipService target;

  /**
   * Clickable views are kept so unbind can detach their listeners; of the five, only the
   * protocol-look view is also a field on the target.
   */
  private View mCloudProtocolLookView;

  private View mCloudServiceInforView;

  private View mCloseView;

  private View mMoneyClassLookInsuranceView;

  private View mCloudBookInforView;

  @UiThread
  public DialogVipService_ViewBinding(DialogVipService target, View source) {
    this.target = target;

    // findRequiredViewAsType finds and casts in one step. It throws IllegalStateException naming
    // the field if the id is missing or the view has another type.
    target.mMoneyClassInsuranceLayout = Utils.findRequiredViewAsType(source, R.id.vip_service_money_class_insurance, "field 'mMoneyClassInsuranceLayout'", LinearLayout.class);
    target.mMoneyLayout = Utils.findRequiredViewAsType(source, R.id.vip_service_money_layout, "field 'mMoneyLayout'", LinearLayout.class);
    target.mCloudProtocol = Utils.findRequiredViewAsType(source, R.id.vip_service_cloud_protocol, "field 'mCloudProtocol'", LinearLayout.class);
    target.mCloudBook = Utils.findRequiredViewAsType(source, R.id.vip_service_cloud_book, "field 'mCloudBook'", LinearLayout.class);
    target.mCloudTeacher = Utils.findRequiredViewAsType(source, R.id.vip_service_cloud_teacher, "field 'mCloudTeacher'", LinearLayout.class);
    target.mCloudTeacherAnswer = Utils.findRequiredViewAsType(source, R.id.vip_service_cloud_teacher_answer, "field 'mCloudTeacherAnswer'", LinearLayout.class);
    target.mCloudService = Utils.findRequiredViewAsType(source, R.id.vip_service_cloud_service, "field 'mCloudService'", LinearLayout.class);
    target.mCloudServiceText = Utils.findRequiredViewAsType(source, R.id.vip_service_cloud_service_text, "field 'mCloudServiceText'", TextView.class);
    View view;
    // This view is needed both as a field and as a click target, so it is found once and then cast
    // separately.
    view = Utils.findRequiredView(source, R.id.vip_service_cloud_protocol_look, "field 'mCloudProtocolLook' and method 'onViewClicked'");
    target.mCloudProtocolLook = Utils.castView(view, R.id.vip_service_cloud_protocol_look, "field 'mCloudProtocolLook'", TextView.class);
    mCloudProtocolLookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, whose id selects the branch in onViewClicked.
        target.onViewClicked(p0);
      }
    });
    target.mLinearPersonalBooks = Utils.findRequiredViewAsType(source, R.id.ll_personal_books, "field 'mLinearPersonalBooks'", LinearLayout.class);
    target.mLinearPersonalNoBooks = Utils.findRequiredViewAsType(source, R.id.ll_personalno_books, "field 'mLinearPersonalNoBooks'", LinearLayout.class);
    target.mLinearPlan = Utils.findRequiredViewAsType(source, R.id.vip_service_cloud_studyplan, "field 'mLinearPlan'", LinearLayout.class);
    target.mTextPlan = Utils.findRequiredViewAsType(source, R.id.vip_service_cloud_service_studyplan, "field 'mTextPlan'", TextView.class);
    // The remaining four targets are click-only; their ids appear in onViewClicked's switch but
    // not as fields.
    view = Utils.findRequiredView(source, R.id.vip_service_cloud_service_infor, "method 'onViewClicked'");
    mCloudServiceInforView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    mCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_service_money_class_look_insurance, "method 'onViewClicked'");
    mMoneyClassLookInsuranceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_service_cloud_book_infor, "method 'onViewClicked'");
    mCloudBookInforView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogVipService target = this.target;
    // Makes a second unbind fail loudly rather than touch already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMoneyClassInsuranceLayout = null;
    target.mMoneyLayout = null;
    target.mCloudProtocol = null;
    target.mCloudBook = null;
    target.mCloudTeacher = null;
    target.mCloudTeacherAnswer = null;
    target.mCloudService = null;
    target.mCloudServiceText = null;
    target.mCloudProtocolLook = null;
    target.mLinearPersonalBooks = null;
    target.mLinearPersonalNoBooks = null;
    target.mLinearPlan = null;
    target.mTextPlan = null;

    // Each stored clickable view is non-null here, because the constructor throws before
    // completing if any required view is missing.
    mCloudProtocolLookView.setOnClickListener(null);
    mCloudProtocolLookView = null;
    mCloudServiceInforView.setOnClickListener(null);
    mCloudServiceInforView = null;
    mCloseView.setOnClickListener(null);
    mCloseView = null;
    mMoneyClassLookInsuranceView.setOnClickListener(null);
    mMoneyClassLookInsuranceView = null;
    mCloudBookInforView.setOnClickListener(null);
    mCloudBookInforView = null;
  }
}
