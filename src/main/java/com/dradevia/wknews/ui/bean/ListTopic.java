/*
 * Adds one page of ItemTopic entries under data to code and desc.
 */
package com.dradevia.wknews.ui.bean;

import java.util.List;

/**
 * 话题列表(每页 10 个)
 */
public class ListTopic extends HttpResult {

    private List<ItemTopic> data;

    public List<ItemTopic> getData() {
        return data;
    }
}
