/*
 * Calls the list's autoRefresh; KeywordFragment posts this task 500 ms after it builds the list.
 */
package com.dradevia.wknews.ui.fragment;

class KeywordAutoRefreshTask implements Runnable {

    final KeywordFragment owner;

    KeywordAutoRefreshTask(KeywordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.listView.autoRefresh();
    }
}
