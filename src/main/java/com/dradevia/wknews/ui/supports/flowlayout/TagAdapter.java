package com.dradevia.wknews.ui.supports.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Supplies the tag views of a MoreTagFlowLayout from a list of items. After the list changes,
 * notifyDataChanged makes the layout build its tags again.
 */
public abstract class TagAdapter<T> {

    private List<T> data;
    private OnDataChangedListener onDataChangedListener;

    interface OnDataChangedListener {
        void onChanged();
    }

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    public abstract View getView(MoreFlowLayout parent, int position, T t);
}
