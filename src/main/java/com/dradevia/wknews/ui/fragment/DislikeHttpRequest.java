/*
 * Dislike request used by SearchResultFragment. A successful response is only logged under the
 * SearchResultFragment tag and changes no fragment state.
 */
package com.dradevia.wknews.ui.fragment;

import android.content.Context;

import com.dradevia.wknews.http.request.DislikeRequest;
import com.dradevia.wknews.util.Logger;

class DislikeHttpRequest extends DislikeRequest {
    final SearchResultFragment fragment;

    DislikeHttpRequest(SearchResultFragment searchResultFragment, Context context) {
        super(context);
        this.fragment = searchResultFragment;
    }

    @Override
    public void onSuccess(String response) {
        Logger.debug("SearchResultFragment", "httpRequestDislike: " + response);
    }
}
