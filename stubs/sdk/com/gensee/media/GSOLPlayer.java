// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): the recording player's callbacks.
package com.gensee.media;

import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;

import java.util.List;

/** The recording player. */
public class GSOLPlayer {

    /** Hears a recording play: ready (with its duration in ms), positions, pauses, seeks, errors. */
    public interface OnOLPlayListener {

        void onInit(int ret, boolean hasVideo, int duration, List<DocInfo> docInfos);

        void onVideoStart();

        void onPosition(int position);

        void onPlayStop();

        void onPlayPause();

        void onPlayResume();

        void onSeek(int position);

        void onCaching(boolean caching);

        void onError(int errCode);

        void onLayoutSet(int arg0, int arg1);

        void onVideoSize(int arg0, int arg1, int arg2);

        void onPageSize(int arg0, int arg1, int arg2);

        void onDocInfo(List<DocInfo> docInfos);

        void onAudioLevel(int level);

        void onChat(List<ChatMsg> chatMsgs);

        void onChatCensor(String arg0, String arg1);

        void onBroadCastMsg(List<BroadCastMsg> msgs);
    }
}
