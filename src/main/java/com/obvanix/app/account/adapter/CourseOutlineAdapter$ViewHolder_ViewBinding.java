/*
 * Fills the eight view fields of a CourseOutlineAdapter.ViewHolder by looking each id up under a
 * row's root view, and clears them again on unbind. The constructor keeps the holder and assigns
 * every field. unbind drops that reference before clearing the fields, so a second call fails
 * instead of running twice.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class CourseOutlineAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this object fills. Null after unbind, which is how a repeated unbind is
   * detected.
   */
  private CourseOutlineAdapter.ViewHolder target;

  @UiThread
  public CourseOutlineAdapter$ViewHolder_ViewBinding(CourseOutlineAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with the id or the view is not of the
    // given class. The quoted field name appears in that error. Field names and ids do not always
    // match, for example llItem is bound to rl_course_check, so go by the id.
    target.llItem = Utils.findRequiredViewAsType(source, R.id.rl_course_check, "field 'llItem'", RelativeLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.ivOpen = Utils.findRequiredViewAsType(source, R.id.tv_course_check, "field 'ivOpen'", ImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'textName'", TextView.class);
    // These two fields are plain View, so the lookup needs no class check.
    target.viewLineDown = Utils.findRequiredView(source, R.id.view_course_line2, "field 'viewLineDown'");
    target.viewLine = Utils.findRequiredView(source, R.id.ll_course_line, "field 'viewLine'");
    target.llContentItem = Utils.findRequiredViewAsType(source, R.id.ll_course_item, "field 'llContentItem'", LinearLayout.class);
    target.llContentMain = Utils.findRequiredViewAsType(source, R.id.ll_course_item_main, "field 'llContentMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the field into a local and nulling it before the field clears marks the binding as
    // spent even though the holder's fields are still being reset.
    CourseOutlineAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llItem = null;
    target.llContent = null;
    target.ivOpen = null;
    target.textName = null;
    target.viewLineDown = null;
    target.viewLine = null;
    target.llContentItem = null;
    target.llContentMain = null;
  }
}
