/*
 * Carries receiver and group ids with _m set to /v1/im.quit; the no-argument constructor leaves
 * both ids null.
 */
package com.obvanix.app.account.socket.send;

import java.io.Serializable;

public class ImQuit extends BaseSocketBean implements Serializable {
    public String receiver_id;
    public String group_id;
    public String _m = version + "im.quit";

    public ImQuit(){}
    public ImQuit(String receiver_id ,String group_id){
        this.receiver_id = receiver_id;
        this.group_id = group_id;
    }
}
