/*
 * Lays out up to nine ImageViews as a grid. setImages fixes the row and column counts, reuses
 * cached ImageViews and starts loading each picture. onMeasure turns those counts and the width
 * into a cell size, and onLayout places each child by its index. The ImageLoader is static, so
 * every grid in the app shares the one set through setImageLoader, and nothing loads until it is
 * set. Taps go to onImageClick, which subclasses may override.
 */
package com.dradevia.wknews.ui.widget.ninegridLayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradevia.wknews.ui.widget.ninegridLayout.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows up to nine pictures in a grid: one picture alone at the given width/height ratio, four in
 * two columns, any other count in three. The pictures are drawn by the ImageLoader set once for
 * the app; a tap on one goes to the adapter.
 */
public class NineGridView extends ViewGroup {

    /**
     * Loads a picture into a grid cell. getCachedBitmap may return a bitmap it already holds for
     * the URL, or null.
     */
    public interface ImageLoader {
        void displayImage(Context context, ImageView imageView, String imageUrl);

        Bitmap getCachedBitmap(String imageUrl);
    }

    private static final int MAX_SIZE = 9;

    /**
     * Shared by every instance; it must be set before setImages runs, or the cells stay empty.
     */
    private static ImageLoader imageLoader;

    /**
     * 3dp between cells, both across and down.
     */
    private final int gridSpacing;
    private float singleImageRatio = 1f;
    private NineGridViewClickAdapter adapter;
    private List<ImageInfo> images = new ArrayList<>();
    /**
     * Grows to the largest count seen and never shrinks. Views are taken off the grid and added
     * again rather than being made anew.
     */
    private final List<ImageView> imageViews = new ArrayList<>();
    /**
     * Set only by setImages. It is 0 only when there are no pictures, and then there are no
     * children for onLayout to divide by it.
     */
    private int columnCount;
    private int rowCount;
    private int gridWidth;
    private int gridHeight;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gridSpacing = (int) (3 * getResources().getDisplayMetrics().density);
    }

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Width divided by height of a picture shown alone.
     */
    public void setSingleImageRatio(float ratio) {
        this.singleImageRatio = ratio;
        requestLayout();
    }

    public void setAdapter(NineGridViewClickAdapter adapter) {
        this.adapter = adapter;
        // The adapter's list is shown as it is, trimmed to nine.
        setImages(adapter.getImageInfo());
    }

    void setImages(List<ImageInfo> list) {
        // subList is a view of the caller's list, not a copy.
        images = list.size() > MAX_SIZE ? list.subList(0, MAX_SIZE) : list;
        int count = images.size();
        // Four pictures form a 2×2 square instead of 3 + 1.
        if (count == 4) {
            rowCount = 2;
            columnCount = 2;
        } else {
            columnCount = Math.min(count, 3);
            // Rounds up: 5 pictures give 3 columns and 2 rows, while 1 picture gives 1 by 1.
            rowCount = (count + 2) / 3;
        }
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView imageView = getImageView(i);
            addView(imageView, generateDefaultLayoutParams());
            ImageInfo info = images.get(i);
            // The thumbnail is preferred and the full path is used only when the thumbnail is
            // empty.
            String url = TextUtils.isEmpty(info.getThumb()) ? info.getPath() : info.getThumb();
            if (imageLoader != null) {
                Bitmap cached = imageLoader.getCachedBitmap(url);
                // A bitmap the loader already holds is set at once, without a new load.
                if (cached != null) {
                    imageView.setImageBitmap(cached);
                } else {
                    imageLoader.displayImage(getContext(), imageView, url);
                }
            }
        }
        requestLayout();
    }

    private ImageView getImageView(final int position) {
        // A cached view already has a click listener for this same index, so reusing it by
        // position keeps taps correct.
        if (position < imageViews.size()) {
            return imageViews.get(position);
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageClick(v, position);
            }
        });
        imageViews.add(imageView);
        return imageView;
    }

    /**
     * A tap on the picture at index.
     */
    protected void onImageClick(View view, int index) {
        if (adapter != null) {
            // Reports the adapter's own list, not the trimmed one.
            adapter.onImageItemClick(getContext(), this, index, adapter.getImageInfo());
        }
    }

    List<ImageInfo> getImages() {
        return images;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int totalWidth = width - getPaddingLeft() - getPaddingRight();
        int count = images.size();
        if (count > 0) {
            if (count == 1) {
                // A single picture takes two thirds of the width, its height set by the ratio.
                gridWidth = totalWidth * 2 / 3;
                // Example: totalWidth 300 gives a 200-wide cell. A ratio of 2 makes it 100 high.
                gridHeight = (int) (gridWidth / singleImageRatio);
            } else {
                // Cells are always a third of the row, even with fewer columns: at totalWidth 300
                // and 3px spacing each is (300 − 6) / 3 = 98 square.
                gridWidth = (totalWidth - gridSpacing * 2) / 3;
                gridHeight = gridWidth;
            }
            // The grid shrinks to its columns: four pictures at 98 give 98×2 + 3 = 199 plus
            // padding. With no pictures the height stays 0.
            width = gridWidth * columnCount + gridSpacing * (columnCount - 1) + getPaddingLeft() + getPaddingRight();
            height = gridHeight * rowCount + gridSpacing * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(gridWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(gridHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int row = i / columnCount;
            int column = i % columnCount;
            // Index to cell: with 3 columns, child 4 goes to row 1, column 1.
            int left = (gridWidth + gridSpacing) * column + getPaddingLeft();
            int top = (gridHeight + gridSpacing) * row + getPaddingTop();
            getChildAt(i).layout(left, top, left + gridWidth, top + gridHeight);
        }
    }
}
