package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A user or teacher profile as the server sends it (ids are strings; is_followed, is_banned and become_anchor
 * are 0/1 flags). Also posted on the EventBus when a profile changes.
 */
public class UserInfo implements Serializable {
    public String id;
    public String nickname;
    public String avatar_url;
    public String horz_avatar_url;
    public int gender;
    public int level;
    public String level_title;
    public String medal_url;
    public String personal_sign;
    public String profession;
    public String city_name;
    public String province_name;
    public EducationInfo education_info;
    public int is_followed;
    public int is_banned;
    public int is_blacked;
    public int room_permission;
    public int become_anchor;
    public List<String> anchor_tags;
    public String anchor_intro;
    /** Top contributors of this anchor, highest first. */
    public List<ContributionUser> amount_list;
    public int followee_cnt;
    public int follower_cnt;
    public int diamond;
    public int coin;
    public String experience;
    public int receive_coin_total;
    public int send_diamond;
    public int student_num;
    public int last_ceremony_id;
    public String learn_duration;
    public String learn_count;
    public String chat_count;
    public String question_count;
    public String comment_num;
    public String score;
    public String live_for_me;
    public String learn_rank;
    public String answer_rank;
    public List<Subject> recent_learn_subject;
}
