package com.obvanix.app.account.bean;

/**
 * Posted when the home grid background must be redrawn.
 */
public class HomeGridBgChanged {
}
