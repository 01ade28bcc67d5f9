/*
 * Lets a photo at zoom scale 1 be dragged with one finger, by taking over touch dispatch before
 * PhotoView sees the events. A move is measured from the raw screen position of the down, and a
 * drag starts only once it is mostly vertical and past the touch slop. While dragging, moveTo
 * shifts and shrinks the view, and ancestors are told not to intercept. On release the photo
 * either exits through the callbacks or restore animates it back and then reports that the drag is
 * over.
 */
package com.dradevia.wknews.ui.widget.ninegridLayout.preview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Zoomable photo that, while not zoomed in, can be dragged up or down: it follows the finger and
 * shrinks a little. Released past a sixth of its height it asks to leave the preview, otherwise
 * it slides back. Taps and drags are reported to the PreviewCallbacks.
 */
public class DragPhotoView extends PhotoView {

    /**
     * Floor for the drag shrink: a drag of half the height or more keeps the photo at half size.
     */
    private static final float MIN_SCALE = 0.5f;
    /**
     * Length of the slide back, in milliseconds.
     */
    private static final long RESTORE_DURATION = 200;

    /**
     * Pixels the finger must travel vertically before a drag starts, taken from the system
     * configuration for this screen density.
     */
    private final int touchSlop;
    private PreviewCallbacks callbacks;
    /**
     * Raw screen coordinates are used, so the view's own translation during a drag does not move
     * the reference point.
     */
    private float downX;
    private float downY;
    /**
     * True from the move that starts a drag until the up or cancel; while true, events skip the
     * zoom check and stay in the drag code.
     */
    private boolean dragging;

    public DragPhotoView(Context context) {
        this(context, null);
    }

    public DragPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (callbacks != null) {
                    callbacks.onTap(DragPhotoView.this);
                }
            }
        });
    }

    public void setCallbacks(PreviewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A zoomed photo pans and zooms as usual.
        if (getScale() != 1f && !dragging) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down is recorded and still passed to super, so PhotoView keeps seeing taps
                // and the start of zoom gestures.
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // With a slop of 16, dx 5 and dy 30 start a drag; dx 40 and dy 30 do not, so a
                // sideways swipe goes on to super.
                if (!dragging && event.getPointerCount() == 1
                        && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    dragging = true;
                    // Keeps ancestors from taking the vertical gesture for themselves once this
                    // view owns it.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (callbacks != null) {
                        callbacks.onDragStateChanged(true);
                    }
                }
                if (dragging) {
                    // Each move is consumed and not passed to super, so PhotoView does not pan
                    // while the photo is dragged.
                    moveTo(dx, dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Lets ancestors intercept again for the next gesture.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // With a height of 1200, a translation above 200 pixels up or down exits.
                    // Without callbacks the photo always slides back.
                    if (Math.abs(getTranslationY()) > getHeight() / 6f && callbacks != null) {
                        callbacks.onExit(this, getTranslationX(), getTranslationY(), getWidth(), getHeight());
                    } else {
                        restore();
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void moveTo(float dx, float dy) {
        setTranslationX(dx);
        setTranslationY(dy);
        // Shrinks in step with the vertical distance: dy equal to a quarter of the height gives
        // 0.75. Up and down shrink alike, and dy 0 gives scale 1.
        float scale = Math.max(MIN_SCALE, 1f - Math.abs(dy) / getHeight());
        setScaleX(scale);
        setScaleY(scale);
    }

    private void restore() {
        // The release position is captured once. The animator runs a fraction from 1 to 0, so each
        // frame places the photo at that share of the start offset and ends at translation 0 and
        // scale 1.
        final float startX = getTranslationX();
        final float startY = getTranslationY();
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(RESTORE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                moveTo(startX * fraction, startY * fraction);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The end of a drag is reported only after the slide back finishes; a drag that
                // exits reports onExit instead.
                if (callbacks != null) {
                    callbacks.onDragStateChanged(false);
                }
            }
        });
        animator.start();
    }
}
