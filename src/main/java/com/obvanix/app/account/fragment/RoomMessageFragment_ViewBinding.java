/*
 * Binds RoomMessageFragment's views from an inflated layout and later releases them. The
 * constructor looks up each required view by id, stores it in the fragment's fields and attaches a
 * debounced click on the tip bar that calls onViewClicked. unbind clears those fields and the
 * listener. The binding keeps the fragment and the tip bar view so that unbind can undo exactly
 * what the constructor set up, and it may run only once.
 */
package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.animation.HeartLayout;
import com.obvanix.app.account.colorUi.widget.ColorButton;

/**
 * ButterKnife binding that fills RoomMessageFragment's chat list, new-message button, homework button,
 * hearts and tip bar, and routes a tap on the tip bar to onViewClicked.
 */
public class RoomMessageFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; once it is null, the binding counts as cleared.
   */
  private RoomMessageFragment target;

  /**
   * Kept apart from the fragment's rlTips field so that unbind can still remove the click listener
   * after that field is nulled.
   */
  private View rlTipsView;

  @UiThread
  public RoomMessageFragment_ViewBinding(final RoomMessageFragment target, View source) {
    this.target = target;

    View view;
    target.rvPlayMessage = Utils.findRequiredViewAsType(source, R.id.rv_message_live_tran, "field 'rvPlayMessage'", RecyclerView.class);
    target.mBtnHasNewMessage = Utils.findRequiredViewAsType(source, R.id.btn_has_newmessage, "field 'mBtnHasNewMessage'", LinearLayout.class);
    target.mBtnDoHomeWork = Utils.findRequiredViewAsType(source, R.id.btn_dohomework, "field 'mBtnDoHomeWork'", ColorButton.class);
    target.mHeartLayout = Utils.findRequiredViewAsType(source, R.id.heart_layout, "field 'mHeartLayout'", HeartLayout.class);
    // Looked up as a plain View because the same view gets both the field and the click listener.
    // The description names both in the exception thrown when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.rl_tips, "field 'rlTips' and method 'onViewClicked'");
    target.rlTips = Utils.castView(view, R.id.rl_tips, "field 'rlTips'", RelativeLayout.class);
    rlTipsView = view;
    // ButterKnife's debouncing listener ignores a tap that arrives right after one it has just
    // handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomMessageFragment target = this.target;
    // A second call throws instead of running the clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPlayMessage = null;
    target.mBtnHasNewMessage = null;
    target.mBtnDoHomeWork = null;
    target.mHeartLayout = null;
    target.rlTips = null;
    target.tvTips = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // fragment.
    rlTipsView.setOnClickListener(null);
    rlTipsView = null;
  }
}
