/*
 * Wraps a single public text field, read and written directly without accessors.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * A reminder message.
 */
public class GetReminder implements Serializable {
    public String msg;
}
