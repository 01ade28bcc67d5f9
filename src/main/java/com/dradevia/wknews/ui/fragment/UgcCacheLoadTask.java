package com.dradevia.wknews.ui.fragment;

import com.dradevia.wknews.cache.FileCache;

class UgcCacheLoadTask implements Runnable {
    final CheckInFragment fragment;

    UgcCacheLoadTask(CheckInFragment checkInFragment) {
        this.fragment = checkInFragment;
    }

    @Override
    public void run() {
        // Parsing and view updates go to the UI thread. Nothing happens if the fragment has no
        // activity; a missing cache (null) still ends the loading state there.
        String result = FileCache.readObject(fragment.context, fragment.getPageCacheKey());
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new UgcCacheUiTask(this, result));
        }
    }
}
