/*
 * Serializable top-level Gson wrapper. It maps the "video" object to Video, whose "copy" list
 * holds the AudioInfo entries.
 */
package com.obvanix.app.account.exoplayer.ccaudio;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CCResponse implements Serializable {

    @SerializedName("video")
    private Video video;


    public void setVideo(Video video) {
        this.video = video;
    }

    public Video getVideo() {
        return video;
    }


}
