package com.obvalio.chezhu.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 可下拉刷新、上拉加载更多的 GridView；布局里的 GridView 属性(如 numColumns)交给里面的 GridView
 */
public class PullToRefreshGridView extends PullToRefreshBase {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return new GridView(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		((GridView) getRefreshableView()).setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		((GridView) getRefreshableView()).setOnItemClickListener(listener);
	}
}
