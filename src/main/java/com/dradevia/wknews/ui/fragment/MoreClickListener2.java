/*
 * Handles a tap on SearchResultFragment's "more" control. It shows a short toast, then opens
 * SearchMoreActivity with the fragment's "title" argument passed in the "paramer" extra.
 */
package com.dradevia.wknews.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dradevia.wknews.ui.activity.SearchMoreActivity;

class MoreClickListener2 implements View.OnClickListener {
    final SearchResultFragment owner;

    MoreClickListener2(SearchResultFragment searchResultFragment) {
        owner = searchResultFragment;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(owner.context, "more", Toast.LENGTH_SHORT).show();
        owner.intent = new Intent(owner.context, SearchMoreActivity.class);
        // getArguments() must return a Bundle at this point, or this line throws.
        owner.intent.putExtra("paramer", owner.getArguments().getString("title"));
        owner.startActivity(owner.intent);
    }
}
