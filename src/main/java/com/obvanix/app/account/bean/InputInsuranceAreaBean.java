package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The regions an insurance can be bought in.
 */
public class InputInsuranceAreaBean implements Serializable {
    public List<ProvinceListBean> province_list;

    /** A region of the insurance area picker with its colleges. */
    public static class ProvinceListBean implements Serializable {
        public String province_id;
        public String province_name;
        public List<String> college;
    }
}
