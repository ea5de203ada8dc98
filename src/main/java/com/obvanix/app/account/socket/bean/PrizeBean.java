/*
 * Prize details: string ids and name, an int prize type and an isAddWx flag defaulting to false.
 */
package com.obvanix.app.account.socket.bean;

public class PrizeBean {

    public String prize_id;
    public String prize_name;
    public String subject_id;
    public int prize_type;
    public String push_id;
    public boolean isAddWx;

}
