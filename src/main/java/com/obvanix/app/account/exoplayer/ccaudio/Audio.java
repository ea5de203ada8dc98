/*
 * Serializable Gson model for the "copy" JSON array, parsed into MP3AudioInfo entries. The list
 * stays null when the key is absent.
 */
package com.obvanix.app.account.exoplayer.ccaudio;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Audio implements Serializable {


    @SerializedName("copy")
    private List<MP3AudioInfo> copy;       //音频list

    public void setCopy(List<MP3AudioInfo> copy) {
        this.copy = copy;
    }

    public List<MP3AudioInfo> getCopy() {
        return copy;
    }


}
