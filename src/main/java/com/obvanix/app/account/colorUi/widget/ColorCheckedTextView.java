/*
 * Keeps a CheckedTextView's background and text color in step with a theme that can change at
 * runtime. The constructors that take an AttributeSet read both attribute references from the
 * layout through ViewAttributeUtil, and setTheme resolves them against whatever theme it is given.
 * A reference still at -1 is skipped.
 */
package com.obvanix.app.account.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;

import com.obvanix.app.account.colorUi.ColorUiInterface;
import com.obvanix.app.account.colorUi.util.ViewAttributeUtil;

public class ColorCheckedTextView extends CheckedTextView implements ColorUiInterface {

  /**
   * Attribute references resolved in setTheme; -1 means there is no reference.
   */
  private int backgroundRes = -1, extraRes = -1, colorRes = -1;

  /**
   * An instance created in code keeps every reference at -1, so setTheme has no effect until a
   * setter stores one.
   */
  public ColorCheckedTextView(final Context context) {

    super(context);

  }

  public ColorCheckedTextView(final Context context, final AttributeSet attrs) {

    super(context, attrs);

    backgroundRes = ViewAttributeUtil.getBackgroundAttibute(attrs);
    colorRes = ViewAttributeUtil.getTextColorAttribute(attrs);

  }

  public ColorCheckedTextView(final Context context, final AttributeSet attrs, final int defStyle) {

    super(context, attrs, defStyle);

    backgroundRes = ViewAttributeUtil.getBackgroundAttibute(attrs);
    colorRes = ViewAttributeUtil.getTextColorAttribute(attrs);

  }

  @Override
  public void setTheme(final Resources.Theme theme) {

    if (backgroundRes != -1) {
      ViewAttributeUtil.applyBackgroundDrawable(this, theme, backgroundRes);
    }

    if (colorRes != -1) {
      ViewAttributeUtil.applyTextColor(this, theme, colorRes);
    }

  }

  /**
   * Stores the new text-color reference and re-applies the context's current theme straight away.
   * Because setTheme handles both parts, this also re-applies the background.
   */
  public void setColorResource(int colorres) {
    this.colorRes = colorres;
    setTheme(getContext().getTheme());
  }

  public void setBackResource(int backres) {
    this.backgroundRes = backres;
    setTheme(getContext().getTheme());
  }

  @Override
  public View getView() {
    return this;
  }

}
