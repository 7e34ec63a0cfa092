package com.obvalio.chezhu.pulltorefresh;

/**
 * 顶部下拉松开时调用 onPullDownToRefresh，底部上拉松开时调用 onPullUpToRefresh
 */
public interface OnRefreshListener {

	void onPullDownToRefresh(PullToRefreshBase refreshView);

	void onPullUpToRefresh(PullToRefreshBase refreshView);
}
