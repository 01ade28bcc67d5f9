/*
 * Opens the full-screen image preview for a tapped chat image. Every message with a non-empty
 * image path contributes an ImageInfo, and the tapped url's position in that list becomes the
 * starting item. Both go to ImagePreviewActivity in a Bundle, with no transition animation.
 */
package com.dradevia.wknews.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradevia.wknews.ui.adapter.MessageAdapter;
import com.dradevia.wknews.ui.widget.ninegridLayout.ImageInfo;
import com.dradevia.wknews.ui.widget.ninegridLayout.preview.ImagePreviewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class SendMessageImageClickListener implements MessageAdapter.OnImageClickListener {
    final SendMessageActivity activity;

    SendMessageImageClickListener(SendMessageActivity sendMessageActivity) {
        this.activity = sendMessageActivity;
    }

    @Override
    public void onImageClick(String url) {
        List<ImageInfo> imageInfos = new ArrayList();
        for (int i = 0; i < this.activity.messageAdapter.getData().size(); i++) {
            if (!TextUtils.isEmpty(this.activity.messageAdapter.getData().get(i).getImg())) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setPath(this.activity.messageAdapter.getData().get(i).getImg());
                // Inserting at 0 reverses adapter order, e.g. images on rows 0, 1 and 2 give the
                // list row2, row1, row0.
                imageInfos.add(0, imageInfo);
            }
        }
        // If no path matches the url the preview starts at 0; if several match, the last match
        // wins.
        int index = 0;
        for (int j = 0; j < imageInfos.size(); j++) {
            if (url.equals(imageInfos.get(j).getPath())) {
                Toast.makeText(this.activity, "" + j, 0).show();
                index = j;
            }
        }
        Intent intent = new Intent(this.activity.context, ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        // The list is passed as a Serializable, which ArrayList is.
        bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfos);
        bundle.putInt("CURRENT_ITEM", index);
        intent.putExtras(bundle);
        this.activity.context.startActivity(intent);
        ((Activity) this.activity.context).overridePendingTransition(0, 0);
    }
}
