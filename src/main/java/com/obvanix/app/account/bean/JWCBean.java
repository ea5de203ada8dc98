package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * Open and closed subjects of the exam-office pages.
 */
public class JWCBean implements Serializable {
    public String open;
    public String closed;
}
