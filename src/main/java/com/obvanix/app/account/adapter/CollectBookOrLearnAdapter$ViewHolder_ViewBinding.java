/*
 * Assigns the seven view fields of a CollectBookOrLearnAdapter.ViewHolder from an item layout and
 * clears them again. Each lookup is by id under source and is cast to the field's type, including
 * the custom RoundLayout for rlContent. The layout must therefore provide every id with a matching
 * view. unbind nulls all seven fields and throws if it runs a second time.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.RoundLayout;

public class CollectBookOrLearnAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind to mark the bindings as cleared.
   */
  private CollectBookOrLearnAdapter.ViewHolder target;

  @UiThread
  public CollectBookOrLearnAdapter$ViewHolder_ViewBinding(CollectBookOrLearnAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a wrong view type makes findRequiredViewAsType throw, with the field named
    // in its message.
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSubjectname = Utils.findRequiredViewAsType(source, R.id.tv_subjectname, "field 'tvSubjectname'", TextView.class);
    target.imgType = Utils.findRequiredViewAsType(source, R.id.img_type, "field 'imgType'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.llType = Utils.findRequiredViewAsType(source, R.id.ll_type, "field 'llType'", LinearLayout.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RoundLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectBookOrLearnAdapter.ViewHolder target = this.target;
    // target is nulled before the fields, so only the first unbind gets past the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLabel = null;
    target.tvName = null;
    target.tvSubjectname = null;
    target.imgType = null;
    target.tvType = null;
    target.llType = null;
    target.rlContent = null;
  }
}
