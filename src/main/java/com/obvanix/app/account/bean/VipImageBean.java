package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * An image picked for upload: local file, its URL once uploaded (type 1 is the "add" tile).
 */
public class VipImageBean implements Serializable {
    public int type;
    public String localFilePath;
    public String fileName;
    public String aLiImgUrl;
    public boolean isFormAli;
    /** 0 waiting, 1 uploading, 2 done, 3 failed. */
    public int up_state;
}
