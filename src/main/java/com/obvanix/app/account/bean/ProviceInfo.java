package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A province with its cities for the exam-region pickers. Equal by province_id, so a list can find one from its
 * id.
 */
public class ProviceInfo implements Serializable {
    public int province_id;
    public String province;
    public List<CityInfo> city_list;
    /** Chosen in the picker. */
    public boolean bSelect;

    public ProviceInfo() {
    }

    public ProviceInfo(int province_id) {
        this.province_id = province_id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        return o instanceof ProviceInfo && ((ProviceInfo) o).province_id == province_id;
    }

    @Override
    public int hashCode() {
        return province_id;
    }
}
