package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An exam period (year, month) and the months of that year one can pick.
 */
public class VipExaDateBean implements Serializable {
    public String year;
    public String month;
    public List<String> months;
}
