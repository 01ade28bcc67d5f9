/*
 * Holds the result of creating or editing a circle.
 */
package com.dradevia.wknews.ui.circle.bean;

import com.dradevia.wknews.ui.bean.HttpResult;

/**
 * 创建或编辑圈子的结果,data 为创建/修改后的圈子
 */
public class CircleCreateResult extends HttpResult {

    private CircleInfo data;

    public CircleInfo getData() {
        return data;
    }
}
