/*
 * Serializable holder for a String code, desc text and three independent PostFirst lists named
 * post_first, data and postlist; each accessor stores or returns the list reference as given.
 */
package com.dradevia.wknews.ui.bean;

import java.io.Serializable;
import java.util.List;

public class MainNews implements Serializable {

    private String code;
    private String desc;
    private List<PostFirst> post_first;

    /**
     * data and postlist are set separately from post_first, and reading one never falls back to
     * another, so an unset list is null even when a sibling has items.
     */
    private List<PostFirst> data;
    private List<PostFirst>  postlist;

    public List<PostFirst> getPostlist() {
        return postlist;
    }

    public void setPostlist(List<PostFirst> postlist) {
        this.postlist = postlist;
    }

    public List<PostFirst> getData() {
        return data;
    }

    public void setData(List<PostFirst> data) {
        this.data = data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public List<PostFirst> getPost_first() {
        return post_first;
    }
}
