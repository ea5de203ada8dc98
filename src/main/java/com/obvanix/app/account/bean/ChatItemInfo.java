/*
 * Models one chat message together with the card data it may carry. That data covers text, voice,
 * file and image paths, ranking and label fields, WeChat contact details and jump targets. msgType
 * selects which fields apply, and fromId picks the side the message shows on.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;

public class ChatItemInfo implements Serializable {

    public int id;
    public String chatInfo;
    public String faceImg;
    public String wechat_no;
    public String wechat_qr_url;
    public String biz_type;
    public String biz_id;
    public String title;

    public String intro;
    public String cover_url;

    public int width; //宽
    public int height; //高

    public int jump_type; //跳转
    public String jump_url;
    public int rank; //排名
    public String nickname; //头像昵称
    public String champion; //冠军文字

    public long cnt;//冠军次数
    public long duration; //时长-毫秒

    public String label_name;
    public int label_type; //1直播2冲榜

    public String date;
    public String subject_id;
    public String course_id;

    public String localFilePath;
    public String saveFilePath;

    public long sendTime; //提交时间

    public int msgType; //文件类型 1表示文字 2语音 3订单 4文件 5图片 6公开课 7图文钉 8直播

    public long voiceTime; //语音秒时长

    public int fromId = 0; //0右，-1左
    public boolean isNeedUp;//右侧草稿状态
    public boolean isNeedDown;//左侧草稿状态

    public boolean voicered;//是否点开过

    public int group_type; //消息分组类型，1是不分组，2是分组

    /**
     * Identity is the int id alone, and hashCode returns that id, so hashed collections agree with
     * equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ChatItemInfo) {
            return id == ((ChatItemInfo)obj).id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
