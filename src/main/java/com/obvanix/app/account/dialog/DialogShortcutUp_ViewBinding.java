/*
 * Binds the views of a DialogShortcutUp to its fields and routes three buttons to its
 * onViewClicked method, then undoes both in unbind. The one-argument constructor uses the dialog
 * window's decor view as the lookup root and hands off to the two-argument constructor. The three
 * button views are also kept in this object so that unbind can detach their listeners. unbind may
 * run only once, because it clears target before it releases anything else.
 */
package com.obvanix.app.account.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class DialogShortcutUp_ViewBinding implements Unbinder {
  /**
   * The dialog whose fields are filled. It is set to null in unbind, and a second unbind call
   * detects this.
   */
  private DialogShortcutUp target;

  /**
   * This button view and the two below are kept only so that unbind can remove their click
   * listeners.
   */
  private View view7f0901ad;

  private View view7f090178;

  private View view7f090195;

  @UiThread
  public DialogShortcutUp_ViewBinding(DialogShortcutUp target) {
    // The required views must already be inside the decor view, so the dialog's content has to be
    // set before binding. Otherwise the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogShortcutUp_ViewBinding(final DialogShortcutUp target, View source) {
    this.target = target;

    View view;
    target.ivShortcutIcon = Utils.findRequiredViewAsType(source, R.id.iv_shortcut_icon, "field 'ivShortcutIcon'", ImageView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvShortcutAlert = Utils.findRequiredViewAsType(source, R.id.tv_shortcut_alert, "field 'tvShortcutAlert'", TextView.class);
    target.tvKaiqiAlert = Utils.findRequiredViewAsType(source, R.id.tv_kaiqi_alert, "field 'tvKaiqiAlert'", TextView.class);
    // One lookup both fills the field and gets the listener. The description string names both,
    // and it is used only in the error for a missing view.
    view = Utils.findRequiredView(source, R.id.btn_zenm_kaiqi, "field 'btnZenmKaiqi' and method 'onViewClicked'");
    target.btnZenmKaiqi = Utils.castView(view, R.id.btn_zenm_kaiqi, "field 'btnZenmKaiqi'", Button.class);
    view7f0901ad = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks. All three buttons call the
    // same onViewClicked, so that method has to tell them apart by the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_kaiqi, "field 'btnKaiqi' and method 'onViewClicked'");
    target.btnKaiqi = Utils.castView(view, R.id.btn_kaiqi, "field 'btnKaiqi'", Button.class);
    view7f090178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_shortcut, "field 'btnShortcut' and method 'onViewClicked'");
    target.btnShortcut = Utils.castView(view, R.id.btn_shortcut, "field 'btnShortcut'", Button.class);
    view7f090195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewKaiqiLine1 = Utils.findRequiredView(source, R.id.view_kaiqi_line1, "field 'viewKaiqiLine1'");
    target.viewKaiqiLine2 = Utils.findRequiredView(source, R.id.view_kaiqi_line2, "field 'viewKaiqiLine2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogShortcutUp target = this.target;
    // Reading the field into a local first lets the fields below be cleared even though
    // this.target is set to null right away.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShortcutIcon = null;
    target.etName = null;
    target.tvShortcutAlert = null;
    target.tvKaiqiAlert = null;
    target.btnZenmKaiqi = null;
    target.btnKaiqi = null;
    target.btnShortcut = null;
    target.viewKaiqiLine1 = null;
    target.viewKaiqiLine2 = null;

    // Removing the listeners means the views no longer hold the anonymous listeners that reference
    // the dialog.
    view7f0901ad.setOnClickListener(null);
    view7f0901ad = null;
    view7f090178.setOnClickListener(null);
    view7f090178 = null;
    view7f090195.setOnClickListener(null);
    view7f090195 = null;
  }
}
