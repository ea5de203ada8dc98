/*
 * Combines a push id, the list of prize users and one PrizeBean.
 */
package com.obvanix.app.account.socket.bean;

import java.util.ArrayList;

public class PrizeResultBean {

    public int push_id;
    public ArrayList<PrizeUsersBean> user_list;
    public PrizeBean prize_info;

}
