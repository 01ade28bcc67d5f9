/*
 * Extends HttpResult with a bare list of CircleMember as its payload; AttentionPeopleFragment
 * reads each page of its list from it.
 */
package com.dradevia.wknews.ui.circle.bean;

import com.dradevia.wknews.ui.bean.HttpResult;

import java.util.List;

public class CircleMemberResult extends HttpResult {
    private List<CircleMember> data;

    public List<CircleMember> getData() {
        return data;
    }

    public void setData(List<CircleMember> data) {
        this.data = data;
    }
}
