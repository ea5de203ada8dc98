package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable live or replay room record; equality depends only on room_id.
 */
public class LiveInfo implements Serializable {

   public String video_id;

    /**
     * 回放课字段
     */
    public String class_id;
    public String room_id;
    public String anchor_id;
    public String anchor_name;
    public String room_name;
    public String cover_url;
    public String video_size;
    public int  cur_audience_cnt;  // 人数
    public int total_audience_cnt; // audience over the whole live, as in RoomInfo
    public int source_type; // how the anchor streams: 1 or 4 from the app's publisher, others from a PC
    public float score_sum;
    public int comment_num;
    public String anchor_avatar;
    public int anchor_level;
    public long begin_time;
    public long end_time;
    public int num;  // 讲数
    public long room_duration;   //视频时长 直播房间视频时长(秒)
    public int vod_watch_duration; // 视频观看进度
    public List<List<KnowLedge>> knowledge_list;
    public long expire_time;
    public String lecture_url;
    public String course_id;
    public String subject_id;
    public String top_subject_short_name;
    /**
     * Starts as "" rather than null, so string calls on it don't need a null check.
     */
    public String subject_name = "";
    public int is_vip;
    /**
     * 是否已提交听课游调
     */
    public int is_subscribe;
    public int subscribe_count;
    public GenseeInfo extras_data; //课堂信息
    public String homework_unfinish_submit_id; //未交的作业id
    public int status;// 类型,  1 正常课 2 全部加入
    public int type;// 类型1=vip课 2=定制课
    public int is_live; //是否为直播 0 = 否, 1 = 是,
    public int is_rec;//是否显示录播，0-否 1-是
    public int is_vod; //0 - 录播  1 - 直播
    /**
     * Starts at -1, which is neither documented value, so -1 means the start state was never set.
     */
    public int is_start = -1; //0 - 课程未开始  1 - 课程已开始
    public String lecture_html_favorite; //讲义收藏
    public String lecture_pdf_favorite;
    public long create_time;
    public int favorited;
    public int bought;
    public int is_finish;
    public String join_time;
    public int homework_question_cnt;
    public int homework_finish_cnt;
    public String city;
    /**
     * -1 is outside every list position, so it marks "no index assigned".
     */
    public int index = -1;
    public String subject1_name="";
    public float price;
    public boolean isNew;
    public boolean isVisable = true;//是否展示视频预览
    public boolean isShowClass = true;//是否 显示 分类列表
    public boolean isLastLean = false;//是否显示最近学习小卡片

    public LiveInfo() {
    }

    /**
     * Builds a lookup key that carries only room_id, which is all equals compares.
     */
    public LiveInfo(String id) {
        this.room_id = id;
    }

    /**
     * Two rooms are equal when their room_id strings match; every other field is ignored. This
     * object's room_id must be non-null.
     */
    public boolean equals(Object o) {
        if (o instanceof LiveInfo) {
            return room_id.equals(((LiveInfo) o).room_id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return room_id == null ? 0 : room_id.hashCode();
    }
}
