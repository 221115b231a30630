/*
 * Runs one of three GET calls chosen by a static factory. The event decides how onSuccess parses
 * the reply into info, and sendResult dispatches that event with a Result and info.
 */
package com.ralvitra.sdk.request;

import com.ralvitra.sdk.domain.AppLatestVersionInfo;
import com.ralvitra.sdk.domain.AppStartPageInfo;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.ProductCatalog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the cloud tells the app about itself: the product catalog (event 32), the newest app
 * version (event 28) and the start page (event 31).
 */
public class AppInfoRequest extends BaseRequest {

	private final int event;

	/**
	 * Null until a successful reply is parsed, so failures dispatch null info.
	 */
	private Object info;

	private AppInfoRequest(int event, String path) {
		this.event = event;
		this.method = "GET";
		this.path = path;
	}

	/**
	 * The catalog, unless the one of that MD5 is the newest: {"catalog":{..}}.
	 */
	public static AppInfoRequest productCatalog(String md5) {
		return new AppInfoRequest(32, "/catalog/" + md5);
	}

	/**
	 * {"version","url","description"}
	 */
	public static AppInfoRequest latestVersion(String appId) {
		return new AppInfoRequest(28, "/version/" + appId);
	}

	/**
	 * {"url"}
	 */
	public static AppInfoRequest startPage(String pageType) {
		return new AppInfoRequest(31, "/startpage/" + pageType);
	}

	/**
	 * On success resultCode is forced to "0". On failure the Result keeps success 1 and whatever
	 * code the base class left in resultCode.
	 */
	private void sendResult(boolean success) {
		Result result = new Result();
		if (success) {
			resultCode = "0";
			result.setSuccess(0);
		}
		result.setErrorCode(resultCode);
		Dispatcher.getInstance().dispatch(event, result, info);
	}

	@Override
	protected void onSuccess(JSONObject response) throws JSONException {
		if (event == 32) {
			JSONObject catalog = response.optJSONObject("catalog");
			// A reply without a catalog leaves the stored catalog as it is; the category of the
			// stored one is returned either way.
			if (catalog != null) {
				ProductCatalog.getInstance().setCatalog(catalog.toString(), catalog);
			}
			info = ProductCatalog.getInstance().getCategory();
		} else if (event == 28) {
			AppLatestVersionInfo version = new AppLatestVersionInfo();
			version.setVersion(response.optString("version", null));
			version.setUrl(response.optString("url", null));
			version.setDescription(response.optString("description", null));
			info = version;
		} else {
			// Any event other than 32 or 28 lands here as the start page; only the factories set
			// event.
			AppStartPageInfo page = new AppStartPageInfo();
			// The page type comes back out of the path, so "/startpage/home" gives "home".
			page.setPageType(path.substring(path.lastIndexOf('/') + 1));
			page.setUrl(response.optString("url", null));
			info = page;
		}
		sendResult(true);
	}

	@Override
	protected void onFailure() {
		sendResult(false);
	}
}
