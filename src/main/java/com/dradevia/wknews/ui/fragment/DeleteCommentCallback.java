/*
 * Handles the server's reply to a comment delete sent through CommentListFragment's
 * commentService. It logs the raw JSON and parses it with the fragment's gson. On code "1111" it
 * shows a success toast and redraws the fragment's adapter, first emptying its data when the
 * request type was "commentNewsPostAllDeleteType".
 */
package com.dradevia.wknews.ui.fragment;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.request.CommentApi;
import com.dradevia.wknews.ui.bean.BaseMode;
import com.dradevia.wknews.util.Logger;

import okhttp3.Call;

/**
 * Delete result for CommentListFragment. A parse failure or a code other than "1111" only logs
 * the response.
 */
class DeleteCommentCallback extends CommentApi {
    final CommentListFragment fragment;

    DeleteCommentCallback(CommentListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onResult(String type, String json) {
        Logger.error("MyCommentEvent", json);
        // result stays null when parsing throws, and the check below treats that the same as a
        // non-success code.
        BaseMode result = null;
        try {
            result = fragment.gson.fromJson(json, BaseMode.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        if (result != null && result.getCode().equals("1111")) {
            Toast.makeText(fragment.context, "删除成功", Toast.LENGTH_SHORT).show();
            // Any other type only redraws the list as it already stands.
            if (type.equals("commentNewsPostAllDeleteType")) {
                fragment.commentAdapter.getData().clear();
            }
            fragment.commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A network failure shows nothing and leaves the list as it is.
     */
    @Override
    public void onFailure(Call call, Exception e) {

    }
}
