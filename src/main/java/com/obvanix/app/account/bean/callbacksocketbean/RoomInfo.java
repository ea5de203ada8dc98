/*
 * Plain mutable holder for a room, read and written directly through its public fields; unlike
 * ArticleInfo it does not implement Serializable.
 */
package com.obvanix.app.account.bean.callbacksocketbean;

public class RoomInfo{
    public String room_id;
    public String room_name;
    public String anchor_id;
    public String city;
    public String topic_name;
    public String video_id;
    public long begin_time;
    public int subject_id;
    public long create_time;
    public String class_teacher_id;
    public int total_audience_cnt;
    public int cur_coin;
    @Override
    public String toString() {
        // Joins only the first nine fields with ";;;;;" separators; class_teacher_id,
        // total_audience_cnt and cur_coin are left out, and null strings print as "null".
        return "room_id="+ room_id + ";;;;;room_name=" + room_name + ";;;;;anchor_id="+ anchor_id + ";;;;;city=" + city
                + ";;;;;topic_name="+ topic_name + ";;;;;video_id=" + video_id + ";;;;;begin_time="+ begin_time
                + ";;;;;subject_id=" + subject_id + ";;;;;create_time="+ create_time;
    }
}
