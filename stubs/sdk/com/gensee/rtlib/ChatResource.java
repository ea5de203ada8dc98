// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): the chat's emoticons.
package com.gensee.rtlib;

import android.content.Context;

/** Loads the chat's emoticons; the stand-in has none to load. */
public class ChatResource {

    public static void initChatResource(Context context) {
    }
}
