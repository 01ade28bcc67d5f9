/*
 * Holds an int code, desc text, an int collect_is value and a count, all through plain accessors
 * with no checks.
 */
package com.dradevia.wknews.ui.bean;

public class CommentCount {

    private int collect_is;
    /**
     * Kept as a String, so any arithmetic on it needs parsing first.
     */
    private String count;
    private String desc;
    private int code;

    public int getCollect_is() {
        return collect_is;
    }

    public void setCollect_is(int collect_is) {
        this.collect_is = collect_is;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getDesc() {
        return desc;
    }

    public int getCode() {
        return code;
    }

    public String getCount() {
        return count;
    }
}
