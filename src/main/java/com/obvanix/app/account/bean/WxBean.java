/*
 * Plain serializable holder of the WeChat login tokens: openid, unionid and access token.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * The WeChat login tokens.
 */
public class WxBean implements Serializable {
    public String openid;
    public String unionid;
    public String access_token;
}
