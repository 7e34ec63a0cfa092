/*
 * Pull-to-refresh web view that asks the loaded page whether it is at its top or bottom, rather
 * than measuring the WebView. It adds a JsInterface under the script name "ptr" when the WebView
 * is built. Each readiness check runs a page function, and the page answers through that bridge,
 * which sets the atomic flags the checks return.
 */
package com.obvalio.chezhu.pulltorefresh.extras;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.obvalio.chezhu.pulltorefresh.PullToRefreshWebView;

import java.util.concurrent.atomic.AtomicBoolean;

public class PullToRefreshWebView2 extends PullToRefreshWebView {

    private JsInterface jsInterface;
    final AtomicBoolean pullDownReady = new AtomicBoolean(false); // 由页面经 JsInterface 回答
    final AtomicBoolean pullUpReady = new AtomicBoolean(false);
    
    public PullToRefreshWebView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    
    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createWebView(context, attrs);
    }
    
    @Override
    protected WebView createWebView(Context context, AttributeSet attrs) {
        WebView webView = super.createWebView(context, attrs);
        jsInterface = new JsInterface(this);
        webView.addJavascriptInterface(jsInterface, "ptr");
        return webView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        ((WebView) getRefreshableView()).loadUrl("javascript:isReadyForPullDown();");
        // The answer to the script started here comes back later through the bridge, so this
        // returns the last stored answer, which is false before any has arrived.
        return pullDownReady.get();
    }

    @Override
    protected boolean isReadyForPullUp() { 
        ((WebView) getRefreshableView()).loadUrl("javascript:isReadyForPullUp();");
        return pullUpReady.get();
    }   
}
