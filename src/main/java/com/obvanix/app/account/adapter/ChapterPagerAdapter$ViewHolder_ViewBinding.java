/*
 * Binds the seven views of a ChapterPagerAdapter.ViewHolder to views in an inflated item layout,
 * and releases them again. The constructor fills the holder's fields once, looking each one up by
 * id in source. unbind drops the reference to the holder and nulls every field.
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

public class ChapterPagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChapterPagerAdapter.ViewHolder target;

  @UiThread
  public ChapterPagerAdapter$ViewHolder_ViewBinding(ChapterPagerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class.
    // btnContinue is typed as TextView and llItems as RelativeLayout, so the layout must use views
    // of those types.
    target.ivSubject = Utils.findRequiredViewAsType(source, R.id.iv_subject, "field 'ivSubject'", ImageView.class);
    target.tvSubjectname = Utils.findRequiredViewAsType(source, R.id.tv_subjectname, "field 'tvSubjectname'", TextView.class);
    target.tvClock = Utils.findRequiredViewAsType(source, R.id.tv_clock, "field 'tvClock'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'btnContinue'", TextView.class);
    target.llItems = Utils.findRequiredViewAsType(source, R.id.ll_items, "field 'llItems'", RelativeLayout.class);
    target.mTvCoverTitle = Utils.findRequiredViewAsType(source, R.id.cover_title, "field 'mTvCoverTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterPagerAdapter.ViewHolder target = this.target;
    // Calling unbind a second time finds target already null and throws, so each binding can be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSubject = null;
    target.tvSubjectname = null;
    target.tvClock = null;
    target.tvName = null;
    target.btnContinue = null;
    target.llItems = null;
    target.mTvCoverTitle = null;
  }
}
