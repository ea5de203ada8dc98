/*
 * Fills the activity's five view fields from its layout and clears them again on unbind. The
 * one-argument constructor searches the whole window from its decor view, while the two-argument
 * form accepts any root view. Each lookup throws if its id is absent or the view there has another
 * type, so the layout must contain all five ids.
 */
package com.obvanix.app.account.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;

public class AllPopSubjectsActivity_ViewBinding implements Unbinder {
  private AllPopSubjectsActivity target;

  @UiThread
  public AllPopSubjectsActivity_ViewBinding(AllPopSubjectsActivity target) {
    // Delegates with the window's decor view as the root, so the content view must be set before
    // this runs, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllPopSubjectsActivity_ViewBinding(AllPopSubjectsActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mListView'", ListView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    // The layout must use this id.
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
    target.mLienarUp = Utils.findRequiredViewAsType(source, R.id.ll_up, "field 'mLienarUp'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllPopSubjectsActivity target = this.target;
    // Guards against unbinding twice, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mEtSearch = null;
    target.mIvClose = null;
    target.mEmptyLoading = null;
    target.mLienarUp = null;
  }
}
