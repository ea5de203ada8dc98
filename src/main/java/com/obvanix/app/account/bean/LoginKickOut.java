/*
 * Carries one int type code, which only code in the same package can read.
 */
package com.obvanix.app.account.bean;

public class LoginKickOut {

    int type = 0;

    public LoginKickOut(int type) {
        this.type = type;
    }
}
