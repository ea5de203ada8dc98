// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): hears a room's chat.
package com.gensee.callback;

import com.gensee.entity.ChatMsg;

/** Hears a room's chat: joined, messages, censored messages, chat switched on or off. */
public interface IChatCallBack {

    void onChatJoinConfirm(boolean success);

    void onChatMessage(ChatMsg chatMsg);

    void onChatCensor(long id, String text);

    void onChatEnable(boolean enable);
}
