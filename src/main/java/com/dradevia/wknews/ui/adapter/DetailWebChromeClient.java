/*
 * Chrome client for the detail WebView; it keeps the owning adapter and overrides no callbacks.
 */
package com.dradevia.wknews.ui.adapter;

import android.webkit.WebChromeClient;

class DetailWebChromeClient extends WebChromeClient {
    final DiscoveryDetailAdapter adapter;

    DetailWebChromeClient(DiscoveryDetailAdapter adapter) {
        this.adapter = adapter;
    }
}
