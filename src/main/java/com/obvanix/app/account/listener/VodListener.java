/*
 * Base for the video-on-demand site listener in which each of the five callbacks shown (object,
 * detail, error, and paged chat and question history) is an empty no-op, so subclasses override
 * only the events they handle.
 */
package com.obvanix.app.account.listener;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.vod.VodSite;

import java.util.List;

public abstract class VodListener implements VodSite.OnVodListener {

	@Override
	public void onVodObject(String groupId) {
	}

	@Override
	public void onVodDetail(VodObject vodObject) {
	}

	@Override
	public void onVodErr(int errCode) {
	}

	@Override
	public void onChatHistory(String confId, List<ChatMsg> chatMsgs, int pageNumber, boolean isLastPage) {
	}

	@Override
	public void onQaHistory(String confId, List<QAMsg> qaMsgs, int pageNumber, boolean isLastPage) {
	}
}
