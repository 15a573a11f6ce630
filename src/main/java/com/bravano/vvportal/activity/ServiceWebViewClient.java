/*
 * Decides, for each link the WebView is about to follow, whether the page loads in place or the
 * owning activity opens it.
 */
package com.bravano.vvportal.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps http and https links in the WebView and hands any other scheme to the system.
 */
public class ServiceWebViewClient extends WebViewClient {

    private final ServiceWebActivity activity;

    public ServiceWebViewClient(ServiceWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        // Any other scheme, such as tel:123, goes to whatever app handles ACTION_VIEW for that
        // Uri; returning true stops the WebView loading it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }
}
