/*
 * Connects AddWeiXinActivity's view fields and button clicks to its layout. The constructor looks
 * up each bound id under the source view and stores it in the matching field. It then registers a
 * debounced listener on each of the two buttons, forwarding to the activity's onClick. unbind
 * reverses this once, clearing fields and listeners so the binding no longer holds the activity or
 * its views.
 */
package com.obvanix.app.account.activity.weixin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.CircleImageView;

public class AddWeiXinActivity_ViewBinding implements Unbinder {
  private AddWeiXinActivity target;

  private View view7f090079;

  private View view7f090078;

  @UiThread
  public AddWeiXinActivity_ViewBinding(AddWeiXinActivity target) {
    // Uses the window's decor view as the source, so lookups cover the whole content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddWeiXinActivity_ViewBinding(final AddWeiXinActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not the requested class;
    // the quoted name appears in that error.
    target.headImg = Utils.findRequiredViewAsType(source, R.id.mine_iv_head, "field 'headImg'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.mine_tv_name, "field 'tvName'", TextView.class);
    target.tvWxNo = Utils.findRequiredViewAsType(source, R.id.mine_tv_myuid, "field 'tvWxNo'", TextView.class);
    target.tvQQNo = Utils.findRequiredViewAsType(source, R.id.mine_tv_qianming, "field 'tvQQNo'", TextView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.mine_tv_intro, "field 'tvIntro'", TextView.class);
    target.erWeiImg = Utils.findRequiredViewAsType(source, R.id.add_weixin_erwei, "field 'erWeiImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.add_wx_btn_zhuan, "method 'onClick'");
    view7f090079 = view;
    // Both buttons call the same onClick, which tells them apart by view id;
    // DebouncingOnClickListener drops further clicks until the re-enable it posts to the main
    // thread has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_wx_btn_add, "method 'onClick'");
    view7f090078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddWeiXinActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headImg = null;
    target.tvName = null;
    target.tvWxNo = null;
    target.tvQQNo = null;
    target.tvIntro = null;
    target.erWeiImg = null;

    // Removing the listeners lets go of the anonymous classes that capture the activity.
    view7f090079.setOnClickListener(null);
    view7f090079 = null;
    view7f090078.setOnClickListener(null);
    view7f090078 = null;
  }
}
