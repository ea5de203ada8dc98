package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The insurances that can be bought with a course.
 */
public class InsuranceItemBean implements Serializable {
    public List<ListBean> list;

    /** One insurance: premium in yuan (text), its terms page, is_select "1" when chosen and is_force_select "1" when it cannot be dropped. */
    public static class ListBean implements Serializable {
        public String id;
        public String name;
        public String intro;
        public String premium;
        public String h5_url;
        public String is_select;
        public String is_force_select;
    }
}
