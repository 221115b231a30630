/*
 * Loads or saves the logged-in user's profile: the no-argument constructor makes a GET, the User
 * one a PUT. BaseRequest ends every call in onSuccess or onFailure, and both funnel into
 * sendResult, which reports the outcome through Dispatcher.
 */
package com.ralvitra.sdk.request;

import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.domain.User;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.HashUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the user's profile (event 19) or saves it (event 8).
 */
public class UserInfoRequest extends BaseRequest {

	private User user;

	public UserInfoRequest() {
		method = "GET";
		path = "/user";
	}

	public UserInfoRequest(User user) {
		method = "PUT";
		path = "/user";
		this.user = user;
	}

	private void sendResult(boolean success) {
		Result result = new Result();
		if (success) {
			// On failure resultCode keeps whatever value it already holds, so listeners see that
			// code instead of "0".
			resultCode = "0";
			result.setSuccess(0);
		}
		result.setErrorCode(resultCode);
		if ("GET".equals(method)) {
			// On a failed GET, onSuccess never ran and user is still null, so listeners get a null
			// User.
			Dispatcher.getInstance().dispatch(19, result, user);
		} else {
			Dispatcher.getInstance().dispatch(8, result);
		}
	}

	@Override
	public String getBody() {
		// A GET request has no user, so it sends no body.
		if (user == null) {
			return null;
		}
		// A null nickname or avatar drops its key from the JSON, so the PUT leaves that field out.
		return HashUtil.buildContent(new String[]{"nickname", "avatar"}, new Object[]{user.getNickName(), user.getAvatar()});
	}

	/**
	 * {"uid","nickname","telephone","email","avatar"}
	 */
	@Override
	protected void onSuccess(JSONObject response) throws JSONException {
		if ("GET".equals(method)) {
			user = new User();
			// optString with a null fallback turns a missing key into null rather than an empty
			// string.
			user.setUid(response.optString("uid", null));
			user.setNickName(response.optString("nickname", null));
			user.setTelephone(response.optString("telephone", null));
			user.setEmail(response.optString("email", null));
			user.setAvatar(response.optString("avatar", null));
		}
		sendResult(true);
	}

	@Override
	protected void onFailure() {
		sendResult(false);
	}
}
