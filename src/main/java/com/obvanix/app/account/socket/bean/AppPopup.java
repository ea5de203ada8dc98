package com.obvanix.app.account.socket.bean;

import java.util.List;

/**
 * title	String	弹窗标题
 * content	String	弹窗内容
 * button_list	List	弹窗按钮
 * └title	String	按钮名称
 * └jump_biz_type	String	跳转业务类型
 * h5-跳转H5页面
 * course_detail-课程详情页
 * course_purchase-课程买课页
 * └jump_biz_id	String	业务唯一标识
 */

public class AppPopup {

    public String title;
    public String content;
    /**
     * Not initialised here, so it is null until assigned; check it before iterating the buttons.
     */
    public List<ButtonBean> button_list;
}
