/*
 * Holds the list of reasons a user can pick when reporting content.
 */
package com.dradevia.wknews.ui.bean;

import java.util.List;

/**
 * 举报原因列表
 */
public class ReportContentResult extends HttpResult {

    private List<ReportConterntBean> data;

    public List<ReportConterntBean> getData() {
        return data;
    }

    /**
     * One reason: id identifies it, and content is the text the user sees.
     */
    public static class ReportConterntBean {
        private String id;
        private String content;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }
    }
}
