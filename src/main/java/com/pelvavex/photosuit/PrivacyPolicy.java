/*
 * Shows a fixed privacy-policy page in a WebView, showing progress from the start of each page
 * load until the client's onPageFinished callback hides it.
 */
package com.pelvavex.photosuit;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.smartmob.simple.mehndi.design.image.R;

public class PrivacyPolicy extends LocalBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        setProgressVisible(true);
        String url = "https://policy.example/privacy-policy.html";
        WebView webView = (WebView) findViewById(R.id.webView);
        // A scale of 1, together with overview mode and the wide viewport set below, starts the
        // page zoomed out to fit the screen width.
        webView.setInitialScale(1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                setProgressVisible(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps followed links inside this
                // WebView, and progress stays visible until onPageFinished.
                setProgressVisible(true);
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }
}
