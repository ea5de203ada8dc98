/*
 * Finds the four text views of a record row by id and stores them in the holder, and unbind nulls
 * them again. Each lookup throws if the layout lacks the id or the view is not a TextView, and
 * unbind may run only once per binding object.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class RecordAdapter$RankHolder_ViewBinding implements Unbinder {
  private RecordAdapter.RankHolder target;

  @UiThread
  public RecordAdapter$RankHolder_ViewBinding(RecordAdapter.RankHolder target, View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tvOrder'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordAdapter.RankHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind hits the null check and throws instead of
    // touching the holder again.
    this.target = null;

    target.tvContent = null;
    target.tvOrder = null;
    target.tvCount = null;
    target.tvTime = null;
  }
}
