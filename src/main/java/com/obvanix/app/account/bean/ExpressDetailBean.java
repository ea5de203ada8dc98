package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The parcels of an order and its invoice.
 */
public class ExpressDetailBean implements Serializable {
    public List<ExpressItemBean> list;
    public InvoiceBean invoice;
}
