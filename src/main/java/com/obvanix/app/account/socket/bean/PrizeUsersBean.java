/*
 * User entry where nickname and avatar_url start non-null, while user_id and medal_url start null.
 */
package com.obvanix.app.account.socket.bean;

public class PrizeUsersBean {
    public String nickname = "";
    public String user_id;
    public String avatar_url = "";
    public String medal_url;
}
