/*
 * Handles a row tap in a CategoryPopup: it records the choice, tells the listener, refreshes the
 * rows and closes the popup.
 */
package com.dradevia.wknews.ui.widget;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryPopup popup;

    ItemClickListener(CategoryPopup categoryPopup) {
        this.popup = categoryPopup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored 1-based: tapping the third row (position 2) stores 3, which the adapter maps back
        // to enable row 2.
        popup.selectedPosition = (position + 1);
        if (popup.listener != null) {
            Log.e("TAG", "getId: " + popup.items.get(position).getId()+"getTitle:  "+popup.items.get(position).getTitle());
            popup.listener.onSelected(popup.items.get(position).getTitle(), popup.items.get(position).getId());
        }
        popup.adapter.notifyDataSetChanged();
        popup.hide();
    }
}
