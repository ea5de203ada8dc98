package com.obvanix.app.account.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * A coupon (type "1" money off, else a discount) with its validity and collect limits. Equal by id.
 */
public class CouponInfoBean implements Serializable {
    public String id;
    public String coupon_id;
    public String coupon_code;
    public String type;
    public String name;
    public String intro;
    public int sub_amount;
    public int over_amount;
    public long begin_time;
    public long end_time;
    public int is_used;
    public int is_collected;
    public int can_collect;
    public String not_collect_reseon;
    public int limit_cnt;
    public int collect_cnt;
    public List<SubjectBean> subjects;
    /** The intro is unfolded. */
    public boolean isOpen;
    /** Lines the intro takes, 0 until measured. */
    public int lineCount;

    public CouponInfoBean() {
    }

    public CouponInfoBean(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CouponInfoBean)) return false;
        return TextUtils.equals(id, ((CouponInfoBean) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
