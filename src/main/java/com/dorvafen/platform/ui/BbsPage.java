/*
 * Shows the forum in a full-size WebView with JavaScript enabled. The inner client shows the
 * platform progress overlay when a page starts loading and hides it when loading finishes. It also
 * keeps clicked links inside the same WebView.
 */
package com.dorvafen.platform.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvafen.platform.account.ResourceIds;
import com.dorvafen.platform.account.SdkState;
import com.dorvafen.platform.account.SdkUtils;

@SuppressLint("SetJavaScriptEnabled")
public class BbsPage extends BasePage {

    public BbsPage() {
        setTitle(SdkUtils.getString(ResourceIds.getStringId("mf_title_bbs")));
        initWebView();
    }

    /**
     * The WebView itself becomes the root view, so no layout is inflated. It loads the forum
     * URL from SdkState, which a successful init sets from bbsurl.
     */
    private void initWebView() {
        // The WebView is built on the activity last stored in SdkState by init or attach.
        WebView webView = new WebView(SdkState.getInstance().getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new BbsWebViewClient());
        webView.loadUrl(SdkState.getInstance().getBbsUrl());
        // Assigning rootView directly takes the place of inflateLayout, so innerView stays null
        // for this page.
        rootView = webView;
    }

    private class BbsWebViewClient extends WebViewClient {
        
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            PlatformManager.getInstance().hideProgress();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            PlatformManager.getInstance().showProgress();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            // Loading the URL here and returning true keeps navigation inside this WebView instead
            // of handing the link to another app.
            view.loadUrl(url);
            return true;
        }

    }
}
