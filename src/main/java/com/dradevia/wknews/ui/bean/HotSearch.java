/*
 * Stands apart from HttpResult: code is an int and there is no desc or isOk, so success is checked
 * as code == 1111.
 */
package com.dradevia.wknews.ui.bean;

import java.util.List;

/**
 * 热门搜索词。code 为数字,1111 为成功。
 */
public class HotSearch {

    private int code;
    private List<DataEntity> data;

    public int getCode() {
        return code;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String word;

        public String getWord() {
            return word;
        }
    }
}
