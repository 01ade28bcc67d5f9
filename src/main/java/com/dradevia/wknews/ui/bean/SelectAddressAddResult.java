/*
 * Holds the reply to adding a local channel. It carries its own numeric code and the added area's
 * name and 6-digit code.
 */
package com.dradevia.wknews.ui.bean;

/**
 * 添加本地频道的结果:data 为加上的地区(名称和 6 位地区代码)。code 为数字,1111 为成功。
 */
public class SelectAddressAddResult {

    /**
     * An int, where 1111 means success; data is only meaningful then.
     */
    private int code;
    private String desc;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String areaName;
        private String areaCode;

        public String getAreaName() {
            return areaName;
        }

        public String getAreaCode() {
            return areaCode;
        }
    }
}
