/*
 * Holds two file-private string constants under the JVM class name MaunVipFragmentKt.
 */
@file:JvmName("MaunVipFragmentKt")

package com.obvanix.app.account.queryscore

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
