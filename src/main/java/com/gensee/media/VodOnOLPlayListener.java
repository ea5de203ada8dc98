/*
 * Gives empty bodies to player callbacks that playback here does not use. Anonymous subclasses,
 * such as the one in BetterVodPlayer.play(), then implement only the rest: onInit, onVideoStart,
 * onPosition, onPlayStop, onSeek and onLayoutSet.
 */
package com.gensee.media;

import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;

import java.util.List;

/**播放器OLplaye子类，用于限制播放器空回调
 */
public abstract class VodOnOLPlayListener implements GSOLPlayer.OnOLPlayListener{

    @Override
    public void onChat(List<ChatMsg> arg0) {
        
    }

    @Override
    public void onChatCensor(String arg0, String arg1) {
        
    }

    @Override
    public void onAudioLevel(int arg0) {
        
    }

    @Override
    public void onBroadCastMsg(List<BroadCastMsg> arg0) {
        
    }

    @Override
    public void onCaching(boolean arg0) {
    }

    @Override
    public void onDocInfo(List<DocInfo> arg0) {
        
    }

    /**
     * Errors are dropped unless a subclass overrides onError.
     */
    @Override
    public void onError(int arg0) {
        
    }

    @Override
    public void onPageSize(int arg0, int arg1, int arg2) {
        
    }

    @Override
    public void onPlayPause() {
        
    }

    @Override
    public void onPlayResume() {
        
    }

    @Override
    public void onVideoSize(int arg0, int arg1, int arg2) {
        
    }
    
}
