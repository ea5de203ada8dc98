/*
 * Binds CommentEditeActivity's seven annotated fields to views under a root view and attaches the
 * upload click handler, matching that class's @BindView and @OnClick annotations. unbind reverses
 * both steps: it nulls the fields, removes the click listener and forgets the target. After that,
 * a second call throws.
 */
package com.obvanix.app.account.activity.comment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.MyRatingBarLayout;

public class CommentEditeActivity_ViewBinding implements Unbinder {
  private CommentEditeActivity target;

  /**
   * Kept apart from the target's field so that unbind can still detach the click listener after
   * the activity's reference is nulled.
   */
  private View btnCommUploadView;

  @UiThread
  public CommentEditeActivity_ViewBinding(CommentEditeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentEditeActivity_ViewBinding(final CommentEditeActivity target, View source) {
    this.target = target;

    View view;
    target.teaClassRbLayout = Utils.findRequiredViewAsType(source, R.id.rb_tea_class_comment, "field 'teaClassRbLayout'", MyRatingBarLayout.class);
    target.teaRbLayout = Utils.findRequiredViewAsType(source, R.id.rb_tea_comment, "field 'teaRbLayout'", MyRatingBarLayout.class);
    target.courseRbLayout = Utils.findRequiredViewAsType(source, R.id.rb_course_comment, "field 'courseRbLayout'", MyRatingBarLayout.class);
    target.netRbLayout = Utils.findRequiredViewAsType(source, R.id.rb_feel_comment, "field 'netRbLayout'", MyRatingBarLayout.class);
    // Looked up first as a plain View because it serves both the field and the click method;
    // castView then checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.btn_comment_upload, "field 'btnCommUpload' and method 'uploadComment'");
    target.btnCommUpload = Utils.castView(view, R.id.btn_comment_upload, "field 'btnCommUpload'", Button.class);
    btnCommUploadView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks in the same burst, so a quick
    // double tap does not start uploadComment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.uploadComment();
      }
    });
    target.isNoName = Utils.findRequiredViewAsType(source, R.id.is_no_name, "field 'isNoName'", CheckBox.class);
    target.hintTextView = Utils.findRequiredViewAsType(source, R.id.tv_comm_hint, "field 'hintTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentEditeActivity target = this.target;
    // Throws on a repeated unbind, since target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teaClassRbLayout = null;
    target.teaRbLayout = null;
    target.courseRbLayout = null;
    target.netRbLayout = null;
    target.btnCommUpload = null;
    target.isNoName = null;
    target.hintTextView = null;

    // Removing the listener stops the button from calling back into an activity whose bindings are
    // gone.
    btnCommUploadView.setOnClickListener(null);
    btnCommUploadView = null;
  }
}
