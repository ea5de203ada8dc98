/*
 * Holds one RankInfoBean for the user and a list of RankInfoBean entries.
 */
package com.obvanix.app.account.bean;

import java.util.ArrayList;

public class RankListBean {
   public RankInfoBean user_data;
   public ArrayList<RankInfoBean> rank_list;
}
