package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * A price step of chapter buying.
 */
public class PriceConfig implements Serializable {
    public float price;
}
