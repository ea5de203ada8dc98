package com.obvanix.app.account.listener;

import android.os.Bundle;

import com.obvanix.app.account.bean.Message;

/**
 * Implemented by screens that host the message list fragments; the fragments keep the host as their listener and
 * hand it the row the user deletes or opens.
 */
public interface OnFragmentInteractionListener {
    void deleteMessageListener(String id, Message message, int type);

    void intoMessageInfo(Bundle bundle);
}
