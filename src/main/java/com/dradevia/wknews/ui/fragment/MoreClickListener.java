/*
 * Opens SearchMoreActivity with the fragment's "title" argument as the "paramer" extra. The intent
 * is kept in the owner's intent field before it is started.
 */
package com.dradevia.wknews.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.dradevia.wknews.ui.activity.SearchMoreActivity;

class MoreClickListener implements View.OnClickListener {
    final KeywordFragment owner;

    MoreClickListener(KeywordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner. intent = new Intent(owner.context, SearchMoreActivity.class);
        owner. intent.putExtra("paramer", owner.getArguments().getString("title"));
        owner. startActivity(owner.intent);
    }
}
