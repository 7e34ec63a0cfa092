package com.obvalio.chezhu.widget;

import android.content.Context;

/**
 * 滚轮的数据：一个数组，每项显示 toString()
 */
public class ArrayWheelAdapter<T> {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public CharSequence getItemText(int index) {
		return index >= 0 && index < items.length ? items[index].toString() : "";
	}
}
