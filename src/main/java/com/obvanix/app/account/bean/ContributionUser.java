package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * A user in an anchor's contribution ranking, with the diamonds given.
 */
public class ContributionUser implements Serializable {
    public String id;
    public String nickname;
    public String avatar_url;
    public String medal_url;
    public int gender;
    public int level;
    public String amount;
}
