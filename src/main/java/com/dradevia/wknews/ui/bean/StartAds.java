/*
 * Holds the startup-screen ad: its image and where a tap leads.
 */
package com.dradevia.wknews.ui.bean;

/**
 * 启动页广告:图片 img;inside "0" 时点击打开 id 对应的新闻,否则打开 url
 */
public class StartAds {

    private String id;
    private String img;
    private String url;
    /**
     * Only "0" opens the news named by id; any other value, null included, means url is used.
     */
    private String inside;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getInside() {
        return inside;
    }
}
