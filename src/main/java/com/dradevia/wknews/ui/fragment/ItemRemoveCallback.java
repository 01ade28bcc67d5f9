/*
 * Handles a disliked post in KeywordFragment: removes it from postFirsts and redraws the list. If
 * the last row is then visible, it calls the list's load-more listener and sets the list's
 * load-more flag.
 */
package com.dradevia.wknews.ui.fragment;

class ItemRemoveCallback implements BaseNoticeFragment.PositionCallback {

    final KeywordFragment owner;

    ItemRemoveCallback(KeywordFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onPositionSelected(int position) {
        // position indexes postFirsts directly, and an out-of-range value makes remove throw
        // IndexOutOfBoundsException.
        owner. postFirsts.remove(position);
        owner. resultAdapter.notifyDataSetChanged();
        if (owner.listView.getRefreshableView().getLastVisiblePosition() ==
                owner.resultAdapter.getCount() - 1   ) {
            owner. listView.getOnRefreshListener().onLoadMore();
            owner.listView.setmIsRefreshMore(true);
        }
    }
}
