/*
 * Keeps a GridView's background and item selector in step with a theme. The layout constructors
 * capture both attribute references, and setTheme resolves them against the theme it is given.
 */
package com.obvanix.app.account.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.obvanix.app.account.colorUi.ColorUiInterface;
import com.obvanix.app.account.colorUi.util.ViewAttributeUtil;

public class ColorGridView extends GridView implements ColorUiInterface {

  private int backgroundRes = -1, selectorRes = -1;

  public ColorGridView(final Context context) {

    super(context);

  }

  public ColorGridView(final Context context, final AttributeSet attrs) {

    super(context, attrs);

    backgroundRes = ViewAttributeUtil.getBackgroundAttibute(attrs);
    selectorRes = ViewAttributeUtil.getSelectorAttribute(attrs);

  }

  public ColorGridView(final Context context, final AttributeSet attrs, final int defStyle) {

    super(context, attrs, defStyle);

    backgroundRes = ViewAttributeUtil.getBackgroundAttibute(attrs);
    selectorRes = ViewAttributeUtil.getSelectorAttribute(attrs);

  }

  @Override
  public void setTheme(final Resources.Theme theme) {

    // Unlike the selector below, the background reference is handed to ViewAttributeUtil without a
    // -1 check.
    ViewAttributeUtil.applyBackgroundDrawable(this, theme, backgroundRes);

    // Only positive references are resolved. For -1 or 0 the grid keeps whatever selector it
    // already has.
    if (selectorRes > 0) {
      // Resolves the single attribute against the theme into a one-entry TypedArray, so index 0 is
      // the only slot. The array is recycled once the drawable has been read from it.
      final TypedArray taSelector = theme.obtainStyledAttributes(new int[] {selectorRes});
      final Drawable selector = taSelector.getDrawable(0);
      ((GridView) getView()).setSelector(selector);
      taSelector.recycle();
    }

  }

  @Override
  public View getView() {
    return this;
  }

}
