/*
 * Butter Knife binding for AnswerResultDialog. It resolves the title, list and button views by id
 * from the source view and writes them into the dialog's package-level fields, throwing if a view
 * is absent or of the wrong type. unbind nulls those fields and forgets the target, so calling it
 * twice raises IllegalStateException.
 */
package com.obvanix.app.account.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class AnswerResultDialog_ViewBinding implements Unbinder {
  private AnswerResultDialog target;

  @UiThread
  public AnswerResultDialog_ViewBinding(AnswerResultDialog target) {
    // Defaults the source to the window's decor view, which holds views only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnswerResultDialog_ViewBinding(AnswerResultDialog target, View source) {
    this.target = target;

    target.textName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'textName'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView1, "field 'listView'", ListView.class);
    target.buttonOk = Utils.findRequiredViewAsType(source, R.id.btn_conmmit, "field 'buttonOk'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AnswerResultDialog target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textName = null;
    target.listView = null;
    target.buttonOk = null;
  }
}
