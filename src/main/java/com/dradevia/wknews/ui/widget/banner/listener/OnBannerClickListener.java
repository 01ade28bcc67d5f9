package com.dradevia.wknews.ui.widget.banner.listener;

/**
 * Told the position, from 0, of the banner picture that was tapped.
 */
public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
