package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * The answer to a request for an SMS code.
 */
public class CodeMessage implements Serializable {
    public String message;
}
