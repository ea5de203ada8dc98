/*
 * Page payload for the personal center. It gathers history, today's learning, reminders, tasks,
 * VIP data and four LiveInfo lists that are told apart only by field name. Each list stays null
 * until it is filled.
 */
package com.obvanix.app.account.bean;

import com.obvanix.app.account.bean.ktlin.ReminderItem;
import com.obvanix.app.account.bean.ktlin.TaskItem;

import java.util.List;

public class PageCenter{
    /**
     * 最近搜索或观看的历史
     */
    public List<LookHistroy> learn_history;
    public TodayLearn today_learn;
    public List<RemainSec> reminder_list;
    public List<LiveInfo> live_list;
    public List<LiveInfo> vip_live_list;
    public List<LiveInfo> public_vip_live_list;
    public List<LiveInfo> vod_list;
    public MyVip my_vip;
    public List<ReminderItem> user_remind_list;
    public List<TaskItem> user_task_list;
    public PageCenter(){

    }
}
