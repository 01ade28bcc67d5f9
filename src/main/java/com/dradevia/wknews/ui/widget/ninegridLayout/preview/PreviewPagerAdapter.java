/*
 * Builds every pager page in code: a FrameLayout with a full-size DragPhotoView and a centred 48
 * dp RoundProgressBar, both passed to callbacks.loadImage along with that picture's path. The page
 * itself is the key object, so isViewFromObject compares by identity and destroyItem removes that
 * same page.
 */
package com.dradevia.wknews.ui.widget.ninegridLayout.preview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dradevia.wknews.ui.widget.RoundProgressBar;
import com.dradevia.wknews.ui.widget.ninegridLayout.ImageInfo;

import java.util.List;

/**
 * One page per picture: a draggable photo with a round progress bar over its middle. The picture
 * is loaded through the callbacks, which must be set before the pager asks for pages.
 */
public class PreviewPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<ImageInfo> images;
    private PreviewCallbacks callbacks;

    public PreviewPagerAdapter(Context context, List<ImageInfo> images) {
        this.context = context;
        this.images = images;
    }

    public void setCallbacks(PreviewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FrameLayout page = new FrameLayout(context);
        DragPhotoView photoView = new DragPhotoView(context);
        // Each photo keeps the callbacks the adapter held when its page was built; a later
        // setCallbacks does not reach pages that already exist.
        photoView.setCallbacks(callbacks);
        page.addView(photoView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RoundProgressBar progressBar = new RoundProgressBar(context);
        // Converts 48 dp to pixels: at density 3.0 the bar is 144 pixels square.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        page.addView(progressBar, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        // The page is added to the container here, since the pager expects instantiateItem to do
        // so.
        container.addView(page);
        callbacks.loadImage(photoView, images.get(position).getPath(), progressBar);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page returned by instantiateItem, so removing it takes the photo and
        // the bar with it.
        container.removeView((View) object);
    }
}
