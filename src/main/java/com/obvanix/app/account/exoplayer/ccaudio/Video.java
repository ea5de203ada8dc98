/*
 * Serializable Gson model for the "video" object. Its "copy" array becomes a list of AudioInfo,
 * each holding a play URL and a quality value.
 */
package com.obvanix.app.account.exoplayer.ccaudio;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Video implements Serializable {


    @SerializedName("copy")
    private List<AudioInfo> copy;

    public void setCopy(List<AudioInfo> copy) {
        this.copy = copy;
    }

    public List<AudioInfo> getCopy() {
        return copy;
    }


}
