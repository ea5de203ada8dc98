/*
 * Binds LivePreActivity's layout views to its fields and routes taps on ten of them to the
 * activity's single onClick(View). For each clickable view, the constructor does a required
 * lookup, casts the view into the target field, keeps it in a private field, and attaches a
 * debouncing listener. Two fields, etSubjectname and liveInfo, are bound without listeners. unbind
 * nulls the twelve target fields, then removes the ten listeners through the saved views, and may
 * be called once.
 */
package com.obvanix.app.account.activity.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class LivePreActivity_ViewBinding implements Unbinder {
  private LivePreActivity target;

  /**
   * This field and the nine view fields below exist so unbind can clear listeners after the
   * target's fields are already null.
   */
  private View viewIvClose;

  private View viewTvAddSubject;

  private View viewTvLocation;

  private View viewIvSina;

  private View viewIvWx;

  private View viewIvCircle;

  private View viewIvQq;

  private View viewIvQqzone;

  private View viewBtnBeginLive;

  private View viewBtnYuyueLive;

  @UiThread
  public LivePreActivity_ViewBinding(LivePreActivity target) {
    // Uses the decor view as the search root. The activity must have set its content view before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LivePreActivity_ViewBinding(final LivePreActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent. castView then fails if the view is not an
    // ImageView. Both errors quote the description string.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view along, so the activity's onClick must tell the ten sources apart,
        // for example by view id.
        target.onClick(p0);
      }
    });
    // A typed lookup with no click binding, so there is no saved view for it and unbind only nulls
    // the field.
    target.etSubjectname = Utils.findRequiredViewAsType(source, R.id.et_subjectname, "field 'etSubjectname'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_add_subject, "field 'tvAddSubject' and method 'onClick'");
    target.tvAddSubject = Utils.castView(view, R.id.tv_add_subject, "field 'tvAddSubject'", TextView.class);
    viewTvAddSubject = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_location, "field 'tvLocation' and method 'onClick'");
    target.tvLocation = Utils.castView(view, R.id.tv_location, "field 'tvLocation'", TextView.class);
    viewTvLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sina, "field 'ivSina' and method 'onClick'");
    target.ivSina = Utils.castView(view, R.id.iv_sina, "field 'ivSina'", ImageView.class);
    viewIvSina = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wx, "field 'ivWx' and method 'onClick'");
    target.ivWx = Utils.castView(view, R.id.iv_wx, "field 'ivWx'", ImageView.class);
    viewIvWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_circle, "field 'ivCircle' and method 'onClick'");
    target.ivCircle = Utils.castView(view, R.id.iv_circle, "field 'ivCircle'", ImageView.class);
    viewIvCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq, "field 'ivQq' and method 'onClick'");
    target.ivQq = Utils.castView(view, R.id.iv_qq, "field 'ivQq'", ImageView.class);
    viewIvQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qqzone, "field 'ivQqzone' and method 'onClick'");
    target.ivQqzone = Utils.castView(view, R.id.iv_qqzone, "field 'ivQqzone'", ImageView.class);
    viewIvQqzone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // liveInfo is found between the share icons and the buttons. Order does not matter here, since
    // each lookup is independent.
    target.liveInfo = Utils.findRequiredViewAsType(source, R.id.live_info, "field 'liveInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_begin_live, "field 'btnBeginLive' and method 'onClick'");
    target.btnBeginLive = Utils.castView(view, R.id.btn_begin_live, "field 'btnBeginLive'", Button.class);
    viewBtnBeginLive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_yuyue_live follows the same pattern as btn_begin_live, and a tap on either reaches
    // onClick with its own view.
    view = Utils.findRequiredView(source, R.id.btn_yuyue_live, "field 'btnYuyueLive' and method 'onClick'");
    target.btnYuyueLive = Utils.castView(view, R.id.btn_yuyue_live, "field 'btnYuyueLive'", Button.class);
    viewBtnYuyueLive = view;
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
    LivePreActivity target = this.target;
    // Null target means bindings were already cleared. Throwing makes a second unbind visible
    // instead of quietly nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.etSubjectname = null;
    target.tvAddSubject = null;
    target.tvLocation = null;
    target.ivSina = null;
    target.ivWx = null;
    target.ivCircle = null;
    target.ivQq = null;
    target.ivQqzone = null;
    target.liveInfo = null;
    target.btnBeginLive = null;
    target.btnYuyueLive = null;

    // Each listener is removed before its saved view is dropped, so none of these views keep
    // calling into the activity after unbind.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewTvAddSubject.setOnClickListener(null);
    viewTvAddSubject = null;
    viewTvLocation.setOnClickListener(null);
    viewTvLocation = null;
    viewIvSina.setOnClickListener(null);
    viewIvSina = null;
    viewIvWx.setOnClickListener(null);
    viewIvWx = null;
    viewIvCircle.setOnClickListener(null);
    viewIvCircle = null;
    viewIvQq.setOnClickListener(null);
    viewIvQq = null;
    viewIvQqzone.setOnClickListener(null);
    viewIvQqzone = null;
    viewBtnBeginLive.setOnClickListener(null);
    viewBtnBeginLive = null;
    viewBtnYuyueLive.setOnClickListener(null);
    viewBtnYuyueLive = null;
  }
}
