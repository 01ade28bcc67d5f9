/*
 * Receives the reply to the keyword subscription toggle, flips the card's label, and mirrors the
 * new state in the local channel store. It uses the id, name and keyword flag that
 * AttentionClickListener and SearchResultCallback left on the fragment.
 */
package com.dradevia.wknews.ui.fragment;

import android.content.Context;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.data.ChannelDbHelper;
import com.dradevia.wknews.http.request.UgcIndexRequest;
import com.dradevia.wknews.ui.bean.AttentionResult;
import com.dradevia.wknews.util.Logger;

class AttentionHttpRequest extends UgcIndexRequest {
    final SearchResultFragment fragment;

    AttentionHttpRequest(SearchResultFragment searchResultFragment, Context context) {
        super(context);
        this.fragment = searchResultFragment;
    }

    @Override
    public void onSuccess(String response) {
        Logger.debug("SearchResultFragment", "setValue: " + response);
    }

    @Override
    public void onUgcResult(String result, TextView tv) {
        AttentionResult attentionResult;
        try {
            attentionResult = this.gson.fromJson(result, AttentionResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            attentionResult = null;
        }
        // Unparsable JSON or any code other than 1111 leaves the label, the attended flag and the
        // channel store unchanged; attended becomes true for both a subscribe and an unsubscribe
        // reply.
        if (attentionResult != null && attentionResult.getCode() == 1111) {
            this.fragment.attended = true;
            if (attentionResult.getIsugc().equals("1")) {
                tv.setText("取消");
                // AttentionClickListener sets subscribeId to "-1" before each request, so parseInt
                // yields -1 and the channel is saved under id -1 with the keyword title as its
                // name.
                ChannelDbHelper.getInstance(this.context).saveChannel(Integer.parseInt(this.fragment.subscribeId),
                        this.fragment.newsId, 1, 5, this.fragment.keywordFlag);
                return;
            }
            tv.setText("订阅");
            ChannelDbHelper.getInstance(this.context).removeChannel(this.fragment.newsId);
        }
    }
}
