/*
 * Groups four circle lists that arrive together: a plain circle list, a hot list, circle ads and a
 * selection list. Each list is stored by reference with no copying or checks, and each is null
 * until its setter runs.
 */
package com.dradevia.wknews.ui.circle.bean;

import java.util.List;

public class CircleListData {

    private List<CircleInfo> circleList;
    /**
     * The only one of the four lists typed as HotCircleInfo rather than CircleInfo.
     */
    private List<HotCircleInfo> circleListForHot;
    private List<CircleInfo> circleAds;
    private List<CircleInfo> circleListForSelection;

    public List<CircleInfo> getCircleList() {
        return circleList;
    }

    public void setCircleList(List<CircleInfo> circleList) {
        this.circleList = circleList;
    }

    public List<HotCircleInfo> getCircleListForHot() {
        return circleListForHot;
    }

    public void setCircleListForHot(List<HotCircleInfo> circleListForHot) {
        this.circleListForHot = circleListForHot;
    }

    public List<CircleInfo> getCircleAds() {
        return circleAds;
    }

    public void setCircleAds(List<CircleInfo> circleAds) {
        this.circleAds = circleAds;
    }

    public List<CircleInfo> getCircleListForSelection() {
        return circleListForSelection;
    }

    public void setCircleListForSelection(List<CircleInfo> circleListForSelection) {
        this.circleListForSelection = circleListForSelection;
    }
}
