package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * A course agreement to sign (status 1 signed); posted on the EventBus to open it.
 */
public class VipProtocol implements Serializable {
    public String id;
    public int status;
    public String protocol_title;
    public String sign_seq;

    public VipProtocol() {
    }

    public VipProtocol(String id) {
        this.id = id;
    }
}
