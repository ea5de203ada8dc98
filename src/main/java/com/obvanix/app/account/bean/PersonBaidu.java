package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * The user data given to the Baidu credit service, stored as JSON per user.
 */
public class PersonBaidu implements Serializable {
    public String mUserId;
    public String mUserName;
    public String mEmail;
    public String mMobile;

    public PersonBaidu(String mUserId, String mUserName, String mEmail, String mMobile) {
        this.mUserId = mUserId;
        this.mUserName = mUserName;
        this.mEmail = mEmail;
        this.mMobile = mMobile;
    }
}
