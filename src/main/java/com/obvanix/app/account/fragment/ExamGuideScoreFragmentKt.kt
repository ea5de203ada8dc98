@file:JvmName("ExamGuideScoreFragmentKt")

package com.obvanix.app.account.fragment

/**
 * These keys are private to this file, so the same names in the other fragment files do not clash.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
