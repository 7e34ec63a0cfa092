/*
 * Callbacks from XListView for a released pull and for reaching the footer.
 */
package com.obvalio.chezhu.widget;

/**
 * XListView 的下拉刷新和加载更多回调
 */
public interface XListViewListener {

	void onRefresh();

	void onLoadMore();
}
