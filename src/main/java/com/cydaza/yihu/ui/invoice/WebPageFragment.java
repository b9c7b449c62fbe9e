/*
 * Shows the page whose address comes from the "url" argument, in a WebView with JavaScript
 * enabled. The two client objects share one progress bar: the web view client shows and hides it
 * around each page load, and the chrome client updates its progress and sets the title from the
 * page.
 */
package com.cydaza.yihu.ui.invoice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.cydaza.yihu.R;
import com.cydaza.yihu.ui.base.BaseFragment;

public class WebPageFragment extends BaseFragment {
    private String url;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.url = getArguments().getString("url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Reusing a view from the base class skips creating the clients and loading the page
        // again.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_web_page, container, false);
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);
            this.webView = (WebView) findViewById(R.id.web_view);
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.setWebChromeClient(new ProgressChromeClient(this, progressBar));
            this.webView.setWebViewClient(new ProgressWebViewClient(this, progressBar));
            this.webView.loadUrl(this.url);
            setBackButton();
        }
        return this.rootView;
    }
}
