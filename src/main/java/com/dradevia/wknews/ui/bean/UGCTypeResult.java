/*
 * Holds the category list for account sign-up. It has its own numeric code instead of extending
 * HttpResult.
 */
package com.dradevia.wknews.ui.bean;

import java.util.List;

/**
 * 入驻号的分类列表。code 为数字,1111 为成功。
 */
public class UGCTypeResult {

    /**
     * An int, where 1111 means success.
     */
    private int code;
    private List<UgctypeEntity> ugctype;

    public int getCode() {
        return code;
    }

    public List<UgctypeEntity> getUgctype() {
        return ugctype;
    }

    /**
     * A category: id identifies it and name is its label.
     */
    public static class UgctypeEntity {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
