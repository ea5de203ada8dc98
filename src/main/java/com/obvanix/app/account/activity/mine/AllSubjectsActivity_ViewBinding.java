/*
 * Binds the activity's list, search field, clear icon and loading view from the layout that
 * onCreate sets with setContentView. Each lookup throws if its view is missing or has another
 * type. unbind nulls all four fields once; any later call throws.
 */
package com.obvanix.app.account.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;

public class AllSubjectsActivity_ViewBinding implements Unbinder {
  private AllSubjectsActivity target;

  @UiThread
  public AllSubjectsActivity_ViewBinding(AllSubjectsActivity target) {
    // The one-argument form searches the whole window from its decor view, so it finds these views
    // only after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllSubjectsActivity_ViewBinding(AllSubjectsActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_clear_search, "field 'mIvClose'", ImageView.class);
    // activity_all_subjects must use this exact id or this lookup throws.
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllSubjectsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mEtSearch = null;
    target.mIvClose = null;
    target.mEmptyLoading = null;
  }
}
