// Stand-in for Tencent LiteAV (com.tencent.rtmp; served, but its core is native and cannot load here): event and mode codes.
package com.tencent.rtmp;

/** Event codes the players report, and the render mode the app asks for. */
public class TXLiveConstants {

    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    public static final int PLAY_EVT_PLAY_END = 2006;
    public static final int PLAY_EVT_PLAY_LOADING = 2007;
    public static final int PUSH_EVT_PUSH_BEGIN = 1002;
    public static final int PUSH_EVT_OPEN_CAMERA_SUCC = 1003;
    public static final int RENDER_MODE_FULL_FILL_SCREEN = 0;
}
