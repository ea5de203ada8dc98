package com.obvanix.app.account.listener;

import com.obvanix.app.account.view.WheelView;

/**
 * Told each time a {@link WheelView}'s current item changes, with the old and the new index.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
