/*
 * Looks up the male and female text views under a root view (the decor view by default), assigns
 * them to the activity's fields and routes each view's clicks to the activity's onClick. unbind
 * reverses all of this.
 */
package com.obvanix.app.account.activity.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class ChangeSexActivity_ViewBinding implements Unbinder {
  private ChangeSexActivity target;

  /**
   * Kept separately from the activity's fields so unbind can still detach the listeners after
   * nulling those fields.
   */
  private View tvMaleView;
  private View tvFemaleView;

  @UiThread
  public ChangeSexActivity_ViewBinding(ChangeSexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeSexActivity_ViewBinding(final ChangeSexActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_male, "field 'tvMale' and method 'onClick'");
    target.tvMale = Utils.castView(view, R.id.tv_male, "field 'tvMale'", TextView.class);
    tvMaleView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, which keeps a double
    // tap from starting two gender requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_female, "field 'tvFemale' and method 'onClick'");
    target.tvFemale = Utils.castView(view, R.id.tv_female, "field 'tvFemale'", TextView.class);
    tvFemaleView = view;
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
    ChangeSexActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMale = null;
    target.tvFemale = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the activity as `target`.
    tvMaleView.setOnClickListener(null);
    tvMaleView = null;
    tvFemaleView.setOnClickListener(null);
    tvFemaleView = null;
  }
}
