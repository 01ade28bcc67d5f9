package com.dradevia.wknews.ui.fragment;

import com.dradevia.wknews.cache.FileCache;
import com.dradevia.wknews.util.Logger;

/**
 * 缓存读取任务
 */
class CacheReadRunnable implements Runnable {

    final NewsFragment2 fragment;
    /**
     * Passed on to the parser: with page 1 it clears the list first.
     */
    final boolean refresh;

    CacheReadRunnable(NewsFragment2 fragment, boolean flag) {
        this.fragment = fragment;
        this.refresh = flag;
    }

    /**
     * Parsing and list updates are posted to the UI thread. Nothing happens when the fragment has
     * no activity; a missing cache (null) still ends the loading state there.
     */
    @Override
    public void run() {
        Logger.info("NewsFragment", "--读取-->" + fragment.getCacheKey());
        final String result = FileCache.readObject(fragment.context, fragment.getCacheKey());
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new NewsParseRunnable(this, result));
        }
    }
}
