/*
 * Connects WordsHintDialog's annotated fields and click handler to its views. The constructor
 * finds each required view, casts it into the matching field, and routes ll_main and btn_hint
 * clicks through DebouncingOnClickListener to the dialog's onClick. unbind reverses this by
 * clearing the fields and both listeners.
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

public class WordsHintDialog_ViewBinding implements Unbinder {
  private WordsHintDialog target;

  /**
   * Kept so unbind can remove the click listener from the ll_main view; view2131296641 does the
   * same for btn_hint.
   */
  private View view2131297797;

  private View view2131296641;

  @UiThread
  public WordsHintDialog_ViewBinding(WordsHintDialog target) {
    // With no root given, views are looked up in the dialog window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WordsHintDialog_ViewBinding(final WordsHintDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.ll_main, "field 'llMain' and method 'onClick'");
    target.llMain = Utils.castView(view, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    view2131297797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hint, "field 'btnHint' and method 'onClick'");
    target.btnHint = Utils.castView(view, R.id.btn_hint, "field 'btnHint'", TextView.class);
    view2131296641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHintTitle = Utils.findRequiredViewAsType(source, R.id.tv_hint_title, "field 'tvHintTitle'", TextView.class);
    target.tvHintCon = Utils.findRequiredViewAsType(source, R.id.tv_hint_con, "field 'tvHintCon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordsHintDialog target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMain = null;
    target.btnHint = null;
    target.tvHintTitle = null;
    target.tvHintCon = null;

    // Removing both listeners stops later clicks from reaching the released dialog.
    view2131297797.setOnClickListener(null);
    view2131297797 = null;
    view2131296641.setOnClickListener(null);
    view2131296641 = null;
  }
}
