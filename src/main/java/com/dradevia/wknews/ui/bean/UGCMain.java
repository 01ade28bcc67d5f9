/*
 * Groups one company header with a list of PostFirst posts, along with code, desc and an href
 * string. The nested CompanyEntity holds id, name, href, jianjie, logo and an int isugc. All
 * members are plain getters and setters with no logic.
 */
package com.dradevia.wknews.ui.bean;

import java.util.List;

public class UGCMain {

    private String code;
    private String desc;
    private CompanyEntity company;
    /**
     * Same PostFirst type as in News, so these posts follow its id-based equality and
     * modelstatus-based item type.
     */
    private List<PostFirst> post_first;
    private String href;

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCompany(CompanyEntity company) {
        this.company = company;
    }

    public void setPost_first(List<PostFirst> post_first) {
        this.post_first = post_first;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public CompanyEntity getCompany() {
        return company;
    }

    public List<PostFirst> getPost_first() {
        return post_first;
    }

    public static class CompanyEntity {
        private String id;
        private String name;
        /**
         * Separate from the outer href field; each is set on its own.
         */
        private String href;
        private String jianjie;
        private String logo;
        /**
         * An int, so it reads 0 until setIsugc is called.
         */
        private int isugc;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setJianjie(String jianjie) {
            this.jianjie = jianjie;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setIsugc(int isugc) {
            this.isugc = isugc;
        }

        public String getName() {
            return name;
        }

        public String getJianjie() {
            return jianjie;
        }

        public String getLogo() {
            return logo;
        }

        public int getIsugc() {
            return isugc;
        }
    }
}
