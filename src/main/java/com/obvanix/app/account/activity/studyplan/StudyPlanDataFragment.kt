package com.obvanix.app.account.activity.studyplan

/**
 * Key names for the fragment's two arguments.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
