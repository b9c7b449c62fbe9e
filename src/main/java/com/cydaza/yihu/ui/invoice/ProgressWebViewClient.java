/*
 * Shows the progress bar, reset to zero, whenever a page starts loading, and hides it when the
 * page finishes. ProgressChromeClient fills in the progress in between, since both are given the
 * same bar.
 */
package com.cydaza.yihu.ui.invoice;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

class ProgressWebViewClient extends WebViewClient {
    final WebPageFragment owner;
    final ProgressBar progressBar;

    ProgressWebViewClient(WebPageFragment owner, ProgressBar progressBar) {
        this.owner = owner;
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.progressBar.setProgress(0);
        this.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this.progressBar.setVisibility(View.GONE);
    }
}
