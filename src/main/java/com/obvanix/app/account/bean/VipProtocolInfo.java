package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * An agreement text and what it belongs to.
 */
public class VipProtocolInfo implements Serializable {
    public String title;
    public String content;
    public String protocol_content;
    public int source_type;
    public String source_id;
}
