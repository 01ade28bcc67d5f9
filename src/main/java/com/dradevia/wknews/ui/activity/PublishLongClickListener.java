/*
 * Long-press handler on the publish screen. It opens UploadActivity and then backs out of
 * PublishActivity. Returning true consumes the long press.
 */
package com.dradevia.wknews.ui.activity;

import android.view.View;

class PublishLongClickListener implements View.OnLongClickListener {

    final PublishActivity activity;

    PublishLongClickListener(final PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(final View view) {
        UploadActivity.start(this.activity, 0, null, null);
        this.activity.onBackPressed();
        return true;
    }
}
