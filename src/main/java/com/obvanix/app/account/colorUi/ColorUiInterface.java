/*
 * Contract for views that restyle themselves: setTheme reapplies their themed resources, and
 * getView returns the underlying View.
 */
package com.obvanix.app.account.colorUi;

import android.content.res.Resources;
import android.view.View;

public interface ColorUiInterface {

    void setTheme(Resources.Theme theme);

    View getView();
}
