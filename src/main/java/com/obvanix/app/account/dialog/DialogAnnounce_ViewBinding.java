/*
 * Connects DialogAnnounce's three text fields and two clickable views to views found in its
 * window. Both clickable views, the OK button and the "more" link, get debounced listeners that
 * forward to the same onClick. That onClick tells them apart by view id. unbind clears the fields
 * and detaches both listeners, and throws if it has already run.
 */
package com.obvanix.app.account.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class DialogAnnounce_ViewBinding implements Unbinder {
  private DialogAnnounce target;

  /**
   * The OK button, kept so that unbind can remove its listener.
   */
  private View view2131296663;

  /**
   * The "more announcements" view, kept for the same reason.
   */
  private View view2131300006;

  @UiThread
  public DialogAnnounce_ViewBinding(DialogAnnounce target) {
    // Searches from the window's decor view, so the dialog's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogAnnounce_ViewBinding(final DialogAnnounce target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if a view is missing or has the wrong type.
    target.tvAnnTitle = Utils.findRequiredViewAsType(source, R.id.tv_ann_title, "field 'tvAnnTitle'", TextView.class);
    target.tvAnnIntro = Utils.findRequiredViewAsType(source, R.id.tv_ann_intro, "field 'tvAnnIntro'", TextView.class);
    target.tvAnnTime = Utils.findRequiredViewAsType(source, R.id.tv_ann_time, "field 'tvAnnTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    view2131296663 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so that onClick can choose its branch by id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_ann, "method 'onClick'");
    view2131300006 = view;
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
    DialogAnnounce target = this.target;
    // A second unbind fails here, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAnnTitle = null;
    target.tvAnnIntro = null;
    target.tvAnnTime = null;

    // Removing the listeners drops their references to the dialog.
    view2131296663.setOnClickListener(null);
    view2131296663 = null;
    view2131300006.setOnClickListener(null);
    view2131300006 = null;
  }
}
