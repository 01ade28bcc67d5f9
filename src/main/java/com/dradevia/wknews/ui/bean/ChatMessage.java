/*
 * Holds one chat row. All seven values come through the constructor, and only the two flags can
 * change afterwards.
 */
package com.dradevia.wknews.ui.bean;

/**
 * 语音聊天中的一条消息。isNews 为 true 时是一条新闻结果(按 id 打开),isMine 为 true 时是用户自己说的话。
 */
public class ChatMessage {

    private boolean isNews;
    private boolean isMine;
    private String id;
    private String title;
    private String content;
    private String img;
    private String url;

    /**
     * Both booleans come first and share a type, so swapping isNews and isMine at a call site
     * compiles without error.
     */
    public ChatMessage(boolean isNews, boolean isMine, String id, String title, String content, String img, String url) {
        this.isNews = isNews;
        this.isMine = isMine;
        this.id = id;
        this.title = title;
        this.content = content;
        this.img = img;
        this.url = url;
    }

    public boolean isNews() {
        return isNews;
    }

    /**
     * Setters exist only for the two flags; id, title, content, img and url are fixed once
     * constructed.
     */
    public void setIsNews(boolean isNews) {
        this.isNews = isNews;
    }

    public boolean isMine() {
        return isMine;
    }

    public void setIsMine(boolean isMine) {
        this.isMine = isMine;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
