/*
 * Binds the fragment's four view fields from an inflated layout and clears them again. The
 * constructor looks each id up in the source view and fails, naming the field, if a view is
 * missing or of the wrong type. unbind nulls the fields and the stored target, so a second unbind
 * throws IllegalStateException.
 */
package com.obvanix.app.account.activity.examinfograde;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.CustomHScrollView;

public class StudyGradeInfoFragment_ViewBinding implements Unbinder {
  private StudyGradeInfoFragment target;
  @UiThread
  public StudyGradeInfoFragment_ViewBinding(StudyGradeInfoFragment target, View source) {
    this.target = target;
    // Each lookup is required; a missing id or mismatched view class throws here rather than
    // leaving a null field.
    target.lv_list_view = Utils.findRequiredViewAsType(source, R.id.lv_list_view, "field 'lv_list_view'", ListView.class);
    target.hsl_scrollview = Utils.findRequiredViewAsType(source, R.id.hsl_scrollview, "field 'hsl_scrollview'", CustomHScrollView.class);
    target.head_layout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'head_layout'", LinearLayout.class);
    target.iv_scroll_left = Utils.findRequiredViewAsType(source, R.id.iv_scroll_left, "field 'iv_scroll_left'", ImageView.class);
  }
  @Override
  @CallSuper
  public void unbind() {
    StudyGradeInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, which is what makes a repeated unbind hit the exception
    // above.
    this.target = null;
    target.lv_list_view = null;
    target.hsl_scrollview = null;
    target.head_layout = null;
    target.iv_scroll_left = null;
  }
}
