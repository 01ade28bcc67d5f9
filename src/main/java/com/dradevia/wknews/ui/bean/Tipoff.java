/*
 * Holds one choice in a pop-up picker, built in code with its id and label.
 */
package com.dradevia.wknews.ui.bean;

/**
 * 弹出选择框中的一个选项:id 和显示的文字
 */
public class Tipoff {

    private String id;
    private String title;

    /**
     * Both values are fixed here; there are no setters.
     */
    public Tipoff(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
