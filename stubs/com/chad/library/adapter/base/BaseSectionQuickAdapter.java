/*
 * Stand-in for com.chad.library.adapter.base.BaseSectionQuickAdapter (the com.chad.library
 * BaseRecyclerViewAdapterHelper library), written from the app's callers: a BaseQuickAdapter over
 * SectionEntity rows, where header entries are inflated from the section head layout and bound by
 * convertHead(), and the other entries use the item layout and convert().
 */
package com.chad.library.adapter.base;

import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

public abstract class BaseSectionQuickAdapter<T extends SectionEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    static final int SECTION_HEADER_VIEW = 0x00000444;

    private final int mSectionHeadResId;

    public BaseSectionQuickAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        this.mSectionHeadResId = sectionHeadResId;
    }

    /** Fills the row helper for the section header item. */
    protected abstract void convertHead(K helper, T item);

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).isHeader ? SECTION_HEADER_VIEW : 0;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_HEADER_VIEW) {
            return createBaseViewHolder(parent, mSectionHeadResId);
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == SECTION_HEADER_VIEW) {
            convertHead(holder, getItem(position - getHeaderLayoutCount()));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }
}
