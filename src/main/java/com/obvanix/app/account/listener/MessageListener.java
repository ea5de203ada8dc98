/*
 * Single callback that passes a position with avatar, sex, cid and type values.
 */
package com.obvanix.app.account.listener;

public interface MessageListener {
	public void sendChatListener(int position,String avatar,int sex,int cid,int type);
}
