/*
 * Attaches PrizeDialog's eight bound views by id, from a given root or, by default, the dialog's
 * decor view. It also forwards debounced taps on the close icon to onViewClicked. Each lookup
 * requires the view to exist and to have the declared type, so a layout missing any of these ids
 * fails to bind. unbind reverses this by clearing every field and the close icon's listener, and
 * it may run only once.
 */
package com.obvanix.app.account.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class PrizeDialog_ViewBinding implements Unbinder {
  private PrizeDialog target;

  private View prizeCloseView;

  @UiThread
  public PrizeDialog_ViewBinding(PrizeDialog target) {
    // The decor view is filled only by setContentView, so PrizeDialog binds after setting its
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrizeDialog_ViewBinding(final PrizeDialog target, View source) {
    this.target = target;

    View view;
    target.prizeLoad = Utils.findRequiredViewAsType(source, R.id.prize_loading, "field 'prizeLoad'", ImageView.class);
    target.mTvLoad = Utils.findRequiredViewAsType(source, R.id.prize_tv_loading, "field 'mTvLoad'", TextView.class);
    target.noPrizeLayout = Utils.findRequiredViewAsType(source, R.id.prize_ll_no_prize, "field 'noPrizeLayout'", LinearLayout.class);
    target.prizeLayout = Utils.findRequiredViewAsType(source, R.id.prize_ll_prize, "field 'prizeLayout'", LinearLayout.class);
    target.prizeLayoutEnd = Utils.findRequiredViewAsType(source, R.id.prize_ll_prize_end, "field 'prizeLayoutEnd'", LinearLayout.class);
    // The view with id prize_ll_no_list is the ListView that shows the winners in the no-prize
    // view.
    target.prizeList = Utils.findRequiredViewAsType(source, R.id.prize_ll_no_list, "field 'prizeList'", ListView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.prize_tv_content, "field 'mTvContent'", TextView.class);
    target.mBtnGo = Utils.findRequiredViewAsType(source, R.id.prize_btn_go, "field 'mBtnGo'", Button.class);
    // The close icon has no field; it is kept here only so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.prize_iv_close, "method 'onViewClicked'");
    prizeCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrizeDialog target = this.target;
    // A repeated unbind throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prizeLoad = null;
    target.mTvLoad = null;
    target.noPrizeLayout = null;
    target.prizeLayout = null;
    target.prizeLayoutEnd = null;
    target.prizeList = null;
    target.mTvContent = null;
    target.mBtnGo = null;

    // Removing the listener drops the view's reference back to the dialog.
    prizeCloseView.setOnClickListener(null);
    prizeCloseView = null;
  }
}
