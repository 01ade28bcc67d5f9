/*
 * Value object for one channel; only isnew can change after construction.
 */
package com.dradevia.wknews.ui.bean;

/**
 * 新闻频道:id、标题、是否新加(isnew 1 为新加)、排序和频道类型
 */
public class ChannelItem {

    private String id;
    private String title;
    private int isnew;
    private int sort;
    private String type;

    public ChannelItem(String id, String title, int isnew, int sort, String type) {
        this.id = id;
        this.title = title;
        this.isnew = isnew;
        this.sort = sort;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIsnew() {
        return isnew;
    }

    /**
     * isnew is the only mutable field, and changing it leaves equals and hashCode untouched.
     */
    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }

    public int getSort() {
        return sort;
    }

    public String getType() {
        return type;
    }

    /**
     * 同一个频道(id 相同)即相等,不看排序和新加标记
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChannelItem)) return false;
        ChannelItem other = (ChannelItem) o;
        // Only the id counts, so items with the same id but a different title or type are equal;
        // two null ids are also equal.
        return id == null ? other.id == null : id.equals(other.id);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing the id alone, with 0 for a null id, so hash-based sets and
        // maps treat items with the same id as one.
        return id == null ? 0 : id.hashCode();
    }
}
