/*
 * Mutable string bean for one home-page ad: an identifier, a name, a link url and an image url,
 * with plain getters and setters, no defaults and no checks.
 */
package com.obvalio.chezhu.model;

/**
 * 首页广告
 */
public class AdItem {

	private String id;
	private String name;
	private String url;
	private String imageUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
