/*
 * Mutable string bean for one beans record: title, order number, beans amount and date, all kept
 * as text, so any sum or comparison needs parsing by the caller.
 */
package com.obvalio.chezhu.model;

/**
 * 钢豆记录
 */
public class BeansItem {

	private String title;
	private String orderNo;
	private String beans;
	private String date;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getBeans() {
		return beans;
	}

	public void setBeans(String beans) {
		this.beans = beans;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
