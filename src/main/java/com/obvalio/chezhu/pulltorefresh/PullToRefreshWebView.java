package com.obvalio.chezhu.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * 可下拉刷新的 WebView
 */
public class PullToRefreshWebView extends PullToRefreshBase {

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return createWebView(context, attrs);
	}

	protected WebView createWebView(Context context, AttributeSet attrs) {
		return new WebView(context, attrs);
	}
}
