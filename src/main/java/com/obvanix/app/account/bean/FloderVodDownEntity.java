package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * A Gensee replay download: site, number and subject, and its length.
 */
public class FloderVodDownEntity implements Serializable {
    public String siteId;
    public String number;
    public String getVodSubject;
    public float getnLength;
    public boolean isVip;
}
