package com.obvanix.app.account.socket.bean;

/**
 * user_id Number 用户ID
 * diamond Number 用户余额
 */

public class Balance {

    public int user_id;
    /**
     * Held as an int, so a balance above Integer.MAX_VALUE cannot be represented here.
     */
    public int diamond;

}
