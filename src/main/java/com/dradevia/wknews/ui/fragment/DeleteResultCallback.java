package com.dradevia.wknews.ui.fragment;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.request.CommentApi;
import com.dradevia.wknews.ui.bean.BaseMode;

import okhttp3.Call;

/**
 * Delete result for NewsCommentFragment. On "1111" the whole local list is cleared for delete-all
 * only; a batch delete has taken its rows out of the list already.
 */
class DeleteResultCallback extends CommentApi {
    final NewsCommentFragment fragment;

    DeleteResultCallback(NewsCommentFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onResult(String type, String json) {
        BaseMode result = null;
        try {
            result = fragment.gson.fromJson(json, BaseMode.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (result != null && result.getCode().equals("1111")) {
            Toast.makeText(fragment.context, "删除成功", Toast.LENGTH_SHORT).show();
            if (type.equals("commentNewsPostAllDeleteType")) {
                fragment.commentAdapter.getData().clear();
            }
            fragment.commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Network failures leave the list unchanged.
     */
    @Override
    public void onFailure(Call call, Exception e) {

    }

}
