package com.obvalio.chezhu.pulltorefresh.extras;

final class JsInterface {

    final PullToRefreshWebView2 webView;

    JsInterface(PullToRefreshWebView2 view) {
        webView = view;
    }

}
