/*
 * Feeds a web page's load progress into the given progress bar, and copies each page title the
 * WebView reports into the owning fragment's title bar.
 */
package com.cydaza.yihu.ui.invoice;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

class ProgressChromeClient extends WebChromeClient {
    final WebPageFragment owner;
    final ProgressBar progressBar;

    ProgressChromeClient(WebPageFragment owner, ProgressBar progressBar) {
        this.owner = owner;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // newProgress is the 0 to 100 value that WebView reports.
        this.progressBar.setProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        this.owner.setTitleText(title);
    }
}
