package com.dradevia.wknews.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item点击事件监听器
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    final NewsFragment2 fragment;

    ItemClickListener(NewsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Click positions are one ahead of lists. For example, position 1 reads item 0.
        fragment.currentIndex = i - 1;
        fragment.readCurrentNews();
    }
}
