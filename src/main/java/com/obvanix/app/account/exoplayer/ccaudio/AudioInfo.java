/*
 * Serializable Gson model for one stream entry: its "playurl" string and its "quality" number.
 */
package com.obvanix.app.account.exoplayer.ccaudio;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AudioInfo implements Serializable{


    @SerializedName("playurl")
    public String playurl;/** 播放地址 **/

    @SerializedName("quality")
    public int quality;/** 清晰度 **/

}
