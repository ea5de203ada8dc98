/*
 * Holds a single jump URL string.
 */
package com.obvanix.app.account.bean;

public class BaiduFenqi {
    public String jump_url;
}
