/*
 * Binds the four views of ChapterByTypeAdapter.ViewHolder from an inflated row and later clears
 * them, so a holder can be bound once and released once.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.MyListView;

public class ChapterByTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChapterByTypeAdapter.ViewHolder target;

  @UiThread
  public ChapterByTypeAdapter$ViewHolder_ViewBinding(ChapterByTypeAdapter.ViewHolder target,
      View source) {
    // The holder is kept so that unbind can null out the same fields it filled here.
    this.target = target;

    // Each lookup throws if the id is missing from the row or has a different view type. The
    // quoted field name is only used in that error message.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.item_chapter_by_type_layout, "field 'mLayout'", RelativeLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.item_chapter_by_type_name, "field 'mTitle'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.item_chapter_by_type_icon, "field 'mIcon'", ImageView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.item_chapter_by_type_listview, "field 'mListView'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterByTypeAdapter.ViewHolder target = this.target;
    // A second unbind on the same binding fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mTitle = null;
    target.mIcon = null;
    target.mListView = null;
  }
}
