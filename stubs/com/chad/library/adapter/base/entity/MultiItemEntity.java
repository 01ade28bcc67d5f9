/*
 * Stand-in for com.chad.library.adapter.base.entity.MultiItemEntity (the com.chad.library
 * BaseRecyclerViewAdapterHelper library), written from the app's callers: an item of a
 * BaseMultiItemQuickAdapter names its row type, which picks the layout given to addItemType.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
