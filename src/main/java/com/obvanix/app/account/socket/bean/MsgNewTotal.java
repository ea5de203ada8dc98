package com.obvanix.app.account.socket.bean;

/**
 * total Number 总数
 */

public class MsgNewTotal {

    /**
     * An int, so it reads 0 when never set, the same as no new messages.
     */
    public int total;
}
