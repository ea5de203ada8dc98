// Stand-in for FancyShowCaseView (me.toptas.fancyshowcase; no registry serves it): showcases one after another.
package me.toptas.fancyshowcase;

import java.util.ArrayDeque;
import java.util.Queue;

import me.toptas.fancyshowcase.listener.OnCompleteListener;

/**
 * Shows its showcases one after another: each dismissed or skipped one brings the next, and after
 * the last the complete listener is told. cancel stops the queue without completing it.
 */
public class FancyShowCaseQueue {

    private final Queue<FancyShowCaseView> mQueue = new ArrayDeque<>();
    private FancyShowCaseView mCurrent;
    private OnCompleteListener mCompleteListener;

    public FancyShowCaseQueue add(FancyShowCaseView view) {
        mQueue.add(view);
        return this;
    }

    public void setCompleteListener(OnCompleteListener listener) {
        mCompleteListener = listener;
    }

    public void show() {
        mCurrent = mQueue.poll();
        if (mCurrent == null) {
            if (mCompleteListener != null) {
                mCompleteListener.onComplete();
            }
            return;
        }
        mCurrent.setQueueListener(this::show);
        mCurrent.show();
    }

    /** Empties the queue; hideCurrent also hides the showcase on screen. */
    public void cancel(boolean hideCurrent) {
        mQueue.clear();
        if (mCurrent != null) {
            mCurrent.setQueueListener(null);
            if (hideCurrent) {
                mCurrent.hide();
            }
            mCurrent = null;
        }
    }
}
