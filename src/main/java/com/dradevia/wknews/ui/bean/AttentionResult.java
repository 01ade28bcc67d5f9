/*
 * Does not extend HttpResult: code is an int here, so callers compare it with 1111 directly.
 */
package com.dradevia.wknews.ui.bean;

/**
 * 订阅/取消订阅的返回结果。code 是数字(1111 为成功),isugc 为 "1" 表示已订阅。
 */
public class AttentionResult {

    private int code;
    private String isugc;

    public int getCode() {
        return code;
    }

    public String getIsugc() {
        return isugc;
    }
}
