/*
 * Handles the subscribe control on a SearchUgcFragment row. A tap from a logged-in user stores the
 * row's id and name on the fragment and sends the toggle through attentionRequest. Otherwise
 * LoginActivity opens and nothing is sent.
 */
package com.dradevia.wknews.ui.fragment;

import android.content.Intent;
import android.widget.TextView;

import com.dradevia.wknews.ui.activity.LoginActivity;
import com.dradevia.wknews.ui.adapter.CheckInAdapter;
import com.dradevia.wknews.user.UserInfoPrefs;

class UgcItemAttentionListener implements CheckInAdapter.CheckInListener {
    final SearchUgcFragment owner;

    UgcItemAttentionListener(SearchUgcFragment searchUgcFragment) {
        owner = searchUgcFragment;
    }

    @Override
    public void onAttentionClick(int position, TextView tv) {
        if (UserInfoPrefs.isLoggedIn(owner.context)) {
            owner.selectedId = owner.companies.get(position).getId();
            owner.selectedName = owner.companies.get(position).getName();
            // The TextView goes along with the request so that UgcAttentionRequest can relabel it
            // when the reply arrives.
            owner.attentionRequest.requestUgcIndex(
                    false,
                    owner.selectedId, owner.selectedName, "2", tv
            );

        } else {
            owner.startActivity(new Intent(owner.context, LoginActivity.class));
        }
    }


}
