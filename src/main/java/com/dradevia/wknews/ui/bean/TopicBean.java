/*
 * Holds a topic found in post text: its id and its name as written.
 */
package com.dradevia.wknews.ui.bean;

/**
 * 帖子内容中出现的话题:话题 id 和话题名(按原文出现的样子,用于在内容中查找并加上链接)
 */
public class TopicBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
