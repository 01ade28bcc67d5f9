/*
 * Drives one round button through four states: idle, pressed, recording and captured. A press arms
 * longPressTask, and releasing before it fires counts as a photo. If it fires while the button is
 * still pressed, a ValueAnimator runs from 0 to 1 over duration and drives the ring. Release,
 * cancel or the animator's end then finishes the recording or rejects it as too short. In the
 * captured state the next full tap picks one of two choices by which half of the view it lands in,
 * and the button returns to idle. onDraw reads only state and progress.
 */
package com.dradevia.wknews.ui.widget.captureView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Round shutter button. A tap takes a photo; holding it records, with a ring filling up to the
 * maximum duration. Releasing before MIN_RECORD_TIME reports a recording that is too short.
 * After a photo or a finished recording the button splits in two, at a fifth and four fifths of
 * the width: the left one takes it again, the right one keeps it.
 */
public class CaptureView extends View {

    /**
     * Callbacks run on the UI thread from touch handling, the posted Runnable or the animator.
     */
    public interface RecordListener {
        /** Tap: take a photo. */
        void onRecordReady();

        /** Long press: recording starts. */
        void onRecordStart();

        /** Recording ended normally after recordTime milliseconds. */
        void onRecordEnd(long recordTime);

        /** Released after only time milliseconds, less than MIN_RECORD_TIME. */
        void onRecording(long time);
    }

    /** The two choices shown after a capture. */
    public interface ActionListener {
        /** Left: discard the photo or video and take it again. */
        void onPlay();

        /** Right: keep the photo or video. */
        void onPause();
    }

    /**
     * A release from a recording shorter than this returns to idle through onRecording instead of
     * onRecordEnd. Example: 900 ms is rejected, while 1500 ms is kept.
     */
    public static final long MIN_RECORD_TIME = 1500;
    /**
     * How long a press must last before it counts as a recording rather than a photo.
     */
    private static final long LONG_PRESS_TIME = 500;

    /**
     * The states go idle, pressed, then captured for a tap, or idle, pressed, recording, then
     * captured or back to idle for a hold. A choice tap moves captured back to idle.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PRESSED = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_CAPTURED = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private RecordListener recordListener;
    private ActionListener actionListener;
    /**
     * In milliseconds, 10 seconds by default. It is read when a recording starts and again when
     * the animator ends.
     */
    private int duration = 10000;
    private int state = STATE_IDLE;
    private long recordStart;
    /**
     * Fraction of duration shown by the ring, from 0 to 1.
     */
    private float progress;
    private ValueAnimator progressAnimator;
    /**
     * True only when the current gesture began in the captured state. The release of the press
     * that took the photo or filled the ring therefore never counts as a choice.
     */
    private boolean choiceDown;

    private final Runnable longPressTask = new Runnable() {
        @Override
        public void run() {
            // The press may already have been released or cancelled, so a late run does nothing
            // then.
            if (state == STATE_PRESSED) {
                startRecording();
            }
        }
    };

    public CaptureView(Context context) {
        this(context, null);
    }

    public CaptureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRecordListener(RecordListener listener) {
        this.recordListener = listener;
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Longest recording, in milliseconds.
     */
    public void setDuration(int duration) {
        // Affects only recordings started after this call.
        this.duration = duration;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                choiceDown = state == STATE_CAPTURED;
                // A press in the recording or captured state leaves the state alone. The button
                // only moves to pressed from idle.
                if (state == STATE_IDLE) {
                    state = STATE_PRESSED;
                    postDelayed(longPressTask, LONG_PRESS_TIME);
                    invalidate();
                }
                // Returning true for every down keeps the move, up and cancel events of the
                // gesture coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
                // Released before the long-press delay: the pending task is dropped and this
                // counts as a photo.
                if (state == STATE_PRESSED) {
                    removeCallbacks(longPressTask);
                    state = STATE_CAPTURED;
                    invalidate();
                    if (recordListener != null) {
                        recordListener.onRecordReady();
                    }
                } else if (state == STATE_RECORDING) {
                    stopRecording();
                } else if (state == STATE_CAPTURED && choiceDown) {
                    state = STATE_IDLE;
                    invalidate();
                    if (actionListener != null) {
                        if (event.getX() < getWidth() / 2f) {
                            actionListener.onPlay();
                        } else {
                            actionListener.onPause();
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled short press takes no photo, but a cancelled recording is ended just
                // like a release.
                if (state == STATE_PRESSED) {
                    removeCallbacks(longPressTask);
                    state = STATE_IDLE;
                    invalidate();
                } else if (state == STATE_RECORDING) {
                    stopRecording();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void startRecording() {
        state = STATE_RECORDING;
        // Wall-clock start, used by stopRecording to measure the held time.
        recordStart = System.currentTimeMillis();
        if (recordListener != null) {
            recordListener.onRecordStart();
        }
        progressAnimator = ValueAnimator.ofFloat(0f, 1f);
        // A linear animator makes progress proportional to elapsed time: at 2.5 s of 10 s the ring
        // shows a quarter.
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            // cancel() calls onAnimationCancel before onAnimationEnd, so this flag keeps a stopped
            // recording from being finished a second time.
            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The full duration was reached while the button was still held.
                if (!cancelled && state == STATE_RECORDING) {
                    // Reports the configured duration, not a measured time.
                    finishRecording(duration);
                }
            }
        });
        progressAnimator.start();
    }

    private void stopRecording() {
        long time = System.currentTimeMillis() - recordStart;
        // Stops the ring. Its end callback then does nothing, because the flag set on cancel
        // blocks it.
        progressAnimator.cancel();
        if (time < MIN_RECORD_TIME) {
            state = STATE_IDLE;
            progress = 0;
            invalidate();
            if (recordListener != null) {
                recordListener.onRecording(time);
            }
        } else {
            // Long enough: the measured time, for example 4000 ms, goes to onRecordEnd and the two
            // choices appear.
            finishRecording(time);
        }
    }

    private void finishRecording(long time) {
        state = STATE_CAPTURED;
        // Clears the ring so the next recording starts empty; the captured drawing ignores
        // progress.
        progress = 0;
        invalidate();
        if (recordListener != null) {
            recordListener.onRecordEnd(time);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // The smaller half-side sets the size. In the 80dp-high layout that is 40dp, so idle
        // circles are 32dp and 24dp, pressed ones 40dp and 20dp, and the choice circles 32dp.
        float maxRadius = Math.min(centerX, centerY);
        if (state == STATE_CAPTURED) {
            // Left: take again (grey); right: keep (orange).
            float radius = maxRadius * 0.8f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.argb(0xcc, 0xee, 0xee, 0xee));
            // The choice circles sit at a fifth and four fifths of the width, which matches the
            // half-width split in onTouchEvent.
            canvas.drawCircle(getWidth() / 5f, centerY, radius, paint);
            paint.setColor(Color.rgb(0xFF, 0x7A, 0x00));
            canvas.drawCircle(getWidth() * 4 / 5f, centerY, radius, paint);
            return;
        }
        boolean active = state == STATE_PRESSED || state == STATE_RECORDING;
        // Held down, the outer ring grows to the full size and the inner dot shrinks.
        float outerRadius = active ? maxRadius : maxRadius * 0.8f;
        float innerRadius = active ? maxRadius * 0.5f : maxRadius * 0.6f;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(0xcc, 0xee, 0xee, 0xee));
        canvas.drawCircle(centerX, centerY, outerRadius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(centerX, centerY, innerRadius, paint);

        if (state == STATE_RECORDING) {
            // The stroke is a tenth of the radius, for example 4dp.
            float stroke = maxRadius * 0.1f;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            // Pulling the arc in by half the stroke keeps the whole ring inside the outer circle:
            // 40dp minus 2dp gives 38dp.
            float r = outerRadius - stroke / 2;
            arcBounds.set(centerX - r, centerY - r, centerX + r, centerY + r);
            // Starts at the top (-90 degrees) and sweeps clockwise, so progress 0.25 draws 90
            // degrees.
            canvas.drawArc(arcBounds, -90, 360 * progress, false, paint);
        }
    }
}
