/*
 * Holds one page of circles, either for a category or the user's own.
 */
package com.dradevia.wknews.ui.circle.bean;

import com.dradevia.wknews.ui.bean.HttpResult;

import java.util.List;

/**
 * 某个分类下(或我的)圈子列表,每页最多 10 个
 */
public class CircleSortDetailListResult extends HttpResult {

    /**
     * At most 10 per page, so a shorter page is the last one.
     */
    private List<CircleInfo> data;

    public List<CircleInfo> getData() {
        return data;
    }
}
