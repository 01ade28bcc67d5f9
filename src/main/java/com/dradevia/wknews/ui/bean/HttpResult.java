package com.dradevia.wknews.ui.bean;

/**
 * 接口返回的公共部分:code 为字符串,"1111" 表示成功;desc 为服务器给出的说明。
 * 带数据的返回结果继承本类,再加上自己的 data。
 */
public class HttpResult {

    private String code;
    private String desc;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The comparison starts from the constant, so a null code gives false instead of throwing; any
     * other text, even " 1111", fails.
     */
    public boolean isOk() {
        return "1111".equals(code);
    }
}
