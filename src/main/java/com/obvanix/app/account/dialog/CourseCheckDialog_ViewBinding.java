/*
 * Generated view binding for CourseCheckDialog. It fills sixteen view fields from the dialog's
 * layout and routes clicks on four views to the dialog's onClick through debouncing listeners.
 * Three of the clicked views are also fields, while ll_dialog is bound only for its click. unbind
 * clears every field and listener once and throws on a second call.
 */
package com.obvanix.app.account.dialog;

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

public class CourseCheckDialog_ViewBinding implements Unbinder {
  private CourseCheckDialog target;

  /**
   * Each clicked view is held here only so unbind can detach its listener; clickable is the only
   * reference to the ll_dialog view.
   */
  private View mLLDataClickable;
  private View btnOkClickable;
  private View mBtnAllBuyClickable;
  private View clickable;

  @UiThread
  public CourseCheckDialog_ViewBinding(CourseCheckDialog target) {
    // Searches the window's decor view, so it must run after the dialog's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseCheckDialog_ViewBinding(final CourseCheckDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view is not of the
    // given class, naming the field in the message, so a layout change fails at bind time rather
    // than later as a null field.
    target.mLLCourses = Utils.findRequiredViewAsType(source, R.id.ll_check_course, "field 'mLLCourses'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_titile, "field 'tvTitle'", TextView.class);
    target.tvATM1 = Utils.findRequiredViewAsType(source, R.id.tv_course_bottom_num1, "field 'tvATM1'", TextView.class);
    target.tvATM2 = Utils.findRequiredViewAsType(source, R.id.tv_course_bottom_num2, "field 'tvATM2'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_course_time, "field 'tvTime'", TextView.class);
    target.tvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'tvCourse'", TextView.class);
    // ll_have_data is both a field and a click source, and its description names both uses so a
    // failed lookup reports each of them.
    view = Utils.findRequiredView(source, R.id.ll_have_data, "field 'mLLData' and method 'onClick'");
    target.mLLData = Utils.castView(view, R.id.ll_have_data, "field 'mLLData'", RelativeLayout.class);
    mLLDataClickable = view;
    // All four listeners call the same onClick, which must tell the sources apart by view id;
    // debouncing drops clicks until the main thread has handled the current one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSLData = Utils.findRequiredViewAsType(source, R.id.sl_have_data, "field 'mSLData'", ScrollView.class);
    target.mIvData = Utils.findRequiredViewAsType(source, R.id.iv_course_check, "field 'mIvData'", ImageView.class);
    target.rlHaveData = Utils.findRequiredViewAsType(source, R.id.rl_have_data, "field 'rlHaveData'", RelativeLayout.class);
    target.layoutPay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'layoutPay'", LinearLayout.class);
    target.wxLayout = Utils.findRequiredViewAsType(source, R.id.ll_pay_wx, "field 'wxLayout'", LinearLayout.class);
    target.zfbLayout = Utils.findRequiredViewAsType(source, R.id.ll_pay_zfb, "field 'zfbLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_course_bottom_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.btn_course_bottom_ok, "field 'btnOk'", Button.class);
    btnOkClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_course_bottom_all_buy, "field 'mBtnAllBuy' and method 'onClick'");
    target.mBtnAllBuy = Utils.castView(view, R.id.btn_course_bottom_all_buy, "field 'mBtnAllBuy'", Button.class);
    mBtnAllBuyClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dialog, "method 'onClick'");
    clickable = view;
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
    CourseCheckDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above.
    this.target = null;

    target.mLLCourses = null;
    target.tvName = null;
    target.tvTitle = null;
    target.tvATM1 = null;
    target.tvATM2 = null;
    target.tvTime = null;
    target.tvCourse = null;
    target.mLLData = null;
    target.mSLData = null;
    target.mIvData = null;
    target.rlHaveData = null;
    target.layoutPay = null;
    target.wxLayout = null;
    target.zfbLayout = null;
    target.btnOk = null;
    target.mBtnAllBuy = null;

    // Detaching the listeners lets these views drop the dialog reference that each listener holds
    // through the captured target.
    mLLDataClickable.setOnClickListener(null);
    mLLDataClickable = null;
    btnOkClickable.setOnClickListener(null);
    btnOkClickable = null;
    mBtnAllBuyClickable.setOnClickListener(null);
    mBtnAllBuyClickable = null;
    clickable.setOnClickListener(null);
    clickable = null;
  }
}
