/*
 * Describes the app's start page as a page type and an image address, both strings that are null
 * until set.
 */
package com.ralvitra.sdk.domain;

/**
 * The start page the app shows: its type and image address.
 */
public class AppStartPageInfo {

	private String mPageType;
	private String mUrl;

	public String getPageType() {
		return mPageType;
	}

	public void setPageType(String pageType) {
		mPageType = pageType;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		mUrl = url;
	}
}
