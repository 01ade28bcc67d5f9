/*
 * Adds a dataList of id and name pairs to the inherited code and desc; each id is kept as a
 * string.
 */
package com.dradevia.wknews.ui.bean;

import java.util.List;

/**
 * 活动分类标题列表
 */
public class EventListTitle extends HttpResult {

    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
