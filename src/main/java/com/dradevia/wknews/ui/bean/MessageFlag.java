/*
 * Not an HttpResult: code and flag are both ints, and flag defaults to 0.
 */
package com.dradevia.wknews.ui.bean;

/**
 * 屏蔽/取消屏蔽私信的结果。flag 1 表示当前未屏蔽(可以屏蔽),其他值表示已屏蔽。
 */
public class MessageFlag {

    private int code;
    private int flag;

    public int getCode() {
        return code;
    }

    public int getFlag() {
        return flag;
    }
}
