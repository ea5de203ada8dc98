package com.obvanix.app.account.bean;

public class NoticeBean {

    /**
     * message_type : 80
     * title : 恭喜您成功抢到钱包
     * content : 待拆验证找到直播间使用
     * has_read : 1
     * extra_data : {"money_pocket_id":"999291","coin":"4.00"}
     * source_id : 999291
     * id : 796326059137683456
     * create_time : 1506330530000
     */

    public int message_type;
    public String title;
    public String content;
    public int has_read;
    public ExtraDataBean extra_data;
    /**
     * The IDs are strings. The sample id 796326059137683456 is beyond int range and is kept
     * exactly as text.
     */
    public String source_id;
    public String id;
    public long create_time;


}
