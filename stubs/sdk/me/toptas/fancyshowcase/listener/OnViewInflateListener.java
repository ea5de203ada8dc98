// Stand-in for FancyShowCaseView (me.toptas.fancyshowcase; no registry serves it): hears the custom view inflated.
package me.toptas.fancyshowcase.listener;

import android.view.View;

/** Told the custom view of a showcase, once it is inflated into the overlay. */
public interface OnViewInflateListener {

    void onViewInflated(View view);
}
