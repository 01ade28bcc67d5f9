/*
 * Extends HttpResult with a list of CircleSort entries as its payload.
 */
package com.dradevia.wknews.ui.circle.bean;

import com.dradevia.wknews.ui.bean.HttpResult;

import java.util.List;

public class CircleSortResult extends HttpResult {
    private List<CircleSort> data;

    public List<CircleSort> getData() {
        return data;
    }

    public void setData(List<CircleSort> data) {
        this.data = data;
    }
}
