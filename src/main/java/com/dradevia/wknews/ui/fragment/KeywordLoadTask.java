package com.dradevia.wknews.ui.fragment;

import com.dradevia.wknews.cache.FileCache;

/**
 * Runs on a background thread. It reads the cached reply and hands it to the UI thread.
 */
class KeywordLoadTask implements Runnable {

    final KeywordFragment owner;

    KeywordLoadTask(KeywordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String response = FileCache.readObject(owner.context, owner.getCacheKey());
        // getActivity() is null once the fragment is detached, and the cached result is then
        // dropped. A missing cache (null) still ends the loading state on the UI thread.
        if (owner.getActivity() != null)
            owner.getActivity().runOnUiThread(new KeywordResultTask(this, response));
    }


}
