package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * The answer to a verification request.
 */
public class Vercode implements Serializable {
    public String verify_code;
}
