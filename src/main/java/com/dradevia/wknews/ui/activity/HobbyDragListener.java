/*
 * Reacts to DragGrid's drag state on ControlNewsHobbyActivity. It swaps the button label, shows or
 * hides the other channels' grid, and sets the user grid's edit mode.
 */
package com.dradevia.wknews.ui.activity;

import android.view.View;

import com.dradevia.wknews.ui.widget.DragGrid;

class HobbyDragListener implements DragGrid.DragStateListener {
    final ControlNewsHobbyActivity activity;

    HobbyDragListener(ControlNewsHobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDragStateChanged(boolean isReordering) {
        if (isReordering) {
            activity.deleteButton.setText("排序/删除");
            activity.otherGridLayout.setVisibility(View.VISIBLE);
        } else {
            activity.deleteButton.setText("完成");
            activity.otherGridLayout.setVisibility(View.GONE);
        }
        // Edit mode is the inverse of isReordering, so it is on while the button reads "完成" and
        // the other grid is hidden.
        activity.userGridView.setEditModee(!isReordering);
    }
}
