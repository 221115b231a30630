/*
 * Runs one request on its worker thread, then removes its URL from pendingUrls so that URL can be
 * sent again.
 */
package com.ralvitra.sdk.util;

import com.ralvitra.sdk.request.BaseRequest;

final class HttpRequestTask implements Runnable {

	final BaseRequest request;

	HttpRequestTask(BaseRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		HttpManager.executeRequest(request);
		HttpManager.pendingUrls.remove(request.getUrl());
	}
}
