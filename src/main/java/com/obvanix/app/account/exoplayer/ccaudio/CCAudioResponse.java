/*
 * Serializable top-level Gson wrapper. It maps the "audio" object to Audio, which holds the list
 * of entries.
 */
package com.obvanix.app.account.exoplayer.ccaudio;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CCAudioResponse implements Serializable{

    @SerializedName("audio")
    private Audio audio;

    public Audio getAudio() {
        return audio;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }


}
