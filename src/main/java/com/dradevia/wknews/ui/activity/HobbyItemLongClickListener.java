/*
 * Long-click listener for ControlNewsHobbyActivity's grid that returns false. The long press is
 * therefore not consumed, and Android treats it as unhandled.
 */
package com.dradevia.wknews.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class HobbyItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ControlNewsHobbyActivity activity;

    HobbyItemLongClickListener(ControlNewsHobbyActivity activity) {
        this.activity = activity;

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }
}
