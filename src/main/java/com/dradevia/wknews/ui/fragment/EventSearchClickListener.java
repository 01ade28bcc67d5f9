/*
 * Opens SearchActivity when the search icon in EventFragment's header is tapped, using the owning
 * fragment's context and startActivity.
 */
package com.dradevia.wknews.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.dradevia.wknews.ui.activity.SearchActivity;

class EventSearchClickListener implements View.OnClickListener {

    final EventFragment owner;

    EventSearchClickListener(EventFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startActivity(new Intent(owner.context, SearchActivity.class));
    }
}
