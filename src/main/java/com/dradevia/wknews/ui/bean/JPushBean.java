/*
 * Serializable record of one item's title, url, imglist, pl_counts, modelstatus, id, iscomment,
 * isspecial and videourl, all held as Strings; being Serializable lets it travel in an Android
 * Intent extra or Bundle.
 */
package com.dradevia.wknews.ui.bean;

import java.io.Serializable;

public class JPushBean implements Serializable {

    private String title;
    private String url;
    /**
     * A single String here, unlike the List<String> imglist of MainListNews.NewsDataBean, so any
     * splitting into separate images happens outside this class.
     */
    private String imglist;
    private String pl_counts;
    private String modelstatus;
    private String id;
    private String iscomment;
    private String isspecial;

    public String getIscomment() {
        return iscomment;
    }

    public void setIscomment(String iscomment) {
        this.iscomment = iscomment;
    }

    public String getIsspecial() {
        return isspecial;
    }

    public void setIsspecial(String isspecial) {
        this.isspecial = isspecial;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    /**
     * Declared after its accessors; field order in Java does not affect access, and it is
     * serialized like the other fields.
     */
    private String videourl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImglist(String imglist) {
        this.imglist = imglist;
    }


    public void setPl_counts(String pl_counts) {
        this.pl_counts = pl_counts;
    }

    public void setModelstatus(String modelstatus) {
        this.modelstatus = modelstatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImglist() {
        return imglist;
    }

    public String getPl_counts() {
        return pl_counts;
    }

    public String getModelstatus() {
        return modelstatus;
    }

    public String getId() {
        return id;
    }
}
