/*
 * Dialog that shows one image from a URL in a zoomable PhotoView with a placeholder, plus a submit
 * button that calls the registered OnConfirmListener. The constructor does all setup: no title,
 * the dialog_pinned layout, cancel on back or on a tap outside, image loading, then a window
 * stretched to the full display width over a transparent background.
 */
package com.dradevia.wknews.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;

import uk.co.senab.photoview.PhotoView;

/**
 * 照片放大dialog
 *
 */
public class PhotoDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView submitButton;
    private String imageUrl;
    private Handler handler;
    private PhotoView photoView;

    public interface OnConfirmListener {
        public void onConfirm();
    }

    public OnConfirmListener listener;

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public PhotoDialog(Context context, Handler handler, String imageUrl) {
        super(context);
        this.context = context;
        this.handler = handler;
        this.imageUrl = imageUrl;
        // 无标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window feature request must come before setContentView, because Android rejects
        // feature requests once content is set.
        setContentView(R.layout.dialog_pinned);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initViews();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is the whole display width in pixels, which replaces the dialog's default
        // width.
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(lp);
        // 透明的背景
        window.setBackgroundDrawable(new ColorDrawable());
    }

    private void initViews() {
        photoView = (PhotoView) findViewById(R.id.dialog_photoview);

        ImageLoader2.getInstance().loadWithPlaceholder(this.context,photoView,imageUrl,R.mipmap.empty_1080_640);
        submitButton = (TextView) findViewById(R.id.dialog_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_submit:
                // listener is not checked for null, so setOnConfirmListener has to be called
                // before the submit button is tapped.
                listener.onConfirm();
                break;
        }
    }
}
