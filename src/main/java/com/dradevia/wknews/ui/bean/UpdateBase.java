/*
 * Holds the version-check reply: the version to compare with, whether the update is forced, its
 * notes and the package address.
 */
package com.dradevia.wknews.ui.bean;

/**
 * 版本检查结果。code 为数字,1111 为成功;lowestversion 为版本号(如 "2.3.1"),
 * forceupdate "1" 可忽略的更新、"2" 强制更新;reason 为更新说明;url 为安装包地址。
 */
public class UpdateBase {

    private int code;
    private String desc;
    /**
     * "1" lets the user skip the update and "2" forces it; the value is compared as a string.
     */
    private String forceupdate;
    private String lowestversion;
    private String reason;
    private String url;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getForceupdate() {
        return forceupdate;
    }

    /**
     * A dotted version such as "2.3.1", so it must be compared part by part, not as one string.
     */
    public String getLowestversion() {
        return lowestversion;
    }

    public String getReason() {
        return reason;
    }

    public String getUrl() {
        return url;
    }
}
