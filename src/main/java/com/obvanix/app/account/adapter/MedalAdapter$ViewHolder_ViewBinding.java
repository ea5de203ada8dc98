/*
 * Connects a medal row holder's view fields to the views with matching ids inside a row, and
 * clears them again. The constructor looks up each required view under the source view and, except
 * for expriseView, casts it to the field's type. unbind() nulls every field it set and can run
 * only once. After that the holder has no view references, so any use of its fields needs a new
 * binding.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class MedalAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MedalAdapter.ViewHolder target;

  @UiThread
  public MedalAdapter$ViewHolder_ViewBinding(MedalAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each typed lookup throws if the id is missing under source or the view is of another class.
    target.ivMedal = Utils.findRequiredViewAsType(source, R.id.iv_medal, "field 'ivMedal'", ImageView.class);
    target.mTvExpireTime = Utils.findRequiredViewAsType(source, R.id.tv_expire_time, "field 'mTvExpireTime'", TextView.class);
    target.mTvMedalName = Utils.findRequiredViewAsType(source, R.id.tv_medal_name, "field 'mTvMedalName'", TextView.class);
    target.mIvLucky = Utils.findRequiredViewAsType(source, R.id.im_lucky, "field 'mIvLucky'", ImageView.class);
    target.imSelectBnt = Utils.findRequiredViewAsType(source, R.id.im_select_bnt, "field 'imSelectBnt'", ImageView.class);
    target.mLiContent = Utils.findRequiredViewAsType(source, R.id.li_content, "field 'mLiContent'", LinearLayout.class);
    target.mIvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'mIvCourseName'", TextView.class);
    // Bound with findRequiredView and no cast, because the field is declared as a plain View.
    target.expriseView = Utils.findRequiredView(source, R.id.is_exprise_view, "field 'expriseView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MedalAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so calling it again throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMedal = null;
    target.mTvExpireTime = null;
    target.mTvMedalName = null;
    target.mIvLucky = null;
    target.imSelectBnt = null;
    target.mLiContent = null;
    target.mIvCourseName = null;
    target.expriseView = null;
  }
}
