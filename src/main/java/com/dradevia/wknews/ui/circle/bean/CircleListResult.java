/*
 * Extends HttpResult with a CircleListData payload that holds the four circle lists.
 */
package com.dradevia.wknews.ui.circle.bean;

import com.dradevia.wknews.ui.bean.HttpResult;

public class CircleListResult extends HttpResult {
    private CircleListData data;

    public CircleListData getData() {
        return data;
    }

    public void setData(CircleListData data) {
        this.data = data;
    }
}
