/*
 * Opens SearchActivity when the search box in KeywordFragment's list header is tapped.
 */
package com.dradevia.wknews.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.dradevia.wknews.ui.activity.SearchActivity;

class SearchBoxClickListener implements View.OnClickListener {

    final KeywordFragment owner;

    SearchBoxClickListener(KeywordFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startActivity(new Intent(owner.context, SearchActivity.class));
    }
}
