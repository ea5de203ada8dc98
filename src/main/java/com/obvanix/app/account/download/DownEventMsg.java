/*
 * Holds the integer codes carried in the PDF, video and audio download event messages; receivers
 * such as DownFolderActivity compare a message's eventMsg field against them with ==.
 */
package com.obvanix.app.account.download;

public class DownEventMsg {

    /**
     * Every constant in this class has a distinct value, so one int identifies both the media type
     * and the step; reusing a value would make two events indistinguishable to the == checks.
     */
    public static final int DOWN_PDF_ADDSERVICE =0x00000111;
    public static final int DOWN_PDF_PAUSESERVICE=0x00000112;
    public static final int DOWN_PDF_DELETESERVICE=0x00000113;
    public static final int DOWN_PDF_BEGINDOWN=0x00000222;
    public static final int DOWN_PDF_DOWNING =0x00000223;
    public static final int DOWN_PDF_FINISH=0x00000224;
    public static final int DOWN_PDF_DELETE =0x00000225;
    public static final int DOWN_PDF_PAUSE =0x00000226;

    /**
     * The video codes follow the same eight steps as the PDF group, in the same order.
     */
    public static final int DOWN_VIDEO_ADDSERVICE =0x00000311;
    public static final int DOWN_VIDEO_PAUSESERVICE=0x00000312;
    public static final int DOWN_VIDEO_DELETESERVICE=0x00000313;
    public static final int DOWN_VIDEO_BEGINDOWN=0x00000422;
    public static final int DOWN_VIDEO_DOWNING =0x00000423;
    public static final int DOWN_VIDEO_FINISH=0x00000424;
    public static final int DOWN_VIDEO_DELETE =0x00000425;
    public static final int DOWN_VIDEO_PAUSE =0x00000426;

    public static final int DOWN_AUDIO_ADDSERVICE =0x00000511;
    public static final int DOWN_AUDIO_PAUSESERVICE=0x00000512;
    public static final int DOWN_AUDIO_DELETESERVICE=0x00000513;
    public static final int DOWN_AUDIO_BEGINDOWN=0x00000622;
    public static final int DOWN_AUDIO_DOWNING =0x00000623;
    public static final int DOWN_AUDIO_FINISH=0x00000624;
    public static final int DOWN_AUDIO_DELETE =0x00000625;
    public static final int DOWN_AUDIO_PAUSE =0x00000626;

}
