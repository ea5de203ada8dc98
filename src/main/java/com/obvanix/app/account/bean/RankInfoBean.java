package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * A user in a learning ranking with the time learnt.
 */
public class RankInfoBean implements Serializable {
    public int rank;
    public String user_id;
    public String nickname;
    public String avatar_url;
    public int gender;
    public int level;
    public String medal_url;
    public long duration_sum;
}
