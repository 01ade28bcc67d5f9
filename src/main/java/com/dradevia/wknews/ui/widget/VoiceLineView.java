package com.dradevia.wknews.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Moving wave lines shown while the user speaks. start() sets the waves running; setVolume moves
 * their height towards the given volume (0 is flat, 100 fills the view).
 */
public class VoiceLineView extends View {

    private static final int MAX_VOLUME = 100;
    private static final int LINE_COUNT = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean running;
    private float phase;
    /** Height the waves are drawn at, easing towards targetVolume on each frame. */
    private float volume;
    private int targetVolume;

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    public void start() {
        if (!running) {
            running = true;
            postInvalidateOnAnimation();
        }
    }

    public void setVolume(int volume) {
        this.targetVolume = Math.max(0, Math.min(MAX_VOLUME, volume));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float centerY = getHeight() / 2f;
        // The waves keep a small swing even in silence so the view shows it is listening.
        float amplitude = centerY * Math.max(0.05f, volume / MAX_VOLUME);
        for (int line = 0; line < LINE_COUNT; line++) {
            float lineAmplitude = amplitude * (LINE_COUNT - line) / LINE_COUNT;
            paint.setAlpha(255 * (LINE_COUNT - line) / LINE_COUNT);
            path.reset();
            for (int x = 0; x <= width; x += 2) {
                double t = (double) x / width;
                // Each wave is damped towards both ends so the lines meet at the edges.
                double envelope = Math.sin(Math.PI * t);
                float y = (float) (centerY + lineAmplitude * envelope
                        * Math.sin(2 * Math.PI * (2 * t) + phase + line * 0.8));
                if (x == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, paint);
        }
        if (running && getVisibility() == VISIBLE) {
            phase += 0.25f;
            volume += (targetVolume - volume) * 0.2f;
            postInvalidateOnAnimation();
        } else {
            running = false;
        }
    }
}
