/*
 * Holds one category of hot circles: its id, name and circles.
 */
package com.dradevia.wknews.ui.circle.bean;

import java.util.List;

/**
 * 热门圈子的一个分类:分类 id、分类名和其下的圈子
 */
public class HotCircleInfo {

    private String id;
    private String name;
    /**
     * The circles shown under this category.
     */
    private List<CircleInfo> circleList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CircleInfo> getCircleList() {
        return circleList;
    }
}
