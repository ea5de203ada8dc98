/*
 * Holds one audio stream's address and its quality level, which Gson fills from the JSON keys url
 * and quality.
 */
package com.obvanix.app.account.exoplayer.ccaudio;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MP3AudioInfo implements Serializable {
    @SerializedName("url")
    public String playurl;
    @SerializedName("quality")
    public int quality;
}
