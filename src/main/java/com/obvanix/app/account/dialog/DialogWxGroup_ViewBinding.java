/*
 * Connects DialogWxGroup's three view fields and its onClick handler to views in the dialog's
 * layout, and undoes that link in unbind. The one-argument constructor, which ButterKnife.bind
 * uses when it receives the dialog itself, searches the window's decor view, so setContentView
 * must have run first.
 */
package com.obvanix.app.account.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class DialogWxGroup_ViewBinding implements Unbinder {
  private DialogWxGroup target;

  private View view2131296663;

  private View view2131296653;

  @UiThread
  public DialogWxGroup_ViewBinding(DialogWxGroup target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogWxGroup_ViewBinding(final DialogWxGroup target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or holds another view type, so a layout missing any
    // of these views fails at bind time instead of later.
    target.mIvWxCode = Utils.findRequiredViewAsType(source, R.id.wx_card_erwei, "field 'mIvWxCode'", ImageView.class);
    target.mLlWxCard = Utils.findRequiredViewAsType(source, R.id.wx_group_card_layout, "field 'mLlWxCard'", LinearLayout.class);
    target.mLlWxBottom = Utils.findRequiredViewAsType(source, R.id.wx_group_bottom_layout, "field 'mLlWxBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.card_share_button_1, "method 'onClick'");
    view2131296663 = view;
    // Both buttons go to the same target.onClick, which tells them apart by id; the debouncing
    // listener filters out repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_image_btn, "method 'onClick'");
    view2131296653 = view;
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
    DialogWxGroup target = this.target;
    // A second unbind throws; after the first one, target and both button fields are null and the
    // buttons have no click listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvWxCode = null;
    target.mLlWxCard = null;
    target.mLlWxBottom = null;

    view2131296663.setOnClickListener(null);
    view2131296663 = null;
    view2131296653.setOnClickListener(null);
    view2131296653 = null;
  }
}
