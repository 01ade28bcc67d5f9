/*
 * Adds a list of MultipleDynamicItem, stored as data, to whatever HttpResult already carries.
 */
package com.dradevia.wknews.ui.bean;

import java.util.List;

public class DynamicDataResult extends HttpResult {
    private List<MultipleDynamicItem> data;

    public List<MultipleDynamicItem> getData() {
        return data;
    }

    public void setData(List<MultipleDynamicItem> data) {
        this.data = data;
    }
}
