/*
 * Groups one news listing as plain data: code and desc strings, a single keyword header entity, an
 * is_keyword string, and three lists of PostFirst posts, CheckInCompany entries and BaiduEntity
 * items. No member holds logic, so the object carries only what a parser or caller sets through
 * its setters. Fields left unset stay null, apart from the header's subscribe value. The two
 * nested static classes describe the header and the linked items in the third list.
 */
package com.dradevia.wknews.ui.bean;

import java.util.List;

public class News {

    private String code;
    private String desc;
    private GuanjianciEntity guanjianci;
    /**
     * Kept as a String rather than a boolean, so callers compare its text instead of testing a
     * flag.
     */
    private String is_keyword;
    /**
     * Reached only through setPost_first and getPost_first, so the property name seen from outside
     * is post_first while the field itself is postlist.
     */
    private List<PostFirst> postlist;
    private List<CheckInCompany> company;
    private List<BaiduEntity> baidu;

    public String getIs_keyword() {
        return is_keyword;
    }

    public void setIs_keyword(String is_keyword) {
        this.is_keyword = is_keyword;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Stores the given list by reference into postlist; later changes made through that list show
     * up in getPost_first.
     */
    public void setPost_first(List<PostFirst> postlist) {
        this.postlist = postlist;
    }


    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public List<PostFirst> getPost_first() {
        return postlist;
    }


    public void setCompany(List<CheckInCompany> company) {
        this.company = company;
    }

    public void setBaidu(List<BaiduEntity> baidu) {
        this.baidu = baidu;
    }

    public List<CheckInCompany> getCompany() {
        return company;
    }

    public List<BaiduEntity> getBaidu() {
        return baidu;
    }

    public void setGuanjianci(GuanjianciEntity guanjianci) {
        this.guanjianci = guanjianci;
    }

    public GuanjianciEntity getGuanjianci() {
        return guanjianci;
    }

    /**
     * Header data for the keyword: a share URL, an image URL, a title and a subscribe string, all
     * held as plain text.
     */
    public static class GuanjianciEntity {

        private String fenxiang_url;
        private String imgurl;
        private String title;

        /**
         * Starts as "2", so getSubscribe returns "2" until setSubscribe or a parser replaces it; a
         * null passed to the setter overwrites this default.
         */
        private String subscribe = "2";

        public String getSubscribe() {
            return subscribe;
        }

        public void setSubscribe(String subscribe) {
            this.subscribe = subscribe;
        }

        public String getFenxiang_url() {
            return fenxiang_url;
        }

        public void setFenxiang_url(String fenxiang_url) {
            this.fenxiang_url = fenxiang_url;
        }


        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getTitle() {
            return title;
        }
    }


    /**
     * One linked item with an image source, title, href, source, time and ptitle. Every value is a
     * raw String, time included, and nothing here parses or checks it.
     */
    public static class BaiduEntity {

        private String imagesrc;
        private String title;
        private String href;
        private String source;
        private String time;
        private String ptitle;


        public String getImagesrc() {
            return imagesrc;
        }

        public void setImagesrc(String imagesrc) {
            this.imagesrc = imagesrc;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setPtitle(String ptitle) {
            this.ptitle = ptitle;
        }

        public String getTitle() {
            return title;
        }

        public String getHref() {
            return href;
        }

        public String getSource() {
            return source;
        }

        public String getTime() {
            return time;
        }

        public String getPtitle() {
            return ptitle;
        }
    }


}
