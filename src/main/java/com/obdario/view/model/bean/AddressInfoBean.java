/*
 * A plain Serializable holder of a recipient's name, mobile number and two address strings, with
 * one getter and setter each; nothing here checks or trims the values.
 */
package com.obdario.view.model.bean;

import java.io.Serializable;

/**
 * Delivery address of the points-draw prize; every field may be null.
 */
public class AddressInfoBean implements Serializable {

    private String truename;
    private String mobile;
    private String address;
    /**
     * The underscore form is kept in the getter and setter too, and a field-name-based JSON mapper
     * would expect that key, so renaming it may break parsing.
     */
    private String address_detail;

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }
}
