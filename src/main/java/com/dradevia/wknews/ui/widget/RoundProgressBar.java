package com.dradevia.wknews.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress indicator: a faint ring, an arc over it from the top for the progress out of
 * 100, and the percentage in the middle. Shown over an image while it downloads.
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final float ringWidth;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        ringWidth = 3 * density;
        paint.setTextSize(12 * density);
    }

    /**
     * Sets the progress in percent; values outside 0..100 are clamped. Redraws the view.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float radius = Math.min(centerX, centerY) - ringWidth / 2;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(Color.argb(0x66, 0xff, 0xff, 0xff));
        canvas.drawCircle(centerX, centerY, radius, paint);

        paint.setColor(Color.WHITE);
        arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        canvas.drawArc(arcBounds, -90, 360f * progress / MAX, false, paint);

        paint.setStyle(Paint.Style.FILL);
        String text = progress + "%";
        float textWidth = paint.measureText(text);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        canvas.drawText(text, centerX - textWidth / 2, centerY - (metrics.ascent + metrics.descent) / 2, paint);
    }
}
