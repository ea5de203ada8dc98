package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * A tile of the VIP service panel (type selects the service; -1 is an empty tile) with the course data it opens.
 */
public class VipServiceItem implements Serializable {
    public int type;
    public String name;
    public int iconId;
    public String title;
    public String courseId;
    public String subject_id;
    public long expire_time;
    public int can_sleep;
    public int can_learn_again;
    public int has_protocol;
    public String protocol_sign_id;
    public int protocol_signed;
    public String baidu_banner_jump_url;

    public VipServiceItem() {
    }

    public VipServiceItem(int type) {
        this.type = type;
    }
}
