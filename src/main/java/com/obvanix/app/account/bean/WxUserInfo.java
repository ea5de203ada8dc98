package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * The WeChat profile bound to the account.
 */
public class WxUserInfo implements Serializable {
    public String nickname;
}
