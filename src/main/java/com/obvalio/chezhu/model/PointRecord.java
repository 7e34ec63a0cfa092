package com.obvalio.chezhu.model;

/**
 * 积分记录
 */
public class PointRecord {

	private String title;
	private String date;
	private String point;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}
}
