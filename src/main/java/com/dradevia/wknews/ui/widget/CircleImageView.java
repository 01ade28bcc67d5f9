/*
 * Clips the ImageView drawing to a circle centred in the padded area, with a radius of half the
 * shorter side, then lets ImageView draw inside that clip.
 */
package com.dradevia.wknews.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its drawable cut to the largest circle that fits in its content area, as
 * used for user avatars and logos.
 */
public class CircleImageView extends ImageView {

    /**
     * Reused across draws and reset each frame, so it holds only the current circle.
     */
    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: a 100 by 60 content area gives a circle of radius 30.
        float radius = Math.min(width, height) / 2f;
        clipPath.reset();
        clipPath.addCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius,
                Path.Direction.CW);
        // Restoring to the saved count removes the clip once the image is drawn.
        int count = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }
}
