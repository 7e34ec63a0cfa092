package com.obvalio.chezhu.pulltorefresh;

/**
 * 拉动的方向
 */
public enum Orientation {
	VERTICAL
}
