/*
 * Holds the result of checking a circle name. When the name is taken, it also returns the circle
 * that already has it.
 */
package com.dradevia.wknews.ui.circle.bean;

import com.dradevia.wknews.ui.bean.HttpResult;

/**
 * 检查圈子名的结果。isOk 表示名字可用;code 为 EXIST_CODE 表示同名圈子已存在,data 是那个圈子。
 */
public class CheckCircleNameResult extends HttpResult {

    /**
     * 同名圈子已存在
     */
    public static final String EXIST_CODE = "1112";

    /**
     * The existing circle with the same name, filled when the code is EXIST_CODE.
     */
    private CircleInfo data;

    public CircleInfo getData() {
        return data;
    }

    /**
     * Calls equals on EXIST_CODE, so a null code gives false instead of throwing.
     */
    public boolean hasExist() {
        return EXIST_CODE.equals(getCode());
    }
}
