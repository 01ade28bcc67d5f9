/*
 * Holds one report page with an int code, desc, title, introduction, header img and a list of
 * sections. Each ListEntity pairs a typename with its own list of NewsEntity items, so the data
 * runs from report to sections to news items across two nested levels. Every member is a plain
 * getter or setter with no parsing or checks. Unset object fields stay null and the int code stays
 * 0.
 */
package com.dradevia.wknews.ui.bean;

import java.util.List;

public class SpecialReport {

    /**
     * An int here, while News and UGCMain hold code as a String, so callers compare it as a
     * number.
     */
    private int code;
    private String desc;
    private String title;
    private String introduction;
    private String img;
    private List<ListEntity> list;

    public void setCode(int code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getImg() {
        return img;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * One section of the report: a typename label and the news items filed under it.
     */
    public static class ListEntity {

        private String typename;
        /**
         * Null until setNews runs, so callers must check it before looping over the items.
         */
        private List<NewsEntity> news;

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public void setNews(List<NewsEntity> news) {
            this.news = news;
        }

        public String getTypename() {
            return typename;
        }

        public List<NewsEntity> getNews() {
            return news;
        }

        /**
         * Carries a subset of PostFirst's field names, with titleimgs in place of img and imgs. It
         * does not implement MultiItemEntity and has no getItemType, so a multi-item adapter
         * cannot use it directly as a row without mapping.
         */
        public static class NewsEntity {

            private String id;
            private String title;
            private String iscomment;
            private String videourl;
            private String isspecial;
            /**
             * A single string of title images, kept beside the separate imglist list.
             */
            private String titleimgs;
            /**
             * Has no default, unlike PostFirst's "4", so it stays null until set.
             */
            private String modelstatus;
            private String url;
            private List<String> imglist;
            private String ugcid;
            private String isvote;

            public String getIsvote() {
                return isvote;
            }

            public void setIsvote(String isvote) {
                this.isvote = isvote;
            }

            public String getUgcid() {
                return ugcid;
            }

            public void setUgcid(String ugcid) {
                this.ugcid = ugcid;
            }

            public String getIsspecial() {
                return isspecial;
            }

            public void setIsspecial(String isspecial) {
                this.isspecial = isspecial;
            }

            public String getIscomment() {
                return iscomment;
            }

            public void setIscomment(String iscomment) {
                this.iscomment = iscomment;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setVideourl(String videourl) {
                this.videourl = videourl;
            }

            public void setTitleimgs(String titleimgs) {
                this.titleimgs = titleimgs;
            }

            public void setModelstatus(String modelstatus) {
                this.modelstatus = modelstatus;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setImglist(List<String> imglist) {
                this.imglist = imglist;
            }

            public String getTitle() {
                return title;
            }

            public String getId() {
                return id;
            }

            public String getVideourl() {
                return videourl;
            }

            public String getTitleimgs() {
                return titleimgs;
            }

            public String getModelstatus() {
                return modelstatus;
            }

            public String getUrl() {
                return url;
            }

            public List<String> getImglist() {
                return imglist;
            }
        }
    }
}
