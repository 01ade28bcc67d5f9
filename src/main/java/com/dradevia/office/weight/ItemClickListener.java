/*
 * Passes each click on the view it is set on to the given BirthdayPicker's handleClick.
 */
package com.dradevia.office.weight;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    ItemClickListener(BirthdayPicker adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.handleClick();
    }

    final BirthdayPicker adapter;
}
