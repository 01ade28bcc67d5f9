/*
 * Models a list response made of a String code, desc text and a post_first list. Each
 * PostFirstBean element pairs a type string with three payload slots, typed PostFirst,
 * MultipleDynamicItem and TopicBean. NewsDataBean is a concrete PostFirst that overrides the
 * parent's accessors with fields of its own, so it can fill the newsData slot. None of these
 * classes validates anything, and every getter returns what was last set, or null.
 */
package com.dradevia.wknews.ui.bean;

import java.util.List;

public class MainListNews {

    /**
     * A String, not an int as in CheckInResult, so status checks here compare text with equals
     * rather than numbers.
     */
    private String code;
    private String desc;
    /**
     * Stays null until setPost_first runs, so iterating it when it was never set throws
     * NullPointerException.
     */
    private List<PostFirstBean> post_first;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<PostFirstBean> getPost_first() {
        return post_first;
    }

    public void setPost_first(List<PostFirstBean> post_first) {
        this.post_first = post_first;
    }

    /**
     * One feed slot in which type labels the entry while newsData, postData and topicData hold its
     * payload; nothing here ties type to which payload is set, so more than one payload, or none,
     * may be non-null.
     */
    public static class PostFirstBean {

        /**
         * Declared as the base PostFirst, so it can hold a NewsDataBean or any other PostFirst
         * subclass.
         */
        private PostFirst newsData;
        /**
         * Free-form String; this class keeps no list of allowed values.
         */
        private String type;

        /**
         * Same element type that DynamicDataResult keeps in its list.
         */
        private MultipleDynamicItem postData;

        /**
         * Stays null unless setTopicData is called.
         */
        private TopicBean topicData;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public PostFirst getNewsData() {
            return newsData;
        }

        public void setNewsData(PostFirst newsData) {
            this.newsData = newsData;
        }

        public MultipleDynamicItem getPostData() {
            return postData;
        }

        public void setPostData(MultipleDynamicItem postData) {
            this.postData = postData;
        }

        public TopicBean getTopicData() {
            return topicData;
        }

        public void setTopicData(TopicBean topicData) {
            this.topicData = topicData;
        }

        public static class NewsDataBean extends PostFirst {

            private String id;
            private String title;
            private String read;
            private String addtime;
            private String img;
            /**
             * imgs is a single String while imgs_id and imglist are lists; the three are stored
             * independently and none is derived from another.
             */
            private String imgs;
            /**
             * Held as a String here, while CommentCount keeps collect_is as an int.
             */
            private String collect_is;
            private String inside;
            private String outhref;
            private String isspecial;
            private String refer;
            private String isvote;
            private String ugcid;
            private String url;
            private String typestatus;
            private String videourl;
            /**
             * videotime is separate text beside videourl, and nothing here checks that a time
             * accompanies a URL.
             */
            private String videotime;
            private String modelstatus;
            private String caststate;
            /**
             * As with isspecial, isvote and caststate, kept as a String, so callers compare its
             * text rather than test a boolean.
             */
            private String zhiding;
            /**
             * A count stored as text, like pl_counts in JPushBean, so numeric use needs parsing.
             */
            private String pl_counts;
            /**
             * Null, not empty, until a list is set.
             */
            private List<String> imgs_id;
            private List<String> imglist;
            private String iscomment;


            /**
             * Overrides the parent's id accessors; the value is whatever setId last stored, or
             * null on a fresh instance.
             */
            @Override
            public String getId() {
                return id;
            }

            @Override
            public void setId(String id) {
                this.id = id;
            }

            @Override
            public String getIscomment() {
                return iscomment;
            }

            @Override
            public void setIscomment(String iscomment) {
                this.iscomment = iscomment;
            }

            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public void setTitle(String title) {
                this.title = title;
            }

            @Override
            public String getRead() {
                return read;
            }

            @Override
            public void setRead(String read) {
                this.read = read;
            }

            @Override
            public String getAddtime() {
                return addtime;
            }

            @Override
            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }

            @Override
            public String getImg() {
                return img;
            }

            @Override
            public void setImg(String img) {
                this.img = img;
            }

            @Override
            public String getImgs() {
                return imgs;
            }

            @Override
            public void setImgs(String imgs) {
                this.imgs = imgs;
            }

            @Override
            public String getCollect_is() {
                return collect_is;
            }

            @Override
            public void setCollect_is(String collect_is) {
                this.collect_is = collect_is;
            }

            @Override
            public String getInside() {
                return inside;
            }

            @Override
            public void setInside(String inside) {
                this.inside = inside;
            }

            @Override
            public String getOuthref() {
                return outhref;
            }

            @Override
            public void setOuthref(String outhref) {
                this.outhref = outhref;
            }

            @Override
            public String getIsspecial() {
                return isspecial;
            }

            @Override
            public void setIsspecial(String isspecial) {
                this.isspecial = isspecial;
            }

            @Override
            public String getRefer() {
                return refer;
            }

            @Override
            public void setRefer(String refer) {
                this.refer = refer;
            }

            @Override
            public String getIsvote() {
                return isvote;
            }

            @Override
            public void setIsvote(String isvote) {
                this.isvote = isvote;
            }

            @Override
            public String getUgcid() {
                return ugcid;
            }

            @Override
            public void setUgcid(String ugcid) {
                this.ugcid = ugcid;
            }

            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public void setUrl(String url) {
                this.url = url;
            }

            @Override
            public String getTypestatus() {
                return typestatus;
            }

            @Override
            public void setTypestatus(String typestatus) {
                this.typestatus = typestatus;
            }

            @Override
            public String getVideourl() {
                return videourl;
            }

            @Override
            public void setVideourl(String videourl) {
                this.videourl = videourl;
            }

            @Override
            public String getVideotime() {
                return videotime;
            }

            @Override
            public void setVideotime(String videotime) {
                this.videotime = videotime;
            }

            @Override
            public String getModelstatus() {
                return modelstatus;
            }

            @Override
            public void setModelstatus(String modelstatus) {
                this.modelstatus = modelstatus;
            }

            @Override
            public String getCaststate() {
                return caststate;
            }

            @Override
            public void setCaststate(String caststate) {
                this.caststate = caststate;
            }

            @Override
            public String getZhiding() {
                return zhiding;
            }

            @Override
            public void setZhiding(String zhiding) {
                this.zhiding = zhiding;
            }

            @Override
            public String getPl_counts() {
                return pl_counts;
            }

            @Override
            public void setPl_counts(String pl_counts) {
                this.pl_counts = pl_counts;
            }

            public List<String> getImgs_id() {
                return imgs_id;
            }

            public void setImgs_id(List<String> imgs_id) {
                this.imgs_id = imgs_id;
            }

            /**
             * Returns the stored list itself, so changes a caller makes to it show up in this
             * bean.
             */
            @Override
            public List<String> getImglist() {
                return imglist;
            }

            /**
             * Keeps the caller's list reference rather than a copy.
             */
            @Override
            public void setImglist(List<String> imglist) {
                this.imglist = imglist;
            }
        }
    }
}
