/*
 * Holds one ranking card. It carries rank, champion text, label, champion count and total
 * duration. It also holds display and jump data: title, cover, jump target, nickname, WeChat
 * details and image size.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;

/*
*  新排行榜数据 bean
* */
public class CardBean implements Serializable {

    public String subject_id;

    public String course_id;

    public int rank; //当前名次 ,-1表示无名次

    public String champion; //冠军信息或排名文字

    public int label_type; //标签类型

    public String label_name; //标签名称

    public long cnt; //冠军次数,前3名有用

    public long duration; //总时长/单位毫秒


    public String biz_type;

    public String biz_id;

    public String title;

    public String intro;

    public String cover_url;

    public int jump_type; //类型

    public String jump_url;

    public String nickname;

    public String date;

    public String wechat_no;

    public String wechat_qr_url;

    public int img_width; //图片宽,高@2x
    public int img_height;


}
