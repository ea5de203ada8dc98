// Stand-in for FancyShowCaseView (me.toptas.fancyshowcase; no registry serves it): hears a queue end.
package me.toptas.fancyshowcase.listener;

/** Told when every showcase of a queue has been dismissed or skipped. */
public interface OnCompleteListener {

    void onComplete();
}
