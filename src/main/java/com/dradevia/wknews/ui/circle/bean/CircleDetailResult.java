/*
 * Extends HttpResult with a typed CircleDetailData payload, read and written through getData and
 * setData.
 */
package com.dradevia.wknews.ui.circle.bean;

import com.dradevia.wknews.ui.bean.HttpResult;

public class CircleDetailResult extends HttpResult {
    private CircleDetailData data;

    public CircleDetailData getData() {
        return data;
    }

    public void setData(CircleDetailData data) {
        this.data = data;
    }
}
