/*
 * Holds one official message. OfficialMessageRequest.detail sets the id before the request, and
 * the title, content and time are filled only on a successful reply, staying null otherwise.
 */
package com.ralvitra.sdk.domain;

/**
 * The full text of an official message.
 */
public class OfficialMessageDetail {

	private String mMsgId;
	private String mTitle;
	private String mContent;
	private String mTime;

	public String getMsgId() {
		return mMsgId;
	}

	public void setMsgId(String msgId) {
		mMsgId = msgId;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String content) {
		mContent = content;
	}

	public String getTime() {
		return mTime;
	}

	public void setTime(String time) {
		mTime = time;
	}
}
