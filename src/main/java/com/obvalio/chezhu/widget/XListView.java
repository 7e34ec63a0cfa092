/*
 * A ListView with a pull-down header and a load-more footer, reporting both through
 * XListViewListener. onTouchEvent resizes the header's inner view while the list is at its top. A
 * release past refreshHeight starts a refresh that lasts until stopRefresh. The footer hint starts
 * a load on a click, or when scrolling reaches the end; the load lasts until stopLoadMore. The
 * refreshing and loading flags keep the two from overlapping or repeating.
 */
package com.obvalio.chezhu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvalio.chezhu.R;

/**
 * 带下拉刷新和加载更多的列表。表头占第 0 行，所以调用方用 position-1 取数据；
 * 表尾在允许加载时显示“查看更多”，点击或滚动到表尾时加载。
 */
public class XListView extends ListView implements View.OnClickListener, AbsListView.OnScrollListener {

	private static final float OFFSET_RADIO = 1.8f;	// 下拉阻力
	private static final int REFRESH_HEIGHT = 60;	// 超过这个高度(dp)松开就刷新

	private final View headerView;
	private final TextView headerHintView;
	private final TextView headerTimeView;
	private final TextView footerHintView;
	private final int refreshHeight;

	private XListViewListener listener;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loading;
	private boolean scrolling;
	private float lastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The threshold in pixels: 60dp at density 2 is 120px.
		refreshHeight = (int) (REFRESH_HEIGHT * context.getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, this, false);
		// 表头按内容量高：高度 0 的内层容器让表头不占地方，下拉时改它的高度
		headerView = header.findViewById(R.id.xlistview_header_content);
		headerHintView = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
		headerTimeView = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		// The header is added with no data and as not selectable, which is why adapter rows start
		// at position 1.
		addHeaderView(header, null, false);
		View footerView = inflater.inflate(R.layout.xlistview_footer, this, false);
		footerHintView = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		footerHintView.setOnClickListener(this);
		// The footer stays hidden until setPullLoadEnable(true).
		footerHintView.setVisibility(View.GONE);
		addFooterView(footerView, null, false);
		setOnScrollListener(this);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// Enabling or disabling clears any load in progress and resets the footer text.
		loading = false;
		footerHintView.setText(R.string.footer_hint_load_normal);
		footerHintView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void setRefreshTime(String time) {
		headerTimeView.setText(time);
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footerHintView.setText(R.string.footer_hint_load_normal);
		}
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = headerView.getLayoutParams();
		// The height is clamped at 0 so that an upward drag cannot make it negative. While
		// refreshing, the hint is left alone so the loading text stays.
		lp.height = Math.max(height, 0);
		headerView.setLayoutParams(lp);
		if (!refreshing) {
			headerHintView.setText(height >= refreshHeight ? R.string.header_hint_refresh_ready
					: R.string.header_hint_refresh_normal);
		}
	}

	private void startLoadMore() {
		// A load never starts during a refresh or a load already running, nor without a listener.
		if (pullLoadEnable && !loading && !refreshing && listener != null) {
			loading = true;
			footerHintView.setText(R.string.footer_hint_load_loading);
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// This is the height before this event changes it, and the release branch decides on it.
		int height = headerView.getLayoutParams().height;
		// -1 means no gesture is being tracked yet, so the first event seen becomes the reference
		// point.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The pull acts only at the top of the list, and only if the header is already open or
			// the finger moves down. While the header is open, upward moves shrink it.
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (height > 0 || deltaY > 0)) {
				// Drag resistance: 90px of finger travel opens 50px of header.
				setHeaderHeight(height + (int) (deltaY / OFFSET_RADIO));
				// Returning early keeps ListView from scrolling as well, and setSelection(0) keeps
				// the header pinned at the top.
				setSelection(0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			// Without a listener, the header collapses even past the threshold.
			if (!refreshing && height > 0) {
				if (height >= refreshHeight && listener != null) {
					// 松开时超过刷新高度：保持表头显示，直到 stopRefresh
					refreshing = true;
					setHeaderHeight(refreshHeight);
					headerHintView.setText(R.string.header_hint_refresh_loading);
					listener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		startLoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		scrolling = scrollState != SCROLL_STATE_IDLE;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 用户滚动到表尾时加载更多
		if (scrolling && firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
	}
}
