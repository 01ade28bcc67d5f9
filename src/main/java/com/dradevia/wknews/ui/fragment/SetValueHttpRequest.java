/*
 * VideoViewApi subclass used by SearchResultFragment; its success callback only logs the response
 * under the SearchResultFragment tag with a "setValue" prefix.
 */
package com.dradevia.wknews.ui.fragment;

import android.content.Context;

import com.dradevia.wknews.http.request.VideoViewApi;
import com.dradevia.wknews.util.Logger;

class SetValueHttpRequest extends VideoViewApi {
    final SearchResultFragment fragment;

    SetValueHttpRequest(SearchResultFragment searchResultFragment, Context context) {
        super(context);
        this.fragment = searchResultFragment;
    }

    @Override
    public void onSuccess(String response) {
        Logger.debug("SearchResultFragment", "setValue: " + response);
    }
}
