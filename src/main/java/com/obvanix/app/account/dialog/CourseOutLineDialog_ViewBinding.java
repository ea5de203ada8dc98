/*
 * Connects CourseOutLineDialog's view fields and close button to views found in its window. The
 * constructors look up the three required views by id and store them in the dialog's fields. They
 * attach a debounced click listener to the close view that calls onViewClicked. unbind reverses
 * all of this once; a second call throws.
 */
package com.obvanix.app.account.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class CourseOutLineDialog_ViewBinding implements Unbinder {
  private CourseOutLineDialog target;

  /**
   * Kept so that unbind can detach the click listener from the close view.
   */
  private View view2131297432;

  @UiThread
  public CourseOutLineDialog_ViewBinding(CourseOutLineDialog target) {
    // The window's decor view is the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseOutLineDialog_ViewBinding(final CourseOutLineDialog target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has another type.
    target.llScrollviewCourses = Utils.findRequiredViewAsType(source, R.id.ll_scrollview_courses, "field 'llScrollviewCourses'", LinearLayout.class);
    target.slHaveData = Utils.findRequiredViewAsType(source, R.id.sl_have_data, "field 'slHaveData'", ScrollView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    view2131297432 = view;
    // Debouncing drops rapid repeated clicks, so a double tap does not call onViewClicked twice.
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
    CourseOutLineDialog target = this.target;
    // Clearing target first makes any later unbind call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llScrollviewCourses = null;
    target.slHaveData = null;
    target.mTvTitle = null;

    view2131297432.setOnClickListener(null);
    view2131297432 = null;
  }
}
