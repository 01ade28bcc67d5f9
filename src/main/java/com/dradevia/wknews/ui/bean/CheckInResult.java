/*
 * Holds an int code with desc text, an int istuijian value and a CheckInCompany list, each exposed
 * through plain accessors without validation.
 */
package com.dradevia.wknews.ui.bean;

import java.util.List;

public class CheckInResult {

    private int code;
    private String desc;
    private int istuijian;
    /**
     * Stays null, not empty, until setCompany is called.
     */
    private List<CheckInCompany> company;

    public void setCode(int code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIstuijian(int istuijian) {
        this.istuijian = istuijian;
    }

    public void setCompany(List<CheckInCompany> company) {
        this.company = company;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public int getIstuijian() {
        return istuijian;
    }

    public List<CheckInCompany> getCompany() {
        return company;
    }

}
