/*
 * Stand-in for com.chad.library.adapter.base.entity.SectionEntity (the com.chad.library
 * BaseRecyclerViewAdapterHelper library), written from the app's callers: a row of a
 * BaseSectionQuickAdapter, either a section header carrying its title or an item carrying t.
 */
package com.chad.library.adapter.base.entity;

public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.t = t;
    }
}
