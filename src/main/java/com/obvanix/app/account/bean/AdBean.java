/*
 * Describes one advertisement banner with its image, summary, placement and business target, plus
 * an optional Extra holding a keyword and string parameters.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.HashMap;

public class AdBean implements Serializable {

    public int id;
    public String banner_url;
    public String intro;
    public int position;
    public String biz_type;
    public String biz_id;
    public boolean bhome;

    /**
     * A non-static inner class, so each Extra instance is bound to an enclosing AdBean.
     */
    public class Extra implements Serializable{
        public String keyword;
        public HashMap<String,String> params;
    }

    public AdBean.Extra extra;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AdBean) {
            return id == ((AdBean)obj).id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
