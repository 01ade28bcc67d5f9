/*
 * Pairs one circle's CircleInfo with a list of CircleMember users. The setters store the given
 * references as they are, and both values are null until set.
 */
package com.dradevia.wknews.ui.circle.bean;

import java.util.List;

public class CircleInformationData {

    private CircleInfo circleDetail;
    private List<CircleMember> circleUsersList;

    public CircleInfo getCircleDetail() {
        return circleDetail;
    }

    public void setCircleDetail(CircleInfo circleDetail) {
        this.circleDetail = circleDetail;
    }

    public List<CircleMember> getCircleUsersList() {
        return circleUsersList;
    }

    public void setCircleUsersList(List<CircleMember> circleUsersList) {
        this.circleUsersList = circleUsersList;
    }
}
