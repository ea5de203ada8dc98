package com.obvanix.app.account.listener;

import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Animator listener whose callbacks all do nothing, so a caller overrides only the ones it needs.
 */
public class BetterAnimatorListener extends AnimatorListenerAdapter {
}
