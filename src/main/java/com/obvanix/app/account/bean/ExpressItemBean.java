package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One group of a textbook parcel list: state 1 sent, 2 not yet sent, 3 cancelled (with the cancelled books and
 * reasons).
 */
public class ExpressItemBean implements Serializable {
    public int state;
    public int goods_count;
    public String post_type_name;
    public String post_number;
    public String create_time;
    public String check_url;
    public List<TextBookBean> textbooks;
    public List<CancelBooks> cancelbooks;
    /** The group is unfolded. */
    public boolean isOpen;

    /** Books cancelled together and why. */
    public static class CancelBooks implements Serializable {
        public List<TextBookBean> textbooks;
        public String reason;
        public boolean isOpen;

        public CancelBooks(List<TextBookBean> textbooks, String reason) {
            this.textbooks = textbooks;
            this.reason = reason;
        }
    }
}
