/*
 * Starts a drag in a DragGrid on a long press. It records the pressed position, puts the adapter
 * into edit mode, measures the cell and row layout, snapshots the cell into a bitmap for the
 * floating drag view, and hides the original cell. The MotionEvent stored at construction supplies
 * every touch coordinate used for the offsets and the drag view position.
 */
package com.dradevia.wknews.ui.widget;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.adapter.DragGridAdapter;

class DragGridLongClickListener implements AdapterView.OnItemLongClickListener {

    final DragGrid     grid;
    final MotionEvent  event;

    DragGridLongClickListener(DragGrid DragGrid, MotionEvent motionEvent) {
        this.grid = DragGrid;
        this.event = motionEvent;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener is told the previous editMode value, because editMode is only set to true
        // on the next lines.
        this.grid.dragStateListener.onDragStateChanged(this.grid.editMode);
        int x = (int) event.getX();
        int y = (int) event.getY();
        this.grid.editMode = true;
        this.grid.startPosition = position;
        this.grid.dragPosition = position;
        ViewGroup item = (ViewGroup) this.grid.getChildAt(
                this.grid.dragPosition - this.grid.getFirstVisiblePosition());
        TextView textView = (TextView) item.findViewById(R.id.text_item);
        // Positions 0 and 1 cannot be dragged: returning false here leaves editMode true but skips
        // adapter edit mode and the drag view.
        if (this.grid.startPosition <= 1) {
            return false;
        }
        DragGridAdapter adapter = ((DragGridAdapter) this.grid.getAdapter());
        adapter.setEditMode(true);
        adapter.notifyDataSetChanged();
        textView.setSelected(true);
        textView.setEnabled(false);
        this.grid.cellHeight = item.getHeight();
        this.grid.cellWidth = item.getWidth();
        this.grid.itemCount = this.grid.getCount();
        // Rows round up: 10 items in 4 columns give 10/4 = 2 full rows and lastRowItems 2, so
        // rowCount becomes 3.
        this.grid.rowCount = this.grid.itemCount / this.grid.columnCount;
        this.grid.lastRowItems = this.grid.itemCount % this.grid.columnCount;
        if (this.grid.lastRowItems != 0) {
            this.grid.rowCount += 1;
        }
        if (this.grid.dragPosition == -1) {
            return false;
        }
        // touchOffset is the touch point relative to the cell's top-left corner; spacing is raw
        // screen position minus view-local position, which is the grid's offset on screen.
        this.grid.touchOffsetX = this.grid.lastX - item.getLeft();
        this.grid.touchOffsetY = this.grid.lastY - item.getTop();
        this.grid.spacingX = (int) (event.getRawX() - x);
        this.grid.spacingY = (int) (event.getRawY() - y);
        this.grid.dragParent = item;
        // Destroying and then re-enabling the drawing cache forces a fresh snapshot, which
        // createBitmap copies before the cell is hidden.
        item.destroyDrawingCache();
        item.setDrawingCacheEnabled(true);
        Bitmap bm = Bitmap.createBitmap(item.getDrawingCache());
        this.grid.vibrator.vibrate(50L);
        this.grid.createDragView(bm, (int) event.getRawX(), (int) event.getRawY());
        this.grid.clearAdapterDrag();
        item.setVisibility(View.INVISIBLE);
        this.grid.reorderLocked = false;
        // Stops parent views from intercepting the following move events, so the drag keeps
        // receiving them.
        this.grid.requestDisallowInterceptTouchEvent(true);
        return true;
    }
}
