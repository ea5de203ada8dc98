/*
 * Callbacks that open message details from a Bundle, or delete a message by id along with its
 * bean.
 */
package com.obvanix.app.account.listener;

import android.os.Bundle;

import com.obvanix.app.account.bean.NoticeBean;

public interface NoticeAdapterListener {
	public void intoMessageInfo(Bundle mBundle);
	public void deleteMessageListener(String msgId, NoticeBean bean);
}
