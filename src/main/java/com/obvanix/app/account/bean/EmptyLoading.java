/*
 * Declares an empty class that has no fields, constructors or methods.
 */
package com.obvanix.app.account.bean;

public class EmptyLoading {
}
