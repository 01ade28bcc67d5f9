/*
 * Guards DragGrid reordering during shift animations. Every animation start sets reorderLocked,
 * and only the animation whose toString matches lastAnimationTag commits the swap and unlocks.
 */
package com.dradevia.wknews.ui.widget;

import android.view.animation.Animation;

import com.dradevia.wknews.ui.adapter.DragGridAdapter;

class DragGridAnimationListener implements Animation.AnimationListener {

    final DragGrid grid;

    DragGridAnimationListener(DragGrid dragGrid) {
        this.grid = dragGrid;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.grid.reorderLocked = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The end of any other animation leaves reorderLocked set; only the tagged one exchanges
        // the adapter items and clears the lock.
        if (animation.toString().equalsIgnoreCase(grid.lastAnimationTag)) {
            ((DragGridAdapter) this.grid.getAdapter()).exchange(this.grid.startPosition, this.grid.targetPosition);
            // After the swap the dragged item sits at targetPosition, so both startPosition and
            // dragPosition move there for the next exchange.
            grid.startPosition = grid.targetPosition;
            grid.dragPosition = grid.targetPosition;
            grid.reorderLocked = false;
        }
    }
}
