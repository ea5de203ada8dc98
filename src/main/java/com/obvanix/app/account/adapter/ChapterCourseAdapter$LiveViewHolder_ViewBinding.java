/*
 * Binds the five views of a ChapterCourseAdapter.LiveViewHolder to views in an inflated item
 * layout, and releases them again. The constructor fills the holder's fields once, looking each
 * one up by id in source. unbind drops the reference to the holder and nulls every field so the
 * views can be freed.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class ChapterCourseAdapter$LiveViewHolder_ViewBinding implements Unbinder {
  private ChapterCourseAdapter.LiveViewHolder target;

  @UiThread
  public ChapterCourseAdapter$LiveViewHolder_ViewBinding(ChapterCourseAdapter.LiveViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is not under source or the view is not of the given class, so a
    // layout change fails at bind time; the quoted field name is only used in that error message.
    target.mIvLiveIcon = Utils.findRequiredViewAsType(source, R.id.live_url, "field 'mIvLiveIcon'", ImageView.class);
    target.mTvLiveName = Utils.findRequiredViewAsType(source, R.id.live_name, "field 'mTvLiveName'", TextView.class);
    target.mTvCoverTitle = Utils.findRequiredViewAsType(source, R.id.cover_title, "field 'mTvCoverTitle'", TextView.class);
    target.mTvTeacherName = Utils.findRequiredViewAsType(source, R.id.live_teachername, "field 'mTvTeacherName'", TextView.class);
    target.mLiveTag = Utils.findRequiredViewAsType(source, R.id.live_tag, "field 'mLiveTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterCourseAdapter.LiveViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLiveIcon = null;
    target.mTvLiveName = null;
    target.mTvCoverTitle = null;
    target.mTvTeacherName = null;
    target.mLiveTag = null;
  }
}
