/*
 * Holds one address as four strings behind plain getters and setters that do no checks, so each
 * field stays null until it is set.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * A delivery address for textbooks.
 */
public class AddressBean implements Serializable {

    /**
     * Default Java serialization matches fields by name, so renaming one leaves it null when an
     * object written before the change is read back.
     */
    private String contact_name;
    private String mobile;
    private String district;
    private String address;

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
