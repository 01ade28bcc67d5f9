/*
 * Holds the payload of a circle detail response: one CircleInfo for the circle itself and a list
 * of MultipleDynamicItem posts. Both fields stay null until their setters run.
 */
package com.dradevia.wknews.ui.circle.bean;

import com.dradevia.wknews.ui.bean.MultipleDynamicItem;

import java.util.List;

public class CircleDetailData {

    private CircleInfo circleDetail;
    private List<MultipleDynamicItem> postList;

    public CircleInfo getCircleDetail() {
        return circleDetail;
    }

    public void setCircleDetail(CircleInfo circleDetail) {
        this.circleDetail = circleDetail;
    }

    public List<MultipleDynamicItem> getPostList() {
        return postList;
    }

    public void setPostList(List<MultipleDynamicItem> postList) {
        this.postList = postList;
    }
}
