package com.obvanix.app.account.bean;

/**
 * Posted when the volume changes: the new level and whether it was the home key pad.
 */
public class VolumeNum {
    public boolean bHome;
    public int progress;

    public VolumeNum(boolean bHome, int progress) {
        this.bHome = bHome;
        this.progress = progress;
    }
}
