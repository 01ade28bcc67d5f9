/*
 * Runnable that only calls requestLayout on its HorizontalListView, so a layout request can be
 * posted to run later.
 */
package com.dradevia.wknews.ui.widget;

class HorizontalListViewLayoutRunnable implements Runnable {

    final HorizontalListView list;

    HorizontalListViewLayoutRunnable(HorizontalListView list) {
        this.list = list;
    }

    @Override
    public void run() {
        this.list.requestLayout();
    }

}
