/*
 * Connects the image and two text views of a book row to BookViewHolder's fields, and clears them
 * again in unbind, following ButterKnife's Unbinder contract. BookViewHolder's constructor reaches
 * it through ButterKnife.bind(this, view).
 */
package com.obvanix.app.account.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class BooksActivity$BookViewHolder_ViewBinding implements Unbinder {
  private BooksActivity.BookViewHolder target;

  @UiThread
  public BooksActivity$BookViewHolder_ViewBinding(BooksActivity.BookViewHolder target, View source) {
    this.target = target;

    // Each lookup searches the row view for the id. If the view is absent or of another type, it
    // fails with an error that names the field.
    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.home_book_item_img, "field 'mIvPic'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.home_book_item_name, "field 'mTvName'", TextView.class);
    target.mTvSize = Utils.findRequiredViewAsType(source, R.id.home_book_item_size, "field 'mTvSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BooksActivity.BookViewHolder target = this.target;
    // unbind works once: the first call drops the target reference, so a second call throws
    // instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPic = null;
    target.mTvName = null;
    target.mTvSize = null;
  }
}
