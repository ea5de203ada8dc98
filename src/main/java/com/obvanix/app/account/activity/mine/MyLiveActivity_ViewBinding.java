/*
 * Connects MyLiveActivity's pager, tab strip and play button to their layout views by id, and sets
 * those fields back to null on unbind.
 */
package com.obvanix.app.account.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.SelectItemsView;

public class MyLiveActivity_ViewBinding implements Unbinder {
  private MyLiveActivity target;

  @UiThread
  public MyLiveActivity_ViewBinding(MyLiveActivity target) {
    // Views are looked up from the window's decor view, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyLiveActivity_ViewBinding(MyLiveActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted field name identifies the field in that error.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mSelectItemView = Utils.findRequiredViewAsType(source, R.id.selectItemsView, "field 'mSelectItemView'", SelectItemsView.class);
    target.mViewPlay = Utils.findRequiredViewAsType(source, R.id.view_play, "field 'mViewPlay'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLiveActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mSelectItemView = null;
    target.mViewPlay = null;
  }
}
