/*
 * Serializable button entry with a title, a jump type and a jump id.
 */
package com.obvanix.app.account.socket.bean;

import java.io.Serializable;

public class ButtonBean implements Serializable {

    public String title;
    public String jump_biz_type;
    public String jump_biz_id;

}
