/*
 * Stand-in for com.chad.library.adapter.base.BaseViewHolder (the com.chad.library
 * BaseRecyclerViewAdapterHelper library), written from the app's callers: the row holder that
 * BaseQuickAdapter.convert() fills. It finds and caches the row's views, sets their content, and
 * registers child views whose taps go to the adapter's OnItemChildClickListener (or to a
 * SimpleClickListener's c()).
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashSet;
import java.util.Set;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final Set<Integer> childClickViewIds = new LinkedHashSet<>();
    private final Set<Integer> selfClickViewIds = new LinkedHashSet<>();
    /** Set by the adapter that created this holder. */
    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    /** The row's root view. */
    public View getConvertView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * A tap on the view viewId is a child click: it goes to the adapter's OnItemChildClickListener
     * and is reported by a SimpleClickListener through c(), with the row's data position.
     */
    public BaseViewHolder addOnClickListener(int viewId) {
        childClickViewIds.add(viewId);
        View view = getView(viewId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseQuickAdapter.OnItemChildClickListener listener = adapter.getOnItemChildClickListener();
                if (listener != null) {
                    listener.onItemChildClick(adapter, v, getLayoutPosition() - adapter.getHeaderLayoutCount());
                }
            }
        });
        return this;
    }

    /**
     * The view viewId handles its own taps (a video cover, an image grid): a SimpleClickListener
     * reports no item or child click for a tap that lands on it.
     */
    public BaseViewHolder d(int viewId) {
        selfClickViewIds.add(viewId);
        return this;
    }

    /** Ids given to addOnClickListener. */
    public Set<Integer> getChildClickViewIds() {
        return childClickViewIds;
    }

    /** Ids given to d(int). */
    public Set<Integer> getSelfClickViewIds() {
        return selfClickViewIds;
    }
}
