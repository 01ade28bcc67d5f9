/*
 * CoordinatorLayout behavior that slides its view off the bottom for one vertical scroll direction
 * and back for the other. The slide distance is measured once, at the first nested scroll that
 * starts while the view is visible. The animating flag stops a new slide from starting while one
 * runs. hide ends by making the view GONE, show makes it VISIBLE as it starts, and a cancelled
 * slide of either kind starts the opposite one.
 */
package com.dradevia.wknews.ui.supports.behavior;

import android.animation.Animator;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

public class MyFabBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Zero until measured, then reused for every hide.
     */
    private float translationDistance;
    private boolean animating;
    /**
     * Shared by all instances; both 200 ms slides use it.
     */
    private static final Interpolator interpolator = new FastOutSlowInInterpolator();

    public MyFabBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        if (child.getVisibility() == View.VISIBLE && translationDistance == 0) {
            // Distance from the view's top to the parent's bottom, enough to push the view fully
            // out: a 1920 px parent with the view at y 1700 gives 220.
            translationDistance = coordinatorLayout.getHeight() - child.getY();
        }
        // Accepts only vertical nested scrolls, so horizontal ones never reach onNestedPreScroll.
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        // Visibility decides which slide may start, so repeated scroll events of one sign start at
        // most one slide. Nothing is written to consumed, so the scrolling view still gets the
        // full dy.
        if (dy >= 0 && !animating && child.getVisibility() == View.GONE) { // 上滑
            show(child);
        } else if (dy < 0 && !animating && child.getVisibility() == View.VISIBLE) { // 下滑
            hide(child);
        }
    }

    private void hide(final View view) {
        ViewPropertyAnimator animator = view.animate().translationY(translationDistance)
                .setInterpolator(interpolator).setDuration(200);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                show(view);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void show(final View view) {
        ViewPropertyAnimator animator = view.animate().translationY(0).setInterpolator(interpolator)
                .setDuration(200);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator2) {
                view.setVisibility(View.VISIBLE);
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator2) {
                hide(view);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

}
