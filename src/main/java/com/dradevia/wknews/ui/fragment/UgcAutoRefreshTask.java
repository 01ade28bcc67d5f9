/*
 * SearchUgcFragment posts this 500 ms after setting up its list; the auto refresh calls
 * UgcRefreshListener2, which reloads page 1.
 */
package com.dradevia.wknews.ui.fragment;

class UgcAutoRefreshTask implements Runnable {
    final SearchUgcFragment owner;

    UgcAutoRefreshTask(SearchUgcFragment searchUgcFragment) {
        owner = searchUgcFragment;
    }

    @Override
    public void run() {
        owner.listView.autoRefresh();
    }
}
