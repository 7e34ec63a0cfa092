package com.obvalio.chezhu.pulltorefresh;

/**
 * 可以从哪一端拉动刷新：顶部下拉、底部上拉或两端都可以
 */
public enum Mode {
	PULL_FROM_START, PULL_FROM_END, BOTH
}
