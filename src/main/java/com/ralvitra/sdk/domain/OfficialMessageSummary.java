/*
 * Plain holder for a pushed official message's kind, id, link and title, each set separately.
 */
package com.ralvitra.sdk.domain;

/**
 * An official message pushed by the cloud.
 */
public class OfficialMessageSummary {

	/**
	 * Int kind, 0 until set; its values are not defined here.
	 */
	private int mType;
	private String mMsgId;
	private String mUrl;
	private String mTitle;

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		mType = type;
	}

	public String getMsgId() {
		return mMsgId;
	}

	public void setMsgId(String msgId) {
		mMsgId = msgId;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}
}
