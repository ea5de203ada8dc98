/*
 * Binds the seven view fields of LiveAfterActivity by resource id and clears them again on unbind.
 */
package com.obvanix.app.account.activity.live;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class LiveAfterActivity_ViewBinding implements Unbinder {
  private LiveAfterActivity target;

  @UiThread
  public LiveAfterActivity_ViewBinding(LiveAfterActivity target) {
    // Uses the window's decor view as the root that the ids are searched under.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveAfterActivity_ViewBinding(LiveAfterActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has a different type; the
    // quoted text names the field in that error.
    target.tvGetNum = Utils.findRequiredViewAsType(source, R.id.tv_get_num_live_after, "field 'tvGetNum'", TextView.class);
    target.rlGetNum = Utils.findRequiredViewAsType(source, R.id.rl_get_num_live_after, "field 'rlGetNum'", RelativeLayout.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back_home_live_after, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_look_live_title, "field 'tvTitle'", TextView.class);
    target.tvDel = Utils.findRequiredViewAsType(source, R.id.tv_del_video_live_after, "field 'tvDel'", TextView.class);
    target.tvDec = Utils.findRequiredViewAsType(source, R.id.tv_dec_live_after, "field 'tvDec'", TextView.class);
    target.llContentBg = Utils.findRequiredViewAsType(source, R.id.ll_content_bg, "field 'llContentBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveAfterActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to these views.
    target.tvGetNum = null;
    target.rlGetNum = null;
    target.tvBack = null;
    target.tvTitle = null;
    target.tvDel = null;
    target.tvDec = null;
    target.llContentBg = null;
  }
}
