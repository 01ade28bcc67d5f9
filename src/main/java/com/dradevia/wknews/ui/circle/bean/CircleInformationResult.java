/*
 * Extends HttpResult with a CircleInformationData payload, which holds the circle details together
 * with its member list.
 */
package com.dradevia.wknews.ui.circle.bean;

import com.dradevia.wknews.ui.bean.HttpResult;

public class CircleInformationResult extends HttpResult {
    private CircleInformationData data;

    public CircleInformationData getData() {
        return data;
    }

    public void setData(CircleInformationData data) {
        this.data = data;
    }
}
