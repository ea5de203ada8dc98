package com.obvanix.app.account.bean;

/**
 * 功能：我的收藏书籍
 */

public class CollectBookOrLearnBean {

    /*"id": "617124",                //id
       "subject_id": "10",     //科目id
       "course_id": "0",       //课程id
       "file_url": "",         //文件地址
       "file_status": 2,       //状态,1已失效,2未失效
       "file_type": "1",         //文件类型,1电子文档2图片
       "course_name": "",      //课程名称
       "subject_name": "",
       "create_time": "1530070339",//收藏时间
       "is_vip": 1,            //是否是vip课程,1否2是
       "course_type": 1      //课程类型,1普通课，2体验课
    */
    public String id;
    /**
     * Every field is a string, including numeric flags such as file_status and is_vip, so compare
     * them as text, for example "1" or "2".
     */
    public String subject_id;
    public String course_id;
    public String file_url;
    public String file_status;
    public String file_type;
    public String course_name;
    public String subject_name;
    public String create_time;
    public String is_vip;
    public String course_type;
}
