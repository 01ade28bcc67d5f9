/*
 * Fills the conversation list from the server reply, one page at a time as set by the activity's
 * page counter. A usable reply with entries sets the load-more state from the page size and
 * replaces or appends rows. Anything else ends paging, clears the rows on page 1 and installs an
 * empty view with a no-messages picture and tip. Every outcome closes the pull-to-refresh header.
 */
package com.dradevia.wknews.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.SendMessageList;
import com.dradevia.wknews.util.Logger;

import java.util.ArrayList;
import java.util.Collection;

import okhttp3.Call;

class SendMessageListCallback implements HttpHelper.HttpCallback {
    final SendMessageListActivity activity;

    SendMessageListCallback(SendMessageListActivity sendMessageListActivity) {
        this.activity = sendMessageListActivity;
    }

    @Override
    public void onSuccess(String s) {
        Logger.warn("SendMessageListActivity", "onSuccess: " + s);
        SendMessageList msg = null;
        try {
            msg = this.activity.gson.fromJson(s, SendMessageList.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // The checks short-circuit in order, so getCode() and getList() are only read on a parsed
        // reply.
        if (msg == null || msg.getCode() != 1111 || msg.getList().size() <= 0) {
            this.activity.adapter.loadMoreEnd();
            if (this.activity.page == 1) {
                // Only page 1 is cleared; a later empty page keeps the rows already loaded.
                this.activity.adapter.setNewData(new ArrayList());
            }
            View view = this.activity.createEmptyView();
            ImageView ivImage = (ImageView) view.findViewById(R.id.iv_picture);
            TextView tvTip = (TextView) view.findViewById(R.id.tv_tip);
            ivImage.setImageResource(R.mipmap.ic_notice_no_data);
            tvTip.setText("暂时还没收到留言~");
            this.activity.adapter.setEmptyView(view);
        } else {
            // Fewer than 10 entries calls loadMoreEnd(); a full page calls loadMoreComplete().
            if (msg.getList().size() < 10) {
                this.activity.adapter.loadMoreEnd();
            } else {
                this.activity.adapter.loadMoreComplete();
            }
            // Page 1 goes to setNewData(list); later pages to addData(Collection).
            if (this.activity.page == 1) {
                this.activity.adapter.setNewData(msg.getList());
            } else {
                this.activity.adapter.addData((Collection) msg.getList());
            }
        }
        this.activity.ptrLayout.refreshComplete();
    }

    @Override
    public void onFailure(Call call, Exception e) {
        // The header also closes on failure before loadMoreFail() is called.
        if (this.activity.page > 1) {
            // Undoes the increment made by the load-more listener, e.g. a failed page 3 leaves
            // page at 2, so the next request asks for 3 again; page 1 never drops to 0.
            this.activity.page--;
        }
        this.activity.ptrLayout.refreshComplete();
        this.activity.adapter.loadMoreFail();
    }
}
