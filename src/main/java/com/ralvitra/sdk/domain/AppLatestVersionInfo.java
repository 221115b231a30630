/*
 * Describes the newest app release with a version string, a download address and release notes.
 * Every field is null until set.
 */
package com.ralvitra.sdk.domain;

/**
 * The newest version of the app: its version, download address and notes.
 */
public class AppLatestVersionInfo {

	private String mVersion;
	private String mUrl;
	private String mDescription;

	public String getVersion() {
		return mVersion;
	}

	public void setVersion(String version) {
		mVersion = version;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		mDescription = description;
	}
}
