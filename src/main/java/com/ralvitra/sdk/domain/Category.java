/*
 * Holds the product catalog JSON together with its MD5 string, so a caller can compare MD5 values
 * to tell whether the catalog changed.
 */
package com.ralvitra.sdk.domain;

import org.json.JSONObject;

/**
 * The product catalog: its MD5 and the catalog JSON as the cloud or the catalog file gives it.
 */
public class Category {

	private String mMd5;
	private JSONObject mCatalog;

	public String getMd5() {
		return mMd5;
	}

	public void setMd5(String md5) {
		mMd5 = md5;
	}

	public JSONObject getCatalog() {
		return mCatalog;
	}

	/**
	 * The JSONObject itself is stored and returned, so changes made through either reference show
	 * up in both.
	 */
	public void setCatalog(JSONObject catalog) {
		mCatalog = catalog;
	}
}
