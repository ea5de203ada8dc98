package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * Invoice data of an order: type (personal or company), content type, the company's tax and bank data and the
 * postage.
 */
public class InvoiceBean implements Serializable {
    public String id;
    public int type;
    public int content_type;
    public String company_name;
    public String tax_no;
    public String company_address;
    public String company_tel;
    public String company_bank;
    public String company_account;
    public float expressage;
}
