package com.obvanix.app.account.listener;

/**
 * Marker for screens that host fragments which talk back to them; fragments check it with instanceof and keep
 * the host as their listener.
 */
public interface OnFragmentInteractionListener {
}
