/*
 * Opens WebNewsActivity for the tapped upload, passing its url, id, title and comment count as
 * extras, with url_inside left empty.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MyUploadItemClickListener implements AdapterView.OnItemClickListener {
    final MyUploadNewsActivity activity;

    MyUploadItemClickListener(MyUploadNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity.context, WebNewsActivity.class);
        // List positions run one ahead of the uploads list, so position 1 reads uploads index 0.
        intent.putExtra("url", activity.uploads.get(position - 1).getUrl());
        intent.putExtra("new_id", activity.uploads.get(position - 1).getId());
        intent.putExtra("new_title", activity.uploads.get(position - 1).getTitle());
        intent.putExtra("new_commend_count", activity.uploads.get(position - 1).getPl_counts());
        intent.putExtra("url_inside", "");
        activity.startActivity(intent);
    }
}
