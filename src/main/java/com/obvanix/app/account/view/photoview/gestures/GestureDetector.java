/*
 * Touch detector contract: feed it MotionEvents, query scaling state, and receive gestures through
 * OnGestureListener.
 */
package com.obvanix.app.account.view.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {


    boolean isScaling();

    boolean onTouchEvent(MotionEvent ev);

    void setOnGestureListener(OnGestureListener listener);

}
