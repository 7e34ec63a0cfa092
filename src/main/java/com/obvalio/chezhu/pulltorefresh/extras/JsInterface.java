/*
 * Receives the page script's answers to the pull-readiness queries and stores them in the owning
 * PullToRefreshWebView2's flags, where its pull checks read them.
 */
package com.obvalio.chezhu.pulltorefresh.extras;

import android.webkit.JavascriptInterface;

final class JsInterface {

    final PullToRefreshWebView2 webView;

    JsInterface(PullToRefreshWebView2 view) {
        webView = view;
    }

    // 页面的 isReadyForPullDown() / isReadyForPullUp() 以 ptr.xxxResponse(是否到顶/底) 回答
    @JavascriptInterface
    public void isReadyForPullDownResponse(boolean response) {
        webView.pullDownReady.set(response);
    }

    @JavascriptInterface
    public void isReadyForPullUpResponse(boolean response) {
        webView.pullUpReady.set(response);
    }

}
