/*
 * Holds the background images for the home page, grouped by category. It has its own numeric code.
 */
package com.dradevia.wknews.ui.bean;

import java.util.List;

/**
 * 个人主页可选的背景图,按分类分组:每组 type 为分类名,list 为该分类下的图片地址。code 为数字,1111 为成功。
 */
public class UserInfoBg {

    /**
     * An int, where 1111 means success.
     */
    private int code;
    private List<PostlistEntity> postlist;

    public int getCode() {
        return code;
    }

    public List<PostlistEntity> getPostlist() {
        return postlist;
    }

    /**
     * One category: type is its name and list holds its image addresses.
     */
    public static class PostlistEntity {
        private String type;
        private List<String> list;

        public String getType() {
            return type;
        }

        public List<String> getList() {
            return list;
        }
    }
}
