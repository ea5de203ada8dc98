/*
 * Carries one gift event. Some fields are public and read directly (room_id, batch_num, counter,
 * giftUserInfo), others are private behind getters and setters, and userId, giftId and isSelf are
 * public yet also have setters, so both paths change the same value. No method computes anything,
 * and counter and giftNum are separate ints with no link kept between them.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * A gift shown by the live-room gift animation; messages with the same user and batch_num count up one run.
 */
public class GiftMessage implements Serializable {
    public String room_id;
    public String userId;
    public int giftId;
    public String batch_num;
    public int counter;
    public UserInfo giftUserInfo;
    public boolean isSelf;

    private String username;
    private String faceImg;
    private String giftImg;
    private String giftDec;
    private int giftNum;
    private boolean repeat;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFaceImg() {
        return faceImg;
    }

    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public String getGiftDec() {
        return giftDec;
    }

    public void setGiftDec(String giftDec) {
        this.giftDec = giftDec;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    /**
     * giftId has a setter but no getter, so readers use the public field.
     */
    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    /**
     * Writes isSelf; with no matching getter, readers use the public field.
     */
    public void setSelf(boolean self) {
        isSelf = self;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }
}
