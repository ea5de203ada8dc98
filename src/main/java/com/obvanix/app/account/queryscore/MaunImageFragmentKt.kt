/*
 * Declares two file-private string constants, and JvmName fixes the Java class name.
 */
@file:JvmName("MaunImageFragmentKt")

package com.obvanix.app.account.queryscore

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
