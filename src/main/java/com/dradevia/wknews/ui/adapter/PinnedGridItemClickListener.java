/*
 * Turns a grid cell click into a call to the PinnedSectionAdapter's listener. It passes the
 * position and the element at that index of the URL list the grid was built from, cast to String.
 * The listener is read at click time, so setListener may be called after the grid is bound.
 */
package com.dradevia.wknews.ui.adapter;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class PinnedGridItemClickListener implements AdapterView.OnItemClickListener {
    final PinnedSectionAdapter adapter;
    final List items;
    PinnedGridItemClickListener(PinnedSectionAdapter adapter, List items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.listener.onGridItemClick(position, (String) items.get(position));
    }
}
